package app.mmi;

import app.commands.FwVersionStage;
import role.Side;

/** The firmware-version read of one side, by the side's code (FwVersionStage). */
public final class SetAgentRoleCommand extends StageAlias {
    public SetAgentRoleCommand(MmiManager queue, byte side) {
        super(new FwVersionStage(queue, side == Side.AGENT.code ? Side.AGENT : (side == Side.PARTNER.code ? Side.PARTNER : Side.BOTH)));
    }
}
