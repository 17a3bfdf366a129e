/*
 * Passes band and mode to SetDeviceMode in that order, under the name SetAncCommand.
 */
package app.mmi;

import app.commands.SetDeviceMode;

/** Sets the ANC band and filter mode (SetDeviceMode). */
public final class SetAncCommand extends StageAlias {
    public SetAncCommand(MmiManager manager, byte band, byte mode) {
        super(new SetDeviceMode(manager, band, mode));
    }
}
