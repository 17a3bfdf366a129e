// Stand-in for the Realtek support library's scanner parameters, which no registry serves; the scanner pages pass it in an intent extra.
package bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

/** Scan settings handed to a scanner page; this stand-in carries none beyond its type. */
public class ScannerParams implements Parcelable {
    public static final Creator<ScannerParams> CREATOR = new Creator<ScannerParams>() {
        @Override
        public ScannerParams createFromParcel(Parcel in) {
            return new ScannerParams();
        }

        @Override
        public ScannerParams[] newArray(int size) {
            return new ScannerParams[size];
        }
    };

    public ScannerParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
