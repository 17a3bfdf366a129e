package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import role.Side;

/**
 * Queues the wrap wrapper rather than the raw request, and records that same wrapped packet
 * under stageName.
 */
public final class ReadDeviceInfoStage extends GetFwInfo {

    public ReadDeviceInfoStage(MmiManager mgr, Side side) {
        super(mgr, side);

        isRelay = true;
        commandId =0x0d01;
        expectedSub =0x5d;
        relayCommandId =0x1c09;
        relaySub =0x5d;


        this.queryIds = new byte[] {(byte) 0xFF };
        this.side = side;
    }



    @Override
    public final void addRequest(MmiRequest job) {

        QueuedPacket queued = wrap(job);
        queue.offer(queued);
        pending.put(stageName, queued);

    }
}
