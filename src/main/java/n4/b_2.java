package n4;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    @Deprecated
    public final Status l;

    public b_2(Status status) {
        // The message is the status code, a colon, then the status message, or empty text when it is null.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.l = status;
    }
}
