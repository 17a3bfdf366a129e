package app.commands;

import app.mmi2.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

public final class PayloadCommandRelay extends PayloadCommand {
    public PayloadCommandRelay(MmiManager manager, byte[] payload) {
        super(manager, payload, 0);
        this.commandId = 3329;
        this.responseType = 93;
        this.relayCommandId = 2561;
        this.relayResponseType = 91;
        this.relay = true;
        this.retryCount = 3;
    }

    /**
     * The prefixed packet built by PayloadCommand.buildRequest is wrapped for relay, with inner
     * command 2561/91.
     */
    @Override
    public final void addRequest(MmiRequest request) {
        QueuedPacket packet = wrapRelay(request);
        this.requestQueue.offer(packet);
        this.requestMap.put(this.name, packet);
    }
}
