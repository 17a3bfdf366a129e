package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class GetPeqGroupIdxCommand extends command.QueuedCommand {

    public GetPeqGroupIdxCommand(PeqManager manager) {
        super(manager);
    }
}
