/*
 * Sends a read for the key built from the copied key bytes. The reply is turned into group info
 * and reported to the listeners whether or not it is null.
 */
package protocol;

import command.QueuedCommand;
import command.ReadGroupInfoCommand;
import device.GroupSetting;
import peq.PeqManager;

/**
 * PEQ step (PeqManager.loadGroup): reads a custom slot's group info (the PeqData key bytes
 * given, 0xEF10 + slot) and hands it to the listeners (notifyGroupInfo), null when the earbuds hold
 * none.
 */
public class LoadGroupInfoCommand extends QueuedCommand {
    public final byte[] keyBytes;

    public LoadGroupInfoCommand(PeqManager manager, byte[] keyBytes) {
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
        // onReply succeeds only when toGroupInfo returns a group, but the listeners are told in
        // every case, null included.
        GroupSetting info = ReadGroupInfoCommand.toGroupInfo(record(payload), 0);
        manager.listeners.notifyGroupInfo(info);
        return info != null;
    }
}
