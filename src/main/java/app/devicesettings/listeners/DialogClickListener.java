/*
 * Handles the two buttons of a dialog on the device settings screen, and the order of the
 * constructor arguments decides the action. Action 0 disconnects the selected product. The
 * Lorvevel product goes through ControlManager, and its product data is marked disconnected and
 * handed to the view model. The BeePro product goes through the activity's BeePro manager. The
 * dialog is then dismissed. Action 1 dismisses the dialog and opens the system Bluetooth settings.
 * Disconnect failures are printed and swallowed, so the dialog closes either way.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import viewmodel.prod.MarleyViewModel;
import device.ControlManager;
import product.ProductData;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener
implements View.OnClickListener {
    /**
     * Not passed in but set by argument order: (Dialog, activity) gives 1 and (activity, Dialog)
     * gives 0. Swapping the arguments at a call site swaps the behaviour with no error.
     */
    public final int action;
    public final Dialog dialog;
    public final DeviceSettingsActivity activity;

    /**
     * The Bluetooth settings variant, action 1.
     */
    public DialogClickListener(Dialog dialog, DeviceSettingsActivity deviceSettingsActivity) {
        this.action = 1;
        this.dialog = dialog;
        this.activity = deviceSettingsActivity;
    }

    /**
     * The disconnect variant, action 0.
     */
    public DialogClickListener(DeviceSettingsActivity deviceSettingsActivity, Dialog dialog) {
        this.action = 0;
        this.activity = deviceSettingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                DeviceSettingsActivity deviceSettingsActivity = this.activity;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                String uuid = deviceSettingsActivity.selectedProdUuid;
                // Disconnects through ControlManager only when the selected product matches
                // lorvevelUuid and lorvevelConnected is exactly TRUE. A null flag counts as not
                // connected.
                if (uuid != null && uuid.equals(deviceSettingsActivity.lorvevelUuid) && Intrinsics.areEqual(deviceSettingsActivity.lorvevelConnected, Boolean.TRUE)) {
                    try {
                        ControlManager.instance.connector.disconnect();
                        // The product is marked disconnected before the view model is checked, so
                        // a missing view model still leaves the local flag false.
                        ProductData productData = deviceSettingsActivity.productData;
                        if (productData != null) {
                            productData.connected = false;
                        }
                        MarleyViewModel lorvevelViewModel = deviceSettingsActivity.lorvevelViewModel;
                        // An unset view model throws here. The catch below prints it, and the
                        // dialog is still dismissed.
                        if (lorvevelViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lorvevelViewModel");
                            throw null;
                        }
                        // A null productData throws here and is caught the same way, so
                        // updateDevice is skipped.
                        Intrinsics.checkNotNull(productData);
                        lorvevelViewModel.updateDevice(productData);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    String selectedProdUuid = deviceSettingsActivity.selectedProdUuid;
                    // This path checks acConnected instead of lorvevelConnected. A UUID matching neither
                    // product skips both disconnects.
                    if (selectedProdUuid != null && selectedProdUuid.equals(deviceSettingsActivity.beeProUuid) && Intrinsics.areEqual(deviceSettingsActivity.acConnected, Boolean.TRUE)) {
                        try {
                            deviceSettingsActivity.getBeeProManager().disconnect();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // Reached whether a disconnect ran, failed or was skipped.
                dialog.dismiss();
                return;
            }
            default: {
                Dialog dialog = this.dialog;
                Context context = this.activity;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(context, "this$0");
                dialog.dismiss();
                // Opens the platform Bluetooth settings screen through its standard action string.
                context.startActivity(new Intent().setAction("android.settings.BLUETOOTH_SETTINGS"));
                return;
            }
        }
    }
}
