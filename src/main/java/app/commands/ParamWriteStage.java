package app.commands;

import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import request.MmiRequest;
import util.ByteUtils;

public final class ParamWriteStage extends MmiStage {

    public short param;
    public byte flag = 1;


    public ParamWriteStage(MmiManager mgr, short param) {
        super(mgr);

        this.param = param;


        this.commandCode = 0xe06;
        this.groupCode = 0x5b;

    }

    @Override public final void buildRequest() {
        byte[] param = ByteUtils.shortToBytes(this.param);

        // Two fixed bytes, then the two param bytes, then flag (1 by default), five bytes in all.
        byte[] payload = new byte[5];

        payload[0] = (byte)0x00;
        payload[1] = (byte)0x0F;

        System.arraycopy(param, 0, payload, 2, 2);

        payload[4] = flag;

        MmiRequest request = new MmiRequest((byte) 90, this.commandCode, payload);
        queue.offer(request);
        requestsByName.put(this.stageName, request);
    }

    @Override public final void handleResponse(int commandCode, byte[] response
            , byte status, int partnerSideId) {


        ByteUtils.toLogString(response);

        // The reply must match commandCode and echo the payload's first two bytes, 0x00 and 0x0F,
        // at indexes 6 and 7. Any mismatch sets state -1. Success leaves done unchanged.
        if (commandCode != this.commandCode || response[6] != 0 || response[7] != 0x0f) {
            done = false;
            state = -1;

            return;
        }


        byte end1 = response[8];
        byte end2 = response[9];


        for (MmiEventListener listener
                : dispatcher.listeners.values()) {
            if (listener != null)
                listener.onStopped();
        }
    }

}
