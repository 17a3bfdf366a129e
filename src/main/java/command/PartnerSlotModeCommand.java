package command;

import peq.PeqManager;

/** PEQ step queued by LorvevelEqController (a step number as its second argument); its request bytes are not recoverable from this tree (see QueuedCommand). */
public class PartnerSlotModeCommand extends QueuedCommand {
    public final int step;

    public PartnerSlotModeCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
    }
}
