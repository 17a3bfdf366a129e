/*
 * Routes a click on one of the customize-controls rows to the matching gesture dialog of
 * CustomizeControlsForAndroid12Activity, choosing the row by the actionId fixed at construction.
 * Each branch reads the activity's current slot text and view binding at click time, so the dialog
 * opens with whatever the slot holds then. The binding must already be set, or
 * Intrinsics.checkNotNull throws before any dialog opens.
 */
package app.devicesettings.listeners;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;

// Listener for action layout clicks in customize controls
// This handles clicks for left/right action layouts in device settings
public final class ActionLayoutClickListener implements View.OnClickListener {
    
    /**
     * Selects the branch in onClick: 0 is left press-and-hold, 1 is right press-and-hold, 2 is
     * left single tap through showActionDialog, and any other value is left single tap through
     * showEarbudGestureDialog.
     */
    public final int actionId;
    public final CustomizeControlsForAndroid12Activity activity;
    
    public ActionLayoutClickListener(CustomizeControlsForAndroid12Activity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.actionId) {

            case 0: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Side 1 pairs with the left layout and gesture 4 with the press-and-hold row; the
                // final 7 is the slot index that ActionOptionClickListener maps to
                // leftActionSlot4.
                activity.showEarbudGestureDialog(
                    (byte) 1, 
                    (byte) 4, 
                    activity.leftActionSlot4,
                    ((CustomizeControlsBinding) binding).leftActionLayout.pressHoldActionTv,
                    7
                );
                return;
            }

            case 1: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Same as the left case but with side 2; index 3 maps to rightActionSlot4.
                activity.showEarbudGestureDialog(
                    (byte) 2, 
                    (byte) 4, 
                    activity.rightActionSlot4,
                    ((CustomizeControlsBinding) binding).rightActionLayout.pressHoldActionTv,
                    3
                );
                return;
            }

            case 2: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                activity.showActionDialog(
                    1, 
                    activity.leftActionSlot1, 
                    ((CustomizeControlsBinding) binding).leftActionLayout.singleTapActionTv,
                    3
                );
                return;
            }

            default: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Index 4 maps to leftActionSlot1, so any actionId other than 0, 1 or 2 edits the
                // left single tap.
                activity.showEarbudGestureDialog(
                    (byte) 1, 
                    (byte) 1, 
                    activity.leftActionSlot1,
                    ((CustomizeControlsBinding) binding).leftActionLayout.singleTapActionTv,
                    4
                );
                return;
            }
        }
    }
}
