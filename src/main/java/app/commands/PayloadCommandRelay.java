/*
 * Relay variant of PayloadCommand. The inherited build and onPacket apply unchanged, including
 * raising and restoring the timeout. addRequest places the packet under outer command 3329/93.
 */
package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

public final class PayloadCommandRelay extends PayloadCommand {
    public PayloadCommandRelay(MmiManager manager, byte[] payload) {
        super(manager, payload, 0);
        this.commandId = 3329;
        this.expectedSub = 93;
        this.relayCommandId = 2561;
        this.relaySub = 91;
        this.isRelay = true;
        this.maxSends = 3;
    }

    /**
     * The prefixed packet built by PayloadCommand.build is wrapped for relay, with inner
     * command 2561/91.
     */
    @Override
    public final void addRequest(MmiRequest request) {
        QueuedPacket packet = wrap(request);
        this.queue.offer(packet);
        this.pending.put(this.stageName, packet);
    }
}
