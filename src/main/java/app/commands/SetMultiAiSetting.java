/*
 * Writes a one-byte state with command 2561 and expected sub 91. build queues the request and
 * files it in pending under stageName. onPacket notifies every listener through onMultiAiWritten
 * and marks success. SetMultiAiSettingRelay keeps this onPacket and replaces only the ids and
 * build.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventDispatcher;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import role.Side;

public class SetMultiAiSetting extends AbstractMmiStage {
    /**
     * state is not final because the relay subclass assigns it again in its own constructor.
     */
    public byte state;

    public SetMultiAiSetting(MmiManager manager, byte state) {
        super(manager);
        this.state = state;
        // Both ids are set here, so a subclass that needs others must assign them after calling
        // super.
        this.commandId = 2561;
        this.expectedSub = 91;
    }

    @Override
    public void build() {
        // The payload is 234, 242, then the state byte. SetMultiAiSettingRelay sends the same three
        // bytes.
        byte[] data = {(byte) 234, (byte) 242, this.state};
        // The first argument, 90, is the same one the relay subclass and SmartSwitchTask pass.
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        // The reply is not inspected. Any reply, whatever its id or status, ends the session for
        // listeners and marks the stage successful.
        this.logger.getClass();
        MmiEventDispatcher eventDispatcher = this.dispatcher;
        byte side = (this.isRelay ? Side.PARTNER : Side.AGENT).code;
        for (MmiEventListener listener : eventDispatcher.listeners.values()) {
            if (listener != null) {
                listener.onMultiAiWritten();
            }
        }
        // If nothing was filed under stageName, which happens when build has not run, this throws
        // NullPointerException before success is recorded.
        this.pending.get(this.stageName).getClass();
        this.succeeded = true;
        this.lastStatus = 0;
    }
}
