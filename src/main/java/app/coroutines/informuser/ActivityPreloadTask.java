/*
 * Each instance reads one static field from a screen class chosen by the index given at
 * construction. The index is final, so a given instance always touches the same class each time
 * run is called.
 */
package app.coroutines.informuser;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

public final class ActivityPreloadTask implements Runnable {
    /**
     * Picks the class: 0 is the scanned-devices fragment, 1 and 2 the customize-controls activity,
     * 3 and 4 its Android 12 variant, and any other value the equalizer activity.
     */
    public final int caseIndex;

    public ActivityPreloadTask(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        // the static reads only make sure the owning classes are initialized
        switch (caseIndex){
            case 0:
                db.f_2<Object>[] properties = ScannedDevicesNewFragment.delegatedProperties;
                break;
            case 1:
                int controlsToken = CustomizeControlsActivity.initToken;
                break;
            case 2:
                int controlsToken1 = CustomizeControlsActivity.initToken;
                break;
            case 3:
                int android12ControlsToken = CustomizeControlsForAndroid12Activity.initToken;
                break;
            case 4:
                int android12ControlsToken1 = CustomizeControlsForAndroid12Activity.initToken;
                break;
            // Every index outside 0 to 4 lands here, for example 7 or -1.
            default:
                int equalizerToken = EqualizerActivity.initToken;

        }

    }
}
