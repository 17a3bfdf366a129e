/*
 * Reacts to a dialog closing on either customize-controls screen by bringing up the loading state.
 * The kind given at construction decides which activity class the stored BaseActivity is cast to,
 * so a mismatch throws ClassCastException on dismiss.
 */
package app.devicesettings.listeners;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.content.DialogInterface;

import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

// Dialog dismiss listener
// Handles dialog dismissal events for the customize controls activities
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    
    /**
     * 0 and 1 both call actionLoaderOn on the Android 12 screen; any other value drives the
     * CustomizeControlsActivity screen.
     */
    public final int kind;
    public final BaseActivity activity;
    
    public ActivityDismissListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {

            case 0:
                ((CustomizeControlsForAndroid12Activity) this.activity).actionLoaderOn();
                return;

            case 1:
                ((CustomizeControlsForAndroid12Activity) this.activity).actionLoaderOn();
                return;

            default: {
                CustomizeControlsActivity customizeControlsActivity = (CustomizeControlsActivity) this.activity;
                // The overlay runnable is handed to runOnUiThread first, and then the coroutine is
                // launched in lifecycleScope, which cancels it if the activity is destroyed.
                customizeControlsActivity.runOnUiThread(new LoaderOverlayRunnable(customizeControlsActivity, 1));
                // Launch the follow-up work in the activity's lifecycle scope
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(customizeControlsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionLoaderCoroutine(customizeControlsActivity));
                return;
            }
        }
    }
}
