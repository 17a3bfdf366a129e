package collect;

import java.util.ArrayList;

/**
 * The loop step that collects bytes into a boxed list.
 */
public final class ByteCollector {

    private ByteCollector() {
    }

    /** Adds the byte to the list and returns the next index, index + step. */
    public static int append(byte b, ArrayList<Byte> list, int index, int step) {
        list.add(b);
        return index + step;
    }
}
