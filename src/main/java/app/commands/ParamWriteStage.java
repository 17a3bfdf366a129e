package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

public final class ParamWriteStage extends AbstractMmiStage {

    public short gain;
    public byte flag = 1;


    public ParamWriteStage(MmiManager mgr, short gain) {
        super(mgr);

        this.gain = gain;


        this.commandId = 0xe06;
        this.expectedSub = 0x5b;

    }

    @Override public final void build() {
        byte[] gainBytes = ByteUtils.shortToBytes(this.gain);

        // Two fixed bytes, then the two gain bytes, then flag (1 by default), five bytes in all.
        byte[] payload = new byte[5];

        payload[0] = (byte)0x00;
        payload[1] = (byte)0x0F;

        System.arraycopy(gainBytes, 0, payload, 2, 2);

        payload[4] = flag;

        MmiRequest request = new MmiRequest((byte) 90, this.commandId, payload);
        queue.offer(request);
        pending.put(this.stageName, request);
    }

    @Override public final void onPacket(int commandCode, byte[] response
            , byte status, int responseSub) {


        ByteUtils.toHexString(response);

        // The reply must match commandCode and echo the payload's first two bytes, 0x00 and 0x0F,
        // at indexes 6 and 7. Any mismatch sets lastStatus -1. Success leaves succeeded unchanged.
        if (commandCode != this.commandId || response[6] != 0 || response[7] != 0x0f) {
            succeeded = false;
            lastStatus = -1;

            return;
        }


        byte end1 = response[8];
        byte end2 = response[9];


        for (MmiEventListener listener
                : dispatcher.listeners.values()) {
            if (listener != null)
                listener.onPassthroughGainWritten();
        }
    }

}
