/*
 * Turns a PEQ step number, fixed when the command is queued, into the request sent to the agent
 * when request is called.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/**
 * PEQ step on the agent (PeqManager's writes): step 3 reloads the group table; the others ask for
 * room for the record the next step writes.
 */
public class PeqStepCommand extends QueuedCommand {
    public final int step;

    public PeqStepCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
    }

    @Override
    protected byte[] request() {
        // Only the value 3 reloads; every other number, 0 and negatives included, asks for room,
        // so steps 1 and 4 build the same request.
        return step == 3 ? reload(GROUP_TABLE) : roomForNext();
    }
}
