package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

public final class KeyActionRelayStage extends KeyActionStage {
    public KeyActionRelayStage(MmiManager mgr) {
        super(mgr);

        commandId = 0x0d01;
        expectedSub = 0x5d;
        relayCommandId = 0xa0b;
        relaySub = 93;


        isRelay = true;
    }



    /**
     * The inner request carries 0xa0b, matching relayCommandId, and wrap wraps it; the parent
     * queues the raw request instead.
     */
    @Override public final void build() {

        MmiRequest request = new MmiRequest((byte) 90, 0xa0b
                , null);
        QueuedPacket packet = ((wrap(request)));
        queue.offer(packet);
        pending.put(stageName, packet);

    }
}
