package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class SetGesturesCommand extends command.QueuedCommand {

    public SetGesturesCommand(PeqManager manager) {
        super(manager);
    }
}
