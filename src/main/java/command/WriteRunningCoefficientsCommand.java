/*
 * The record is built anew on every request from the map: a two-byte count (for example 03 00 for
 * three rates), two zero bytes, then each frame's bytes, written under RUNNING_COEFFICIENTS.
 */
package command;

import device.PacketFrame;
import dsp.SampleRate;
import peq.PeqManager;
import util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * PEQ step (LorvevelEqController's EQ change): writes the coefficients heard now, one frame per
 * sample rate (PeqManager.calculateCoefficients), laid out as PeqManager.sendPeqGroups lays out a
 * slot's: the frame count, two reserved bytes, then the frames.
 */
public class WriteRunningCoefficientsCommand extends QueuedCommand {
    public final HashMap<SampleRate, PacketFrame> coefficients;

    public WriteRunningCoefficientsCommand(PeqManager manager, HashMap<SampleRate, PacketFrame> coefficients) {
        super(manager);
        // Kept by reference, so changes to the map before the request is built show up in what is
        // sent.
        this.coefficients = coefficients;
    }

    @Override
    protected byte[] request() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] count = ByteUtils.shortToBytes((short) coefficients.size());
        record.write(count, 0, 2);
        record.write(new byte[2], 0, 2);
        // HashMap iteration order decides the frame order, and frames are not sorted by rate here.
        for (PacketFrame frame : coefficients.values()) {
            byte[] bytes = frame.toBytes();
            record.write(bytes, 0, bytes.length);
        }
        return write(RUNNING_COEFFICIENTS, record.toByteArray());
    }
}
