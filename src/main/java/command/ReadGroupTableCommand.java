/*
 * The reply always succeeds, and whatever record arrived replaces the send buffer, an empty one
 * when the reply held under two bytes or a zero length.
 */
package command;

import peq.PeqManager;

/** PEQ step (LorvevelEqController): reads the group table into PeqData's send buffer. */
public class ReadGroupTableCommand extends QueuedCommand {
    public final int step;

    public ReadGroupTableCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
    }

    @Override
    protected byte[] request() {
        return read(GROUP_TABLE);
    }

    @Override
    protected boolean onReply(byte[] payload) {
        manager.peqData.setSendBuffer(record(payload));
        return true;
    }
}
