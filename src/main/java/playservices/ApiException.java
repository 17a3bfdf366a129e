/*
 * An exception carrying a Status, with a message built from that status.
 */
package playservices;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    public final Status mStatus;

    public ApiException(Status status) {
        // The message is the status code, a colon, then the status message, or empty text when it is null.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.mStatus = status;
    }
}
