package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager.setGroupIdx and replacePeqSetting (the group index as its second argument); its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class GetBatteryCommand extends command.QueuedCommand {
    public final byte groupIdx;

    public GetBatteryCommand(PeqManager manager, byte groupIdx) {
        super(manager);
        this.groupIdx = groupIdx;
    }
}
