/*
 * Any step other than 0 counts as the reload. Step 0 sends the destinations query and keeps the
 * partner from its reply, and the reload succeeds on a zero status byte.
 */
package command;

import peq.PeqManager;

/**
 * PEQ step (LorvevelEqController): step 0 picks the partner among the relay destinations, before
 * steps that go to it; step 1 reloads the group table, before it is read.
 */
public class GroupInfoCommand extends QueuedCommand {
    public final int step;

    public GroupInfoCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
    }

    @Override
    protected byte[] request() {
        return step == 0 ? destinations() : reload(GROUP_TABLE);
    }

    @Override
    protected boolean onReply(byte[] payload) {
        return step == 0 ? takeDestinations(payload) : super.onReply(payload);
    }
}
