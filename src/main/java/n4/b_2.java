package n4;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    @Deprecated
    public final Status l;

    public b_2(Status status) {
        // The message is field m, a colon, then n, or empty text when n is null.
        super(status.m + ": " + (status.n == null ? "" : status.n));
        this.l = status;
    }
}
