package app.devicesettings.listeners;

import android.bluetooth.BluetoothDevice;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

import java.util.UUID;

import app.sync.DeviceFinder;
import connection.ConnectionRequest;
import device.Connector;
import device.ControlManager;
import connection.GattRequest;
import logging.Logger;
import product.ProductData;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a ProductData update for the customize-controls screen. The path depends on whether
 * productUuid equals singleEarbudUuid or dualEarbudUuid; a null or any other id changes nothing.
 */
public final class DeviceStateLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {




    public final com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity;


    public DeviceStateLambda(com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity customizeControlsActivity) {
        super(1);
        this.activity = customizeControlsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        product.ProductData productData = (product.ProductData) obj;
        String productUuid = this.activity.productUuid;
        // Name, address and connection flag are copied into the activity first, so the connection
        // request below uses the fresh values.
        if (productUuid != null && productUuid.equals(this.activity.singleEarbudUuid)) {
            this.activity.productName = productData.name;
            this.activity.productAddressValue = productData.address;
            this.activity.productConnected = productData.connected;
            // A connection flag that is false or null closes the screen.
            if (Intrinsics.areEqual(this.activity.productConnected, Boolean.TRUE)) {
                device.ControlManager controlManager = device.ControlManager.instance;
                // Connecting only when no connector exists yet means repeated updates neither add
                // the activity as a listener twice nor send duplicate connect requests.
                if (controlManager.connector == null) {
                    controlManager.initialize(this.activity);
                    device.Connector connector = device.ControlManager.instance.connector;
                    connector.addListener(this.activity);
                    ConnectionRequest connectionRequest2 = new ConnectionRequest();
                    connectionRequest2.name = this.activity.productName;
                    connectionRequest2.address = this.activity.productAddressValue;
                    connectionRequest2.type = 3;
                    connector.connect(connectionRequest2);
                }
            } else {
                this.activity.finish();
            }
        } else {
            String str3 = this.activity.productUuid;
            if (str3 != null && str3.equals(this.activity.dualEarbudUuid)) {
                this.activity.isDualConnected = productData.connected;
                // A GATT connection is tried only when the product reports connected and the
                // manager is not already connected.
                if (Intrinsics.areEqual(this.activity.isDualConnected, Boolean.TRUE) && !this.activity.getBeeProManager().isConnected()) {
                    // If DeviceFinder was never initialized, a log line is the only effect and no
                    // connection is attempted.
                    if (app.sync.DeviceFinder.instance == null) {
                        Logger.log("please call #initialize(context) first");
                    }
                    app.sync.DeviceFinder finder = app.sync.DeviceFinder.instance;
                    android.bluetooth.BluetoothDevice bluetoothDevice;
                    if (finder != null) {
                        bluetoothDevice = finder.getConnectedDevice();
                    } else {
                        bluetoothDevice = null;
                    }
                    if (bluetoothDevice != null) {
                        CustomizeControlsActivity customizeControlsActivity3 = this.activity;
                        // A failure building or sending the GATT request is printed and swallowed,
                        // so the update still returns normally.
                        try {
                            UUID uuid = GattRequest.DEFAULT_UUID;
                            GattRequest gattRequest = new GattRequest(bluetoothDevice, null, uuid, 0);
                            customizeControlsActivity3.getBeeProManager().connect(gattRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
