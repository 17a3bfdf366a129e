/*
 * Queues a write to the partner of the coefficients in peqData's write buffer, under the
 * coefficient key.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.sendPeqGroups): writes the slot's coefficients to the partner. */
public class WritePartnerCoefficientsCommand extends QueuedCommand {
    public WritePartnerCoefficientsCommand(PeqManager manager) {
        super(manager);
        this.toPartner = true;
        // Both fields are read here, when the command is built, so reassigning writeBuffer or
        // coefKeyBytes afterwards doesn't change what this command was given.
        writes(manager.peqData.coefKeyBytes, manager.peqData.writeBuffer);
    }

    @Override
    protected byte[] request() {
        return writeRequest();
    }
}
