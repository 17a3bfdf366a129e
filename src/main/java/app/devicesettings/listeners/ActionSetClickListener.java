/*
 * Click listener that routes a click to one of four gesture-slot dialogs, chosen by the id stored
 * at construction. Each path reads the slot's text field from the activity and the matching
 * TextView from its binding, then calls showTapActionDialog or showCustomActionDialog. The binding
 * must be non-null at click time. The text may be whatever the activity currently holds, and it is
 * passed through unchanged. Side bytes, gesture bytes and trailing indices match the scheme used
 * by the sibling action listeners.
 */
package app.devicesettings.listeners;

import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

import com.velnono.marley.databinding.CustomizeControlsBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public final class ActionSetClickListener implements View.OnClickListener {
    public final int action;
    public final CustomizeControlsActivity activity;

    public ActionSetClickListener(CustomizeControlsActivity customizeControlsActivity, int id) {
        this.action = id;
        this.activity = customizeControlsActivity;
    }

    @Override
    public final void onClick(View v) {
        int id = this.action;
        int defaultActivityFlag;
        TextView textView;
        // Id 0 opens the custom dialog for the right single tap, 1 the tap dialog for the right
        // double tap, 2 the tap dialog for the left triple tap, and any other value the custom
        // dialog for the left press-hold.
        if (id != 0) {
            if (id == 1) {
                defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String text = this.activity.rightActionTwoText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                textView = ((CustomizeControlsBinding) binding).rightActionLayout.doubleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.rightActionLayout.doubleTapActionTv");
                // Leading code 4 and view index 1 belong to the right double-tap view.
                // ActionSwapClickListener opens the custom dialog for the same view with index 1
                // too.
                this.activity.showTapActionDialog(4, text, textView, 1);
            } else if (id == 2) {
                defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String text = this.activity.leftActionThreeText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                TextView leftTripleTapTv = ((CustomizeControlsBinding) binding).leftActionLayout.tripleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(leftTripleTapTv, "binding.leftActionLayout.tripleTapActionTv");
                // The left triple-tap view takes leading tap code 7 and shared index 5.
                this.activity.showTapActionDialog(7, text, leftTripleTapTv, 5);
            } else {
                defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String text = this.activity.leftActionFourText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                textView = ((CustomizeControlsBinding) binding).leftActionLayout.pressHoldActionTv;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.leftActionLayout.pahActionTv");
                // Bytes (1, 4) select left and press-hold. Trailing index 7 is the last of the
                // eight view indices 0–7 used across these listeners.
                this.activity.showCustomActionDialog((byte) 1, (byte) 4, text, textView, 7);
            }
        } else {
            defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            String text = this.activity.rightActionOneText;
            ViewBinding binding = this.activity.binding;
            Intrinsics.checkNotNull(binding);
            textView = ((CustomizeControlsBinding) binding).rightActionLayout.singleTapActionTv;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.rightActionLayout.singleTapActionTv");
            // Bytes (2, 1) stand for the right side and single tap. Index 0 matches the tap dialog
            // that ActionPickClickListener opens for this view.
            this.activity.showCustomActionDialog((byte) 2, (byte) 1, text, textView, 0);
        }
    }
}
