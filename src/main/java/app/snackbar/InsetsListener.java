/*
 * Copies three values from incoming insets into fields of the bar, calls the bar's g(), and
 * returns the same insets object unchanged.
 */
package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import j0.r_2;
import j0.t0_2;

public final class InsetsListener implements r_2 {
    public final BaseTransientBottomBar bar;

    public InsetsListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.bar = baseTransientBottomBar;
    }

    @Override
    public final t0_2 a(View view, t0_2 insets) {
        BaseTransientBottomBar baseTransientBottomBar = this.bar;
        // All three fields are written before g() runs, so that call sees the new values together.
        baseTransientBottomBar.g = insets.a();
        baseTransientBottomBar.h = insets.b();
        baseTransientBottomBar.i = insets.c();
        baseTransientBottomBar.g();
        return insets;
    }
}
