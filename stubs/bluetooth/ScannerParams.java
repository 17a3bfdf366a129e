// Stand-in for the Realtek support library's scanner parameters, which no registry serves; the scanner pages pass it in an intent extra.
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/** Scan settings handed to a scanner page: the filter on the found devices' names. */
public class ScannerParams implements Parcelable {
    public static final Creator<ScannerParams> CREATOR = new Creator<ScannerParams>() {
        @Override
        public ScannerParams createFromParcel(Parcel in) {
            ScannerParams params = new ScannerParams();
            params.nameFilter = in.readString();
            return params;
        }

        @Override
        public ScannerParams[] newArray(int size) {
            return new ScannerParams[size];
        }
    };

    /** Only devices whose name contains this (any case) are listed; null or empty lists all. */
    public String nameFilter;

    public ScannerParams() {
    }

    /** Whether a found device passes the filter. */
    @SuppressLint("MissingPermission")
    public boolean accepts(BluetoothDevice device) {
        if (nameFilter == null || nameFilter.isEmpty()) return true;
        String name = device.getName();
        return name != null && name.toLowerCase().contains(nameFilter.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameFilter);
    }
}
