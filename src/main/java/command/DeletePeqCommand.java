/*
 * A read step whose reply decides the outcome: a non-empty record reaches the listeners through
 * ackBuffer, and an empty one returns false.
 */
package command;

import peq.PeqManager;

/**
 * PEQ step (LorvevelEqController's delete): reads the factory group table into PeqData's
 * ack buffer, then lets the listeners rebuild the group table from it (PeqDispatcher.notifyIdle);
 * the earbuds having none ends the delete with its failure.
 */
public class DeletePeqCommand extends QueuedCommand {
    public DeletePeqCommand(PeqManager manager) {
        super(manager);
    }

    @Override
    protected byte[] request() {
        return read(DEFAULT_GROUP_TABLE);
    }

    @Override
    protected boolean onReply(byte[] payload) {
        manager.peqData.ackBuffer = record(payload);
        // False makes QueuedCommand.handleResp clear the queued steps and end the current command.
        if (manager.peqData.ackBuffer.length == 0) {
            return false;
        }
        manager.listeners.notifyIdle();
        return true;
    }
}
