/*
 * Sends the agent the key and length of the write at the head of pendingWrites. A zero status byte
 * passes the step.
 */
package command;

import peq.PeqManager;

/** PEQ step (LorvevelEqController's delete): asks the agent for room for the record the next step writes. */
public class ReserveRoomCommand extends QueuedCommand {
    public final int step;

    public ReserveRoomCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
    }

    @Override
    protected byte[] request() {
        return roomForNext();
    }
}
