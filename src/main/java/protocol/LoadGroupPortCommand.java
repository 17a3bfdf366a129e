package protocol;

import peq.PeqManager;

/** PEQ step queued by PeqManager.loadGroup (the DeviceSession key bytes as its second argument); its request bytes are not recoverable from this tree (see command.QueuedCommand). */
public class LoadGroupPortCommand extends command.QueuedCommand {
    public final byte[] keyBytes;

    public LoadGroupPortCommand(PeqManager manager, byte[] keyBytes) {
        super(manager);
        this.keyBytes = keyBytes;
    }
}
