/*
 * Sends the same battery read as GetBattery, wrapped for relay. The outer command is 3329/93 and
 * the inner one is 3286/93. The inherited onPacket reports the partner side code to listeners.
 */
package app.commands;

import app.mmi.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import role.Side;

public final class GetBatteryRelay extends GetBattery {
    public GetBatteryRelay(MmiManager manager) {
        super(manager);
        this.stageName = "GetBatteryRelay";
        this.side = Side.PARTNER.code;
        this.commandId = 3329;
        this.expectedSub = 93;
        this.relayCommandId = 3286;
        this.relaySub = 93;
        this.isRelay = true;
    }

    @Override
    public final void build() {
        byte[] data = {0};
        QueuedPacket packet = wrap(new MmiRequest((byte) 90, this.relayCommandId, data));
        this.queue.offer(packet);
        this.pending.put(this.stageName, packet);
    }
}
