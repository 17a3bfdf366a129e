package app.mmi;

import app.mmi2.MmiManager;
import app.commands.ReadAddressStage;

/** Reads the saved ANC record before a save (the step DeviceController runs as ReadAddressStage). */
public final class GetBdAddressStage extends StageAlias {
    public GetBdAddressStage(MmiManager queue) {
        super(new ReadAddressStage(queue));
    }
}
