package command;

import peq.PeqManager;

/** PEQ step queued by LorvevelEqController (the DeviceSession port bytes and an offset); its request bytes are not recoverable from this tree (see QueuedCommand). */
public class ReadPartnerUiDataCommand extends QueuedCommand {
    public final byte[] portBytes;
    public final int offset;

    public ReadPartnerUiDataCommand(PeqManager manager, byte[] portBytes, int offset) {
        super(manager);
        this.portBytes = portBytes;
        this.offset = offset;
    }
}
