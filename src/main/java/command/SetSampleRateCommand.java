package command;

import device2.PacketFrame;
import dsp.SampleRate;

import java.util.HashMap;
import peq.PeqManager;

/** PEQ step queued by LorvevelEqController (the manager's frames per sample rate); its request bytes are not recoverable from this tree (see QueuedCommand). */
public class SetSampleRateCommand extends QueuedCommand {
    public final HashMap<SampleRate, PacketFrame> coefficients;

    public SetSampleRateCommand(PeqManager manager, HashMap<SampleRate, PacketFrame> coefficients) {
        super(manager);
        this.coefficients = coefficients;
    }
}
