/*
 * Reports a command's status for just two type ordinals, 25 and 34: run passes the status and
 * response to the device's dispatchUpdate and then to the callback's onResponse, and every other
 * ordinal does nothing. Exceptions raised during delivery are caught and logged by the device's
 * logger.
 */
package device;

import app.message.DeviceMessage;
import model.ResponseStatus;

/**
 * Runnable that passes a command's status to the device and to the command's callback.
 */
public final class GestureResultTask implements Runnable {

    public final CommonControl device;
    public final Command command;
    public final ResponseStatus status;
    public final DeviceMessage response;

    public GestureResultTask(CommonControl device, Command command, ResponseStatus status, DeviceMessage response) {
        this.device = device;
        this.command = command;
        this.status = status;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            switch (command.type.ordinal()) {
                case 25:
                case 34:
                    smartActionDeviceStatus();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            device.logger.logException(e);
        }
    }

    /**
     * The device is updated before the callback is told.
     */
    private void smartActionDeviceStatus() {
        device.dispatchUpdate(status, response);
        command.callback.onResponse(status, response);
    }
}
