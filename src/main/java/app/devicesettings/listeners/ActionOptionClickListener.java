/*
 * Applies one option the user picked in the earbud action dialog. It captures every value the
 * dialog needs at construction; on click it asks the activity's selectAcAction for the resulting
 * action text, writes that text into one of the activity's eight slot fields, and updates the row
 * label. Slots 0 to 3 are rightActionSlot1 to rightActionSlot4, and slots 4 to 7 are
 * leftActionSlot1 to leftActionSlot4. The row listeners in this package follow the same numbering
 * in the last argument of showEarbudGestureDialog, for example 7 together with leftActionSlot4.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import kotlin.jvm.internal.Intrinsics;

// Listener for action option clicks in customize controls dialog
// This handles individual option selection in the multi-bud action dialog
public final class ActionOptionClickListener implements View.OnClickListener {
    
    /**
     * Label text shown when slot matches none of the eight cases.
     */
    public final String option;
    public final int slot;
    public final CustomizeControlsForAndroid12Activity activity;
    /**
     * Side and gesture codes are forwarded unchanged to selectAcAction; the row listeners pass
     * side 1 with the left layout and side 2 with the right.
     */
    public final byte side;
    public final byte gesture;
    /**
     * Row id and dialog are forwarded to selectAcAction together with the activity's three button
     * id arrays.
     */
    public final int rowId;
    public final Dialog dialog;
    /**
     * Label that receives the chosen text after the slot field is written.
     */
    public final TextView actionTextView;
    
    public ActionOptionClickListener(String option, int slot, CustomizeControlsForAndroid12Activity activity, 
                                   byte side, byte gesture, int rowId, 
                                   Dialog dialog, TextView actionTextView) {
        this.option = option;
        this.slot = slot;
        this.activity = activity;
        this.side = side;
        this.gesture = gesture;
        this.rowId = rowId;
        this.dialog = dialog;
        this.actionTextView = actionTextView;
    }
    
    /**
     * Runs when the user picks an option. It stores the result of selectAcAction in the slot
     * chosen by slot and shows it on actionTextView.
     */
    @Override
    public final void onClick(View view) {
        // Copies the fields into locals before the null checks; the check names such as $option
        // and this$0 only appear in the exception message.
        String option = this.option;
        int slot = this.slot;
        CustomizeControlsForAndroid12Activity activity = this.activity;
        byte side = this.side;
        byte gesture = this.gesture;
        int rowId = this.rowId;
        Dialog dialog = this.dialog;
        TextView actionTextView = this.actionTextView;
        // Throws if any captured reference is null, before any slot or label changes.
        Intrinsics.checkNotNullParameter(option, "$option");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(actionTextView, "$actionTextView");
        // Falls back to the option text. For a slot outside 0–7 no slot changes, but the label
        // is still set to option.
        String selectedOption = option;
        // Every case calls selectAcAction with the same arguments and differs only in the field it
        // writes; for example, slot 5 stores the result in leftActionSlot2.
        switch (slot) {
            case 0:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.rightActionSlot1 = selectedOption;
                break;
            case 1:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.rightActionSlot2 = selectedOption;
                break;
            case 2:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.rightActionSlot3 = selectedOption;
                break;
            case 3:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.rightActionSlot4 = selectedOption;
                break;
            case 4:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.leftActionSlot1 = selectedOption;
                break;
            case 5:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.leftActionSlot2 = selectedOption;
                break;
            case 6:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.leftActionSlot3 = selectedOption;
                break;
            case 7:
                selectedOption = activity.selectAcAction(side, gesture, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, rowId, dialog);
                activity.leftActionSlot4 = selectedOption;
                break;
        }
        // Runs after the switch, so the label shows what was just stored, or option when no slot
        // matched.
        actionTextView.setText(selectedOption);
    }
}
