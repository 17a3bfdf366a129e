package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

public final class ShareModeStage extends AbstractMmiStage {

    public ShareModeStage(MmiManager mgr) {
        super(mgr);

        this.stageName = "MmiStageGetShareMode";
        this.commandId = 0x1401;
        this.expectedSub = 91;
    }


    @Override public final void build() {

        MmiRequest job = new MmiRequest((byte) 90, this.commandId, null);
        queue.offer(job);
        pending.put(this.stageName, job);

    }

    @Override public final void onPacket(int commandCode, byte[] response, byte responseStatus
            , int responseSub) {

        ByteUtils.toHexString(response);
        if (commandCode != this.commandId)
            return;


        // Needs at least 8 bytes, with the status at index 6 and the mode at index 7. A nonzero
        // status sets lastStatus -1 and skips the callback, while success changes neither succeeded nor
        // lastStatus.
        byte status = response[6];
        if (status != 0) {
            ByteUtils.toHexString(status);
            lastStatus = -1;
            return;
        }

        byte shareMode = response[7];
        dispatcher.dispatchShareMode(shareMode);
    }
}
