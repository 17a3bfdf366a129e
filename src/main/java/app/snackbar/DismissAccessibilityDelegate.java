/*
 * Adds a custom action to the bar view's accessibility node and routes that action back to the
 * bar, while every other action goes to the superclass.
 */
package app.snackbar;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import j0.a_2;
import k0.f_2;

public final class DismissAccessibilityDelegate extends a_2 {
    public final BaseTransientBottomBar bar;

    public DismissAccessibilityDelegate(BaseTransientBottomBar baseTransientBottomBar) {
        this.bar = baseTransientBottomBar;
    }

    @Override
    public final void d(View view, f_2 nodeInfo) {
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
        // 1048576 is the accessibility dismiss action
        nodeInfo.a(1048576);
        nodeInfo.h(true);
    }

    @Override
    public final boolean g(View view, int action, Bundle bundle) {
        // Any action other than the one added above falls through to the superclass; the added one
        // calls the bar and reports the action as handled by returning true.
        if (action != 1048576) {
            return super.g(view, action, bundle);
        }
        this.bar.a();
        return true;
    }
}
