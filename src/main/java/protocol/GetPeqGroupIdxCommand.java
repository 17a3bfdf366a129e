package protocol;

import command.ReadEqSettingsCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.setGroupIdx): reads the active group's position back into PeqData.activeGroup. */
public class GetPeqGroupIdxCommand extends ReadEqSettingsCommand {
    public GetPeqGroupIdxCommand(PeqManager manager) {
        super(manager);
    }
}
