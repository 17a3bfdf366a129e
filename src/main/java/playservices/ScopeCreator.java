/*
 * Rebuilds a Scope from a parcel by reading tagged fields up to the end position. Id 1 gives the
 * version and id 2 the scope text; the Scope is then built in the order text, version.
 */
package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // The returned array holds size null entries until it is filled.
        return new Scope[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's fields stop; the loop reads only up to it.
        int end = q4.b_2.m(parcel);
        int versionCode = 0;
        String scopeUri = null;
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
                    // A repeated id 2 replaces the earlier text; the last one read wins.
                    scopeUri = q4.b_2.c(parcel, header);
                }
            } else {
                versionCode = q4.b_2.i(parcel, header);
            }
        }
        q4.b_2.f(parcel, end);
        // Example: a parcel holding only id 2 gives a Scope with that text and version 0.
        return new Scope(scopeUri, versionCode);
    }
}
