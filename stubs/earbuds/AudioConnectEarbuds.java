/*
 * Stand-in for a pair of AudioConnect earbuds, a device that nothing here can be: the state that
 * the BeePro manager stand-in's commands change and report. It keeps the noise-control (ANC) mode,
 * the ambient (listening) mode, the audio EQ gains and the gesture table: side 1 (left) or 2
 * (right) by gesture 1 to 4 (single, double, triple tap, press and hold), each an action code, -1
 * being the earbuds' own default action. Every report is read from this state. For the hearing-aid
 * and APT commands it sends, through the manager it is connected to, each command's ACK and then its
 * event, the hearing-aid program's settings laid out from its state, and keeps the app's responses.
 */
package earbuds;

import com.realsil.sdk.bbpro.internal.BaseBeeProManager;

import gesture.GestureSlot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import packet.AckPacket;
import packet.EventPacket;

public class AudioConnectEarbuds {
    /** The vendor commands for the gestures: read the table, and set one [side, 0, gesture, action]. */
    public static final short READ_GESTURES = 1795;
    public static final short SET_GESTURE = 1796;
    public static final int BAND_COUNT = 10;
    public static final byte DEFAULT_ACTION = -1;
    /** The hearing-aid and APT commands: each event has its command's opcode, but the raw payload's. */
    public static final int RAW_PAYLOAD = 0x0209;
    public static final int RAW_PAYLOAD_EVENT = 0x0214;
    public static final int ACCESS_PROGRAM = 0x2000;
    public static final int SPEAKER_RESPONSE = 0x2001;
    public static final int UI_GAIN = 0x2002;
    public static final int AUDIO_VOLUME = 0x2003;
    public static final int APT_VOLUME_MUTE_SET = 0x0C47;
    public static final int APT_VOLUME_MUTE_STATUS = 0x0C48;
    /** The access program's sub-opcode that carries the program's settings. */
    public static final byte PROGRAM_SETTINGS = 3;

    /** 0 off; 1 and 3 the two ANC modes. */
    public int ancMode;
    /** The listening mode: 0 off, 2 ambient pass-through. */
    public int ambientLevel;
    public double[] eqGains = new double[BAND_COUNT];
    /** The action of each gesture, by side (1, 2) and gesture (1 to 4); index 0 is unused. */
    public final byte[][] gestures = new byte[3][5];

    /** The hearing-aid program: gain mode (0..2), left and right volume and balance (0..100). */
    public int gainMode;
    public int volumeLeft = 50;
    public int volumeRight = 50;
    public int balance = 50;
    /** The left and right levels (0..100), one a band, both as long. */
    public byte[] leftLevels = new byte[8];
    public byte[] rightLevels = new byte[8];
    /**
     * The effect blocks that end the program's settings, in order: impulse noise reduction, wind
     * noise reduction, beam-forming, own-voice reduction, noise reduction (4 bytes each) and the
     * sound effect (12).
     */
    public byte[] effects = new byte[32];

    /** The manager the earbuds are connected to, or null. */
    public BaseBeeProManager link;
    /** The app's responses, oldest first: each its status and request type. */
    public final ArrayList<int[]> responses = new ArrayList<>();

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

    /**
     * The access program's settings event as the earbuds lay it out: the sub-opcode and the size of
     * what follows (2 bytes, little-endian), then gain mode, band count, left and right volume, the
     * left and the right levels, balance, and the effect blocks.
     */
    public byte[] programSettings() {
        int size = 5 + leftLevels.length + rightLevels.length + effects.length;
        return ByteBuffer.allocate(3 + size).order(ByteOrder.LITTLE_ENDIAN)
                .put(PROGRAM_SETTINGS).putShort((short) size)
                .put((byte) gainMode).put((byte) leftLevels.length)
                .put((byte) volumeLeft).put((byte) volumeRight)
                .put(leftLevels).put(rightLevels).put((byte) balance).put(effects)
                .array();
    }

    /**
     * Sends a command's ACK (status 0) and then its event with this payload to the app; false when
     * nothing is connected.
     */
    public boolean send(int opcode, byte[] payload) {
        if (link == null) {
            return false;
        }
        link.receive(new AckPacket(opcode == RAW_PAYLOAD_EVENT ? RAW_PAYLOAD : opcode, (byte) 0));
        link.receive(new EventPacket(opcode, payload));
        return true;
    }

    /** Keeps a response from the app. */
    public void respond(byte status, int requestType) {
        responses.add(new int[] {status, requestType});
    }
}
