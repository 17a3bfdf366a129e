/*
 * Adds nothing to ReadGroupIndexCommand; the manager is passed straight to super.
 */
package protocol;

import command.ReadGroupIndexCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.setGroupIdx): reads the active group's position back into PeqData.activeGroup. */
public class GetPeqGroupIdxCommand extends ReadGroupIndexCommand {
    public GetPeqGroupIdxCommand(PeqManager manager) {
        super(manager);
    }
}
