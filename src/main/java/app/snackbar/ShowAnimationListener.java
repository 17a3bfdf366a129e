/*
 * Fades the bar's two content children in: at animation start they are set transparent and animate
 * to opaque over 180 ms after a 70 ms delay, and the bar is called back when the animation ends.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class ShowAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public ShowAnimationListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.bar = baseTransientBottomBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.bar.e();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.bar.d_4;
        snackbarContentLayout.l.setAlpha(0.0f);
        snackbarContentLayout.l.animate().alpha(1.0f).setDuration(180).setStartDelay(70).start();
        // With the 70 ms delay the fade-in completes 250 ms after the start; an invisible second
        // view is left untouched.
        if (snackbarContentLayout.m.getVisibility() == 0) {
            snackbarContentLayout.m.setAlpha(0.0f);
            snackbarContentLayout.m.animate().alpha(1.0f).setDuration(180).setStartDelay(70).start();
        }
    }
}
