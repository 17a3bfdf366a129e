package app.commands;

import app.mmi2.MmiManager;
import packet.QueuedPacket;
import request.MmiRequest;
import role.Side;

/**
 * Queues the toQueued wrapper rather than the raw request, and records that same wrapped packet
 * under stageName.
 */
public final class ReadDeviceInfoStage extends GetFwInfo {

    public ReadDeviceInfoStage(MmiManager mgr, Side side) {
        super(mgr, side);

        isPartner = true;
        commandCode =0x0d01;
        groupCode =0x5d;
        requestCode =0x1c09;
        altGroupCode =0x5d;


        this.fwQuery = new byte[] {(byte) 0xFF };
        this.target = side;
    }



    @Override
    public final void addRequest(MmiRequest job) {

        QueuedPacket queued = toQueued(job);
        queue.offer(queued);
        requestsByName.put(stageName, queued);

    }
}
