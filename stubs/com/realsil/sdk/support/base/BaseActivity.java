// Stands in for com.realsil.sdk.support.base.BaseActivity of Realtek's support SDK (a vendor AAR that
// no registry serves): the base of the SDK's own pages, with the members that those pages call.
package com.realsil.sdk.support.base;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.location.LocationManagerCompat;

import app.startup.ActivityResultHandler;
import app.startup.PermissionRequester;

public class BaseActivity extends AppCompatActivity {
    /** Switches the SDK's debug lines and its pages' lifecycle lines on. */
    public static boolean DEBUG_ENABLED;
    public static boolean LOG_LIFECYCLE;

    /** Checks the runtime permissions and asks for the missing ones (also when the settings page returns). */
    private final PermissionRequester permissionCheck = new PermissionRequester(this, 0);

    /** Opens the app's settings page (the permission-denied dialog); on return the permissions are checked again. */
    public final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), permissionCheck::onActivityResult);

    /** Asks for the permissions that the check found missing; ActivityResultHandler takes the answer. */
    public final ActivityResultLauncher<String[]> locationSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultHandler(this, 0)::onActivityResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionCheck.onActivityResult(new ActivityResult(RESULT_CANCELED, null));
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Whether the device's location setting is on. */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /** Whether the screen is on (the device is interactive), so that updates to the page are seen. */
    public boolean isExternalDisplayOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
