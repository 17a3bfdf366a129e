/*
 * Pairs an MTU value with the gatt it is requested on.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

/** The MTU to ask for. */
public final class MtuParam {
    public BluetoothGatt gatt;
    /**
     * Stored as given; nothing here checks its range.
     */
    public int mtu;

    public MtuParam(BluetoothGatt gatt, int mtu) {
        this.gatt = gatt;
        this.mtu = mtu;
    }
}
