package app.mmi;

import app.commands.GetSystemInfo;

/** Reads the ANC level (GetSystemInfo; AB155xDeviceController passes mode 0). */
public final class QueryPartnerCommand extends StageAlias {
    public QueryPartnerCommand(MmiManager queue, int mode) {
        super(new GetSystemInfo(queue, mode));
    }
}
