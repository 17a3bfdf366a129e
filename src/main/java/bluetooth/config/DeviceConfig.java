package bluetooth.config;

import java.util.UUID;

/**
 * An SPP (RFCOMM) link, by default to the Serial Port Profile service.
 */
public class DeviceConfig extends ConnectRequest {

    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public UUID uuid = SERIAL_PORT_UUID;

    public DeviceConfig(String address) {
        super(address, Type.SPP, 1024);
    }
}
