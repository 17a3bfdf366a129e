/*
 * Converts between the one-based operation codes used elsewhere and this enum's zero-based
 * positions.
 */
package bluetooth.util;

/**
 * The GATT task types, which the code passes around as their codes 1..10.
 */
public enum GattOperation {
    CONNECT,
    DISCONNECT,
    DISCOVER_SERVICES,
    CONFIGURE,
    WRITE_CHARACTERISTIC,
    READ_CHARACTERISTIC,
    WRITE_DESCRIPTOR,
    SET_NOTIFICATION,
    REQUEST_MTU,
    REQUEST_CONNECTION_PRIORITY;

    /**
     * The zero-based position of a one-based code: 1 gives 0. The controllers read R8's unboxed enum
     * values (ints counted from 1) by it too: DeviceController's dispatch reads message ids 4, 10, 14
     * and 24 as cases 3, 9, 13 and 23.
     */
    public static int ordinal(int code) {
        return code - 1;
    }

    /** The name of a code, e.g. 1 gives "CONNECT". */
    public static String name(int code) {
        // There is no range check: code 0 or anything above 10 throws
        // ArrayIndexOutOfBoundsException, and ordinal likewise returns -1 for 0 without complaint.
        return values()[code - 1].name();
    }
}
