package protocol;

import peq.PeqManager;

/** PEQ step: LoadGroupPortCommand on the partner. */
public class LoadGroupPortAltCommand extends LoadGroupPortCommand {
    public LoadGroupPortAltCommand(PeqManager manager, byte[] keyBytes) {
        super(manager, keyBytes);
        this.toPartner = true;
    }
}
