/*
 * Runnable that, for a status of 0, asks the settings screen to refresh through a
 * ConnectionStateUpdater with code 2 on the UI thread, and does nothing for any other status.
 */
package app.devicesettings.listeners;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UiUpdateRunnable
implements Runnable {
    public final byte status;
    public final DeviceSettingsActivity activity;

    public UiUpdateRunnable(byte status, DeviceSettingsActivity deviceSettingsActivity) {
        this.status = status;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void run() {
        byte status = this.status;
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
        // Example: status 0 queues the refresh, while status 1 or -1 returns with no effect.
        if (status == 0) {
            deviceSettingsActivity.runOnUiThread(new ConnectionStateUpdater(deviceSettingsActivity, 2));
        }
    }
}
