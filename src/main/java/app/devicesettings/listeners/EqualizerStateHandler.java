/*
 * Kotlin function object that reacts to each ProductData update for the equalizer screen. When the
 * activity's product UUID equals lorvevelUuid, it records name, address and connection state. It
 * then either opens a connection through the shared ControlManager connector or finishes the
 * activity. When the UUID equals serviceUuid instead, it records the connection state and, if the
 * manager is not yet connected, connects it over GATT to the device found by DeviceFinder. Any
 * other UUID, or a null one, is ignored.
 */
package app.devicesettings.listeners;

import android.bluetooth.BluetoothDevice;

import app.sync.DeviceFinder;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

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

public final class EqualizerStateHandler extends Lambda implements Function1 {
    public final EqualizerActivity activity;

    public EqualizerStateHandler(EqualizerActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        ProductData productData = (ProductData) value;
        // The lorvevel check runs first, so a UUID equal to both lorvevelUuid and serviceUuid
        // takes this branch.
        if (this.activity.productUuid != null && this.activity.productUuid.equals(this.activity.lorvevelUuid)) {
            this.activity.productName = productData.name;
            this.activity.productAddress = productData.address;
            this.activity.lorvevelConnected = productData.connected;
            // areEqual against Boolean.TRUE treats a null connected value as disconnected, which
            // finishes the activity.
            if (Intrinsics.areEqual(this.activity.lorvevelConnected, Boolean.TRUE)) {
                // A connection is set up only when the shared manager has no connector yet, so
                // later updates reuse the existing one instead of reconnecting.
                if (ControlManager.instance.connector == null) {
                    ControlManager.instance.initialize(this.activity);
                    Connector connector = ControlManager.instance.connector;
                    // The activity is registered as a listener before connect is called, so it
                    // receives every event that the connect attempt produces.
                    connector.addListener(this.activity);
                    ConnectionRequest connectionRequest = new ConnectionRequest();
                    connectionRequest.name = this.activity.productName;
                    connectionRequest.address = this.activity.productAddress;
                    connectionRequest.type = 3;
                    connector.connect(connectionRequest);
                }
            } else {
                this.activity.finish();
            }
        } else if (this.activity.productUuid != null && this.activity.productUuid.equals(this.activity.serviceUuid)) {
            EqualizerActivity equalizerActivity = this.activity;
            String name = productData.name;
            equalizerActivity.getClass();
            this.activity.getClass();
            equalizerActivity.acConnected = productData.connected;
            // A GATT connection is attempted only when the product reports connected and the
            // manager is not already connected.
            if (Intrinsics.areEqual(equalizerActivity.acConnected, Boolean.TRUE) && !this.activity.getBeeProManager().isConnected()) {
                if (DeviceFinder.instance == null) {
                    // A missing DeviceFinder is only logged. Execution continues and the null
                    // check below then skips the connect.
                    Logger.error("please call #initialize(context) first");
                }
                DeviceFinder deviceFinder = DeviceFinder.instance;
                BluetoothDevice connectedDevice = deviceFinder == null ? null : deviceFinder.getConnectedDevice();
                if (connectedDevice != null) {
                    try {
                        GattRequest gattRequest = new GattRequest(connectedDevice, null, GattRequest.DEFAULT_UUID, 0);
                        equalizerActivity.getBeeProManager().connect(gattRequest);
                    } catch (Exception e) {
                        // Exceptions from building the request or connecting are printed and
                        // dropped, so the update still returns normally.
                        e.printStackTrace();
                    }
                }
            }
        }
        // Function1 callers expect a value back, so Unit is returned on every path.
        return Unit.INSTANCE;
    }
}
