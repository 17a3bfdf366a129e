/*
 * Runnable that, depending on the mode passed at construction, reads one of two static defaults
 * into a local variable that is then discarded.
 */
package app.devicesettings.listeners;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

public final class SettingsNoOpRunnable implements Runnable {
    public final int mode;

    public SettingsNoOpRunnable(int mode) {
        this.mode = mode;
    }

    // Only reads the activities' static values; has no other effect.
    @Override
    public final void run() {
        // Modes 0 and 1 read CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG. Mode 2 and every
        // other value read EqualizerActivity.DEFAULT_VALUE.
        switch (this.mode) {
            case 0:
                int defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                break;
            case 1:
                defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                break;
            case 2:
                defaultActivityFlag = EqualizerActivity.DEFAULT_VALUE;
                break;
            default:
                defaultActivityFlag = EqualizerActivity.DEFAULT_VALUE;
                break;
        }
    }
}
