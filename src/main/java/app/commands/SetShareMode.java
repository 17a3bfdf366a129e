/*
 * Turns a share mode on or off with command 4353 and a two-byte payload: 182 then 0 when enabled,
 * 181 then 0 when not. For a reply with the matching id, byte 6 is passed as a code to
 * dispatchShareModeSetResult.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;
import java.io.ByteArrayOutputStream;

public final class SetShareMode extends AbstractMmiStage {
    public boolean enabled;

    public SetShareMode(MmiManager manager, boolean enabled) {
        super(manager);
        this.stageName = "MmiStageSetShareMode";
        this.enabled = enabled;
        this.commandId = 4353;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (this.enabled) {
            // write(int) sends only the low eight bits, so 182 and 181 each go out as a single
            // byte.
            stream.write(182);
        } else {
            stream.write(181);
        }
        stream.write(0);
        byte[] data = stream.toByteArray();
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        ByteUtils.toHexString(data);
        this.logger.getClass();
        // Replies with another command id are ignored.
        if (responseId == this.commandId) {
            MmiRequest request = this.pending.get(this.stageName);
            // Byte 6 of the reply is the result code, so a reply shorter than 7 bytes throws. Zero
            // and nonzero codes both go to dispatchShareModeSetResult.
            byte code = data[6];
            if (code == 0) {
                this.dispatcher.dispatchShareModeSetResult(code);
                request.getClass();
            } else {
                this.dispatcher.dispatchShareModeSetResult(code);
            }
        }
    }
}
