/*
 * Opens the action dialog for another set of customize-controls rows, picked by actionId. These
 * are the right double tap and the left triple tap, each reachable through both
 * showEarbudGestureDialog and showActionDialog. The slot text and binding are read from the
 * activity at click time, and a null binding throws before any dialog opens.
 */
package app.devicesettings.listeners;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;

// Listener for tap action selection in customize controls
// Handles gesture configuration updates
public final class TapActionClickListener implements View.OnClickListener {
    
    /**
     * 0 is right double tap via showEarbudGestureDialog, 1 is the same row via showActionDialog, 2
     * is left triple tap via showActionDialog, and any other value is left triple tap via
     * showEarbudGestureDialog.
     */
    public final int actionId;
    public final CustomizeControlsForAndroid12Activity activity;
    
    public TapActionClickListener(CustomizeControlsForAndroid12Activity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.actionId) {

            case 0: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Side 2 and gesture 2 go with slot index 1, which ActionOptionClickListener maps
                // to rightActionSlot2.
                activity.showEarbudGestureDialog(
                    (byte) 2, 
                    (byte) 2, 
                    activity.rightActionSlot2,
                    ((CustomizeControlsBinding) binding).rightActionLayout.doubleTapActionTv,
                    1
                );
                return;
            }

            case 1: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Passes rightActionSlot2 and the right double-tap label, the same pair as case 0.
                activity.showActionDialog(
                    4,
                    activity.rightActionSlot2,
                    ((CustomizeControlsBinding) binding).rightActionLayout.doubleTapActionTv,
                    1
                );
                return;
            }

            case 2: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                activity.showActionDialog(
                    7,
                    activity.leftActionSlot3,
                    ((CustomizeControlsBinding) binding).leftActionLayout.tripleTapActionTv,
                    5
                );
                return;
            }

            default: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Gesture 3 pairs with the triple-tap row; index 6 maps to leftActionSlot3.
                activity.showEarbudGestureDialog(
                    (byte) 1, 
                    (byte) 3, 
                    activity.leftActionSlot3,
                    ((CustomizeControlsBinding) binding).leftActionLayout.tripleTapActionTv,
                    6
                );
                return;
            }
        }
    }
}
