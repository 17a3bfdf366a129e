/*
 * Serves two callback roles depending on what host holds. For a navigation bar selection, host
 * must be a NavController and NavigationUI decides the result. For an activity result, host must
 * be a BluetoothPermissionActivity and the result is a map of String to Boolean. A host of the
 * wrong type fails its cast with ClassCastException.
 */
package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.MenuItem;

import com.velnono.marley.BluetoothPermissionActivity;


import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MenuPermissionCallback implements NavigationBarView.OnItemSelectedListener, androidx.activity.result.ActivityResultCallback {
    public final Object host;

    public MenuPermissionCallback(Object host) {
        this.host = host;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        NavController navController = (NavController) host;
        Intrinsics.checkNotNullParameter(navController, "$navController");
        Intrinsics.checkNotNullParameter(item, "item");
        return NavigationUI.onNavDestinationSelected(item, navController);
    }

    @Override
    public final void onActivityResult(Object result) {
        BluetoothPermissionActivity activity = (BluetoothPermissionActivity) host;
        Map<String, Boolean> permissions = (Map<String, Boolean>) result;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // One granted entry is enough. When every entry is false, or the map is empty, nothing is
        // launched.
        if (permissions.containsValue(true)) {
            // At least one permission was granted: ask the user to turn Bluetooth on
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.enableBluetoothLauncher.launch(enableBtIntent);
        }
    }
}
