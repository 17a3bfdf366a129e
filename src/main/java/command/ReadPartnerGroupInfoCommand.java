/*
 * Setting toPartner before any request is built makes frame relay the inherited read to the
 * partner.
 */
package command;

import peq.PeqManager;

/** PEQ step: ReadGroupInfoCommand on the partner. */
public class ReadPartnerGroupInfoCommand extends ReadGroupInfoCommand {
    public ReadPartnerGroupInfoCommand(PeqManager manager, byte[] portBytes, int offset) {
        super(manager, portBytes, offset);
        this.toPartner = true;
    }
}
