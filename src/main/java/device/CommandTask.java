package device;

import app.message.DeviceMessage;
import model.ResponseStatus;

import java.util.Objects;

/**
 * Result notification task for EQ command completion callbacks.
 *
 * It calls the appropriate ResultCallback methods (onResponse() for GET operations,
 * onChanged() for SET, RESET and REPLACE operations).
 */
public final class CommandTask implements Runnable {

    public final LorvevelEqController owner;
    public final Command command;
    public final ResponseStatus status;
    public final DeviceMessage response;

    /**
     * Creates a new command callback task.
     * @param controller The parent LorvevelEqController instance
     * @param cmd The device command that was executed
     * @param responseStatus Status of the command execution
     * @param responseData Response data from the command
     */
    public CommandTask(LorvevelEqController controller, Command cmd, ResponseStatus responseStatus, DeviceMessage responseData) {
        this.owner = controller;
        this.command = cmd;
        this.status = responseStatus;
        this.response = responseData;
    }

    /**
     * GET_ALL and GET_RUNNING go to dispatchUpdate and then onResponse. SET, RESET and REPLACE go
     * to dispatchResult and then onChanged. Shared listeners hear first, then the command's own
     * callback. Any other command type does nothing here.
     */
    @Override
    public void run() {
        // A null callback or a throwing listener also ends up in the catch below, so the thread
        // running the task finishes normally.
        try {
            switch(command.type) {
                case GET_ALL_EQ_SETTINGS:
                case GET_RUNNING_EQ_SETTINGS: {
                    // Notify synchronized listeners
                    owner.dispatchUpdate(status, response);

                    // Log callback execution
                    String clientName = owner.tag;
                    Objects.toString(command.type);
                    owner.logger.getClass();

                    // Invoke callback onResponse() for GET operations
                    command.callback.onResponse(status, response);
                    break;
                }
                case SET_EQ_SETTINGS:
                case RESET_EQ_SETTINGS:
                case REPLACE_EQ_SETTINGS: {
                    // Notify synchronized listeners
                    owner.dispatchResult(status, response);

                    // Log callback execution
                    String clientName = owner.tag;
                    Objects.toString(command.type);
                    owner.logger.getClass();

                    // Invoke callback onChanged() for SET operations
                    command.callback.onChanged(status, response);
                    break;
                }
            }

        } catch (Exception e) {
            // Log callback exception (but don't crash the task)
            owner.logger.logException(e);
        }
    }
}
