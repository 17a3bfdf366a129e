package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

public final class DeviceNameRelayStage extends FwVersionStage {


    public DeviceNameRelayStage(MmiManager mgr, String newName) throws Exception {
        super(mgr, newName);


        this.commandId = 0x0d01;
        this.expectedSub = 0x5d;
        relayCommandId = 0x0a01;
        relaySub = 0x5b;


        isRelay = true;
    }

    /**
     * Type 1 of build calls this; it sends relayCommandId 0x0a01 wrapped by wrap rather
     * than the raw request.
     */
    @Override public final void enqueue(byte[] payload) {
        MmiRequest request = new MmiRequest((byte) 90, relayCommandId, payload);

        QueuedPacket packet = (wrap(request));

        queue.offer(packet);
        pending.put(this.stageName, packet);
    }
}
