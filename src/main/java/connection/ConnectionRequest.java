/*
 * A plain serializable holder with public fields and a no-argument constructor, so every field,
 * the readings included, goes through Java serialization with the object.
 */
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

    /** The name the earbud reported. */
    public String deviceName;
    /** The agent's address, which both sides of a pair carry. */
    public String linkedAddress;
    /** The slot code the controller gives the side: 3 alone, 5 agent and 6 partner of a pair. */
    public int slot;
    /** The firmware version last read. */
    public String firmwareVersion;
    /** The battery level last read. */
    public int batteryLevel;
    /** The side's role state (3 or 4 as the controller sets it). */
    public int roleState;

    /**
     * Strings start null and ints 0 until set, so slot 0 and roleState 0 match none of the codes
     * listed above.
     */
    public ConnectionRequest() {
    }
}
