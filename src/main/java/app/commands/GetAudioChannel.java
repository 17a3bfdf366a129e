package app.commands;

import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import app.request.MmiRequest;
import role.Side;

/**
 * The result is stored in the static MmiStage.dualChannel, which all stages share.
 */
public final class GetAudioChannel extends MmiStage {
    public GetAudioChannel(MmiManager manager) {
        super(manager);
        Side side = Side.AGENT;
        side.getClass();
        this.name = "00_GetAudioChannel";
        this.commandId = 2560;
        this.responseType = 91;
    }

    @Override
    public final void buildRequest() {
        MmiRequest request = createRequest(new byte[]{(byte) 181, (byte) 242});
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        this.logger.getClass();
        MmiRequest request = (MmiRequest) this.requestMap.get(this.name);
        // A reply shorter than 13 bytes, or with a nonzero byte 8, leaves dualChannel unchanged
        // and notifies nobody. result is still set to 0.
        if (data.length >= 13) {
            if (data[8] == 0) {
                // A byte 9 of 2 means dual. Any other value means not dual.
                if (data[9] == 2) {
                    MmiStage.dualChannel = true;
                } else {
                    MmiStage.dualChannel = false;
                }
                MmiManager mmiManager = this.manager;
                boolean isDual = MmiStage.dualChannel;
                for (MmiEventListener listener : mmiManager.dispatcher.listeners.values()) {
                    if (listener != null) {
                        listener.onFlagChanged(isDual);
                    }
                }
            }
        }
        request.getClass();
        this.result = 0;
    }
}
