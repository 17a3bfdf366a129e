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
        Intrinsics.checkNotNullParameter(scannFrag, "this$0");
        Intrinsics.checkNotNullParameter(discoveredDevice, "$bluetoothDevice");
        Intrinsics.checkNotNullParameter(res, "$resources");
        String dAdd = discoveredDevice.getAddress();
        Intrinsics.checkNotNullExpressionValue(dAdd, "bluetoothDevice.address");
        boolean a2dpConnected = scannFrag.isA2dpConnected(dAdd);

        if (a2dpConnected) {
            try {
                UUID uuid = GattRequest.DEFAULT_UUID;
                GattRequest gattReq = new GattRequest(discoveredDevice, null,
                        uuid, 0);
                // Save and navigation happen only when connect returns 0. Any other result does
                // nothing and shows no toast.
                if (scannFrag.getBeeProManager().connect(gattReq) == 0) {
                    if (discoveredDevice.getName() != null)
                        scannFrag.selectedName = discoveredDevice.getName();

                    UUID.fromString("010002fd-3c17-d293-8e48-14fe2e4da212");

                    // Store the device icon in the delegated property; LorvevelDeviceClickListener
                    // uses lorvevelIcon.
                    scannFrag.setAudioConnectIcon(R.drawable.redemption_anc2_large);

                    String.valueOf(discoveredDevice.getType());

                    String deviceAddress = discoveredDevice.getAddress();
                    scannFrag.selectedAddress = deviceAddress;

                    MarleyViewModel marVM = scannFrag.viewModel;
                    if (marVM == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
                        throw null;
                    }

                    Intrinsics.checkNotNull(deviceAddress);
                    String selNameRedempANC = scannFrag.selectedName;
                    Intrinsics.checkNotNull(selNameRedempANC);

                    int selRedempANC = scannFrag.getAudioConnectIcon();
                    String gattConnectUuid = scannFrag.audioConnectUuid;

                    // The sdkType "AudioConnect" must match the string DeviceListUpdateCallback
                    // compares to choose the GATT path. The arguments come out in address, name
                    // order.
                    ProductData deviceData = new ProductData(
                            deviceAddress, selNameRedempANC, selRedempANC, gattConnectUuid, "AudioConnect", true);

                    BuildersKt.launch(
                            ViewModelKt.getViewModelScope(marVM),
                            Dispatchers.getIO(),
                            CoroutineStart.DEFAULT,
                            new InsertProdSuspend(marVM, deviceData));

                    // Navigates to the available list only while the current destination is still
                    // scanned_device_list.
                    NavDestination frDest = NavHostFragment.findNavController(scannFrag).getCurrentDestination();
                    boolean isScannedDevFrag = false;
                    if (frDest != null)
                        isScannedDevFrag = (frDest.getId() == R.id.scanned_device_list);

                    if (isScannedDevFrag) {
                        NavHostFragment.findNavController(scannFrag).navigate(R.id.action_scanned_device_list_to_available_device_list,
                                null, null);
                    }
                }
            } catch (Exception e) {
                // An exception anywhere from the GATT request through navigation shows
                // cannot_connect.
                Toast.makeText(scannFrag.getContext(),
                        res.getString(R.string.cannot_connect),
                        0).show();
            }
        } else

            Toast.makeText(scannFrag.getContext(),
                    res.getString(R.string.device_tap),
                    0).show();
    }
}
