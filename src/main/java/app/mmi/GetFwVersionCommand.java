/*
 * Maps a side code to a Side and wraps the version read for that side.
 */
package app.mmi;

import app.commands.FwVersionStage;
import role.Side;

/** The firmware-version read of one side, by the side's code (FwVersionStage). */
public final class GetFwVersionCommand extends StageAlias {
    public GetFwVersionCommand(MmiManager manager, byte side) {
        // A byte that matches neither code falls through to Side.BOTH.
        super(new FwVersionStage(manager, side == Side.AGENT.code ? Side.AGENT : (side == Side.PARTNER.code ? Side.PARTNER : Side.BOTH)));
    }
}
