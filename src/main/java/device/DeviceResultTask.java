/*
 * Delivers a command's outcome for a DeviceController the same way CommandResultTask does for
 * AB155x devices: run routes the ordinal of the command's type to a status path (dispatchUpdate,
 * then onResponse) or a result path (dispatchResult, then onChanged), and ignores the rest. Its
 * ordinal groups are narrower; for example ordinals 11, 31 and 35 fall to default here and nothing
 * is sent.
 */
package device;

import app.message.DeviceMessage;
import model.ResponseStatus;

/**
 * Runnable that passes a command's status or result to the device and to the command's callback.
 */
public final class DeviceResultTask implements Runnable {

    public final DeviceController device;
    public final Command command;
    public final ResponseStatus status;
    public final DeviceMessage response;

    public DeviceResultTask(DeviceController device, Command command, ResponseStatus status, DeviceMessage response) {
        this.device = device;
        this.command = command;
        this.status = status;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            // Routing depends on the declaration order of the type's constants; an exception
            // anywhere in dispatch is caught and logged.
            switch (command.type.ordinal()) {
                case 5:
                case 7:
                case 9:
                case 13:
                case 15:
                case 17:
                case 20:
                case 21:
                case 23:
                case 24:
                case 26:
                case 28:
                case 30:
                case 32:
                    featureCommandStatus();
                    break;

                case 6:
                case 8:
                case 10:
                case 14:
                case 16:
                case 18:
                case 19:
                case 22:
                case 27:
                case 29:
                case 33:
                    featureCommandResult();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            device.logger.logException(e);
        }
    }

    private void featureCommandStatus() {
        device.dispatchUpdate(status, response);
        // The device is notified first; the callback is called only when the command has one.
        if (command.callback != null) {
            command.callback.onResponse(status, response);
        }
    }

    private void featureCommandResult() {
        device.dispatchResult(status, response);
        if (command.callback != null) {
            command.callback.onChanged(status, response);
        }
    }
}
