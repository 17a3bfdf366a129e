/*
 * Applies one option picked in a gesture-action dialog and stores it in the matching activity
 * field. Which of the two controls screens it serves is fixed by variant: 0 uses
 * CustomizeControlsActivity and its selectButtonOption, any other value uses
 * CustomizeControlsForAndroid12Activity and its selectAction. Both paths null-check their captured
 * values, let the activity resolve the selection from gestureSlot, rowId, the dialog and its three
 * id arrays, store the returned text in one of six label fields chosen by slot, and show that text
 * in actionTextView.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;
import kotlin.jvm.internal.Intrinsics;

public final class OptionClickListener implements android.view.View.OnClickListener {

    /**
     * Any value other than 0 takes the CustomizeControlsForAndroid12Activity branch; the activity
     * passed in must be the type its branch casts to, or onClick throws ClassCastException.
     */
    public final int variant;

    /**
     * Used as the label only when slot has no case; otherwise the activity's selection result
     * takes its place.
     */
    public final String option;

    public final int slot;

    /**
     * Declared as the shared base type so one listener class can serve both screens; onClick
     * narrows it by variant.
     */
    public final com.velnono.marley.base.BaseActivity activity;

    public final int gestureSlot;

    public final int rowId;

    /**
     * Handed to the selection method on either path; null is rejected before any field is written.
     */
    public final android.app.Dialog dialog;

    public final android.widget.TextView actionTextView;


    /**
     * Parameter order differs from field order: variant is the last argument. slot picks which of
     * six action fields receives the result. gestureSlot and rowId are passed unchanged to the
     * activity's selection method.
     */
    public OptionClickListener(String option, int slot, com.velnono.marley.base.BaseActivity activity, int gestureSlot, int rowId, android.app.Dialog dialog, android.widget.TextView actionTextView, int variant) {
        this.variant = variant;
        this.option = option;
        this.slot = slot;
        this.activity = activity;
        this.gestureSlot = gestureSlot;
        this.rowId = rowId;
        this.dialog = dialog;
        this.actionTextView = actionTextView;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (variant) {
            case 0: {
                String selectedOption;
                String option = this.option;
                int slot = this.slot;
                // The cast comes before the null checks, so a wrong activity type fails before
                // they run.
                CustomizeControlsActivity activity = (CustomizeControlsActivity) this.activity;
                int gestureSlot = this.gestureSlot;
                int rowId = this.rowId;
                Dialog dialog = this.dialog;
                TextView actionTextView = this.actionTextView;
                Intrinsics.checkNotNullParameter(option, "$option");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(actionTextView, "$actionTextView");
                // Slots 0 to 2 write the right-side fields and 3 to 5 the left-side ones; every
                // case passes identical arguments, so slot only decides which field keeps the
                // result.
                switch (slot) {
                    case 0:
                        selectedOption = activity.selectButtonOption(gestureSlot, activity.actionLayoutIds, activity.actionImageIds, activity.actionTextIds, rowId, dialog);
                        activity.rightActionOneText = selectedOption;
                        break;
                    case 1:
                        selectedOption = activity.selectButtonOption(gestureSlot, activity.actionLayoutIds, activity.actionImageIds, activity.actionTextIds, rowId, dialog);
                        activity.rightActionTwoText = selectedOption;
                        break;
                    case 2:
                        selectedOption = activity.selectButtonOption(gestureSlot, activity.actionLayoutIds, activity.actionImageIds, activity.actionTextIds, rowId, dialog);
                        activity.rightActionThreeText = selectedOption;
                        break;
                    case 3:
                        selectedOption = activity.selectButtonOption(gestureSlot, activity.actionLayoutIds, activity.actionImageIds, activity.actionTextIds, rowId, dialog);
                        activity.leftActionOneText = selectedOption;
                        break;
                    case 4:
                        selectedOption = activity.selectButtonOption(gestureSlot, activity.actionLayoutIds, activity.actionImageIds, activity.actionTextIds, rowId, dialog);
                        activity.leftActionTwoText = selectedOption;
                        break;
                    case 5:
                        selectedOption = activity.selectButtonOption(gestureSlot, activity.actionLayoutIds, activity.actionImageIds, activity.actionTextIds, rowId, dialog);
                        activity.leftActionThreeText = selectedOption;
                        break;
                    // An slot outside 0 to 5 selects nothing and writes no field. The label then
                    // shows the option text captured at construction.
                    default:
                        selectedOption = option;
                        break;
                }
                // Set after the switch so each case only has to produce the text; for slots 0 to 5
                // the view and the stored field end up holding the same string.
                actionTextView.setText(selectedOption);
                break;
            }

            default: {
                String selectedOption;
                String option = this.option;
                int slot = this.slot;
                // Same flow as variant 0, but against the container, image and text id arrays of
                // CustomizeControlsForAndroid12Activity.
                CustomizeControlsForAndroid12Activity activity = (CustomizeControlsForAndroid12Activity) this.activity;
                int gestureSlot = this.gestureSlot;
                int rowId = this.rowId;
                Dialog dialog = this.dialog;
                TextView actionTextView = this.actionTextView;
                Intrinsics.checkNotNullParameter(option, "$option");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(actionTextView, "$actionTextView");
                // Mapping matches variant 0: right slots one to three, then left slots one to
                // three; for example, slot 4 stores into leftActionSlot2.
                switch (slot) {
                    case 0:
                        selectedOption = activity.selectAction(gestureSlot, activity.btnContainerIds, activity.btnImageIds, activity.btnTextIds, rowId, dialog);
                        activity.rightActionSlot1 = selectedOption;
                        break;
                    case 1:
                        selectedOption = activity.selectAction(gestureSlot, activity.btnContainerIds, activity.btnImageIds, activity.btnTextIds, rowId, dialog);
                        activity.rightActionSlot2 = selectedOption;
                        break;
                    case 2:
                        selectedOption = activity.selectAction(gestureSlot, activity.btnContainerIds, activity.btnImageIds, activity.btnTextIds, rowId, dialog);
                        activity.rightActionSlot3 = selectedOption;
                        break;
                    case 3:
                        selectedOption = activity.selectAction(gestureSlot, activity.btnContainerIds, activity.btnImageIds, activity.btnTextIds, rowId, dialog);
                        activity.leftActionSlot1 = selectedOption;
                        break;
                    case 4:
                        selectedOption = activity.selectAction(gestureSlot, activity.btnContainerIds, activity.btnImageIds, activity.btnTextIds, rowId, dialog);
                        activity.leftActionSlot2 = selectedOption;
                        break;
                    case 5:
                        selectedOption = activity.selectAction(gestureSlot, activity.btnContainerIds, activity.btnImageIds, activity.btnTextIds, rowId, dialog);
                        activity.leftActionSlot3 = selectedOption;
                        break;
                    // For a slot outside 0 to 5, selectAction is not called and no activity field
                    // changes.
                    default:
                        selectedOption = option;
                        break;
                }
                // The field is written before the label, so both hold the same text by the time
                // the view updates.
                actionTextView.setText(selectedOption);
                break;
            }
        }
    }
}
