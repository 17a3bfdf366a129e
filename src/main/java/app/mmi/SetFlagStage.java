package app.mmi;

import app.commands.SmartSwitchTask;

/** Turns the smart switch on or off (SmartSwitchTask). */
public final class SetFlagStage extends StageAlias {
    public SetFlagStage(MmiManager queue, boolean enabled) {
        super(new SmartSwitchTask(queue, enabled));
    }
}
