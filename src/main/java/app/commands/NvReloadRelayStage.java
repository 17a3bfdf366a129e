package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import util.ByteUtils;

public final class NvReloadRelayStage extends NvReloadStage {
    public NvReloadRelayStage(MmiManager mgr) {
        // The two-argument constructor sets type 1, so the inherited onPacket takes the
        // dispatchWriteResult path.
        super(mgr, 0);
        stageName = "MmiStageReloadNvRelay";
        nvKey = (short) 0xf2ea;
        commandId = 0x0d01;
        expectedSub = 0x5d;


        relayCommandId = 0xA09;
        relaySub = 0x5b;

        isRelay = true;
    }

    @Override public final void build() {
        // Sends relayCommandId 0xA09 with the two bytes of nvKey, wrapped by wrap.
        byte[] payload = ByteUtils.shortToBytes(nvKey);
        MmiRequest request = new MmiRequest((byte) 90
                , relayCommandId, payload);

        QueuedPacket packet = wrap(request);
        queue.offer(packet);
        pending.put(stageName, packet);
    }
}
