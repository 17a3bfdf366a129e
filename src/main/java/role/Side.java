package role;

/**
 * Side of a device: agent, partner or both.
 */
public enum Side {

    /**
     * These codes are compared with the side byte that device notifications carry.
     */
    AGENT((byte) 0),
    PARTNER((byte) 1),
    BOTH((byte) 2);
    public final byte code;

    /**
     * Constructor for Side with int code argument
     * */
    Side(int code) {
        this.code = (byte) code;
    }

}
