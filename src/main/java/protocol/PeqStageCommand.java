/*
 * Runs one agent-side step of a PEQ write, choosing its request by step number. Step 0's reply
 * goes to takeDestinations, and the others use QueuedCommand's reply handling.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/**
 * PEQ step (PeqManager's writes): step 0 picks the partner among the relay destinations, before the
 * steps that go to it; step 1 reloads the group table before a save reads it; step 2 writes the
 * slot's coefficients (sendPeqGroups) and step 3 its group info (sendGroupSetting) to the agent.
 */
public class PeqStageCommand extends QueuedCommand {
    public final int step;

    public PeqStageCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
        if (step == 2) {
            // Steps 2 and 3 register their writes in the constructor, passing whatever the PeqData
            // fields hold when the command is built.
            writes(manager.peqData.coefKeyBytes, manager.peqData.writeBuffer);
        } else if (step == 3) {
            writes(manager.peqData.portBytes, manager.peqData.sendBuffer);
        }
    }

    @Override
    protected byte[] request() {
        switch (step) {
            case 0:
                return destinations();
            case 1:
                return reload(GROUP_TABLE);
            default:
                // Any step above 1 returns writeRequest, though only steps 2 and 3 registered a
                // write.
                return writeRequest();
        }
    }

    @Override
    protected boolean onReply(byte[] payload) {
        return step == 0 ? takeDestinations(payload) : super.onReply(payload);
    }
}
