/*
 * Describes a BLE link that asks for a 517-byte MTU; its three UUIDs start null and must be filled
 * in by the caller.
 */
package bluetooth.config;

import java.util.UUID;

/**
 * A BLE GATT link: the service holding the TX (write) and RX (notify) characteristics. The MTU
 * asked for is clamped to 23..517 when the link is configured.
 */
public class GattConnectRequest extends ConnectRequest {

    public UUID serviceUuid;
    public UUID txGattUuid;
    public UUID rxGattUuid;

    public GattConnectRequest(String address) {
        super(address, Type.GATT, 517);
    }
}
