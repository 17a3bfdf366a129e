package app.commands;

import app.mmi2.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

public final class SetNameRelay extends NameCommand {
    public SetNameRelay(MmiManager manager, short nameType) {
        super(manager, nameType);
        this.commandId = 3329;
        this.responseType = 93;
        this.relayCommandId = 2563;
        this.relayResponseType = 91;
        this.relay = true;
    }

    /**
     * Overrides the hook that NameCommand's mode 1 buildRequest calls, so the name-setting request
     * is wrapped for relay.
     */
    @Override
    public final void addRequest(MmiRequest request) {
        QueuedPacket packet = wrapRelay(request);
        this.requestQueue.offer(packet);
        this.requestMap.put(this.name, packet);
    }
}
