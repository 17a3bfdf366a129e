/*
 * Dispatches button clicks for the permission, device-list, device-settings and equalizer screens,
 * choosing the action by the int type given at construction and casting target and extra to what
 * that action needs. Type 0 dismisses a bottom sheet and retries the location permission request.
 * Type 1 dismisses a dialog and opens the system Bluetooth settings, type 2 opens the
 * remove-device dialog, and any other value opens the equalizer save-preset dialog. The View
 * passed to onClick is never read.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;


import app.preset.LorvevelEqPresetData;
import product.ProductData;

import com.velnono.marley.LocationPermissionActivity;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// The type selects which of the bundled click handlers this instance performs
public final class ButtonClickListener
implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * Second payload, whose kind depends on type: preset data, product data, the device-list
     * fragment or the location-permission activity.
     */
    public final Object extra;

    public ButtonClickListener(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) this.target;
                LorvevelEqPresetData lorvevelEqPresetData = (LorvevelEqPresetData) this.extra;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                // The preset data is only null-checked here, and the save dialog is then opened
                // with null rather than with any gains.
                Intrinsics.checkNotNullParameter(lorvevelEqPresetData, "$lorvevelEqPresetData");
                equalizerActivity.showSavePresetDialog(null);
                return;
            }
            case 2: {
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.target;
                ProductData productData = (ProductData) this.extra;
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(productData, "marleyProdData");
                // Static helper call that receives the activity and the product explicitly.
                DeviceSettingsActivity.showRemoveDeviceDialog(deviceSettingsActivity, productData);
                return;
            }
            case 1: {
                Dialog dialog = (Dialog) this.target;
                ScannedDevicesNewFragment fragment = (ScannedDevicesNewFragment) this.extra;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                dialog.dismiss();
                // The action is passed as a literal string, and startActivity throws
                // ActivityNotFoundException if no app handles it.
                fragment.startActivity(new Intent().setAction("android.settings.BLUETOOTH_SETTINGS"));
                return;
            }
            // Case 0 is empty and exits the switch to the retry below. DialogClickListener builds
            // this type for the yes button of its location-denied sheet.
            case 0:
        }
        BottomSheetDialog dialog = (BottomSheetDialog) this.target;
        LocationPermissionActivity locationPermissionActivity = (LocationPermissionActivity) this.extra;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(locationPermissionActivity, "this$0");
        // The sheet is dismissed before the retry, so it is no longer showing when the permission
        // request runs again.
        dialog.dismiss();
        locationPermissionActivity.retryPermissionRequest();
    }
}
