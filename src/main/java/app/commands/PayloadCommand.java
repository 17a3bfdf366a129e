/*
 * Writes payload as a PrefixedPacket built with nvKey, using command 2561. build queues the packet
 * through addRequest and raises session.timeoutMs to 5000. Any reply then sets the timeout back to
 * 1000. The two-argument constructor also limits sending to three attempts through maxSends.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.packet.PrefixedPacket;
import app.request.MmiRequest;

public class PayloadCommand extends AbstractMmiStage {
    public byte[] payload;
    /**
     * Passed to PrefixedPacket together with payload in build. 57824 is above the signed short
     * range, so it is held as an int.
     */
    public int nvKey = 57824;

    public PayloadCommand(MmiManager manager, byte[] payload) {
        super(manager);
        this.commandId = 2561;
        this.expectedSub = 91;
        this.payload = payload;
        this.isWrite = true;
        this.maxSends = 3;
    }

    /**
     * Leaves maxSends at its inherited value. PayloadCommandRelay uses this constructor and sets
     * maxSends itself.
     */
    public PayloadCommand(MmiManager manager, byte[] payload, int marker) {
        super(manager);
        this.commandId = 2561;
        this.expectedSub = 91;
        this.payload = payload;
        this.isWrite = true;
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        this.logger.getClass();
        this.pending.get(this.stageName).getClass();
        // Any reply restores session.timeoutMs to 1000 after build raised it.
        this.session.timeoutMs = 1000;
    }

    /**
     * The hook build uses to queue the packet and record it under stageName. The relay subclass
     * overrides it to wrap the packet.
     */
    public void addRequest(MmiRequest request) {
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void build() {
        addRequest(new PrefixedPacket(this.payload, this.nvKey));
        // The timeout is raised after the packet is queued. onPacket is what lowers it again.
        this.session.timeoutMs = 5000;
    }
}
