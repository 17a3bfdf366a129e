/*
 * Carries the gatt whose connection priority is to be changed.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

/** Asks for the high connection priority, for faster exchanges. */
public final class PriorityParam {
    public BluetoothGatt gatt;
    /**
     * The constructor takes no priority, so any value other than CONNECTION_PRIORITY_HIGH needs a
     * field write.
     */
    public int priority = BluetoothGatt.CONNECTION_PRIORITY_HIGH;

    public PriorityParam(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
}
