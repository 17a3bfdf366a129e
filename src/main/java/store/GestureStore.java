/*
 * Holds one key-map entry and converts it to and from its hex wire form, and keeps in static
 * fields the gesture lists and key codes shared by the read and write paths. The hex constructor
 * reads the eight bytes in the same order that toHex writes them, so an entry survives a round
 * trip. The static fields are process-wide, so every reader and writer works on the same list
 * objects and key values.
 */
package store;

import java.util.ArrayList;
import java.util.List;

import app.gesture.GestureInfo;
import util.ByteUtils;

/**
 * One entry of an earbud's key map, and the gestures read from or to be written to the earbuds.
 * An entry is eight bytes, sixteen hex digits on the wire: the key, a reserved zero byte, the
 * action (low byte first) and the action's parameter (four bytes, low byte first).
 */
public final class GestureStore {

    /** Key codes: GROUP_1 to GROUP_4 are the four keys (gesture ids 1-2 … 7-8), GROUP_5 ids 9-10. */
    public static final byte GROUP_1 = 0;
    public static final byte GROUP_2 = 1;
    public static final byte GROUP_3 = 2;
    public static final byte GROUP_4 = 3;
    public static final byte GROUP_5 = 4;
    /** The further key codes some actions write next to GROUP_3 or GROUP_5. */
    public static final byte GROUP_3_LEAD = 5;
    public static final byte GROUP_3_TAIL = 6;
    public static final byte GROUP_3_ALT = 7;
    public static final byte GROUP_5_ALT = 8;
    public static final byte EXTENSION_GROUP = 9;

    /** The keys after key 0 as KeyActionStage reads them. */
    public static byte secondKey = GROUP_2;
    public static byte thirdKey = GROUP_3;
    public static byte fourthKey = GROUP_4;

    /**
     * The gesture to action pairs of both sides: the pairs the earbuds have (current; the controllers
     * clear it before a read and KeyActionStage appends what it reads) and the pairs being written
     * (pending; the controllers fill it, the MmiStageSetKeyMap stages encode it, and it becomes
     * current once the write is acknowledged).
     */
    public static List<GestureInfo> current = new ArrayList<>();
    /**
     * Both lists are shared objects: code that keeps a reference holds the live list, not a
     * snapshot.
     */
    public static List<GestureInfo> pending = new ArrayList<>();

    public byte key;
    public short action;
    public int parameter;

    /** An empty entry: key 0, action 0. */
    public GestureStore() {
        this((byte) 0, (short) 0);
    }

    public GestureStore(byte key, short action) {
        this.key = key;
        this.action = action;
        // The parameter always comes from toParameter, which returns 0, so an entry built from a
        // key and an action encodes a zero parameter.
        this.parameter = toParameter(action);
    }

    /** Parses one entry from its sixteen hex digits. */
    public GestureStore(String hex) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Each pair of hex digits becomes one byte: "FF" parses to 255 and the cast gives -1.
            // Fewer than sixteen digits throws StringIndexOutOfBoundsException, a non-hex pair
            // throws NumberFormatException, and digits after the sixteenth are ignored.
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        this.key = b[0];
        // Byte 2 is the low half and byte 3 the high half of the action, so "0200050100000000"
        // gives key 2 and action 0x0105, 261. Values from 0x8000 up turn negative through the
        // short cast, and byte 1 is never read.
        this.action = (short) ByteUtils.bytesToInt(b[3], b[2]);
        // The last four bytes are read low byte first, so 0A 00 00 00 gives parameter 10.
        this.parameter = ByteUtils.bytesToInt(new byte[]{b[4], b[5], b[6], b[7]});
    }

    /** The parameter the app writes with an action: none. */
    public static int toParameter(short action) {
        return 0;
    }

    /** The entry's sixteen hex digits. */
    public String toHex() {
        byte[] a = ByteUtils.shortToBytes(action);
        byte[] p = ByteUtils.intToBytes(parameter);
        // Writes the layout that the hex constructor reads, with byte 1 always 0: key 2, action
        // 261 and parameter 0 give "0200050100000000".
        return ByteUtils.toHexString(new byte[]{key, 0, a[0], a[1], p[0], p[1], p[2], p[3]});
    }

    @Override
    public String toString() {
        return toHex();
    }
}
