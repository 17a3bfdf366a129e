/*
 * Sends the active group's index to the agent as a one-byte record under GROUP_INDEX, with the
 * index captured when the command is created.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/**
 * PEQ step (PeqManager.setGroupIdx and replacePeqSetting, LorvevelEqController's save and delete):
 * writes the active group's position (the group index as its second argument; 0 no EQ).
 */
public class WriteGroupIndexCommand extends QueuedCommand {
    public final byte groupIdx;

    public WriteGroupIndexCommand(PeqManager manager, byte groupIdx) {
        super(manager);
        this.groupIdx = groupIdx;
    }

    @Override
    protected byte[] request() {
        // The record is always exactly one byte: groupIdx 2 gives {2}, and the byte goes out as it
        // is, whatever its sign as a Java byte.
        return write(GROUP_INDEX, new byte[]{groupIdx});
    }
}
