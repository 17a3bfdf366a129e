/*
 * Sends a raw packet supplied by the caller. The constructor takes the packet type from byte 1,
 * the command id from bytes 4 and 5, and everything from byte 6 on as payload. A reply whose id
 * matches is passed whole to each non-null listener's onRawResponse and sets succeeded and
 * lastStatus.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

public final class RawCommand extends AbstractMmiStage {
    public byte packetType;
    public byte[] payload;

    public RawCommand(MmiManager manager, byte[] packet, byte responseType) {
        super(manager);
        this.commandId = (short) ByteUtils.bytesToInt(packet[5], packet[4]);
        this.packetType = packet[1];
        // The caller supplies the expected reply type instead of the fixed 91 that the other
        // stages use.
        this.expectedSub = responseType;
        // The packet must be at least 6 bytes long. A 10-byte packet gives a 4-byte payload, and a
        // 6-byte packet gives an empty one.
        this.payload = new byte[(packet.length - 6)];
        System.arraycopy(packet, 6, this.payload, 0, packet.length - 6);
    }

    @Override
    public final void build() {
        MmiRequest request = new MmiRequest(this.packetType, this.commandId, this.payload);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        ByteUtils.toHexString(data);
        this.logger.getClass();
        if (this.commandId == responseId) {
            this.pending.get(this.stageName).getClass();
            this.succeeded = true;
            this.lastStatus = 0;
            for (MmiEventListener listener : this.dispatcher.listeners.values()) {
                if (listener != null) {
                    listener.onRawResponse(data);
                }
            }
        }
    }
}
