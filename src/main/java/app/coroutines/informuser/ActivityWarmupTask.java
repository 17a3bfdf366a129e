package app.coroutines.informuser;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;
import com.realsil.sdk.support.scanner.LegacyScannerActivity;
import com.realsil.sdk.support.scanner.ScannerActivity;

/**
 * Shared Runnable where caseIndex picks which class gets touched. Indexes 0, 2 and 3 only read a
 * static, and 4 also calls n9.d_2.h.a().
 */
public final class ActivityWarmupTask implements Runnable {
    public final int caseIndex;

    public ActivityWarmupTask(int caseIndex) {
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
                break;
            case 2:
                int controlsToken = CustomizeControlsForAndroid12Activity.initToken;
                break;
            case 3:
                int controlsToken1 = CustomizeControlsForAndroid12Activity.initToken;
                break;
            case 4:
                int legacyScannerToken = LegacyScannerActivity.a0;
                n9.d_2.h.a();
                break;
            default:
                // Any index outside 0 to 4, negative ones included, ends up here.
                int scannerToken = ScannerActivity.a0;
                n9.d_2.h.a();
        }

    }
}
