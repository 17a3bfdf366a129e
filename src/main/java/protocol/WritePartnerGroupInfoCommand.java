/*
 * Queues a write to the partner of peqData's send buffer, under the port key.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.sendGroupSetting): writes the slot's group info to the partner. */
public class WritePartnerGroupInfoCommand extends QueuedCommand {
    public WritePartnerGroupInfoCommand(PeqManager manager) {
        super(manager);
        this.toPartner = true;
        // portBytes and sendBuffer are read here at construction, unlike the table that
        // WriteGroupTableCommand fetches when its record is asked for.
        writes(manager.peqData.portBytes, manager.peqData.sendBuffer);
    }

    @Override
    protected byte[] request() {
        return writeRequest();
    }
}
