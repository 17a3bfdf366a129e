/*
 * Receives product updates as a Kotlin Function1 and keeps the screen's connection in step with
 * them, depending on which product the activity has selected. For the legacy product it copies
 * name, address and connection flag into the activity, starts a ControlManager connection the
 * first time the product is connected, and closes the screen when it is not connected. For the
 * other product it records the flag and, when that product is connected but the BeePro link is
 * down, opens a GATT connection to the device DeviceFinder reports. A null or different selection
 * leaves everything unchanged.
 */
package app.devicesettings.listeners;

import android.bluetooth.BluetoothDevice;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import connection.ConnectionRequest;
import device.Connector;
import device.ControlManager;
import connection.GattRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import product.ProductData;
import app.sync.DeviceFinder;

// Handles product connection updates for the Android 12 customize controls screen
public final class ConnectionStateHandler extends Lambda implements Function1 {
    
    public final CustomizeControlsForAndroid12Activity host;
    
    public ConnectionStateHandler(CustomizeControlsForAndroid12Activity activity) {
        super(1);
        this.host = activity;
    }
    
    @Override
    public final Object invoke(Object productData) {
        ProductData product = (ProductData) productData;
        
        CustomizeControlsForAndroid12Activity activity = this.host;
        // Compared with equals, so a null selection matches neither product and the update returns
        // without changes.
        String selectedProductUuid = activity.selectedProductUuid;
        boolean isLegacyProduct = true;
        if (selectedProductUuid == null || !selectedProductUuid.equals(activity.legacyProductUuid)) {
            isLegacyProduct = false;
        }
        
        if (isLegacyProduct) {
            this.host.productName = product.name;
            this.host.productAddress = product.address;
            this.host.legacyConnected = product.connected;
            
            // areEqual against TRUE treats null like false, so a legacy update with no connection
            // state finishes the activity.
            if (Intrinsics.areEqual(this.host.legacyConnected, Boolean.TRUE)) {
                ControlManager controlManager = ControlManager.instance;
                // Only runs when no connector exists; later connected updates keep the existing
                // connector instead of connecting again.
                if (controlManager.connector == null) {
                    controlManager.initialize(this.host);
                    Connector connectManager = ControlManager.instance.connector;
                    // The activity is registered as a listener before connect is called.
                    connectManager.addListener(this.host);
                    ConnectionRequest connectionRequest = new ConnectionRequest();
                    connectionRequest.name = this.host.productName;
                    connectionRequest.address = this.host.productAddress;
                    connectionRequest.type = 3;
                    connectManager.connect(connectionRequest);
                }
            } else {
                // Closes the screen when the legacy product reports false or null.
                this.host.finish();
            }
        } else {
            if (selectedProductUuid == null || !selectedProductUuid.equals(activity.acProductUuid)) {
                return Unit.INSTANCE;
            }
            
            String productName = product.name;
            this.host.acConnected = product.connected;
            
            if (Intrinsics.areEqual(this.host.acConnected, Boolean.TRUE)) {
                // Skips reconnecting when the BeePro manager already has a link.
                if (!this.host.getBeeProManager().isConnected()) {
                    // A missing DeviceFinder is only logged; connectedDevice then stays null, so
                    // no connection is attempted.
                    if (DeviceFinder.instance == null) {
                        Logger.log("please call #initialize(context) first");
                    }
                    
                    DeviceFinder deviceFinder = DeviceFinder.instance;
                    BluetoothDevice connectedDevice = null;
                    if (deviceFinder != null) {
                        connectedDevice = deviceFinder.getConnectedDevice();
                    }
                    
                    if (connectedDevice != null) {
                        // Any exception from building or starting the GATT request is printed and
                        // swallowed, so the update still returns normally.
                        try {
                            GattRequest gattRequest = new GattRequest(connectedDevice, null, GattRequest.DEFAULT_UUID, 0);
                            activity.getBeeProManager().connect(gattRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        
        return Unit.INSTANCE;
    }
}
