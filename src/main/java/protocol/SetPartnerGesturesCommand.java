package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class SetPartnerGesturesCommand extends command.QueuedCommand {

    public SetPartnerGesturesCommand(PeqManager manager) {
        super(manager);
    }
}
