/*
 * The reply always succeeds: an empty record leaves activeGroup 0, and otherwise its first byte is
 * taken and any further bytes are ignored.
 */
package command;

import peq.PeqManager;

/** PEQ step (LorvevelEqController): reads the active group's position into PeqData.activeGroup. */
public class ReadGroupIndexCommand extends QueuedCommand {
    public ReadGroupIndexCommand(PeqManager manager) {
        super(manager);
    }

    @Override
    protected byte[] request() {
        return read(GROUP_INDEX);
    }

    @Override
    protected boolean onReply(byte[] payload) {
        byte[] index = record(payload);
        manager.peqData.activeGroup = index.length == 0 ? 0 : index[0];
        return true;
    }
}
