package app.commands;

import app.mmi2.MmiManager;
import packet.QueuedPacket;
import request.MmiRequest;
import util.ByteUtils;

public final class NvReloadRelayStage extends NvReloadStage {
    public NvReloadRelayStage(MmiManager mgr) {
        // The two-argument constructor sets type 1, so the inherited handleResponse takes the
        // onToggle path.
        super(mgr, 0);
        stageName = "MmiStageReloadNvRelay";
        nv_id = (short) 0xf2ea;
        commandCode = 0x0d01;
        groupCode = 0x5d;


        requestCode = 0xA09;
        altGroupCode = 0x5b;

        isPartner = true;
    }

    @Override public final void buildRequest() {
        // Sends requestCode 0xA09 with the two bytes of nv_id, wrapped by toQueued.
        byte[] payload1 = ByteUtils.shortToBytes(nv_id);
        MmiRequest request = new MmiRequest((byte) 90
                , requestCode, payload1);

        QueuedPacket mmiRequest = toQueued(request);
        queue.offer(mmiRequest);
        requestsByName.put(stageName, mmiRequest);
    }
}
