/*
 * Queues a write to the partner of peqData's UI data buffer, under uiDataKey.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.sendUiData): writes the slot's UI data to the partner. */
public class WritePartnerUiDataCommand extends QueuedCommand {
    public WritePartnerUiDataCommand(PeqManager manager) {
        super(manager);
        this.toPartner = true;
        // The key and buffer are taken when the command is built, so a later reassignment of those
        // peqData fields doesn't reach it.
        writes(manager.peqData.uiDataKey, manager.peqData.uiDataBuffer);
    }

    @Override
    protected byte[] request() {
        return writeRequest();
    }
}
