package app.devicesettings.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import kotlin.jvm.internal.Intrinsics;

// Listener for action option clicks in customize controls dialog
// This handles individual option selection in the multi-bud action dialog
public final class ActionOptionClickListener implements View.OnClickListener {
    
    public final String option;
    public final int index;
    public final CustomizeControlsForAndroid12Activity activity;
    public final byte primaryType;
    public final byte secondaryType;
    public final int actionIndex;
    public final Dialog dialog;
    public final TextView actionTextView;
    
    public ActionOptionClickListener(String option, int index, CustomizeControlsForAndroid12Activity activity, 
                                   byte primaryType, byte secondaryType, int actionIndex, 
                                   Dialog dialog, TextView actionTextView) {
        this.option = option;
        this.index = index;
        this.activity = activity;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.actionIndex = actionIndex;
        this.dialog = dialog;
        this.actionTextView = actionTextView;
    }
    
    /**
     * Runs when the user picks an option. It stores the result of selectAcAction in the slot
     * chosen by index and shows it on actionTextView.
     */
    @Override
    public final void onClick(View view) {
        String option = this.option;
        int index = this.index;
        CustomizeControlsForAndroid12Activity activity = this.activity;
        byte primaryType = this.primaryType;
        byte secondaryType = this.secondaryType;
        int actionIndex = this.actionIndex;
        Dialog dialog = this.dialog;
        TextView actionTextView = this.actionTextView;
        // These throw NullPointerException if the captured option, activity, dialog or text view
        // is null; the quoted names only appear in that message.
        Intrinsics.checkNotNullParameter(option, "$option");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(actionTextView, "$actionTextView");
        // Falls back to the option text. For an index outside 0–7 no slot changes, but the label
        // is still set to option.
        String str = option;
        switch (index) {
            // Indices 0–3 map to right slots 1–4 and 4–7 to left slots 1–4, the same numbering the
            // gesture click listeners pass last. Every case passes identical arguments; only the
            // target slot differs.
            case 0:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.rightActionSlot1 = str;
                break;
            case 1:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.rightActionSlot2 = str;
                break;
            case 2:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.rightActionSlot3 = str;
                break;
            case 3:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.rightActionSlot4 = str;
                break;
            case 4:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.leftActionSlot1 = str;
                break;
            case 5:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.leftActionSlot2 = str;
                break;
            case 6:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.leftActionSlot3 = str;
                break;
            case 7:
                str = activity.selectAcAction(primaryType, secondaryType, activity.acBtnContainerIds, activity.acBtnImageIds, activity.acBtnTextIds, actionIndex, dialog);
                activity.leftActionSlot4 = str;
                break;
        }
        // The label shows exactly what was just stored for indices 0–7, so the slot and its text
        // stay in step.
        actionTextView.setText(str);
    }
}
