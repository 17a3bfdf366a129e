/*
 * Goes ahead only when the fragment reports the tapped device's address as A2DP-connected. It then
 * initializes ControlManager, registers the fragment as a connector listener and sends a type 3
 * connection request with the device's name and address. Next it stores the pending name, address
 * and icon on the fragment. If the address is still A2DP-connected, it inserts a ProductData with
 * sdkType "Lorvevel" through the view model on an IO coroutine. It does not navigate. Exceptions
 * show a cannot-connect toast, and a device that is not A2DP-connected gets a device-tap toast.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.UUID;

import viewmodel.prod.InsertProdSuspend;
import viewmodel.prod.MarleyViewModel;
import device.Connector;
import device.ControlManager;
import connection.ConnectionRequest;
import product.ProductData;

/**
 * Connects a scanned Lorvevel device and, if it is connected, saves it to the device list.
 */
public final class LorvevelDeviceClickListener implements View.OnClickListener {

    public final ScannedDevicesNewFragment fragment;

    public final BluetoothDevice device;

    /**
     * Source of the cannot-connect and device-tap toast strings.
     */
    public final Resources resources;

    public LorvevelDeviceClickListener(
            ScannedDevicesNewFragment fragment, BluetoothDevice device, Resources resources) {
        this.fragment = fragment;

        this.device = device;

        this.resources = resources;
    }

    @Override
    public final void onClick(View view) {
        ScannedDevicesNewFragment scannedFragment = this.fragment;
        BluetoothDevice discoveredDevice = this.device;
        Resources resources = this.resources;
        Intrinsics.checkNotNullParameter(scannedFragment, "this$0");
        Intrinsics.checkNotNullParameter(discoveredDevice, "$bluetoothDevice");
        Intrinsics.checkNotNullParameter(resources, "$resources");

        String checkedAddress = discoveredDevice.getAddress();
        Intrinsics.checkNotNullExpressionValue(checkedAddress, "bluetoothDevice.address");

        boolean a2dpConnected = scannedFragment.isA2dpConnected(checkedAddress);

        if (a2dpConnected) {
            // Name and address are read once and used both for the connection request and for the
            // pending fields below.
            String name = discoveredDevice.getName();
            String address = discoveredDevice.getAddress();
            try {
                // initialize runs on every accepted tap here, whereas DeviceListUpdateCallback
                // initializes only when no connector exists yet.
                ControlManager.instance.initialize(scannedFragment.requireContext());
                Connector connector = ControlManager.instance.connector;
                connector.addListener(scannedFragment);
                ConnectionRequest connectionRequest = new ConnectionRequest();
                connectionRequest.name = name;
                connectionRequest.address = address;
                connectionRequest.type = 3;
                // The connection is requested before the product is saved, and the save below does
                // not wait for its outcome.
                connector.connect(connectionRequest);
                // A null name leaves any earlier pendingName in place, and the save below then
                // uses that older value.
                if (name != null)
                    scannedFragment.pendingName = name;

                Intrinsics.checkNotNullExpressionValue(UUID.fromString("00000000-0000-0000-0099-aabbccddeeff"),
                        "fromString(\"00000000-0000-0000-0099-aabbccddeeff\")");

                // Store the device icon in the delegated property; AudioConnectDeviceClickListener
                // uses audioConnectIcon. The value is read back when the product is built.
                scannedFragment.setLorvevelIcon(R.drawable.champion_2_large);
                ControlManager.instance.processState.name();
                if (address != null)
                    scannedFragment.pendingAddress = address;

                // A non-null address yields the current A2DP state. A null address leaves this
                // null, so checkNotNull throws and the catch shows the cannot-connect toast.
                Boolean isActuallyConnected = null;
                if (address != null)
                    isActuallyConnected = scannedFragment.isA2dpConnected(address);
                Intrinsics.checkNotNull(isActuallyConnected);

                if (isActuallyConnected) {
                    MarleyViewModel viewModel = scannedFragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
                        throw null;
                    }

                    // A missing pending address or name throws inside the try and ends as the
                    // cannot-connect toast.
                    String deviceAddress = scannedFragment.pendingAddress;
                    if (deviceAddress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceAddress");
                        throw null;
                    }

                    String deviceName = scannedFragment.pendingName;
                    if (deviceName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceName");
                        throw null;
                    }

                    int iconRes = scannedFragment.getLorvevelIcon();
                    String serviceUuid = scannedFragment.lorvevelSppUuid;

                    // Saved with sdkType "Lorvevel", so DeviceListUpdateCallback later connects it
                    // through ControlManager rather than GATT. The uuid comes from lorvevelSppUuid.
                    ProductData deviceData = new ProductData(
                            deviceAddress, deviceName, iconRes,
                            serviceUuid, "Lorvevel", false);

                    // The insert runs in the view model's scope on the IO dispatcher, so the click
                    // returns without waiting for it.
                    BuildersKt.launch(
                            ViewModelKt.getViewModelScope(viewModel),
                            Dispatchers.getIO(),
                            CoroutineStart.DEFAULT,
                            new InsertProdSuspend(viewModel, deviceData));
                }
            } catch (Exception e) {
                // Any exception from initialize through launch ends here.
                Toast.makeText(scannedFragment.getContext(),
                        resources.getString((R.string.cannot_connect)),
                        Toast.LENGTH_SHORT
                ).show();
            }
        } else {
            Toast.makeText(scannedFragment.getContext(),
                    resources.getString(R.string.device_tap),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
