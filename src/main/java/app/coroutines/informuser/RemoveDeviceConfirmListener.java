/*
 * Confirm handler of the remove-device dialog. It looks up the product at the stored position in
 * the fragment's devices list, asks the view model to remove it, and then dismisses the dialog.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.view.View;

import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;

import viewmodel.prod.MarleyViewModel;
import product.ProductData;

public final class RemoveDeviceConfirmListener implements View.OnClickListener {

    public final AvailableDevicesFragment fragment;

    /**
     * Index captured when the dialog opened; it must still be valid for devices at click time, or
     * get throws.
     */
    public final int position;

    public final Dialog dialog;

    public RemoveDeviceConfirmListener(
            AvailableDevicesFragment fragment, int position, Dialog dialog) {

        this.fragment = fragment;

        this.position = position;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String fragmentName = "this$0";
        String dialogName = "$dialog";

        AvailableDevicesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, fragmentName);

        int position = this.position;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, dialogName);

        ProductData removedDevice = null;

        if (fragment.devices != null)
            removedDevice = fragment.devices.get(position);

        if (removedDevice != null) {

            MarleyViewModel viewModel = null;

            viewModel = fragment.marleyViewModel;

            // An unset view model throws before dismiss, so the dialog stays open.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
                throw null;
            }

            viewModel.removeDevice(removedDevice);
        }

        // Runs after the removal, and also when devices is null, in which case the dialog closes
        // with nothing removed.
        dialog.dismiss();
    }
}
