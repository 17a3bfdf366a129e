/*
 * Runs as a full stage of its own rather than a wrapper. build marks it finished and arms the
 * manager's response timeout. onPacket turns a successful reply's bytes from offset 7 into text
 * and hands it to report, which passes it to every ConnectionListener among the dispatcher's
 * listeners.
 */
package app.mmi;

import java.util.Arrays;

import app.queue.ConnectionListener;
import util.ByteUtils;

/**
 * Reads the earbuds' full SDK version (AB155xDeviceController, command 31), answered through
 * ConnectionListener.onStringResult. The request's command id and the reply's layout are not
 * recoverable from this tree (no other stage or controller sends it), so build queues no request: it
 * arms the manager's response timeout instead, and the command ends as a timeout rather than holding
 * the queue. onPacket is the answer path a recovered request would use; reading the text after the
 * status byte is a guess.
 */
public final class GetSdkFullVersionStage extends AbstractMmiStage {

    public GetSdkFullVersionStage(MmiManager manager) {
        super(manager);
    }

    @Override
    public final void build() {
        finished = true;
        session.armResponseTimeout();
    }

    @Override
    public final void onPacket(int responseOp, byte[] responseData, byte status, int responseSub) {
        // A non-zero status, or a reply of seven bytes or fewer, reports nothing; a 10-byte reply,
        // for example, gives the 3-byte slice from index 7 to 9.
        if (status == 0 && responseData.length > 7) {
            report(ByteUtils.toText(ByteUtils.unpack(Arrays.copyOfRange(responseData, 7, responseData.length))));
        }
    }

    /** Hands the version text to the listeners that take it. */
    public final void report(String version) {
        for (MmiEventListener listener : dispatcher.listeners.values()) {
            if (listener instanceof ConnectionListener) {
                ((ConnectionListener) listener).onStringResult(version);
            }
        }
    }
}
