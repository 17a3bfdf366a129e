package n4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class k_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's fields stop; the loop reads only up to it.
        int end = q4.b_2.m(parcel);
        int i = 0;
        String str = null;
        // Fields may come in any order; one that is missing keeps its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            char c = (char) header;
            if (c != 1) {
                if (c != 2) {
                    // Unknown field ids are skipped, so extra fields do not break reading.
                    q4.b_2.l(parcel, header);
                } else {
                    str = q4.b_2.c(parcel, header);
                }
            } else {
                i = q4.b_2.i(parcel, header);
            }
        }
        q4.b_2.f(parcel, end);
        return new Scope(str, i);
    }
}
