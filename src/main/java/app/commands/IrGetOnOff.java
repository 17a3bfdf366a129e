/*
 * Reads an on/off state with command 11281 and no payload. A reply of exactly 7 bytes succeeds,
 * and its byte 6 goes to dispatchAutoPauseState. Any other length sets succeeded to false and
 * lastStatus to -1 without notifying.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

public final class IrGetOnOff extends AbstractMmiStage {
    public IrGetOnOff(MmiManager manager) {
        super(manager);
        this.stageName = "MmiStage_IR_GetOnOff";
        this.commandId = 11281;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, null);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        ByteUtils.toHexString(data);
        this.logger.getClass();
        MmiRequest request = this.pending.get(this.stageName);
        // Success depends only on the reply length. responseId and status are not checked.
        if (data.length != 7) {
            this.succeeded = false;
            this.lastStatus = -1;
            request.getClass();
            return;
        }
        request.getClass();
        this.succeeded = true;
        this.lastStatus = 0;
        byte state = data[6];
        this.dispatcher.dispatchAutoPauseState(state);
    }
}
