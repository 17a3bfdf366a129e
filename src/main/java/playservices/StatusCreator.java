/*
 * Rebuilds a Status from a parcel. It walks the tagged fields up to the end position, keeps the
 * last value seen for each known id, skips unknown ids, and then hands the five values to the
 * Status constructor. newArray only allocates a typed array, which callers fill.
 */
package playservices;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // The returned array holds size null entries until it is filled.
        return new Status[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = q4.b_2.m(parcel);
        int statusCode = 0;
        // Example: a parcel holding only id 1 with the value 8 and id 2 with a message gives
        // Status(0, 8, message, null, null), because id 1000 never arrived.
        int versionCode = 0;
        PendingIntent pendingIntent = null;
        String statusMessage = null;
        m4.b_2 connectionResult = null;
        // Fields may come in any order; any that are missing keep 0 or null.
        while (parcel.dataPosition() < end) {
            // Each pass consumes one field. If an id appears twice, the later value replaces the
            // earlier one.
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char c = (char) header;
            // Id 1 fills statusCode and id 1000 fills versionCode; they go to the Status constructor in the order
            // versionCode, statusCode.
            if (c != 1) {
                if (c == 2) {
                    statusMessage = q4.b_2.c(parcel, header);
                } else if (c == 3) {
                    // Id 3 is read with PendingIntent.CREATOR and stays null when absent.
                    pendingIntent = q4.b_2.b(parcel, header, PendingIntent.CREATOR);
                } else if (c != 4) {
                    if (c != 1000) {
                        // Unknown ids are skipped, so extra fields do not break reading.
                        q4.b_2.l(parcel, header);
                    } else {
                        versionCode = q4.b_2.i(parcel, header);
                    }
                } else {
                    // Id 4 is read with the CREATOR of m4.b_2 into connectionResult.
                    connectionResult = q4.b_2.b(parcel, header, m4.b_2.CREATOR);
                }
            } else {
                statusCode = q4.b_2.i(parcel, header);
            }
        }
        q4.b_2.f(parcel, end);
        // versionCode from id 1000 comes first, then statusCode from id 1; swapping them changes the built Status.
        return new Status(versionCode, statusCode, statusMessage, pendingIntent, connectionResult);
    }
}
