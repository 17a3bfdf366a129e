/*
 * A static-only helper. The reflective lookup is repeated on every call, and any failure reads as
 * not connected.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Asks a device whether it is connected, through BluetoothDevice's hidden isConnected().
 */
public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    public static boolean isConnected(BluetoothDevice device) {
        // A null device answers false without touching reflection.
        if (device == null) {
            return false;
        }
        try {
            // getMethod finds only public methods. If the lookup is refused, the exception is
            // caught below.
            Method isConnected = BluetoothDevice.class.getMethod("isConnected");
            // A null result fails while unboxing, which lands in the RuntimeException branch and
            // gives false.
            return (Boolean) isConnected.invoke(device);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
