package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class FinishPeqGroupsCommand extends command.QueuedCommand {

    public FinishPeqGroupsCommand(PeqManager manager) {
        super(manager);
    }
}
