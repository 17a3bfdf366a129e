/*
 * Describes a serial-port link with a 1024-byte packet size; uuid starts as the fixed service UUID
 * and can be replaced per request.
 */
package bluetooth.config;

import java.util.UUID;

/**
 * An SPP (RFCOMM) link, by default to the earbuds' SPP service record.
 */
public class SppConnectRequest extends ConnectRequest {

    /** The earbuds' SPP service: the UUID the screens look for on a Lorvevel pair and save with it. */
    public static final UUID SERVICE_UUID = UUID.fromString("00000000-0000-0000-0099-aabbccddeeff");

    public UUID uuid = SERVICE_UUID;

    public SppConnectRequest(String address) {
        super(address, Type.SPP, 1024);
    }
}
