/*
 * Chooses the battery stage once, at construction, and forwards every later call to it, so the
 * side cannot change after queuing.
 */
package app.mmi;

import app.commands.GetBattery;
import app.commands.GetBatteryRelay;
import role.Side;

/** The battery read of one side, by the side's code: the agent's directly (GetBattery), any other over the relay (GetBatteryRelay), as MmiManager.enqueueBatteryRead chooses. */
public final class GetBatteryLevelCommand extends StageAlias {
    public GetBatteryLevelCommand(MmiManager manager, byte side) {
        super(side == Side.AGENT.code ? new GetBattery(manager) : new GetBatteryRelay(manager));
    }
}
