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
import o8.GattRequest;
import product.ProductData;

/**
 * Connects a scanned AudioConnect device, saves it to the device list and
 * navigates to the available device list.
 */
public final class AudioConnectDeviceClickListener implements View.OnClickListener {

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
        ScannedDevicesNewFragment scannFrag = this.fragment;
        BluetoothDevice discoveredDevice = this.device;
        Resources res = this.resources;
        xa.i_2.e(scannFrag, "this$0");
        xa.i_2.e(discoveredDevice, "$bluetoothDevice");
        xa.i_2.e(res, "$resources");
        String dAdd = discoveredDevice.getAddress();
        xa.i_2.d(dAdd, "bluetoothDevice.address");
        boolean a2dpConnected = scannFrag.isA2dpConnected(dAdd);

        if (a2dpConnected) {
            try {
                UUID uuid = GattRequest.SERVICE_UUID;
                GattRequest gattReq = new GattRequest(discoveredDevice, null,
                        uuid, 0);
                // Save and navigation happen only when connect returns 0. Any other result does
                // nothing and shows no toast.
                if (scannFrag.getBeeProManager().connect(gattReq) == 0) {
                    if (discoveredDevice.getName() != null)
                        scannFrag.selectedAddress = discoveredDevice.getName();

                    UUID.fromString("010002fd-3c17-d293-8e48-14fe2e4da212");

                    // Store the device icon in the delegated property
                    za.a_2 iconDelegate = scannFrag.connectEvents;
                    db.f_2<Object>[] connectFilter = ScannedDevicesNewFragment.delegatedProperties;
                    // Index 1 is this listener's icon slot; LorvevelDeviceClickListener uses index
                    // 0.
                    db.f_2<Object> iconProperty = connectFilter[1];
                    Integer iconResource = R.drawable.redemption_anc2_large;
                    iconDelegate.getClass();
                    xa.i_2.e(iconProperty, "property");
                    xa.i_2.e(iconResource, "value");
                    iconDelegate.a = iconResource;

                    String.valueOf(discoveredDevice.getType());

                    String deviceAddress = discoveredDevice.getAddress();
                    scannFrag.selectedName = deviceAddress;

                    MarleyViewModel marVM = scannFrag.viewModel;
                    if (marVM == null) {
                        xa.i_2.h("marleyViewModel");
                        throw null;
                    }

                    xa.i_2.b(deviceAddress);
                    String selNameRedempANC = scannFrag.selectedAddress;
                    xa.i_2.b(selNameRedempANC);

                    int selRedempANC = ((Number) scannFrag.connectEvents.a(
                            scannFrag, connectFilter[1])).intValue();
                    String gattConnectUuid = scannFrag.audioConnectUuid;

                    // The sdkType "AudioConnect" must match the string DeviceListUpdateCallback
                    // compares to choose the GATT path. The arguments come out in address, name
                    // order.
                    ProductData deviceData = new ProductData(
                            deviceAddress, selNameRedempANC, selRedempANC, gattConnectUuid, "AudioConnect", true);

                    d.a_2.C(
                            a5.c_2.p(marVM),
                            j0_2.b,
                            new InsertProdSuspend(marVM, deviceData, null),
                            2);

                    // Navigates to the available list only while the current destination is still
                    // scanned_device_list.
                    h1.q_2 frDest = a5.c_2.n(scannFrag).f();
                    boolean isScannedDevFrag = false;
                    if (frDest != null)
                        isScannedDevFrag = (frDest.s == R.id.scanned_device_list);

                    if (isScannedDevFrag) {
                        a5.c_2.n(scannFrag).j(R.id.action_scanned_device_list_to_available_device_list,
                                null, null);
                    }
                }
            } catch (Exception e) {
                // An exception anywhere from the GATT request through navigation shows
                // cannot_connect.
                Toast.makeText(scannFrag.j(),
                        res.getString(R.string.cannot_connect),
                        0).show();
            }
        } else

            Toast.makeText(scannFrag.j(),
                    res.getString(R.string.device_tap),
                    0).show();
    }
}
