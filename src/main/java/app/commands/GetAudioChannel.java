package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import role.Side;

/**
 * The result is stored in the static AbstractMmiStage.sideSwapped, which all stages share.
 */
public final class GetAudioChannel extends AbstractMmiStage {
    public GetAudioChannel(MmiManager manager) {
        super(manager);
        Side side = Side.AGENT;
        side.getClass();
        this.stageName = "00_GetAudioChannel";
        this.commandId = 2560;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        MmiRequest request = createNvReadRequest(new byte[]{(byte) 181, (byte) 242});
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        this.logger.getClass();
        MmiRequest request = this.pending.get(this.stageName);
        // A reply shorter than 13 bytes, or with a nonzero byte 8, leaves sideSwapped unchanged
        // and notifies nobody. result is still set to 0.
        if (data.length >= 13) {
            if (data[8] == 0) {
                // A byte 9 of 2 means swapped. Any other value means not swapped.
                if (data[9] == 2) {
                    AbstractMmiStage.sideSwapped = true;
                } else {
                    AbstractMmiStage.sideSwapped = false;
                }
                MmiManager mmiManager = this.session;
                boolean swapped = AbstractMmiStage.sideSwapped;
                for (MmiEventListener listener : mmiManager.dispatcher.listeners.values()) {
                    if (listener != null) {
                        listener.onAudioChannelRead(swapped);
                    }
                }
            }
        }
        request.getClass();
        this.lastStatus = 0;
    }
}
