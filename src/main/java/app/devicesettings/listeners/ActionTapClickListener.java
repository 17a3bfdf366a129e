/*
 * Routes taps on the CustomizeControlsForAndroid12Activity controls screen to one of four
 * behaviours, chosen by the action code given at construction. Codes 0 to 2 open a picker for a
 * right-side gesture slot, passing that slot's current label and the TextView that should show the
 * choice. Any other code sends a gesture setting for eight gesture ids to the active control,
 * registers callbacks, shows the loading overlay and starts a refresh coroutine in the activity's
 * lifecycle scope. Every branch reads the activity's binding and throws if it is null.
 */
package app.devicesettings.listeners;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import java.util.List;

import app.message.GestureInfo;
import com.velnono.marley.databinding.CustomizeControlsBinding;
import device.ControlManager;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

public final class ActionTapClickListener implements android.view.View.OnClickListener {

    /**
     * Values 0, 1 and 2 each have their own branch; every other value, including negatives, takes
     * the default branch.
     */
    public final int action;
    public final CustomizeControlsForAndroid12Activity activity;

    public ActionTapClickListener(CustomizeControlsForAndroid12Activity customizeControlsForAndroid12Activity, int action) {
        this.action = action;
        this.activity = customizeControlsForAndroid12Activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Single tap opens the action dialog with code 2, the current rightActionSlot1 label
            // and index 0, the same slot index at which OptionClickListener writes
            // rightActionSlot1.
            case 0: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String currentText = activity.rightActionSlot1;
                ViewBinding bindingHolder = activity.binding;
                Intrinsics.checkNotNull(bindingHolder);
                TextView singleTapActionTv = ((CustomizeControlsBinding) bindingHolder).rightActionLayout.singleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(singleTapActionTv, "binding.rightActionLayout.singleTapActionTv");
                activity.showActionDialog(2, currentText, singleTapActionTv, 0);
                break;
            }

            // Opens the earbud gesture dialog with two bytes before the label instead of the
            // action dialog; codes 1 and 2 both read rightActionSlot3 and target tripleTapActionTv
            // with index 2.
            case 1: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String currentText = activity.rightActionSlot3;
                ViewBinding bindingHolder = activity.binding;
                Intrinsics.checkNotNull(bindingHolder);
                TextView tripleTapActionTv = ((CustomizeControlsBinding) bindingHolder).rightActionLayout.tripleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(tripleTapActionTv, "binding.rightActionLayout.tripleTapActionTv");
                activity.showEarbudGestureDialog((byte) 2, (byte) 3, currentText, tripleTapActionTv, 2);
                break;
            }

            case 2: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String currentText = activity.rightActionSlot3;
                ViewBinding bindingHolder = activity.binding;
                Intrinsics.checkNotNull(bindingHolder);
                TextView tripleTapActionTv = ((CustomizeControlsBinding) bindingHolder).rightActionLayout.tripleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(tripleTapActionTv, "binding.rightActionLayout.tripleTapActionTv");
                activity.showActionDialog(8, currentText, tripleTapActionTv, 2);
                break;
            }
            default: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ControlManager controlManager = ControlManager.instance;
                // With no active control nothing is sent, but the callbacks, overlay and refresh
                // below still run.
                if (controlManager.getActiveControl() != null) {
                    // The eight ids go out in this fixed order, each as its own one-element
                    // request with the same value 209 and a fresh result listener, so the control
                    // receives eight separate commands rather than one batch.
                    List gestureIds = CollectionsKt.listOf(new Integer[]{2, 1, 4, 3, 8, 7, 6, 5});
                    for (int i = 0; i < gestureIds.size(); i++) {
                        int intValue = ((Number) gestureIds.get(i)).intValue();
                        controlManager.getActiveControl().setGestureStatus(CollectionsKt.listOf(new GestureInfo(intValue, 209)), activity.new CommandResultListener());
                    }
                }
                // Callbacks are registered before the loader is shown and before
                // CustomizeControlsRefreshCoroutine is launched.
                activity.registerCallbacks();
                // Action 0 of LoadingOverlayRunnable replaces content and footer with the animated
                // loader; called from a click on the UI thread, it runs at once.
                activity.runOnUiThread(new LoadingOverlayRunnable(activity, 0));
                // Launched in the lifecycle scope, so the refresh is cancelled if the activity is
                // destroyed before it finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CustomizeControlsRefreshCoroutine(activity));
                break;
            }
        }
    }
}
