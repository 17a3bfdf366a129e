/*
 * Sends the same 4-byte NV read as NvReloadStage type 0, but wrapped for the partner and sent
 * under 0x0d01. Because isRelay is set, the inherited type 0 onPacket reports its result for
 * Side.PARTNER.
 */
package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import util.ByteUtils;

public final class NvReloadPartnerStage extends NvReloadStage {
    public NvReloadPartnerStage(MmiManager mgr) {
        super(mgr);


        // The outer command and sub replace the parent's 0xA00 and 0x5b. The inner command is kept
        // in relayCommandId.
        this.commandId = 0x0d01;
        this.expectedSub = 0x5d;

        relayCommandId = 0xa00;
        relaySub = 0x5b;

        isRelay = true;
    }

    /**
     * The same 4-byte payload as the parent's type 0 path; 2560 is 0xA00, which equals
     * relayCommandId, and wrap wraps the request before queuing.
     */
    @Override public final void build() {
        byte[] keyBytes = ByteUtils.shortToBytes((short) 0xf2ea);
        byte[] sizeBytes = ByteUtils.shortToBytes((short) 100);
        byte[] readPayload = new byte[4];
        readPayload[0] = keyBytes[0];
        readPayload[1] = keyBytes[1];
        readPayload[2] = sizeBytes[0];
        readPayload[3] = sizeBytes[1];

        MmiRequest request = new MmiRequest((byte) 90
                , 2560, readPayload);

        // The wrapped packet, not the inner request, is the one queued and recorded in pending.
        QueuedPacket packet = ((wrap(request)));
        this.queue.offer(packet);
        this.pending.put(this.stageName, packet);
    }
}
