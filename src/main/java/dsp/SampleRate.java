/*
 * Seven rates in ascending order. Each code is the constant's ordinal, so R8 is 0, R441 is 3 (mask
 * bit value 8) and R96 is 6. BY_BIT is an unmodifiable view of values(), so get(7) or above throws
 * IndexOutOfBoundsException.
 */
package dsp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sample rates the earbuds' PEQ can hold coefficients for, in ascending order. The controller
 * builds its rate mask from 1 << ordinal(), and BY_BIT.get(bit) turns a bit back into a rate, so
 * the order here is the bit order.
 */
public enum SampleRate {
    R8(8000),
    R16(16000),
    R32(32000),
    R441(44100),
    R48(48000),
    R882(88200),
    R96(96000);

    /** Index i holds the rate of mask bit i. */
    public static final List<SampleRate> BY_BIT = Collections.unmodifiableList(Arrays.asList(values()));

    private final int hz;

    /** The rate's number in a coefficient frame: its bit in the rate mask. */
    public final short code;

    SampleRate(int hz) {
        this.hz = hz;
        this.code = (short) ordinal();
    }

    public int getHz() {
        return hz;
    }
}
