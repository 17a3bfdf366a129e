/*
 * A mutable record for one queued GATT request. Its fields are public and non-final, so timeout
 * and retryCount can change after construction.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * One queued GATT request: its type code (1..10, see GattOperation), the gatt it runs on and its
 * parameter.
 */
public final class GattTask {
    public int type;
    public BluetoothGatt gatt;
    /**
     * Untyped, so whatever runs the task must cast it to the param class that matches type.
     */
    public Object param;
    /** Milliseconds before the task counts as failed. */
    public int timeout = 5000;
    /**
     * Starts at 0 for a new task.
     */
    public int retryCount = 0;

    public GattTask(int type, BluetoothGatt gatt, Object param) {
        this.type = type;
        this.gatt = gatt;
        this.param = param;
    }
}
