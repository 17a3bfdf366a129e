/*
 * Applies a device status report to the settings screen when run. A zero status with a non-null
 * report copies its ANC mode, ambient level, EQ type, volume and audio EQ into the activity. If
 * the audio EQ is present, a ConnectionStateUpdater with code 2 is queued on the UI thread. Any
 * other status, or a null report, leaves the activity untouched.
 */
package app.devicesettings.listeners;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import app.status.DeviceStatus;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsUpdateRunnable
implements Runnable {
    public final byte status;
    public final DeviceStatus deviceStatus;
    public final DeviceSettingsActivity activity;

    public SettingsUpdateRunnable(byte status, DeviceStatus deviceStatus, DeviceSettingsActivity deviceSettingsActivity) {
        this.status = status;
        this.deviceStatus = deviceStatus;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void run() {
        byte status = this.status;
        DeviceStatus deviceStatus = this.deviceStatus;
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
        // Example: status 1 with a full report changes nothing. Status 0 with a null acAudioEq
        // still updates the other four fields and stores the null EQ, but schedules no refresh.
        if (status == 0 && deviceStatus != null) {
            deviceSettingsActivity.ancMode = deviceStatus.ancMode;
            deviceSettingsActivity.ambientLevel = deviceStatus.ambientLevel;
            deviceSettingsActivity.eqType = deviceStatus.eqType;
            deviceSettingsActivity.volumeLevel = deviceStatus.volumeLevel;
            deviceSettingsActivity.acAudioEq = deviceStatus.acAudioEq;
            if (deviceSettingsActivity.acAudioEq != null) {
                // runOnUiThread runs the updater at once if already on the UI thread, and
                // otherwise posts it.
                deviceSettingsActivity.runOnUiThread(new ConnectionStateUpdater(deviceSettingsActivity, 2));
            }
        }
    }
}
