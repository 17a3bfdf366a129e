package app.coroutines.informuser;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;

import hb.j0_2;

import java.util.UUID;

import viewmodel.prod.InsertProdSuspend;
import viewmodel.prod.MarleyViewModel;
import device.Connector;
import device.ControlManager;
import f3.ConnectionRequest;
import product.ProductData;

/**
 * Connects a scanned Lorvevel device and, if it is connected, saves it to the device list.
 */
public final class LorvevelDeviceClickListener implements View.OnClickListener {

    public final ScannedDevicesNewFragment fragment;

    public final BluetoothDevice device;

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
        xa.i_2.e(scannedFragment, "this$0");
        xa.i_2.e(discoveredDevice, "$bluetoothDevice");
        xa.i_2.e(resources, "$resources");

        String deviceAdd = discoveredDevice.getAddress();
        xa.i_2.d(deviceAdd, "bluetoothDevice.address");

        // Only devices that are already A2DP-connected are handled; any other device shows the
        // device_tap toast.
        boolean a2dpConn = scannedFragment.isA2dpConnected(deviceAdd);

        if (a2dpConn) {
            String nameStr = discoveredDevice.getName();
            String deviceAdd2 = discoveredDevice.getAddress();
            try {
                // ControlManager is initialized and the fragment added as a listener on every tap.
                // Unlike DeviceListUpdateCallback, there is no check that the connector is null.
                ControlManager.instance.initialize(scannedFragment.T());
                Connector connector = ControlManager.instance.connector;
                connector.addListener(scannedFragment);
                ConnectionRequest conReq = new ConnectionRequest();
                conReq.name = nameStr;
                conReq.address = deviceAdd2;
                conReq.type = 3;
                connector.connect(conReq);
                // pendingName and pendingAddress keep their earlier values when the device reports
                // a null name or address.
                if (nameStr != null)
                    scannedFragment.pendingName = nameStr;

                xa.i_2.d(UUID.fromString("00000000-0000-0000-0099-aabbccddeeff"),
                        "fromString(\"00000000-0000-0000-0099-aabbccddeeff\")");

                // Store the device icon in the delegated property
                za.a_2 iconDelegate = scannedFragment.selectionEvents;
                // Index 0 is this listener's icon slot; AudioConnectDeviceClickListener uses index
                // 1. The value written to iconDelegate.a is read back through a(...) when the
                // product is built.
                db.f_2<Object>[] properties = ScannedDevicesNewFragment.delegatedProperties;
                db.f_2<Object> iconProperty = properties[0];
                Integer iconResource = R.drawable.champion_2_large;
                iconDelegate.getClass();
                xa.i_2.e(iconProperty, "property");
                xa.i_2.e(iconResource, "value");
                iconDelegate.a = iconResource;
                ControlManager.instance.state.name();
                if (deviceAdd2 != null)
                    scannedFragment.pendingAddress = deviceAdd2;

                // A2DP is checked again after connect. The product is saved only if the device
                // still reports as connected.
                Boolean isActuallyConnected = null;
                if (deviceAdd2 != null)
                    isActuallyConnected = scannedFragment.isA2dpConnected(deviceAdd2);
                xa.i_2.b(isActuallyConnected);

                if (isActuallyConnected) {
                    MarleyViewModel avaiViewModel = scannedFragment.viewModel;
                    // A missing view model, pending address or pending name stops the save before
                    // the product is built.
                    if (avaiViewModel == null) {
                        xa.i_2.h("marleyViewModel");
                        throw null;
                    }

                    String deviceAddress = scannedFragment.pendingAddress;
                    if (deviceAddress == null) {
                        xa.i_2.h("deviceAddress");
                        throw null;
                    }

                    String deviceName = scannedFragment.pendingName;
                    if (deviceName == null) {
                        xa.i_2.h("deviceName");
                        throw null;
                    }

                    int iconRes = ((Number) scannedFragment.selectionEvents.a(
                            scannedFragment, properties[0])).intValue();
                    String serviceUuid = scannedFragment.fallbackUuid;

                    // Saved with sdkType "Lorvevel", so DeviceListUpdateCallback later connects it
                    // through ControlManager rather than GATT. The uuid comes from fallbackUuid.
                    ProductData deviceData = new ProductData(
                            deviceAddress, deviceName, iconRes,
                            serviceUuid, "Lorvevel", false);

                    d.a_2.C(
                            a5.c_2.p(avaiViewModel),
                            j0_2.b,
                            new InsertProdSuspend(avaiViewModel, deviceData, null), 2);
                }
            } catch (Exception e) {
                // An exception anywhere from initialize through the insert launch shows
                // cannot_connect.
                Toast.makeText(scannedFragment.j(),
                        resources.getString((R.string.cannot_connect)),
                        0
                ).show();
            }
        } else {
            Toast.makeText(scannedFragment.j(),
                    resources.getString(R.string.device_tap),
                    0
            ).show();
        }
    }
}
