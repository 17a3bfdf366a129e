/*
 * Carries one characteristic write: the gatt, the target characteristic and the bytes to send.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/** A value to write to a characteristic. */
public final class WriteParam {
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    public byte[] value;

    public WriteParam(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        // The array is stored as given, not copied, so later changes to the caller's array show in
        // the write.
        this.value = value;
    }
}
