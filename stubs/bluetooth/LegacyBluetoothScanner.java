// Stand-in for the Realtek support library's classic Bluetooth scanner, which no registry serves.
package bluetooth;

import android.content.Context;

import manager.ClassicScanManager;

/** The classic-discovery scanner that LegacyScannerActivity drives. */
public class LegacyBluetoothScanner extends ClassicScanManager {
    public LegacyBluetoothScanner(Context context, ScannerParams scannerParams, ScannerCallback callback) {
        super(context, scannerParams, callback);
    }
}
