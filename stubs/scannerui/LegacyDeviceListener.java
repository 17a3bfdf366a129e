// Stand-in for the Realtek support library's device-click listener of its classic scanner page, which no registry serves.
package scannerui;

import bluetooth.ScanResult;

import com.realsil.sdk.support.scanner.LegacyScannerActivity;

public final class LegacyDeviceListener implements DeviceAdapter.OnDeviceClickListener {
    private final LegacyScannerActivity activity;

    public LegacyDeviceListener(LegacyScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceClick(ScanResult result) {
        activity.scanner.stopScan();
        DeviceResult.deliver(activity, result);
    }
}
