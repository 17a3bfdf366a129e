/*
 * Runs a fixed chain of status queries on the controller: default role (index 5), then bud side
 * (13) or default channel (12), then state (0), then battery (2). Each query must return code 0.
 * The first failure calls onFailed and stops without finishing the task, and each success calls
 * onStepDone. Only after all four succeed does it dispatch event 39 and ask the controller to
 * finish this task.
 */
package app.headset;

import app.bluetooth.CommandHandlerBase;
import app.bluetooth.CommandTask;
import app.command.CommandResult;
import app.device.DeviceInfo;
import logging.Logger;

import java.util.UUID;

public final class RwsDefaultLoadTask extends CommandTask {
    public final HeadsetController controller;

    public RwsDefaultLoadTask(HeadsetController controller, UUID commandId) {
        super(commandId);
        this.controller = controller;
    }

    @Override
    public void run() {
        super.run();
        Logger.debug("load RWS default role", CommandHandlerBase.DEBUG);
        prepare(false);
        CommandResult result = controller.statusClient.queryStatus((byte) 5);
        if (result.code != 0) {
            onFailed();
            Logger.error("get STATUS_INDEX_RWS_DEFAULT_ROLE failed");
            return;
        }
        onStepDone();
        // A null status sends the task down the default-channel branch.
        DeviceInfo status = controller.getDeviceInfo();
        // These device types report the bud side instead of the default channel
        boolean loadBudSide = status != null && ((status.deviceType == 22 && status.deviceVersion >= 80) || status.deviceType == 21);
        // For example, type 22 at version 79 queries index 12, while version 80, or type 21 at any
        // version, queries index 13.
        if (loadBudSide) {
            Logger.debug("load RWS bud side", CommandHandlerBase.DEBUG);
            result = controller.statusClient.queryStatus((byte) 13);
            if (result.code != 0) {
                onFailed();
                Logger.error("get STATUS_INDEX_RWS_BUD_SIDE failed");
                return;
            }
        } else {
            Logger.debug("load RWS default channel", CommandHandlerBase.DEBUG);
            result = controller.statusClient.queryStatus((byte) 12);
            if (result.code != 0) {
                onFailed();
                Logger.error("get RWS_DEFAULT_CHANNEL failed");
                return;
            }
        }
        onStepDone();
        Logger.debug("load RWS state", CommandHandlerBase.DEBUG);
        result = controller.statusClient.queryStatus((byte) 0);
        if (result.code != 0) {
            onFailed();
            Logger.error("get RWS_STATE failed");
            return;
        }
        onStepDone();
        Logger.debug("load battery", CommandHandlerBase.DEBUG);
        result = controller.statusClient.queryStatus((byte) 2);
        if (result.code != 0) {
            onFailed();
            Logger.error("get BATTERY_STATUS failed");
        } else {
            onStepDone();
            // Reached only when the battery query, the last step, succeeds.
            controller.dispatchEvent(39);
            controller.finishTask(this);
        }
    }
}
