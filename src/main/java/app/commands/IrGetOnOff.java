package app.commands;

import app.mmi2.MmiManager;
import app.request.MmiRequest;
import app.util.ByteUtils;

public final class IrGetOnOff extends MmiStage {
    public IrGetOnOff(MmiManager manager) {
        super(manager);
        this.name = "MmiStage_IR_GetOnOff";
        this.commandId = 11281;
        this.responseType = 91;
    }

    @Override
    public final void buildRequest() {
        // This request has no payload.
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, null);
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        ByteUtils.toHexString(data);
        this.logger.getClass();
        MmiRequest request = (MmiRequest) this.requestMap.get(this.name);
        // Only a 7-byte reply is accepted, and byte 6 holds the state. Any other length sets
        // result to -1 and dispatches nothing.
        if (data.length != 7) {
            this.succeeded = false;
            this.result = -1;
            request.getClass();
            return;
        }
        request.getClass();
        this.succeeded = true;
        this.result = 0;
        byte state = data[6];
        this.dispatcher.dispatchKeyPressed(state);
    }
}
