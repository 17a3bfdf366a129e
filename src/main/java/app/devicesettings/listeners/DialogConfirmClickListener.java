/*
 * Confirms one of two dialogs, chosen by the mode passed at construction, with activity and data
 * typed loosely and cast in each branch. Mode 0 removes a ProductData from the view model that
 * matches the selected product, then closes the dialog. Any other mode hands a double[] of gains
 * to EqualizerActivity's save-preset dialog and closes this one.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.view.View;

import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Must be a DeviceSettingsActivity for mode 0 and an EqualizerActivity for every other mode,
     * or the cast in onClick fails.
     */
    public final BaseActivity activity;
    public final Dialog dialog;
    /**
     * Holds a ProductData for mode 0 and a double[] otherwise; a type that does not match the mode
     * fails with ClassCastException in onClick.
     */
    public final Object data;

    public DialogConfirmClickListener(BaseActivity baseActivity, Object data, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MarleyViewModel productViewModel;
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = (DeviceSettingsActivity) this.activity;
                ProductData prodData = (ProductData) this.data;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Intrinsics.checkNotNullParameter(prodData, "$acmeProdData");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                String uuid = settingsActivity.selectedProdUuid;
                // For example, when selectedProdUuid equals acServiceUuid the AC view model is
                // used; any other UUID uses lorvevelViewModel.
                boolean isAcDevice = false;
                // A null selectedProdUuid never matches, so it falls through to lorvevelViewModel.
                if (uuid != null && uuid.equals(settingsActivity.acServiceUuid)) {
                    isAcDevice = true;
                }
                if (isAcDevice) {
                    productViewModel = settingsActivity.acViewModel;
                    if (productViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("acViewModel");
                        throw null;
                    }
                } else {
                    productViewModel = settingsActivity.lorvevelViewModel;
                    if (productViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lorvevelViewModel");
                        throw null;
                    }
                }
                // Removal comes before dismiss, so if the chosen view model is unassigned, the
                // throw above leaves the dialog open.
                productViewModel.removeDevice(prodData);
                dialog.dismiss();
                return;
            }
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) this.activity;
                double[] gains = (double[]) this.data;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                Intrinsics.checkNotNullParameter(gains, "$gains");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The save-preset dialog is opened before this one is dismissed.
                equalizerActivity.showSavePresetDialog(gains);
                dialog.dismiss();
                return;
            }
        }
    }
}
