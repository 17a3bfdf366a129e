/*
 * Pairs a scanned Bluetooth device with its display name; the no-argument form gives an empty name
 * and a null device, and a null name throws.
 */
package app.preset;

import android.bluetooth.BluetoothDevice;

import kotlin.jvm.internal.Intrinsics;

public final class ScannedDevice {

    public final String deviceName;

    public final BluetoothDevice device;

    public ScannedDevice() {
        this("", null);
    }

    public ScannedDevice(String deviceName, BluetoothDevice bluetoothDevice) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        this.deviceName = deviceName;
        this.device = bluetoothDevice;
    }
}
