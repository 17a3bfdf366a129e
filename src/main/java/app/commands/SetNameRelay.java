package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

public final class SetNameRelay extends NameCommand {
    public SetNameRelay(MmiManager manager, short nameType) {
        super(manager, nameType);
        this.commandId = 3329;
        this.expectedSub = 93;
        this.relayCommandId = 2563;
        this.relaySub = 91;
        this.isRelay = true;
    }

    /**
     * Overrides the hook that NameCommand's mode 1 build calls, so the name-setting request
     * is wrapped for relay.
     */
    @Override
    public final void addRequest(MmiRequest request) {
        QueuedPacket packet = wrap(request);
        this.queue.offer(packet);
        this.pending.put(this.stageName, packet);
    }
}
