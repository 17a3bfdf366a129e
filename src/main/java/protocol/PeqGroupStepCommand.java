package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager (step number as its second argument); its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class PeqGroupStepCommand extends command.QueuedCommand {
    public final int step;

    public PeqGroupStepCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
    }
}
