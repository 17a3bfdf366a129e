/*
 * A String argument selects FwVersionStage's rename constructor; its exception leaves this
 * constructor unchanged.
 */
package app.mmi;

import app.commands.FwVersionStage;

/** Renames the agent (FwVersionStage's rename); a name past 30 UTF-8 bytes throws. */
public final class SetDeviceNameStage extends StageAlias {
    public SetDeviceNameStage(MmiManager manager, String name) throws Exception {
        super(new FwVersionStage(manager, name));
    }
}
