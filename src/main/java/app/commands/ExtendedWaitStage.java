package app.commands;

import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import request.MmiRequest;

public final class ExtendedWaitStage extends MmiStage {

    public int timeoutMs = 10000;

    public byte[] buffer = new byte[2];

    public byte mode = 1;

    public ExtendedWaitStage(MmiManager mgr) {
        super(mgr);

        this.commandCode = 0xe13;
        this.groupCode = 0x5d;
    }

    @Override
    public final void buildRequest() {
        // The shared buffer is overwritten on each build as {0, mode}.
        byte[] buffer = this.buffer;
        buffer[0] = 0;
        buffer[1] = mode;
        MmiRequest job = new MmiRequest((byte) 90, this.commandCode, buffer);
        // The timeout is raised to timeoutMs (10000 by default) before queuing. Only a successful
        // response sets it back to 2000, and the failure path leaves it raised.
        this.transport.timeout = this.timeoutMs;
        this.queue.offer(job);
        requestsByName.put(this.stageName, job);
    }

    @Override public final void handleResponse(int commandCode, byte[] response
            , byte vResult, int sideIndex) {

        // sideIndex must equal groupCode, 0x5d, as well as the command code matching.
        if (commandCode == this.commandCode && sideIndex == this.groupCode) {
            byte status = response[7];

            if (status == (byte)0) {
                // Needs at least 21 bytes; listeners get {1, response[19], response[20]}.
                byte[] data = new byte[] { 1, response[19], response[20] };

                for (MmiEventListener listener
                    : dispatcher.listeners.values()) {
                    if (listener != null)
                        listener.onPayloadReceived(status, data);
                }

                this.done = true;

                this.state = 0;

                this.transport.timeout = 2000;
                return;
            }
        }

        this.done = false;
        this.state = -1;
    }



}
