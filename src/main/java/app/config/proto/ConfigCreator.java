/*
 * Rebuilds a ConfigPayload from a Parcel laid out as a tagged-field object. The object header read
 * first gives the end position, and the loop then reads one field header at a time and dispatches
 * on its id to fill eight locals. Fields with other ids are handed to skipField. After the loop
 * the position is checked against the end. The collected values then go to the ConfigPayload
 * constructor. newArray supplies a typed array for reading arrays of payloads.
 */
package app.config.proto;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import serialization.ParcelReader;

public final class ConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // These defaults remain whenever a field id never appears in the parcel: zero for the
        // longs, null for strings and the bundle, and false for the flag.
        long firstLong = 0L;
        long secondLong = 0L;
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        Bundle bundle = null;
        String fourthString = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id; for example,
            // header 0x00080004 gives id 4, the first string.
            switch ((char)header) {
                case 1:
                    firstLong = ParcelReader.readLong(parcel, header);
                    continue;
                case 2:
                    secondLong = ParcelReader.readLong(parcel, header);
                    continue;
                case 3:
                    flag = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 4:
                    firstString = ParcelReader.readString(parcel, header);
                    continue;
                case 5:
                    secondString = ParcelReader.readString(parcel, header);
                    continue;
                case 6:
                    thirdString = ParcelReader.readString(parcel, header);
                    continue;
                case 7:
                    bundle = ParcelReader.readBundle(parcel, header);
                    continue;
                case 8:
                    fourthString = ParcelReader.readString(parcel, header);
                    continue;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The argument order differs from the field ids: the flag (id 3) goes third, right after
        // both longs and before the strings.
        return new ConfigPayload(firstLong, secondLong, flag, firstString, secondString, thirdString, bundle, fourthString);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConfigPayload[i];
    }

}
