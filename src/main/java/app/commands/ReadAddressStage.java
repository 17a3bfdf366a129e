package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

public final class ReadAddressStage extends AbstractMmiStage {

    public int address = 0xe1e0;

    public ReadAddressStage(MmiManager mgr) {
        super(mgr);

        Side side = Side.AGENT;
    }

    @Override public final void build() {
        // The short cast keeps only the low 16 bits, which is enough for 0xe1e0.
        byte[] payload = ByteUtils.shortToBytes((short) address);

        MmiRequest job = createPacket(payload);
        queue.offer(job);
        pending.put(stageName, job);
    }

    @Override public final void onPacket(int responseLength, byte[] response
            , byte vResult, int sideIndex) {

        // The incoming first argument is discarded and replaced by the length held in bytes 6 and
        // 7.
        responseLength = (short) ByteUtils.bytesToInt(response[7], response[6]);

        // Only a 12-byte payload within at least 20 total bytes is accepted. Otherwise nothing
        // happens and succeeded and lastStatus stay unchanged.
        if (responseLength == 0x0C && response.length - 8 >= responseLength) {
            byte[] data = new byte[responseLength];
            System.arraycopy(response, 8, data, 0, data.length);

            succeeded = true;
            lastStatus = 0;

            for (MmiEventListener listener
                    : registry.listeners.values()) {
                if (listener != null)
                    listener.onDataReceived(data);
            }


        }



    }
}
