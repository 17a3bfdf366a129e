/*
 * Carries one device's connection settings into the transport code. The subclasses fix the type
 * and a default packet size, and every field stays public and can be changed before connecting.
 */
package bluetooth.config;

import com.lorvevel.liblinker.model.LinkParam;

/**
 * What a transport needs to reach one device: its address, the packet size and the transport. It is
 * the link parameter the vendor's managers take (Ab1568DeviceControl hands them its transport).
 */
public class ConnectRequest implements LinkParam {

    public enum Type {
        SPP,
        GATT
    }

    public String address;
    public int mtu;
    public Type type;
    /** What the connect attempt targets; logged by the state machine. */
    public Object target;

    public ConnectRequest(String address, Type type, int mtu) {
        this.address = address;
        this.type = type;
        this.mtu = mtu;
        this.target = address;
    }
}
