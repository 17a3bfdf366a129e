package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager; its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class WriteUiDataCommand extends command.QueuedCommand {

    public WriteUiDataCommand(PeqManager manager) {
        super(manager);
    }
}
