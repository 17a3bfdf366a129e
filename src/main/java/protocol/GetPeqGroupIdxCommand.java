package protocol;

import command.ReadGroupIndexCommand;
import peq.PeqManager;

/** PEQ step (PeqManager.setGroupIdx): reads the active group's position back into DeviceSession.flags. */
public class GetPeqGroupIdxCommand extends ReadGroupIndexCommand {
    public GetPeqGroupIdxCommand(PeqManager manager) {
        super(manager);
    }
}
