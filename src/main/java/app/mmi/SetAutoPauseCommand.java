/*
 * Overload resolution picks the stage, and both forms report under the name SetAutoPauseCommand.
 * An int constant needs a (byte) cast to reach the second constructor.
 */
package app.mmi;

import app.commands.IrSetOnOff;
import app.commands.SetMultiAiSetting;

/** With a boolean, sets auto play/pause (IrSetOnOff); with a byte, the agent's multi-AI setting (SetMultiAiSetting). */
public final class SetAutoPauseCommand extends StageAlias {
    public SetAutoPauseCommand(MmiManager manager, boolean enabled) {
        super(new IrSetOnOff(manager, enabled));
    }

    public SetAutoPauseCommand(MmiManager manager, byte setting) {
        super(new SetMultiAiSetting(manager, setting));
    }
}
