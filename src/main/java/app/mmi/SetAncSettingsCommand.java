package app.mmi;

import app.commands.PayloadCommand;

/** Writes an ANC record into the NV key given (PayloadCommand with that key as its prefix); MmiManager.sendPacket queues it after the record's length. */
public final class SetAncSettingsCommand extends StageAlias {
    public SetAncSettingsCommand(MmiManager queue, byte[] record, int nvKey) {
        super(payload(queue, record, nvKey));
    }

    private static PayloadCommand payload(MmiManager queue, byte[] record, int nvKey) {
        PayloadCommand stage = new PayloadCommand(queue, record);
        stage.prefix = nvKey;
        return stage;
    }
}
