// Stand-in for the Realtek support library's scanner callback, which no registry serves; the method names are the ones the scanner pages override.
package bluetooth;

/** Events of a scan, delivered on the scanner's thread. */
public abstract class ScannerCallback {
    /** The scan state changed (started or stopped). */
    public void onScanStateChanged() {
    }

    /** A device was found. */
    public void onDeviceFound(ScanResult result) {
    }

    /** The scan ended on its own (timeout or error). */
    public void onScanStopped() {
    }
}
