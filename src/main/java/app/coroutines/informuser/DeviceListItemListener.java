/*
 * Item callbacks for the available device list. A tap reads the ProductData at the tapped position
 * from the fragment's devices list. If its address is usable and no other device is selected, it
 * opens DeviceSettingsActivity with the product's uuid, address and name and the applied language
 * as extras. A long press builds a remove-device dialog: its confirm button hands the position to
 * RemoveDeviceConfirmListener, and its cancel and close buttons only dismiss it.
 * DeviceListUpdateCallback creates a new instance on each list refresh.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.marley.R;
import com.velnono.marley.databinding.FragmentAvailableDevicesBinding;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import java.util.List;

import androidx.viewbinding.ViewBinding;
import kotlin.NotImplementedError;
import kotlin.text.StringsKt;

import app.adapter.DeviceItemListener;
import product.ProductData;

public final class DeviceListItemListener implements DeviceItemListener {
    public final AvailableDevicesFragment fragment;
    public final Resources resources;
    /**
     * Language value passed through unchanged to the settings activity as the appliedLang extra.
     */
    public final String appliedLang;

    public DeviceListItemListener(AvailableDevicesFragment fragment, Resources resources, String appliedLang) {
        this.fragment = fragment;
        this.resources = resources;
        this.appliedLang = appliedLang;
    }

    @Override
    public final void onDeviceClick(View v, int position) {
        String viewName = "v";
        Intrinsics.checkNotNullParameter(v, viewName);
        AvailableDevicesFragment availableFragment = fragment;
        Resources deviceResources = resources;
        String lang = appliedLang;
        List<ProductData> productList = availableFragment.devices;
        ProductData selectedProduct = null;
        // position must be a valid index into devices; an out-of-range value makes get throw
        // IndexOutOfBoundsException.
        if (productList != null)
            selectedProduct = productList.get(position);

        String address = null;
        if (selectedProduct != null)
            address = selectedProduct.address;
        // A null devices list or a null address fails here with a NullPointerException before
        // anything is shown.
        Intrinsics.checkNotNull(address);

        String selProdUUID = selectedProduct.uuid;

        String selProdName = selectedProduct.name;


        String nullText = "null";
        // The tap does nothing for an empty address, or for one that contains "null".
        if (address.length() > 0 && !Intrinsics.areEqual(address, "")
                && !StringsKt.contains(address, nullText, false)) {

            // singleDevice is true when exactly one device is listed. Then the
            // selection check is skipped and settings open directly.
            boolean singleDevice = false;
            List<ProductData> currentDevices = availableFragment.devices;
            if (currentDevices != null && currentDevices.size() == 1)
                singleDevice = true;


            if (!singleDevice) {
                Integer deviceCount = null;
                List<ProductData> listedDevices = availableFragment.devices;
                if (listedDevices != null)
                    deviceCount = listedDevices.size();
                Intrinsics.checkNotNull(deviceCount);
                // Reached only when the list does not hold exactly one item; a count of 0 or 1
                // returns, so the selection check below runs only for two or more devices.
                if (deviceCount.intValue() <= 1)
                    return;

                // Another device is currently selected
                if (availableFragment.findSelectedIndex() != -1
                        && position != availableFragment.findSelectedIndex()) {
                    // Example: with devices A, B and C and B selected at index 1, tapping A at
                    // position 0 lands here and shows the toast, while tapping B skips this and
                    // opens B's settings. With nothing selected (-1), any row opens.
                    ViewBinding binding = availableFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // The toast context comes from the binding's root view, so binding must be
                    // non-null, meaning the fragment's view must still exist.
                    Toast.makeText(((FragmentAvailableDevicesBinding) binding).getRoot().getContext(),
                            deviceResources.getString(R.string.disconnect_cur_device),
                            Toast.LENGTH_SHORT
                    ).show();

                    return;
                }
            }

            Intent intent = new Intent(
                    availableFragment.requireContext(), DeviceSettingsActivity.class);
            // The address extra is the checked address. The uuid and name extras may be null.
            intent.putExtra("selProdUUID", selProdUUID);
            intent.putExtra("selProdAddress", address);
            intent.putExtra("selProdName", selProdName);
            intent.putExtra("appliedLang", lang);
            availableFragment.requireContext().startActivity(intent);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Always throws, so only onDeviceClick and onDeviceLongClick carry behavior for this
        // listener.
        throw new NotImplementedError();
    }

    @Override
    public final void onDeviceLongClick(View v, int position) {
        String viewName = "v";
        Intrinsics.checkNotNullParameter(v, viewName);
        AvailableDevicesFragment availableFragment = fragment;
        Resources deviceResources = resources;
        // Type code passed to DialogDismissAllClickListener; every branch there dismisses, so the
        // value only selects which branch runs.
        int REMOVE_DEVICE = 1;
        Dialog deviceDialog = new Dialog(availableFragment.requireContext(), R.style.DisconnectDialog);
        deviceDialog.setContentView(R.layout.remove_device_popup);
        TextView removeMessage = deviceDialog.findViewById(R.id.remove_device_message_tv);
        String removeMsg = deviceResources.getString(R.string.remove_device_message);

        removeMessage.setText(removeMsg);

        Configuration deviceConfig = availableFragment.getResources().getConfiguration();
        // Above a font scale of 1.2 the message may wrap to two lines and is ellipsized at the
        // end; at scale 1.3, for example, a long message is cut after two lines.
        if (deviceConfig.fontScale > 1.2) {
            removeMessage.setSingleLine(false);
            removeMessage.setEllipsize(TextUtils.TruncateAt.END);
            removeMessage.setLines(2);
        }
        TextView confirmButton = deviceDialog.findViewById(R.id.remove_device_yes_btn);

        String btnStr = deviceResources.getString(R.string.remove_device_show_all);
        confirmButton.setText(btnStr);

        // The confirm listener receives the position now but reads the devices list only at click
        // time, so the index must still match the list when the user confirms.
        confirmButton.setOnClickListener(
                new RemoveDeviceConfirmListener(
                        availableFragment, position, deviceDialog));

        TextView cancelButton = deviceDialog.findViewById(R.id.remove_device_cancel_btn);
        String cancelStr = deviceResources.getString(R.string.cancel_remove_device);

        cancelButton.setText(cancelStr);

        cancelButton.setOnClickListener(
                new DialogDismissAllClickListener(
                        deviceDialog, REMOVE_DEVICE));

        View deviceCloseButton = deviceDialog.findViewById(R.id.remove_device_close_btn);
        int DISMISS_DEVICE = 0;
        deviceCloseButton.setOnClickListener(
                new DialogDismissSettingsClickListener(
                        deviceDialog, DISMISS_DEVICE));

        // The dialog is shown without being stored anywhere, and each long press creates a new
        // one.
        deviceDialog.show();
    }

}
