package gatt;

import java.util.UUID;

public final class GattUuids {

    /** The standard Client Characteristic Configuration descriptor, which switches notifications. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private GattUuids() {
    }
}
