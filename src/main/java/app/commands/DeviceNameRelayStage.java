package app.commands;

import app.mmi2.MmiManager;
import packet.QueuedPacket;
import request.MmiRequest;

public final class DeviceNameRelayStage extends FwVersionStage {


    public DeviceNameRelayStage(MmiManager mgr, String newName) throws Exception {
        super(mgr, newName);


        this.commandCode = 0x0d01;
        this.groupCode = 0x5d;
        requestCode = 0x0a01;
        altGroupCode = 0x5b;


        isPartner = true;
    }

    /**
     * Type 1 of buildRequest calls this; it sends requestCode 0x0a01 wrapped by toQueued rather
     * than the raw request.
     */
    @Override public final void enqueue(byte[] test) {
        MmiRequest request = new MmiRequest((byte) 90, requestCode, test);

        QueuedPacket mmiRequest = (toQueued(request));

        queue.offer(mmiRequest);
        requestsByName.put(this.stageName, mmiRequest);
    }
}
