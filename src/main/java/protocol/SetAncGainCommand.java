package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class SetAncGainCommand extends command.QueuedCommand {

    public SetAncGainCommand(PeqManager manager) {
        super(manager);
    }
}
