package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi2.MmiManager;

/**
 * Turns the earbuds' smart switch on or off (DeviceController, command SMART_SWITCH_STATUS). The
 * command id and payload of this request are not recoverable from this tree, so the stage carries
 * the wanted state and queues no request; build arms the manager's response timeout (a stage with
 * no request never starts it itself), so the command ends by that timeout.
 */
public final class SmartSwitchTask extends AbstractMmiStage {
    public final boolean enabled;

    public SmartSwitchTask(MmiManager manager, boolean enabled) {
        super(manager);
        this.stageName = "SmartSwitchTask";
        this.enabled = enabled;
        this.isWrite = true;
    }

    @Override
    public final void build() {
        finished = true;
        session.armResponseTimeout();
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int extra) {
    }
}
