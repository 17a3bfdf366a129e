/*
 * Fans each event out to every registered listener and drops the details it arrived with, so
 * listeners see only the error code or nothing at all.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GattClient's listeners by key. Each notify method holds the registry monitor while it calls
 * them, as the GattClient's own loops do.
 */
public final class ListenerRegistry {
    /**
     * ConcurrentHashMap can be iterated while entries are added or removed without
     * ConcurrentModificationException. It rejects null keys and null listeners.
     */
    public ConcurrentHashMap<String, GattListener> listenerMap = new ConcurrentHashMap<String, GattListener>();

    /** The gatt and the label of the failing task (null when there is none) are not passed on. */
    public void notifyError(BluetoothGatt gatt, String label, int errorCode) {
        // Locking this serializes the three notify methods with one another and with other code
        // that locks the registry. A listener that blocks delays every listener after it.
        synchronized (this) {
            for (Map.Entry<String, GattListener> entry : listenerMap.entrySet()) {
                entry.getValue().onError(errorCode);
            }
        }
    }

    /**
     * The gatt is ignored, so every listener hears of every disconnection.
     */
    public void notifyDisconnected(BluetoothGatt gatt) {
        synchronized (this) {
            for (Map.Entry<String, GattListener> entry : listenerMap.entrySet()) {
                entry.getValue().onDisconnected();
            }
        }
    }

    /**
     * Every listener gets onWriteFailed whatever kind of task failed. The label and timeout are
     * not passed on.
     */
    public void notifyTaskFailed(BluetoothGatt gatt, String label, int timeout) {
        synchronized (this) {
            for (Map.Entry<String, GattListener> entry : listenerMap.entrySet()) {
                entry.getValue().onWriteFailed();
            }
        }
    }
}
