/*
 * Reuses the group-table key and run-time record of WriteGroupTableCommand, but addresses the
 * partner instead of the agent.
 */
package protocol;

import peq.PeqManager;

/** PEQ step: WriteGroupTableCommand to the partner. */
public class WritePartnerGroupTableCommand extends WriteGroupTableCommand {
    public WritePartnerGroupTableCommand(PeqManager manager) {
        super(manager);
        this.toPartner = true;
    }
}
