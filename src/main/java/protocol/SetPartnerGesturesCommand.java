package protocol;

import peq.PeqManager;

/** PEQ step: SetGesturesCommand to the partner. */
public class SetPartnerGesturesCommand extends SetGesturesCommand {
    public SetPartnerGesturesCommand(PeqManager manager) {
        super(manager);
        this.toPartner = true;
    }
}
