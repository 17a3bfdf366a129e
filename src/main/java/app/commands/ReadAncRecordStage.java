/*
 * Reads one NV record, selected by nvKey. build queues an NV read request carrying the key's two
 * bytes and files it in pending under stageName. onPacket takes the payload length from the reply
 * itself and accepts only a 12-byte payload found from offset 8 on. It then marks the stage
 * successful and hands a copy of those bytes to every registered listener.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

public final class ReadAncRecordStage extends AbstractMmiStage {

    /**
     * nvKey is public and read only in build, so a change must come before build to affect the
     * request.
     */
    public int nvKey = 0xe1e0;

    public ReadAncRecordStage(MmiManager mgr) {
        super(mgr);

        Side side = Side.AGENT;
    }

    @Override public final void build() {
        // The short cast keeps only the low 16 bits, which is enough for 0xe1e0.
        byte[] payload = ByteUtils.shortToBytes((short) nvKey);

        // createNvReadRequest comes from AbstractMmiStage and builds the request around the key
        // bytes.
        MmiRequest job = createNvReadRequest(payload);
        queue.offer(job);
        pending.put(stageName, job);
    }

    @Override public final void onPacket(int responseLength, byte[] response
            , byte status, int responseSub) {

        // The incoming first argument is discarded and replaced by the length held in bytes 6 and
        // 7.
        responseLength = (short) ByteUtils.bytesToInt(response[7], response[6]);

        // Only a 12-byte payload within at least 20 total bytes is accepted. Otherwise nothing
        // happens and succeeded and lastStatus stay unchanged.
        if (responseLength == 0x0C && response.length - 8 >= responseLength) {
            // The payload is copied out so that listeners get an array of exactly 12 bytes,
            // independent of the response buffer.
            byte[] data = new byte[responseLength];
            System.arraycopy(response, 8, data, 0, data.length);

            succeeded = true;
            lastStatus = 0;

            for (MmiEventListener listener
                    : dispatcher.listeners.values()) {
                // Null entries in the listener map are skipped.
                if (listener != null)
                    listener.onAncRecordRead(data);
            }


        }



    }
}
