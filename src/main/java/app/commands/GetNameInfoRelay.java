/*
 * Performs the same name read as GetNameInfo, with the 2560 request wrapped for relay under outer
 * command 3329/93. isRelay makes the inherited onPacket report the partner side code.
 */
package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import util.ByteUtils;

public final class GetNameInfoRelay extends GetNameInfo {
    public GetNameInfoRelay(MmiManager manager) {
        super(manager);
        this.commandId = 3329;
        this.expectedSub = 93;
        this.relayCommandId = 2560;
        this.relaySub = 91;
        this.isRelay = true;
    }

    @Override
    public final void build() {
        byte[] typeBytes = ByteUtils.shortToBytes(this.nvKey);
        byte[] sizeBytes = ByteUtils.shortToBytes((short) 100);
        byte[] data = {typeBytes[0], typeBytes[1], sizeBytes[0], sizeBytes[1]};
        QueuedPacket packet = wrap(new MmiRequest((byte) 90, 2560, data));
        this.queue.offer(packet);
        this.pending.put(this.stageName, packet);
    }
}
