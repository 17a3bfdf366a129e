/*
 * Delivers a finished command's outcome on whatever thread runs it. run picks a path from the
 * ordinal of the command's type: one group of ordinals reports a status through dispatchUpdate and
 * the callback's onResponse, another reports a result through dispatchResult and onChanged, and
 * any other ordinal is ignored. The device, command, status and response are fixed at
 * construction, so each task carries exactly one outcome.
 */
package device;

import app.message.DeviceMessage;
import callback.ResultCallback;
import model.ResponseStatus;

/**
 * Runnable that passes a command's status or result to the device and to the command's callback.
 */
public final class CommandResultTask implements Runnable {

    public final AB155xDeviceController device;
    public final Command command;
    public final ResponseStatus status;
    public final DeviceMessage response;

    public CommandResultTask(AB155xDeviceController device, Command command, ResponseStatus status, DeviceMessage response) {
        this.device = device;
        this.command = command;
        this.status = status;
        this.response = response;
    }

    @Override
    public final void run() {
        // Any exception from dispatching or from the callback is caught and logged through the
        // device's logger, so it never escapes run.
        try {
            // Routing uses the type's declaration position, so adding or reordering constants in
            // that enum changes which path a command takes.
            switch (command.type.ordinal()) {
                case 5:
                case 7:
                case 9:
                case 11:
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
                case 31:
                case 32:
                case 35:
                case 41:
                case 43:
                case 44:
                case 46:
                    featureCommandStatus();
                    break;

                case 6:
                case 8:
                case 10:
                case 12:
                case 14:
                case 16:
                case 18:
                case 19:
                case 22:
                case 27:
                case 29:
                case 33:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 42:
                case 45:
                case 47:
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
        ResultCallback callback = command.callback;
        // A command without a callback still has its outcome dispatched to the device; only the
        // callback step is skipped.
        if (callback != null) {
            callback.onResponse(status, response);
        }
    }

    private void featureCommandResult() {
        device.dispatchResult(status, response);
        ResultCallback callback = command.callback;
        if (callback != null) {
            callback.onChanged(status, response);
        }
    }
}
