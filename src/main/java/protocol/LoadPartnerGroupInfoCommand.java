/*
 * Inherits the key copy, request and reply handling unchanged; only toPartner differs, set after
 * super returns.
 */
package protocol;

import peq.PeqManager;

/** PEQ step: LoadGroupInfoCommand on the partner. */
public class LoadPartnerGroupInfoCommand extends LoadGroupInfoCommand {
    public LoadPartnerGroupInfoCommand(PeqManager manager, byte[] keyBytes) {
        super(manager, keyBytes);
        this.toPartner = true;
    }
}
