/*
 * Static helpers for collecting bytes and joining texts; none of them keeps state.
 */
package collect;

import java.util.ArrayList;

/**
 * The loop step that collects bytes into a boxed list, and the string-building steps
 * AB155xDeviceController's texts go through (compiler-outlined helpers under one name).
 */
public final class ByteCollector {

    private ByteCollector() {
    }

    /** Adds the byte to the list and returns the next index, index + step. */
    public static int append(byte b, ArrayList<Byte> list, int index, int step) {
        // With index 3 and step 1 the byte is added and 4 comes back, so a loop can advance its
        // counter in the same call.
        list.add(b);
        return index + step;
    }

    /** A builder holding the two texts, the first one first. */
    public static StringBuilder startBuilder(String first, String second) {
        // ("a", "b") gives a builder holding "ab".
        return new StringBuilder(first).append(second);
    }

    /** The text with the prefix before it: ("FAIL: ", "x") gives "FAIL: x". */
    public static String withPrefix(String prefix, String text) {
        return prefix + text;
    }
}
