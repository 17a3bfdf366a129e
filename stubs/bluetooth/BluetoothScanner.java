// Stand-in for the Realtek support library's Bluetooth LE scanner, which no registry serves; scans with BluetoothLeScanner.
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;

import manager.ScanManager;

/** LE scanner that ScannerActivity switches with setScanning. */
@SuppressLint("MissingPermission")
public class BluetoothScanner extends ScanManager {
    private BluetoothLeScanner leScanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            onFound(new ScanResult(result.getDevice(), result.getRssi()));
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            if (callback != null) callback.onScanStopped();
        }
    };

    public BluetoothScanner(Context context, ScannerParams scannerParams, ScannerCallback callback) {
        super(context, scannerParams, callback);
    }

    @Override
    protected String nameFilterKey() {
        return "rtk_le_scan_filter_name";
    }

    @Override
    protected boolean doStart() {
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) return false;
        leScanner.startScan(scanCallback);
        return true;
    }

    @Override
    protected void stop() {
        if (leScanner != null && isBluetoothEnabled()) leScanner.stopScan(scanCallback);
    }
}
