/*
 * When a dialog on CustomizeControlsActivity is dismissed, puts up the loading overlay and then
 * launches ActionLoaderCoroutine in the activity's lifecycle scope.
 */
package app.devicesettings.listeners;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {


    public final com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity;


    public DialogDismissListener(com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity customizeControlsActivity) {
        this.activity = customizeControlsActivity;
    }


    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity = this.activity;
        int defaultActivityFlag = com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Dismiss callbacks arrive on the UI thread, where runOnUiThread runs the runnable at
        // once, so the overlay is in place before the coroutine is launched.
        activity.runOnUiThread(new app.devicesettings.listeners.LoaderOverlayRunnable(activity, 1));
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ActionLoaderCoroutine(activity));
    }
}
