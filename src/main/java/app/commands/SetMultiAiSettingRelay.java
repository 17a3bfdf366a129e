/*
 * The relay variant of SetMultiAiSetting. Its constructor overwrites the parent's ids after super,
 * and build queues a wrapped packet instead of the plain request.
 */
package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;

/**
 * Sends the same state payload as SetMultiAiSetting wrapped for relay: outer 3329/93, inner 2561/91.
 * The response handling is inherited.
 */
public final class SetMultiAiSettingRelay extends SetMultiAiSetting {
    public SetMultiAiSettingRelay(MmiManager manager, byte state) {
        super(manager, state);
        // These assignments must follow super, which has already set 2561 and 91, to replace them.
        this.commandId = 3329;
        this.expectedSub = 93;
        this.state = state;
        this.relayCommandId = 2561;
        this.relaySub = 91;
        this.isRelay = true;
    }

    @Override
    public final void build() {
        byte[] data = {(byte) 234, (byte) 242, this.state};
        // The inner request uses relayCommandId, which is 2561, and wrap returns the outer packet.
        // That QueuedPacket is what gets queued and filed in pending.
        QueuedPacket packet = wrap(new MmiRequest((byte) 90, this.relayCommandId, data));
        this.queue.offer(packet);
        this.pending.put(this.stageName, packet);
    }
}
