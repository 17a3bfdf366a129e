/*
 * Reads a battery level with command 3286 and a one-byte zero payload. For a status-0 reply, byte
 * 8 goes to each non-null listener's onBatteryLevelRead together with side. side defaults to the
 * agent code. GetBatteryRelay reuses this onPacket with the partner code.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import logging.Logger;
import app.mmi.MmiEventDispatcher;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import role.Side;

public class GetBattery extends AbstractMmiStage {
    /**
     * Side code handed to listeners. Subclasses change it so that the same onPacket reports the
     * other side.
     */
    public byte side;

    public GetBattery(MmiManager manager) {
        super(manager);
        this.stageName = "GetBattery";
        this.commandId = 3286;
        this.side = Side.AGENT.code;
        this.expectedSub = 93;
    }

    @Override
    public void build() {
        byte[] data = {0};
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        this.logger.getClass();
        MmiRequest request = this.pending.get(this.stageName);
        // Without a request stored under stageName, the reply is dropped before any state changes.
        if (request == null) {
            return;
        }
        // Only status 0 is handled. Byte 8 is reported together with side through
        // onBatteryLevelRead. A nonzero status changes nothing.
        if (status == 0) {
            byte batteryStatus = data[8];
            Logger logger = this.logger;
            String.format("agentOrClient: %d, batteryStatus: %d", new Object[]{Byte.valueOf(this.side), Byte.valueOf(batteryStatus)});
            logger.getClass();
            this.succeeded = true;
            this.lastStatus = 0;
            MmiEventDispatcher eventDispatcher = this.dispatcher;
            byte currentSide = this.side;
            for (MmiEventListener listener : eventDispatcher.listeners.values()) {
                if (listener != null) {
                    listener.onBatteryLevelRead(currentSide, batteryStatus);
                }
            }
        }
    }
}
