/*
 * Handles clicks on a further set of customize-controls buttons, picked by actionId. Two of them
 * open a gesture dialog for one row, one opens showActionDialog, and one resets the actions of
 * both earbuds to the default label. The reset walks the activity's slot codes once per side and
 * then turns on the action loader.
 */
package app.devicesettings.listeners;

import android.content.res.Resources;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import java.util.List;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;

// Action sync click listener - handles gesture button clicks
// Shows action selection dialogs and resets actions to their defaults
public final class ActionSyncClickListener implements View.OnClickListener {
    
    /**
     * 0 is right single tap, 1 resets everything, 2 is left double tap through showActionDialog,
     * and any other value is left double tap through showEarbudGestureDialog.
     */
    public final int actionId;
    public final CustomizeControlsForAndroid12Activity activity;
    
    public ActionSyncClickListener(CustomizeControlsForAndroid12Activity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.actionId) {

            case 0: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Side 2, gesture 1 and slot index 0 together select rightActionSlot1.
                activity.showEarbudGestureDialog(
                    (byte) 2, 
                    (byte) 1, 
                    activity.rightActionSlot1,
                    ((CustomizeControlsBinding) binding).rightActionLayout.singleTapActionTv,
                    0
                );
                return;
            }

            case 1:
                // Reset every slot of both sides to the default text, then show the loader
                if (activity.getBeeProManager().isConnected()) {
                    // Connection is checked before each side, so a link lost between the passes
                    // skips only the left reset; with no connection neither side is reset, but the
                    // loader still turns on.
                    List<Byte> slotCodes = activity.getSlotCodes();
                    int slotIdx = 0;
                    int slotSize = slotCodes.size();
                    while (slotIdx < slotSize) {
                        byte slotCode = slotCodes.get(slotIdx).byteValue();
                        Resources resources = activity.customResources;
                        Intrinsics.checkNotNull(resources);
                        // The default label is read from resources on every iteration; a null
                        // customResources throws here, before that slot is reset.
                        String defaultValue = resources.getString(R.string.default_text);
                        Intrinsics.checkNotNullExpressionValue(defaultValue, "customResources!!.getString(R.string.default_text)");
                        // Side 2 (right) is reset first; with three slot codes this makes three
                        // calls, then three more for side 1.
                        activity.resetToDefault((byte) 2, slotCode, defaultValue);
                        slotIdx++;
                    }
                }
                if (activity.getBeeProManager().isConnected()) {
                    List<Byte> slotCodes = activity.getSlotCodes();
                    int slotIdx = 0;
                    int slotSize = slotCodes.size();
                    while (slotIdx < slotSize) {
                        byte slotCode = slotCodes.get(slotIdx).byteValue();
                        Resources resources = activity.customResources;
                        Intrinsics.checkNotNull(resources);
                        String defaultValue = resources.getString(R.string.default_text);
                        Intrinsics.checkNotNullExpressionValue(defaultValue, "customResources!!.getString(R.string.default_text)");
                        activity.resetToDefault((byte) 1, slotCode, defaultValue);
                        slotIdx++;
                    }
                }
                // Runs whether or not any reset happened.
                activity.actionLoaderOn();
                return;

            case 2: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                activity.showActionDialog(
                    3, 
                    activity.leftActionSlot2, 
                    ((CustomizeControlsBinding) binding).leftActionLayout.doubleTapActionTv,
                    4
                );
                return;
            }

            default: {
                ViewBinding binding = activity.binding;
                Intrinsics.checkNotNull(binding);
                // Side 1 and gesture 2 go with index 5, which maps to leftActionSlot2.
                activity.showEarbudGestureDialog(
                    (byte) 1, 
                    (byte) 2, 
                    activity.leftActionSlot2,
                    ((CustomizeControlsBinding) binding).leftActionLayout.doubleTapActionTv,
                    5
                );
                return;
            }
        }
    }
}
