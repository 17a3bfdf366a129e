/*
 * Inherits the key copy, request and reply handling unchanged; only toPartner differs, set after
 * super returns.
 */
package protocol;

import peq.PeqManager;

/** PEQ step: LoadUiDataCommand on the partner. */
public class LoadPartnerUiDataCommand extends LoadUiDataCommand {
    public LoadPartnerUiDataCommand(PeqManager manager, byte[] keyBytes) {
        super(manager, keyBytes);
        this.toPartner = true;
    }
}
