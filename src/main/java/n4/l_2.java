package n4;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class l_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = q4.b_2.m(parcel);
        int i = 0;
        int i2 = 0;
        PendingIntent pendingIntent = null;
        String str = null;
        m4.b_2 connectionResult = null;
        // Fields may come in any order; any that are missing keep 0 or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char c = (char) header;
            // Id 1 fills i and id 1000 fills i2; they go to the Status constructor in the order
            // i2, i.
            if (c != 1) {
                if (c == 2) {
                    str = q4.b_2.c(parcel, header);
                } else if (c == 3) {
                    pendingIntent = q4.b_2.b(parcel, header, PendingIntent.CREATOR);
                } else if (c != 4) {
                    if (c != 1000) {
                        // Unknown ids are skipped, so extra fields do not break reading.
                        q4.b_2.l(parcel, header);
                    } else {
                        i2 = q4.b_2.i(parcel, header);
                    }
                } else {
                    connectionResult = q4.b_2.b(parcel, header, m4.b_2.CREATOR);
                }
            } else {
                i = q4.b_2.i(parcel, header);
            }
        }
        q4.b_2.f(parcel, end);
        // i2 from id 1000 comes first, then i from id 1; swapping them changes the built Status.
        return new Status(i2, i, str, pendingIntent, connectionResult);
    }
}
