package app.commands;

import app.mmi2.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

/**
 * Sends the same state payload as SetRoleState wrapped for relay: outer 3329/93, inner 2561/91.
 * The response handling is inherited.
 */
public final class SetRoleStateRelay extends SetRoleState {
    public SetRoleStateRelay(MmiManager manager, byte state) {
        super(manager, state);
        this.commandId = 3329;
        this.responseType = 93;
        this.state = state;
        this.relayCommandId = 2561;
        this.relayResponseType = 91;
        this.relay = true;
    }

    @Override
    public final void buildRequest() {
        byte[] data = {(byte) 234, (byte) 242, this.state};
        QueuedPacket packet = wrapRelay(new MmiRequest((byte) 90, this.relayCommandId, data));
        this.requestQueue.offer(packet);
        this.requestMap.put(this.name, packet);
    }
}
