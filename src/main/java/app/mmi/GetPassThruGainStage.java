/*
 * The constructor picks the direction, so both the read and the write report under the same name,
 * GetPassThruGainStage.
 */
package app.mmi;

import app.commands.GetSystemInfo;
import app.commands.ParamWriteStage;

/** The passthrough gain: without a value it reads it (GetSystemInfo mode 1), with one it sets it in hundredths (ParamWriteStage). */
public final class GetPassThruGainStage extends StageAlias {
    public GetPassThruGainStage(MmiManager manager) {
        super(new GetSystemInfo(manager, 1));
    }

    public GetPassThruGainStage(MmiManager manager, short gain) {
        super(new ParamWriteStage(manager, gain));
    }
}
