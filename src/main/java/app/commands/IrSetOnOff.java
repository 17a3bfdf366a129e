/*
 * Writes an on/off state with command 11280 and a one-byte payload of 1 or 0. For a reply with the
 * matching id, dispatchAutoPauseState receives the written state when status is 0 and -1
 * otherwise. Listeners therefore get the same callback as for IrGetOnOff.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventDispatcher;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

public final class IrSetOnOff extends AbstractMmiStage {
    public byte state;

    public IrSetOnOff(MmiManager manager, boolean enabled) {
        super(manager);
        this.stageName = "MmiStage_IR_SetOnOff";
        // Kept as a byte so that build can send it directly and onPacket can report it back on
        // success.
        this.state = enabled ? (byte) 1 : 0;
        this.commandId = 11280;
        this.expectedSub = 91;
        this.isWrite = true;
    }

    @Override
    public final void build() {
        byte[] data = {this.state};
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        byte newState;
        ByteUtils.toHexString(data);
        this.logger.getClass();
        // Replies with another command id are ignored.
        if (responseId == this.commandId) {
            MmiRequest request = this.pending.get(this.stageName);
            MmiEventDispatcher eventDispatcher = this.dispatcher;
            if (status == 0) {
                newState = this.state;
            } else {
                newState = -1;
            }
            eventDispatcher.dispatchAutoPauseState(newState);
            request.getClass();
        }
    }
}
