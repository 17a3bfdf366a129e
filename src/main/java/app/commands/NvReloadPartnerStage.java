package app.commands;

import app.mmi2.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import util.ByteUtils;

public final class NvReloadPartnerStage extends NvReloadStage {
    public NvReloadPartnerStage(MmiManager mgr) {
        super(mgr);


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
        byte[] arg0 = ByteUtils.shortToBytes((short) 0xf2ea);
        byte[] arg1 = ByteUtils.shortToBytes((short) 100);
        byte[] for_paring = new byte[4];
        for_paring[0] = arg0[0];
        for_paring[1] = arg0[1];
        for_paring[2] = arg1[0];
        for_paring[3] = arg1[1];

        MmiRequest request = new MmiRequest((byte) 90
                , 2560, for_paring);

        QueuedPacket mmiRequest = ((wrap(request)));
        this.queue.offer(mmiRequest);
        this.pending.put(this.stageName, mmiRequest);
    }
}
