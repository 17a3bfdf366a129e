/*
 * Fades the bar's two content child views from opaque to transparent over 180 ms with no delay
 * when the animation starts, and calls back into the bar when it ends. The int constructor
 * argument is not stored.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class HideAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public HideAnimationListener(BaseTransientBottomBar baseTransientBottomBar, int i) {
        this.bar = baseTransientBottomBar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.bar.d();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.bar.d_4;
        snackbarContentLayout.l.setAlpha(1.0f);
        snackbarContentLayout.l.animate().alpha(0.0f).setDuration(180).setStartDelay(0).start();
        // The second view is faded only when visible, 0 being View.VISIBLE; a hidden one keeps its
        // alpha.
        if (snackbarContentLayout.m.getVisibility() == 0) {
            snackbarContentLayout.m.setAlpha(1.0f);
            snackbarContentLayout.m.animate().alpha(0.0f).setDuration(180).setStartDelay(0).start();
        }
    }
}
