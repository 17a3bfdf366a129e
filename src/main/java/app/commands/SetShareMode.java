package app.commands;

import app.mmi2.MmiManager;
import app.request.MmiRequest;
import app.util.ByteUtils;
import java.io.ByteArrayOutputStream;

/**
 * Sends a two-byte payload: 182 when enabled, 181 when disabled, then a zero byte.
 */
public final class SetShareMode extends MmiStage {
    public boolean enabled;

    public SetShareMode(MmiManager manager, boolean enabled) {
        super(manager);
        this.name = "MmiStageSetShareMode";
        this.enabled = enabled;
        this.commandId = 4353;
        this.responseType = 91;
    }

    @Override
    public final void buildRequest() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (this.enabled) {
            stream.write(182);
        } else {
            stream.write(181);
        }
        stream.write(0);
        byte[] data = stream.toByteArray();
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        ByteUtils.toHexString(data);
        this.logger.getClass();
        if (responseId == this.commandId) {
            MmiRequest request = (MmiRequest) this.requestMap.get(this.name);
            // Byte 6 of the reply is the result code, so a reply shorter than 7 bytes throws. Zero
            // and nonzero codes both go to dispatchCode.
            byte code = data[6];
            if (code == 0) {
                this.dispatcher.dispatchCode(code);
                request.getClass();
            } else {
                this.dispatcher.dispatchCode(code);
            }
        }
    }
}
