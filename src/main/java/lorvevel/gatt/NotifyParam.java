/*
 * Carries what a notification task needs: the gatt and the characteristic.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/** Switches notifications of a characteristic on. */
public final class NotifyParam {
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    /**
     * Starts true and the constructor never changes it; the field is public and non-final, so a
     * caller may set false afterwards.
     */
    public boolean enable = true;

    public NotifyParam(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }
}
