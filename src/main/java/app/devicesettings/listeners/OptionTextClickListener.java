/*
 * Applies one option picked in a CustomizeControlsActivity action dialog: the activity resolves
 * the selection from the side and gesture bytes, rowId, the dialog and its button id arrays, the
 * returned text goes into one of eight label fields chosen by slot, and the same text is shown in
 * actionTextView. All captured values are null-checked before anything is selected or written.
 */
package app.devicesettings.listeners;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the eight-slot action dialog on CustomizeControlsActivity. Unlike
 * OptionClickListener, it forwards two bytes and an int rowId to selectActionOption instead of two
 * ids.
 */
public final class OptionTextClickListener implements android.view.View.OnClickListener {

    public final String option;

    /**
     * Valid values are 0 to 7, each mapping to exactly one activity field.
     */
    public final int slot;

    /**
     * Typed as the concrete activity, so unlike OptionClickListener no cast is needed and a wrong
     * type cannot reach onClick.
     */
    public final com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity;

    /**
     * Passed with gesture to selectActionOption for every valid slot; neither byte changes which
     * field is written.
     */
    public final byte side;

    public final byte gesture;

    /**
     * Forwarded unchanged to selectActionOption.
     */
    public final int rowId;

    public final android.app.Dialog dialog;

    public final android.widget.TextView actionTextView;


    public OptionTextClickListener(String option, int slot, com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity, byte side, byte gesture, int rowId, android.app.Dialog dialog, android.widget.TextView actionTextView) {
        this.option = option;
        this.slot = slot;
        this.activity = activity;
        this.side = side;
        this.gesture = gesture;
        this.rowId = rowId;
        this.dialog = dialog;
        this.actionTextView = actionTextView;
    }

    @Override
    public final void onClick(android.view.View view) {
        String selectedOption;
        String option = this.option;
        int slot = this.slot;
        com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity = this.activity;
        byte side = this.side;
        byte gesture = this.gesture;
        int rowId = this.rowId;
        android.app.Dialog dialog = this.dialog;
        android.widget.TextView actionTextView = this.actionTextView;
        int defaultActivityFlag = com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
        // These checks run before the switch, so a null capture throws before selectActionOption
        // is called or any field is written.
        Intrinsics.checkNotNullParameter(option, "$option");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(actionTextView, "$actionTextView");
        // Indices 0 to 3 map to the four right-side actions and 4 to 7 to the four left-side ones.
        // Slot 4 here means left one, whereas in OptionClickListener slot 3 already does.
        switch (slot) {
            case 0:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                activity.rightActionOneText = selectedOption;
                break;
            case 1:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                activity.rightActionTwoText = selectedOption;
                break;
            case 2:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                activity.rightActionThreeText = selectedOption;
                break;
            case 3:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                // A fourth right-side field, with no counterpart in the six-slot mapping of
                // OptionClickListener.
                activity.rightActionFourText = selectedOption;
                break;
            case 4:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                activity.leftActionOneText = selectedOption;
                break;
            case 5:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                activity.leftActionTwoText = selectedOption;
                break;
            case 6:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                activity.leftActionThreeText = selectedOption;
                break;
            case 7:
                selectedOption = activity.selectActionOption(side, gesture, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, rowId, dialog);
                // Example: slot 7 stores the selection in leftActionFourText, and the line after
                // the switch shows it in actionTextView.
                activity.leftActionFourText = selectedOption;
                break;
            // Any other slot leaves every action field untouched and shows the option text
            // captured at construction.
            default:
                selectedOption = option;
                break;
        }
        // The label is updated after the field, so both carry the same string for slots 0 to 7.
        actionTextView.setText(selectedOption);
    }
}
