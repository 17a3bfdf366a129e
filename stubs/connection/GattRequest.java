/*
 * Stand-in for the Realtek SDK's GATT connection request (the earbuds to connect and how), which no
 * registry serves.
 */
package connection;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public final class GattRequest {
    /** The service the SDK connects to unless told otherwise (the Serial Port Profile's). */
    public static final UUID DEFAULT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final BluetoothDevice device;
    public final Object config;
    public final UUID uuid;
    public final int transport;

    public GattRequest(BluetoothDevice device, Object config, UUID uuid, int transport) {
        this.device = device;
        this.config = config;
        this.uuid = uuid;
        this.transport = transport;
    }
}
