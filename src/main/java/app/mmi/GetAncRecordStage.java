/*
 * Wraps ReadAncRecordStage, which needs only the manager, and reports the step as
 * GetAncRecordStage.
 */
package app.mmi;

import app.commands.ReadAncRecordStage;

/** Reads the saved ANC record before a save (the step DeviceController runs as ReadAncRecordStage). */
public final class GetAncRecordStage extends StageAlias {
    public GetAncRecordStage(MmiManager manager) {
        super(new ReadAncRecordStage(manager));
    }
}
