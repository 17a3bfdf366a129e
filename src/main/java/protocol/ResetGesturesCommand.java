package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class ResetGesturesCommand extends command.QueuedCommand {

    public ResetGesturesCommand(PeqManager manager) {
        super(manager);
    }
}
