/*
 * Keeps a menu's checked items in line with a destination passed to a. On each call it walks every
 * item of the weakly held view's menu and checks those for which androidx.databinding.a_2.J
 * accepts the destination and the item's id. Holding the view weakly lets it be collected. Once it
 * is gone, the next call runs remove(this) on the controller's p instead of touching any menu.
 */
package app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import d6.g_2;

import h1.i_2;
import h1.q_2;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class NavDestinationListener implements i_2.b_2 {
    public final WeakReference<g_2> view;
    public final i_2 controller;

    public NavDestinationListener(WeakReference<g_2> weakReference, i_2 navController) {
        this.view = weakReference;
        this.controller = navController;
    }

    @Override
    public final void a(i_2 controller, q_2 destination, Bundle bundle) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(destination, "destination");
        g_2 view = this.view.get();
        // A cleared reference means the view was collected, so there is nothing to update and
        // later calls should not reach this listener.
        if (view == null) {
            i_2 navController = this.controller;
            navController.getClass();
            navController.p.remove(this);
            return;
        }
        Menu menu = view.getMenu();
        Intrinsics.checkNotNullExpressionValue(menu, "view.menu");
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            // A null item throws instead of being skipped, so a broken menu shows up at once.
            if (item == null) {
                IllegalStateException illegalStateException = new IllegalStateException("getItem(index) must not be null");
                Intrinsics.sanitizeStackTrace(Intrinsics.class.getName(), illegalStateException);
                throw illegalStateException;
            }
            boolean match = androidx.databinding.a_2.J(destination, item.getItemId());
            if (match) {
                item.setChecked(true);
            }
        }
    }
}
