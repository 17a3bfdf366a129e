/*
 * Finds the Bluetooth device the app should talk to. It lazily obtains a BeeProManager for the
 * context and registers a ConnectionListener with it. getConnectedDevice returns the manager's
 * connectedDevice when that is set. Otherwise it looks at the adapter's bonded devices, but only
 * while the headset or A2DP profile reports a connection, and returns the first one
 * ConnectionUtils reports connected, or null.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.bluetooth.ConnectionUtils;
import logging.Logger;
import app.util.CoroutineUtils;

import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.internal.BaseBeeProManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DeviceFinder {
    public final Context context;
    public BeeProManager beeProManager;
    public final ConnectionListener listener;

    @SuppressLint("StaticFieldLeak")
    public static volatile DeviceFinder instance;

    public DeviceFinder(Context context) {
        this.context = context;
        this.listener = new ConnectionListener();
        // The field has no initializer, so this branch runs on every construction;
        // getConnectedDevice repeats it in case getInstance returned null here.
        if (beeProManager == null) {
            this.beeProManager = BeeProManager.getInstance(context);
            if (beeProManager != null) {
                beeProManager.registerListener(listener);
            }
        }
    }

    public final BluetoothDevice getConnectedDevice() {
        if (this.beeProManager == null) {
            this.beeProManager = BeeProManager.getInstance(context);
            if (beeProManager != null) {
                beeProManager.registerListener(listener);
            }
        }
        BluetoothDevice device = null;
        BaseBeeProManager baseBeeProManager = this.beeProManager;
        // With b null, falls back to bonded devices while the headset or A2DP profile reports connected.
        if (baseBeeProManager.connectedDevice == null) {
            List<BluetoothDevice> connectedDevices = new ArrayList<>();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Any exception from the adapter queries is printed and swallowed, which leaves the
            // list empty so the method returns null.
            try {
                int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                // A pair connected over A2DP only, as the scanned list takes it, is found too.
                if (state != BluetoothProfile.STATE_CONNECTED) state = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    Set<BluetoothDevice> bondDevices = adapter.getBondedDevices();
                    for (BluetoothDevice bondDevice : bondDevices) {
                        if (ConnectionUtils.isConnected(bondDevice)) {
                            // The address is logged only in the masked form produced by
                            // CoroutineUtils.
                            Logger.warn("connected: " + CoroutineUtils.maskAddress(bondDevice.getAddress()));
                            connectedDevices.add(bondDevice);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each candidate is checked again and the first one still connected wins; if none is,
            // device stays null and null is returned.
            if (connectedDevices.size() > 0) {
                for (BluetoothDevice item : connectedDevices) {
                    boolean connected = ConnectionUtils.isConnected(item);
                    if (connected) {
                        device = item;
                        break;
                    }
                }
            } else {
                Logger.debug("no connected device exist.");
            }
        } else
            device = baseBeeProManager.connectedDevice;
        return device;
    }
}
