/*
 * Handles a tap on a scanned device row, and only goes ahead when the fragment reports the
 * device's address as A2DP-connected. In that case it opens a GATT connection through the
 * fragment's BeePro manager. When connect returns 0, it records the name, address and icon on the
 * fragment and builds a ProductData with sdkType "AudioConnect". It inserts that product through
 * the view model on an IO coroutine, then moves from the scanned list to the available list. Any
 * exception on that path shows a cannot-connect toast, and a device that is not A2DP-connected
 * gets a device-tap toast instead.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.UUID;

import viewmodel.prod.InsertProdSuspend;
import viewmodel.prod.MarleyViewModel;
import connection.GattRequest;
import product.ProductData;

/**
 * Connects a scanned AudioConnect device, saves it to the device list and
 * navigates to the available device list.
 */
public final class AudioConnectDeviceClickListener implements View.OnClickListener {

    /**
     * Scan-screen fragment that receives the selected name, address and icon, and supplies the
     * BeePro manager, the view model and the nav controller.
     */
    public final ScannedDevicesNewFragment fragment;

    public final BluetoothDevice device;

    public final Resources resources;

    public AudioConnectDeviceClickListener(
            ScannedDevicesNewFragment fragment, BluetoothDevice device, Resources resources) {
        this.fragment = fragment;

        this.device = device;

        this.resources = resources;
    }

    @Override
    public final void onClick(View view) {
        ScannedDevicesNewFragment scannedFragment = this.fragment;
        BluetoothDevice discoveredDevice = this.device;
        Resources res = this.resources;
        Intrinsics.checkNotNullParameter(scannedFragment, "this$0");
        Intrinsics.checkNotNullParameter(discoveredDevice, "$bluetoothDevice");
        Intrinsics.checkNotNullParameter(res, "$resources");
        String address = discoveredDevice.getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "bluetoothDevice.address");
        // Only a device already connected at the A2DP level proceeds; the address was checked
        // non-null first so isA2dpConnected always gets a real key.
        boolean a2dpConnected = scannedFragment.isA2dpConnected(address);

        if (a2dpConnected) {
            try {
                UUID uuid = GattRequest.DEFAULT_UUID;
                GattRequest gattRequest = new GattRequest(discoveredDevice, null,
                        uuid, 0);
                // A return value of 0 counts as success; any other value ends the tap with no
                // toast, no save and no navigation.
                if (scannedFragment.getBeeProManager().connect(gattRequest) == 0) {
                    // A null name keeps whatever selectedName already holds, and the non-null
                    // check further down then depends on that earlier value.
                    if (discoveredDevice.getName() != null)
                        scannedFragment.selectedName = discoveredDevice.getName();

                    UUID.fromString("010002fd-3c17-d293-8e48-14fe2e4da212");

                    // Store the device icon in the delegated property; LorvevelDeviceClickListener
                    // uses lorvevelIcon.
                    scannedFragment.setAudioConnectIcon(R.drawable.redemption_anc2_large);

                    String.valueOf(discoveredDevice.getType());

                    String deviceAddress = discoveredDevice.getAddress();
                    scannedFragment.selectedAddress = deviceAddress;

                    MarleyViewModel viewModel = scannedFragment.viewModel;
                    // An unset view model throws here, inside the try, so the catch turns it into
                    // the cannot-connect toast.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
                        throw null;
                    }

                    Intrinsics.checkNotNull(deviceAddress);
                    String deviceName = scannedFragment.selectedName;
                    Intrinsics.checkNotNull(deviceName);

                    int iconRes = scannedFragment.getAudioConnectIcon();
                    String serviceUuid = scannedFragment.audioConnectUuid;

                    // The last argument is true here, while LorvevelDeviceClickListener passes
                    // false; the uuid comes from audioConnectUuid on the fragment.
                    ProductData deviceData = new ProductData(
                            deviceAddress, deviceName, iconRes, serviceUuid, "AudioConnect", true);

                    // The insert runs on the IO dispatcher in the view model's scope, so the
                    // navigation below does not wait for the save to finish.
                    BuildersKt.launch(
                            ViewModelKt.getViewModelScope(viewModel),
                            Dispatchers.getIO(),
                            CoroutineStart.DEFAULT,
                            new InsertProdSuspend(viewModel, deviceData));

                    NavDestination destination = NavHostFragment.findNavController(scannedFragment).getCurrentDestination();
                    boolean onScannedList = false;
                    // The action id leaves from the scanned list, so it is only issued while that
                    // is the current destination; a null destination skips navigation.
                    if (destination != null)
                        onScannedList = (destination.getId() == R.id.scanned_device_list);

                    if (onScannedList) {
                        NavHostFragment.findNavController(scannedFragment).navigate(R.id.action_scanned_device_list_to_available_device_list,
                                null, null);
                    }
                }
            } catch (Exception e) {
                // Reached for any exception from building the GATT request through navigation,
                // including the uninitialized view model case.
                Toast.makeText(scannedFragment.getContext(),
                        res.getString(R.string.cannot_connect),
                        Toast.LENGTH_SHORT).show();
            }
        } else

            Toast.makeText(scannedFragment.getContext(),
                    res.getString(R.string.device_tap),
                    Toast.LENGTH_SHORT).show();
    }
}
