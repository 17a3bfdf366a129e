package app.commands;

import app.mmi2.MmiManager;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import role.Side;

public final class GetBatteryRelay extends GetBattery {
    public GetBatteryRelay(MmiManager manager) {
        super(manager);
        this.name = "GetBatteryRelay";
        this.side = Side.PARTNER.code;
        this.commandId = 3329;
        this.responseType = 93;
        this.relayCommandId = 3286;
        this.relayResponseType = 93;
        this.relay = true;
    }

    @Override
    public final void buildRequest() {
        byte[] data = {0};
        QueuedPacket packet = wrapRelay(new MmiRequest((byte) 90, this.relayCommandId, data));
        this.requestQueue.offer(packet);
        this.requestMap.put(this.name, packet);
    }
}
