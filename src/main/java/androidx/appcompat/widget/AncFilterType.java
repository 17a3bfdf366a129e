/*
 * Holds the eight filter-type values in a private table and hands out only copies of it; no
 * instance can be made.
 */
package androidx.appcompat.widget;

/**
 * The app's ANC filter-type enum as R8 left it after unboxing (the package is R8's, not AppCompat's):
 * its values are passed around as ints counted from 1, and _values() lists them in declaration
 * order, so filter type i is value i + 1, whose ordinal (GattOperation.ordinal) is i again. The
 * controllers switch on that ordinal: 0 off, 1-3 and 7 the low bands, 4-6 the high bands. Eight
 * constants, as TaskRunnable.kt's use of the enum shows (index 0 off, 4 on).
 */
public final class AncFilterType {

    /**
     * The values start at 1, so 0 is not a filter type. Example: index 3 of the table holds 4.
     */
    private static final int[] VALUES = {1, 2, 3, 4, 5, 6, 7, 8};

    private AncFilterType() {
    }

    public static int[] _values() {
        // A clone is returned so that a caller writing into the array cannot change VALUES for
        // other callers.
        return VALUES.clone();
    }
}
