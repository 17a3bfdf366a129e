package app.commands;

import logging.Logger;
import app.mmi2.MmiEventDispatcher;
import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import app.request.MmiRequest;
import role.Side;

/**
 * Reports the battery status for side. GetBatteryRelay reuses this handler with side set to
 * PARTNER.
 */
public class GetBattery extends MmiStage {
    public byte side;

    public GetBattery(MmiManager manager) {
        super(manager);
        this.name = "GetBattery";
        this.commandId = 3286;
        this.side = Side.AGENT.code;
        this.responseType = 93;
    }

    @Override
    public void buildRequest() {
        byte[] data = {0};
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        this.logger.getClass();
        MmiRequest request = (MmiRequest) this.requestMap.get(this.name);
        // If no request is stored under this name, the reply is dropped.
        if (request == null) {
            return;
        }
        // Only status 0 is handled. Byte 8 is reported together with side through
        // onRegisterChanged. A nonzero status changes nothing.
        if (status == 0) {
            byte batteryStatus = data[8];
            Logger logger = this.logger;
            String.format("agentOrClient: %d, batteryStatus: %d", new Object[]{Byte.valueOf(this.side), Byte.valueOf(batteryStatus)});
            logger.getClass();
            this.succeeded = true;
            this.result = 0;
            MmiEventDispatcher eventDispatcher = this.dispatcher;
            byte currentSide = this.side;
            for (MmiEventListener listener : eventDispatcher.listeners.values()) {
                if (listener != null) {
                    listener.onRegisterChanged(currentSide, batteryStatus);
                }
            }
        }
    }
}
