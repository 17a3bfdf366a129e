/*
 * Hands mode unchanged to GetSystemInfo; the step's name stays GetAncLevelCommand for any mode.
 */
package app.mmi;

import app.commands.GetSystemInfo;

/** Reads the ANC level (GetSystemInfo; AB155xDeviceController passes mode 0). */
public final class GetAncLevelCommand extends StageAlias {
    public GetAncLevelCommand(MmiManager manager, int mode) {
        super(new GetSystemInfo(manager, mode));
    }
}
