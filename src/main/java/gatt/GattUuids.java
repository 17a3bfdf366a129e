/*
 * Keeps the UUIDs the Bluetooth code looks up as static constants. The private constructor keeps
 * the class from being instantiated, and DEFAULT_UUID is copied from SppConnectRequest when this
 * class loads.
 */
package gatt;

import java.util.UUID;

public final class GattUuids {

    /** The standard Client Characteristic Configuration descriptor, which switches notifications. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The SPP service the controllers name for a serial link (SppConnectRequest's default). */
    public static final UUID DEFAULT_UUID = bluetooth.config.SppConnectRequest.SERVICE_UUID;

    /**
     * The earbuds' GATT service. Its value is not in this tree; the controllers only read it into
     * locals they never use.
     */
    public static final UUID SERVICE_UUID = null;

    private GattUuids() {
    }
}
