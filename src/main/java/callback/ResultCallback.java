/*
 * A two-step reply channel for a device command. Both methods carry a status and a message of the
 * same types and differ only in which one is called.
 */
package callback;

import app.message.DeviceMessage;
import model.ResponseStatus;

/**
 * Gets a device command's answers: onResponse for a status update, onChanged for the result
 * (BaseController.dispatchUpdate and dispatchResult send the same two to every listener).
 */
public interface ResultCallback {
    void onResponse(ResponseStatus status, DeviceMessage response);

    void onChanged(ResponseStatus status, DeviceMessage response);
}
