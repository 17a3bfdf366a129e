/*
 * Each event carries at most one value: an address, an MTU, a characteristic or an error code. A
 * listener therefore cannot tell which gatt an event came from by the call alone.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Events of a GattClient. Connection, discovery, MTU and notification events come from the GATT
 * callbacks; errors, disconnection and failed tasks come through the ListenerRegistry.
 */
public interface GattListener {
    void onScanStarted();
    void onDeviceFound(String address);
    void onConnected();
    void onServicesDiscovered();
    void onGattReady();
    void onNotificationChanged();
    void onMtuChanged(int mtu);
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
    /**
     * Receives only the code, since ListenerRegistry.notifyError drops both the gatt and the task
     * label.
     */
    void onError(int errorCode);
    void onDisconnected();
    /**
     * ListenerRegistry.notifyTaskFailed calls this for a failed task without passing its label or
     * timeout.
     */
    void onWriteFailed();
}
