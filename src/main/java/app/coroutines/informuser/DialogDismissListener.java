package app.coroutines.informuser;

import android.app.Dialog;
import android.view.View;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

/**
 * One listener type covers several screens. caseIndex only chooses which class's static is read.
 * Every case then dismisses the same dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int caseIndex;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex){
            case 0: {
                Dialog $dialog = this.dialog;
                // The static is read before dismiss(), so the owning class is set up even if
                // dismissing throws.
                db.f_2<Object>[] properties = ScannedDevicesNewFragment.delegatedProperties;
                xa.i_2.e($dialog, "$dialog");
                $dialog.dismiss();
                break;
            }
            case 1: {
                Dialog $dialog = this.dialog;
                int settingsToken = DeviceSettingsActivity.initToken;
                xa.i_2.e($dialog, "$dialog");
                $dialog.dismiss();
                break;
            }
            case 2: {
                Dialog $dialog = this.dialog;
                int controlsToken = CustomizeControlsActivity.initToken;
                xa.i_2.e($dialog, "$dialog");
                $dialog.dismiss();
                break;
            }
            // Reached by any index other than 0, 1 or 2.
            default: {
                Dialog $dialog = this.dialog;
                int equalizerToken = EqualizerActivity.initToken;
                xa.i_2.e($dialog, "$dialog");
                $dialog.dismiss();
            }

        }

    }
}
