// Stand-in for the Realtek support library's device-click listener of its LE scanner page, which no registry serves.
package scannerui;

import bluetooth.ScanResult;

import com.realsil.sdk.support.scanner.ScannerActivity;

public final class ScanDeviceListener implements DeviceAdapter.OnDeviceClickListener {
    private final ScannerActivity activity;

    public ScanDeviceListener(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceClick(ScanResult result) {
        activity.scanner.setScanning(false);
        DeviceResult.deliver(activity, result);
    }
}
