/*
 * Unlike WriteParam and NotifyParam, it carries no gatt, only the characteristic to read.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

/** The parameter of a read task (type 6); no task of this type is queued. */
public final class ReadParam {
    /**
     * Public and non-final.
     */
    public BluetoothGattCharacteristic characteristic;

    public ReadParam(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }
}
