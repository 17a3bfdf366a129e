/*
 * On each call it replaces the fragment's devices, builds a fresh ProductAdapter wired to a new
 * DeviceListItemListener, and then acts on whatever findSelectedIndex reports. For an AudioConnect
 * selection it asks DeviceFinder for the connected Bluetooth device. If one is found, it opens a
 * GATT connection through the BeePro manager. If none is found, it disconnects and saves the
 * product as not connected. For any other sdkType it initializes a ControlManager connector only
 * when none exists yet, and then connects by name and address. An empty list swaps in the
 * add-device background.
 */
package app.coroutines.informuser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;
import com.velnono.marley.databinding.FragmentAvailableDevicesBinding;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import device.Connector;
import device.ControlManager;
import connection.ConnectionRequest;
import app.sync.DeviceFinder;
import connection.GattRequest;
import app.adapter.ProductAdapter;
import logging.Logger;
import product.ProductData;
import android.view.View;

/**
 * Takes a new device list as the single argument to invoke. It stores the list on the fragment and
 * rebuilds the recycler adapter. It moves the selected device to index 0 and starts a connection
 * for it. It hides the list when the list is empty.
 */
public final class DeviceListUpdateCallback extends Lambda<Object> implements Function1<Object, Object> {
    /**
     * Fragment whose devices, deviceAdapter, selectedDevice and binding this callback reads and
     * writes; its view binding must be live when invoke runs.
     */
    public final AvailableDevicesFragment fragment;
    public final Resources resources;
    public final String appliedLang;

    public DeviceListUpdateCallback(AvailableDevicesFragment fragment, Resources resources, String appliedLang) {
        super(1);
        this.fragment = fragment;
        this.resources = resources;
        this.appliedLang = appliedLang;
    }

    @Override
    public final Object invoke(Object it) {
        // Unchecked cast: the argument must be a List of ProductData. The list is stored before
        // the null check, so a null argument is written to devices and then throws.
        List<ProductData> devices = (List<ProductData>) it;
        fragment.devices = devices;
        Intrinsics.checkNotNull(devices);
        ViewBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        ((FragmentAvailableDevicesBinding) binding).availablelistRecycler.setLayoutManager(
                new LinearLayoutManager(fragment.getContext()));
        String lang = appliedLang;
        DeviceListItemListener deviceItemListener = new DeviceListItemListener(fragment, resources, lang);
        // A new adapter is built on every call, so state held by the previous adapter is dropped
        // with it.
        fragment.deviceAdapter = new ProductAdapter(
                resources, devices, deviceItemListener);
        binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        RecyclerView recyclerView = ((FragmentAvailableDevicesBinding) binding).availablelistRecycler;
        ProductAdapter adapter = fragment.deviceAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);
        adapter = fragment.deviceAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The swap below happens after this notification, and this method issues no further
        // notification after it.
        adapter.notifyDataSetChanged();
        int selectedIndex = fragment.findSelectedIndex();
        int invalidIndex = -1;
        // Move the selected device to the top of the list
        if (selectedIndex != invalidIndex) {
            AvailableDevicesFragment selectedFragment = fragment;
            List<ProductData> reordered = selectedFragment.devices;
            Intrinsics.checkNotNull(reordered);
            int currentSelectedIndex = selectedFragment.findSelectedIndex();
            // Example: with the selected device at index 2, it trades places with index 0. Every
            // later step calls findSelectedIndex again rather than reusing selectedIndex, so they
            // act on whatever index it reports after the swap.
            Collections.swap(reordered, currentSelectedIndex, 0);
        }
        if (fragment.findSelectedIndex() != invalidIndex) {
            List<ProductData> productsList = fragment.devices;
            Intrinsics.checkNotNull(productsList);
            String sdkType = productsList.get(fragment.findSelectedIndex()).sdkType;
            String audioConnectSdk = "AudioConnect";
            // sdkType chooses the connection path: "AudioConnect" products go over GATT, and any
            // other value, such as "Lorvevel", goes through ControlManager.
            if (Intrinsics.areEqual(sdkType, audioConnectSdk)) {
                AvailableDevicesFragment audioFragment = fragment;
                List<ProductData> audioDevices = audioFragment.devices;
                Intrinsics.checkNotNull(audioDevices);
                int devIndex = audioFragment.findSelectedIndex();
                audioFragment.selectedDevice = audioDevices.get(devIndex);
                DeviceFinder currentInstance = DeviceFinder.instance;
                if (currentInstance == null) {
                    // Only logs; the instance is read again and may still be null, in which case
                    // the code takes the no-connected-device branch below.
                    Logger.log("please call #initialize(context) first");

                    currentInstance = DeviceFinder.instance;
                }
                Resources deviceResources = resources;
                BluetoothDevice bluetoothDevice = null;
                if (currentInstance != null) {
                    bluetoothDevice = currentInstance.getConnectedDevice();
                }
                if (bluetoothDevice != null) {
                    AvailableDevicesFragment connectFragment = fragment;
                    // An already connected manager is left alone, so a refresh does not start a
                    // second connection.
                    if (!connectFragment.getBeeProManager().isConnected()) {
                        try {
                            UUID uuid = GattRequest.DEFAULT_UUID;
                            GattRequest request = new GattRequest(bluetoothDevice, null, uuid, 0);
                            connectFragment.getBeeProManager().connect(request);
                        } catch (Exception e) {
                            // A connection failure only shows a toast, and the rest of the list
                            // update still runs.
                            Toast.makeText(connectFragment.requireContext(), deviceResources.getString(R.string.connect_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    fragment.getClass();
                    try {
                        // With no connected Bluetooth device, the manager disconnects and the
                        // selected product is saved as not connected through updateDevice; any
                        // exception here is only printed.
                        fragment.getBeeProManager().disconnect();
                        // The saved pair is no longer connected, and its row says so.
                        fragment.selectedDevice.connected = false;
                        fragment.getMarleyViewModel().updateDevice(fragment.selectedDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Resources deviceResources = resources;

                try {
                    boolean noConnector = false;
                    // noConnector is true when ControlManager has no connector
                    // yet. Only then is the connector initialized and a connection started. An
                    // existing connector is left untouched.
                    if (ControlManager.instance.connector == null) {
                        noConnector = true;
                    }
                    if (noConnector) {

                        // After initialize, ControlManager.instance.connector is read again and is
                        // expected to be set, since it is used without a null check.
                        ControlManager controlManager = ControlManager.instance;
                        Context context = fragment.requireContext();
                        controlManager.initialize(context);

                        Connector connector = ControlManager.instance.connector;
                        // The fragment registers as a connector listener so it receives the
                        // outcome of the connection started below.
                        connector.addListener(fragment);
                        ConnectionRequest connectionRequest = new ConnectionRequest();
                        List<ProductData> devicesForName = fragment.devices;
                        Intrinsics.checkNotNull(devicesForName);
                        int nameIndex = fragment.findSelectedIndex();
                        String deviceName = devicesForName.get(nameIndex).name;
                        connectionRequest.name = deviceName;
                        List<ProductData> devicesForAddress = fragment.devices;
                        Intrinsics.checkNotNull(devicesForAddress);

                        int addressIndex = fragment.findSelectedIndex();
                        // deviceName is reused here to hold the selected product's address.
                        deviceName = devicesForAddress.get(addressIndex).address;
                        connectionRequest.address = deviceName;
                        // LorvevelDeviceClickListener uses the same type value 3 for its connection
                        // requests.
                        int connectionType = 3;
                        connectionRequest.type = connectionType;
                        connector.connect(connectionRequest);
                    }
                } catch (Exception e) {
                    // Any failure in initialize, listener registration or connect ends here with a
                    // connect-error toast.
                    Toast.makeText(fragment.requireContext(), deviceResources.getString(R.string.connect_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        boolean hasDevices = true;
        List<ProductData> currentDevices = fragment.devices;
        // A null or empty list counts as no devices.
        if (currentDevices == null || currentDevices.isEmpty()) {
            hasDevices = false;
        }
        if (!hasDevices) {
            // This method changes the background and hides both views only here; nothing in it
            // makes them visible again when a later list is non-empty.
            binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            ((FragmentAvailableDevicesBinding) binding).deviceListBackground.setImageResource(R.drawable.add_device_background);
            binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            ((FragmentAvailableDevicesBinding) binding).availableText.setVisibility(View.INVISIBLE);
            binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            ((FragmentAvailableDevicesBinding) binding).availablelistRecycler.setVisibility(View.INVISIBLE);
        }
        // Function1 needs a return value, and callers receive Unit rather than a result.
        return Unit.INSTANCE;
    }
}
