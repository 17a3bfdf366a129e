/*
 * Sends a two-byte request under command 0xe13 with a longer session timeout, and treats a reply
 * as a result only when its command and sub match and byte 7 is 0. On success, bytes 19 and 20 go
 * to each listener's onFitTestResult; any other reply marks the stage failed.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;

public final class ExtendedWaitStage extends AbstractMmiStage {

    /**
     * Copied into session.timeoutMs by build, so a change takes effect only if made before build
     * runs.
     */
    public int timeoutMs = 10000;

    /**
     * Shared with build, which overwrites both bytes on every call before sending.
     */
    public byte[] buffer = new byte[2];

    /**
     * Sent as the second payload byte.
     */
    public byte mode = 1;

    public ExtendedWaitStage(MmiManager mgr) {
        super(mgr);

        this.commandId = 0xe13;
        this.expectedSub = 0x5d;
    }

    @Override
    public final void build() {
        byte[] buffer = this.buffer;
        buffer[0] = 0;
        buffer[1] = mode;
        MmiRequest job = new MmiRequest((byte) 90, this.commandId, buffer);
        // The timeout is raised to timeoutMs (10000 by default) before queuing. The response sets
        // it back to 2000, on success and on failure alike.
        this.session.timeoutMs = this.timeoutMs;
        this.queue.offer(job);
        pending.put(this.stageName, job);
    }

    @Override public final void onPacket(int commandCode, byte[] response
            , byte responseStatus, int responseSub) {

        // responseSub must equal expectedSub, 0x5d, as well as the command code matching.
        if (commandCode == this.commandId && responseSub == this.expectedSub) {
            // Indexes 19 and 20 are read on this path, so a matching reply with status 0 must hold
            // at least 21 bytes.
            byte status = response[7];

            if (status == (byte)0) {
                // The result always leads with 1, followed by the two reply bytes.
                byte[] data = new byte[] { 1, response[19], response[20] };

                for (MmiEventListener listener
                    : dispatcher.listeners.values()) {
                    if (listener != null)
                        listener.onFitTestResult(status, data);
                }

                this.succeeded = true;

                this.lastStatus = 0;

                this.session.timeoutMs = 2000;
                return;
            }
        }

        // Reached for a different command, a different sub or any nonzero status byte.
        this.succeeded = false;
        this.lastStatus = -1;
        this.session.timeoutMs = 2000;
    }



}
