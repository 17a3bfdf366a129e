/*
 * Wraps the BluetoothDevice a connect task targets; the field is public and can be reassigned.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothDevice;

/** The device a connect task connects to. */
public final class DeviceTarget {
    public BluetoothDevice device;

    public DeviceTarget(BluetoothDevice device) {
        this.device = device;
    }
}
