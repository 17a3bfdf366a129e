package app.mmi;

import app.commands.ReadAncRecordStage;

/** Reads the saved ANC record before a save (the step DeviceController runs as ReadAncRecordStage). */
public final class GetBdAddressStage extends StageAlias {
    public GetBdAddressStage(MmiManager queue) {
        super(new ReadAncRecordStage(queue));
    }
}
