package app.commands;

import app.mmi2.MmiManager;
import packet.QueuedPacket;
import request.MmiRequest;

public final class KeyActionRelayStage extends KeyActionStage {
    public KeyActionRelayStage(MmiManager mgr) {
        super(mgr);

        commandCode = 0x0d01;
        groupCode = 0x5d;
        requestCode = 0xa0b;
        altGroupCode = 93;


        isPartner = true;
    }



    /**
     * The inner request carries 0xa0b, matching requestCode, and toQueued wraps it; the parent
     * queues the raw request instead.
     */
    @Override public final void buildRequest() {

        MmiRequest request = new MmiRequest((byte) 90, 0xa0b
                , (byte[]) null);
        QueuedPacket mmiRequest = ((toQueued(request)));
        queue.offer(mmiRequest);
        requestsByName.put(stageName, mmiRequest);

    }
}
