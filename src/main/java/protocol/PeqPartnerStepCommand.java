/*
 * Sends one partner-side request chosen by step number; toPartner is set after super returns, so
 * every instance targets the partner.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/**
 * PEQ step on the partner (PeqManager's writes, the steps queued for a partner): step 3 reloads the
 * group table; the others ask for room for the record the next step writes.
 */
public class PeqPartnerStepCommand extends QueuedCommand {
    public final int step;

    public PeqPartnerStepCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
        this.toPartner = true;
    }

    @Override
    protected byte[] request() {
        // Any step other than 3, including unexpected numbers, sends roomForNext.
        return step == 3 ? reload(GROUP_TABLE) : roomForNext();
    }
}
