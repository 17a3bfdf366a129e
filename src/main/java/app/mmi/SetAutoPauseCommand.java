package app.mmi;

import app.commands.IrSetOnOff;
import app.commands.SetRoleState;

/** With a boolean, sets auto play/pause (IrSetOnOff); with a byte, the agent's multi-AI setting (SetRoleState). */
public final class SetAutoPauseCommand extends StageAlias {
    public SetAutoPauseCommand(MmiManager queue, boolean enabled) {
        super(new IrSetOnOff(queue, enabled));
    }

    public SetAutoPauseCommand(MmiManager queue, byte setting) {
        super(new SetRoleState(queue, setting));
    }
}
