package protocol;

import peq.PeqManager;

/** PEQ step: LoadGroupTailCommand on the partner. */
public class LoadGroupTailAltCommand extends LoadGroupTailCommand {
    public LoadGroupTailAltCommand(PeqManager manager, byte[] keyBytes) {
        super(manager, keyBytes);
        this.toPartner = true;
    }
}
