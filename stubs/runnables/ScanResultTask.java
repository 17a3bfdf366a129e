// Stand-in for the Realtek support library's UI-thread task that adds a scan result to the classic scanner page's list, which no registry serves.
package runnables;

import bluetooth.ScanResult;

import com.realsil.sdk.support.scanner.LegacyScannerActivity;

public final class ScanResultTask implements Runnable {
    private final int kind;
    private final LegacyScannerActivity activity;
    private final ScanResult result;

    public ScanResultTask(int kind, LegacyScannerActivity activity, ScanResult result) {
        this.kind = kind;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (activity.adapter != null) activity.adapter.addDevice(result);
    }
}
