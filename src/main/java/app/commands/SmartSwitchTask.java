/*
 * Sets up one write stage at construction: named SmartSwitchTask, marked as a write, with command
 * 2304 and sub 91. build queues a three-byte request and files it in pending under that name.
 * onPacket ignores any reply whose id or status is off.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

/**
 * Turns the earbuds' smart switch on or off (DeviceController, command SMART_SWITCH_STATUS): writes
 * system item 6, the item GetAvaDstOrGameMode reads with 0x0901, with the system item write 0x0900
 * (item, then the value: 1 on, 0 off). The reply carries the item and its status at byte 8; on
 * success the listeners hear the state set (onSmartSwitchWritten, which the controllers answer).
 */
public final class SmartSwitchTask extends AbstractMmiStage {
    public final boolean enabled;

    public SmartSwitchTask(MmiManager manager, boolean enabled) {
        super(manager);
        this.stageName = "SmartSwitchTask";
        this.enabled = enabled;
        this.isWrite = true;
        this.commandId = 2304;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        // Both bytes of item 6 come first in the payload, in the order ByteUtils.shortToBytes
        // gives them.
        byte[] item = ByteUtils.shortToBytes((short) 6);
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, new byte[]{item[0], item[1], (byte) (enabled ? 1 : 0)});
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        // A mismatched id or a nonzero status returns at once, so no listener hears of a failure,
        // and succeeded and lastStatus are not set here in either case.
        if (responseId != this.commandId || status != 0) {
            return;
        }
        for (MmiEventListener listener : this.dispatcher.listeners.values()) {
            if (listener != null) {
                // Listeners receive the value this stage asked for, not one read back from the
                // reply.
                listener.onSmartSwitchWritten(enabled);
            }
        }
    }
}
