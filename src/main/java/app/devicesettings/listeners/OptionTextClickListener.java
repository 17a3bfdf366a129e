package app.devicesettings.listeners;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the eight-slot action dialog on CustomizeControlsActivity. Unlike
 * OptionClickListener, it forwards two bytes and an int value to selectActionOption instead of two
 * ids.
 */
public final class OptionTextClickListener implements android.view.View.OnClickListener {

    public final String option;

    public final int index;

    public final com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity;

    public final byte firstByte;

    public final byte secondByte;

    public final int value;

    public final android.app.Dialog dialog;

    public final android.widget.TextView actionTextView;


    /**
     * The byte and int values are stored as given; no range is checked here.
     */
    public OptionTextClickListener(String str, int i, com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity customizeControlsActivity, byte b, byte b2, int i2, android.app.Dialog dialog, android.widget.TextView textView) {
        this.option = str;
        this.index = i;
        this.activity = customizeControlsActivity;
        this.firstByte = b;
        this.secondByte = b2;
        this.value = i2;
        this.dialog = dialog;
        this.actionTextView = textView;
    }

    @Override
    public final void onClick(android.view.View view) {
        String selectedOption;
        String option = this.option;
        int index = this.index;
        com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity activity = this.activity;
        byte firstByte = this.firstByte;
        byte secondByte = this.secondByte;
        int value = this.value;
        android.app.Dialog dialog = this.dialog;
        android.widget.TextView actionTextView = this.actionTextView;
        int defaultActivityFlag = com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
        Intrinsics.checkNotNullParameter(option, "$option");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(actionTextView, "$actionTextView");
        // Indices 0 to 3 map to the four right-side actions and 4 to 7 to the four left-side ones.
        // Index 4 here means left one, whereas in OptionClickListener index 3 already does.
        switch (index) {
            case 0:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.rightActionOneText = selectedOption;
                break;
            case 1:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.rightActionTwoText = selectedOption;
                break;
            case 2:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.rightActionThreeText = selectedOption;
                break;
            case 3:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.rightActionFourText = selectedOption;
                break;
            case 4:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.leftActionOneText = selectedOption;
                break;
            case 5:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.leftActionTwoText = selectedOption;
                break;
            case 6:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.leftActionThreeText = selectedOption;
                break;
            case 7:
                selectedOption = activity.selectActionOption(firstByte, secondByte, activity.buttonLayoutIds, activity.buttonImageIds, activity.buttonTextIds, value, dialog);
                activity.leftActionFourText = selectedOption;
                break;
            // Any other index leaves every action field untouched and shows the option text
            // captured at construction.
            default:
                selectedOption = option;
                break;
        }
        actionTextView.setText(selectedOption);
    }
}
