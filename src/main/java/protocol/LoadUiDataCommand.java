/*
 * Sends a read for the key built from the copied key bytes. The reply record becomes a PeqSetting
 * when it is long enough, and the listeners hear the result either way.
 */
package protocol;

import command.QueuedCommand;
import device.PeqSetting;
import peq.PeqManager;

/**
 * PEQ step (PeqManager.loadGroup): reads a custom slot's UI data (the PeqData key bytes given,
 * 0xEF00 + slot: the band set PeqManager.sendUiData writes) and hands it to the listeners
 * (notifySettingLoaded), null when the earbuds hold none.
 */
public class LoadUiDataCommand extends QueuedCommand {
    public final byte[] keyBytes;

    public LoadUiDataCommand(PeqManager manager, byte[] keyBytes) {
        super(manager);
        // Cloned, so later changes to the caller's array do not change the key read.
        this.keyBytes = keyBytes.clone();
    }

    @Override
    protected byte[] request() {
        return read(key(keyBytes));
    }

    @Override
    protected boolean onReply(byte[] payload) {
        byte[] record = record(payload);
        // Example: a 4-byte record sends null to the listeners and onReply returns false; a record
        // of 5 bytes or more builds a PeqSetting and returns true.
        manager.listeners.notifySettingLoaded(record.length < 5 ? null : new PeqSetting(record));
        return record.length >= 5;
    }
}
