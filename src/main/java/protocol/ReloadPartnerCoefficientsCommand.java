/*
 * Queues a reload of one coefficient slot toward the partner rather than the agent, with the
 * slot's key fixed from peqData when the command is built.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.sendPeqGroups): the partner reloads the slot's coefficients just written, and uses them. */
public class ReloadPartnerCoefficientsCommand extends QueuedCommand {
    public final int coefficientKey;

    public ReloadPartnerCoefficientsCommand(PeqManager manager) {
        super(manager);
        this.toPartner = true;
        // key runs once here, so a change to coefKeyBytes before the queue reaches this command
        // doesn't move the reload to another slot.
        this.coefficientKey = key(manager.peqData.coefKeyBytes);
    }

    @Override
    protected byte[] request() {
        return reload(coefficientKey);
    }
}
