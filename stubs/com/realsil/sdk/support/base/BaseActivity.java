// Stands in for com.realsil.sdk.support.base.BaseActivity of Realtek's support SDK (a vendor AAR that
// no registry serves): the base of the SDK's own pages, with the members that those pages call.
package com.realsil.sdk.support.base;

import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.location.LocationManagerCompat;

public class BaseActivity extends AppCompatActivity {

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
