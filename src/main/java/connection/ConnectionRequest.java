package connection;

import java.io.Serializable;

/**
 * One earbud as the app knows it: its name, its Bluetooth address and a code for the kind of link
 * to open.
 */
public class ConnectionRequest implements Serializable {

    public String name;
    public String address;
    public int type;

    public ConnectionRequest() {
    }
}
