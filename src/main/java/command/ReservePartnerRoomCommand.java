/*
 * Sends the relayed room request sized from the head of pendingWrites. The default onReply passes
 * it on a zero status byte.
 */
package command;

import peq.PeqManager;

/** PEQ step (LorvevelEqController's delete): asks the partner for room for the record the next step writes. */
public class ReservePartnerRoomCommand extends QueuedCommand {
    public final int step;

    public ReservePartnerRoomCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
        this.toPartner = true;
    }

    @Override
    protected byte[] request() {
        return roomForNext();
    }
}
