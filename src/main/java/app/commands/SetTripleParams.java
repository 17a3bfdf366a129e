/*
 * Sends command 11265 with a three-byte payload of first, second and third, in that order.
 * onPacket only fetches the request that build stored in pending. No listener is notified, and
 * succeeded and lastStatus stay unchanged.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import java.io.ByteArrayOutputStream;

public final class SetTripleParams extends AbstractMmiStage {
    public byte first;
    public byte second;
    public byte third;

    public SetTripleParams(MmiManager manager, byte first, byte second, byte third) {
        super(manager);
        this.commandId = 11265;
        this.expectedSub = 91;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void build() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Each value goes out through write(int), which keeps the low eight bits, so negative
        // bytes are sent in their unsigned form.
        stream.write(this.first);
        stream.write(this.second);
        stream.write(this.third);
        byte[] data = stream.toByteArray();
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        this.logger.getClass();
        this.pending.get(this.stageName).getClass();
    }
}
