package command;

import peq.PeqManager;

/** PEQ step queued by LorvevelEqController; its request bytes are not recoverable from this tree (see QueuedCommand). */
public class ReadEqSettingsCommand extends QueuedCommand {

    public ReadEqSettingsCommand(PeqManager manager) {
        super(manager);
    }
}
