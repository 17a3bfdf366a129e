/*
 * Wraps a payload stage whose NV key is set after the stage is built.
 */
package app.mmi;

import app.commands.PayloadCommand;

/** Writes an ANC record into the NV key given (PayloadCommand with that key as its nvKey); MmiManager.sendPacket queues it after the record's length. */
public final class SetAncSettingsCommand extends StageAlias {
    public SetAncSettingsCommand(MmiManager manager, byte[] record, int nvKey) {
        super(payload(manager, record, nvKey));
    }

    /**
     * The static helper is needed because super must come first; record is handed over, and nvKey
     * is set before the alias holds the stage.
     */
    private static PayloadCommand payload(MmiManager manager, byte[] record, int nvKey) {
        PayloadCommand stage = new PayloadCommand(manager, record);
        stage.nvKey = nvKey;
        return stage;
    }
}
