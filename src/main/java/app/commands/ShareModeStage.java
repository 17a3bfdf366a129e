package app.commands;

import app.mmi2.MmiManager;
import request.MmiRequest;
import util.ByteUtils;

public final class ShareModeStage extends MmiStage {

    public ShareModeStage(MmiManager mgr) {
        super(mgr);

        this.stageName = "MmiStageGetShareMode";
        this.commandCode = 0x1401;
        this.groupCode = 91;
    }


    @Override public final void buildRequest() {

        MmiRequest job = new MmiRequest((byte) 90, this.commandCode, null);
        queue.offer(job);
        requestsByName.put(this.stageName, job);

    }

    @Override public final void handleResponse(int commandCode, byte[] response, byte vResult
            , int sideIndex) {

        ByteUtils.toLogString(response);
        if (commandCode != this.commandCode)
            return;


        // Needs at least 8 bytes, with the status at index 6 and the mode at index 7. A nonzero
        // status sets state -1 and skips the callback, while success changes neither done nor
        // state.
        byte status = response[6];
        if (status != 0) {
            ByteUtils.byteToHex(status);
            state = -1;
            return;
        }

        byte shareMode = response[7];
        dispatcher.onShareMode(shareMode);
    }
}
