/*
 * Passes the flag to SmartSwitchTask and reports the step as SetSmartSwitchStage.
 */
package app.mmi;

import app.commands.SmartSwitchTask;

/** Turns the smart switch on or off (SmartSwitchTask). */
public final class SetSmartSwitchStage extends StageAlias {
    public SetSmartSwitchStage(MmiManager manager, boolean enabled) {
        super(new SmartSwitchTask(manager, enabled));
    }
}
