/*
 * Converts numbers to and from the protocol's low-byte-first form, turns bytes into hex text and
 * trims zero-padded name fields. intToBytes and bytesToInt(byte[]) undo each other for four bytes,
 * and shortToBytes pairs with the two-argument bytesToInt when its second byte is given first.
 */
package util;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the device protocol. Multi-byte numbers go on the wire low byte first.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** Two bytes, low byte first: 0x1234 gives {0x34, 0x12}. */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 0xFF), (byte) (value >> 8 & 0xFF)};
    }

    /** Four bytes, low byte first. */
    public static byte[] intToBytes(int value) {
        // Each shifted value is masked to one byte: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, and
        // -1 gives four 0xFF bytes.
        return new byte[]{(byte) (value & 0xFF), (byte) (value >> 8 & 0xFF),
                (byte) (value >> 16 & 0xFF), (byte) (value >> 24 & 0xFF)};
    }

    /** Reads up to four bytes stored low byte first, as intToBytes writes them. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        // The loop starts at the last of at most four bytes and shifts each earlier byte in below
        // it: {0x34, 0x12} gives 0x1234. An empty array gives 0, bytes after the fourth are
        // ignored, and a fourth byte of 0x80 or more gives a negative int.
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = value << 8 | bytes[i] & 0xFF;
        }
        return value;
    }

    /** The unsigned 16-bit value of a high and a low byte: 0x01, 0x02 gives 258. */
    public static int bytesToInt(byte high, byte low) {
        return (high & 0xFF) << 8 | low & 0xFF;
    }

    /** Upper-case hex, two digits a byte and no separators; null gives "". */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(toHexString(b));
        }
        return sb.toString();
    }

    public static String toHexString(byte b) {
        // The mask keeps the byte unsigned, so -1 formats as "FF" and not as the sign-extended
        // "FFFFFFFF".
        return String.format("%02X", b & 0xFF);
    }

    /** True for a non-empty array. */
    public static boolean checkBytes(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }

    /** A name field padded with zero bytes: the bytes before the first zero. */
    public static byte[] unpack(byte[] packed) {
        int end = 0;
        // Stops at the first zero or at the end: {0x41, 0x42, 0, 0x43} gives {0x41, 0x42}, a
        // leading zero gives an empty array, and an array with no zero is copied whole.
        while (end < packed.length && packed[end] != 0) {
            end++;
        }
        byte[] name = new byte[end];
        System.arraycopy(packed, 0, name, 0, end);
        return name;
    }

    public static String toText(byte[] bytes) {
        // The bytes are decoded as UTF-8, and invalid sequences become the replacement character
        // instead of throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The in-place encoding PeqManager applies to a payload before its steps send it. The encoding
     * itself is not recoverable from this tree, so the bytes are left as they are.
     */
    public static void encodeInPlace(byte[] bytes) {
    }
}
