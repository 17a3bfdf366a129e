package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.MenuItem;

import com.velnono.marley.BluetoothPermissionActivity;

import d6.g_2;

import h1.i_2;

import java.util.Map;

/**
 * One class serves two roles, and host is cast to whichever type the called method needs.
 */
public final class MenuPermissionCallback implements g_2.b_2, androidx.activity.result.ActivityResultCallback {
    public final Object host;

    public MenuPermissionCallback(Object host) {
        this.host = host;
    }

    @Override
    public final boolean a(MenuItem item) {
        // This cast throws ClassCastException if the instance was built with a permission activity
        // as host.
        i_2 navController = (i_2) host;
        xa.i_2.e(navController, "$navController");
        xa.i_2.e(item, "item");
        return androidx.databinding.a_2.L(item, navController);
    }

    @Override
    public final void onActivityResult(Object result) {
        BluetoothPermissionActivity activity = (BluetoothPermissionActivity) host;
        // The result maps each requested permission to whether it was granted.
        Map<String, Boolean> permissions = (Map<String, Boolean>) result;
        xa.i_2.e(activity, "this$0");
        if (permissions.containsValue(true)) {
            // At least one permission was granted: ask the user to turn Bluetooth on
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.enableBluetoothLauncher.a(enableBtIntent);
        }
    }
}
