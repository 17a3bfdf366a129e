/*
 * Stand-in for a pair of AudioConnect earbuds, a device that nothing here can be: the state that
 * the BeePro manager stand-in's commands change and report. It keeps the noise-control (ANC) mode,
 * the ambient (listening) mode, the audio EQ gains and the gesture table: side 1 (left) or 2
 * (right) by gesture 1 to 4 (single, double, triple tap, press and hold), each an action code, -1
 * being the earbuds' own default action. Every report is read from this state.
 */
package earbuds;

import gesture.GestureSlot;

import java.util.ArrayList;
import java.util.Arrays;

public class AudioConnectEarbuds {
    /** The vendor commands for the gestures: read the table, and set one [side, 0, gesture, action]. */
    public static final short READ_GESTURES = 1795;
    public static final short SET_GESTURE = 1796;
    public static final int BAND_COUNT = 10;
    public static final byte DEFAULT_ACTION = -1;

    /** 0 off; 1 and 3 the two ANC modes. */
    public int ancMode;
    /** The listening mode: 0 off, 2 ambient pass-through. */
    public int ambientLevel;
    public double[] eqGains = new double[BAND_COUNT];
    /** The action of each gesture, by side (1, 2) and gesture (1 to 4); index 0 is unused. */
    public final byte[][] gestures = new byte[3][5];

    public AudioConnectEarbuds() {
        for (byte[] side : gestures) {
            Arrays.fill(side, DEFAULT_ACTION);
        }
    }

    /** Takes an ANC mode the earbuds have; false for any other. */
    public boolean setAncMode(int mode) {
        if (mode != 0 && mode != 1 && mode != 3) {
            return false;
        }
        ancMode = mode;
        return true;
    }

    /** Takes a listening mode the earbuds have (0 or 2); false for any other. */
    public boolean setListeningMode(int mode) {
        if (mode != 0 && mode != 2) {
            return false;
        }
        ambientLevel = mode;
        return true;
    }

    /** Takes one gain a band; false for another count. */
    public boolean setEq(double[] gains) {
        if (gains == null || gains.length != BAND_COUNT) {
            return false;
        }
        eqGains = gains.clone();
        return true;
    }

    /**
     * A vendor command: the gesture read, or a gesture set followed by the table. Returns the
     * table as the earbuds report it, or null for a command they refuse.
     */
    public ArrayList<GestureSlot> command(short opcode, byte[] params) {
        if (opcode == SET_GESTURE) {
            if (params == null || params.length != 4 || params[0] < 1 || params[0] > 2 || params[2] < 1 || params[2] > 4) {
                return null;
            }
            gestures[params[0]][params[2]] = params[3];
        } else if (opcode != READ_GESTURES) {
            return null;
        }
        ArrayList<GestureSlot> table = new ArrayList<>();
        for (byte side = 1; side <= 2; side++) {
            for (byte gesture = 1; gesture <= 4; gesture++) {
                table.add(new GestureSlot(side, gesture, gestures[side][gesture]));
            }
        }
        return table;
    }
}
