// Stand-in helper for the Realtek support library's scanner pages, which no registry serves: hands the tapped device back to the page's caller.
package scannerui;

import android.app.Activity;
import android.content.Intent;

import bluetooth.ScanResult;

public final class DeviceResult {
    private DeviceResult() {
    }

    /** Finishes the page with the device as its result (extra "device"). */
    public static void deliver(Activity activity, ScanResult result) {
        Intent data = new Intent();
        data.putExtra("device", result.getDevice());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
