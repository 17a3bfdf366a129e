// Stand-in for the Realtek support library's scan result (a found device and its signal), which no registry serves.
package bluetooth;

import android.bluetooth.BluetoothDevice;

/** One device found by a scan, with the signal strength it was seen at. */
public class ScanResult {
    private final BluetoothDevice device;
    private final int rssi;

    public ScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
