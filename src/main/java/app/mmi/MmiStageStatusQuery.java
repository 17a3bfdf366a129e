package app.mmi;

import app.request.MmiRequest;

import java.io.ByteArrayOutputStream;

// Queries the device status; listeners are notified when the report carries status 0x0B.
public final class MmiStageStatusQuery extends AbstractMmiStage {

    /**
     * Creates a new MmiStageStatusQuery instance.
     *
     * @param session the session value.
     */
    public MmiStageStatusQuery(MmiManager session) {
        // The stage name stays the class's simple name set by the base constructor.
        super(session);
        this.commandId = 3590;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        t.write(0x00);
        t.write(0x0B);
        MmiRequest mmiReq = new MmiRequest((byte) 90, commandId, t.toByteArray());
        queue.offer(mmiReq);
        pending.put(stageName, mmiReq);
    }

    @Override
    public final void onPacket(int responseOp, byte[] responseData, byte status, int responseSub) {
        // The report status is read at index 7, apart from the status byte at index 6 that
        // onResponse uses for op 3590. Data under 8 bytes throws.
        byte reportStatus = responseData[7];
        MmiRequest req = pending.get(stageName);

        if (reportStatus == 0x0B) {
            for (MmiEventListener connectionListener : dispatcher.listeners.values()) {
                if (connectionListener != null) {
                    connectionListener.onAncTurnedOff();
                }
            }
            req.getClass();
            return;
        }

        // Any other status report fails the stage.
        succeeded = false;
        // Setting -1 makes onResponse mark the stage failed once this returns.
        lastStatus = -1;
        req.getClass();
    }
}
