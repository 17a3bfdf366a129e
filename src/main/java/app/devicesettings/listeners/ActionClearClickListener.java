/*
 * Click listener that opens the editing dialog for one gesture slot of the activity's left or
 * right action layout, chosen by the action index fixed at construction. Each branch reads the
 * slot's current label from the activity, takes the matching TextView from the activity's view
 * binding, and passes both, with fixed codes, to showTapActionDialog or showCustomActionDialog.
 * The binding must already be set when a click arrives, or the not-null check throws.
 */
package app.devicesettings.listeners;

import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

import com.velnono.marley.databinding.CustomizeControlsBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public final class ActionClearClickListener implements View.OnClickListener {
    public final int action;
    public final CustomizeControlsActivity activity;

    public ActionClearClickListener(CustomizeControlsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the right triple-tap slot, 1 the left single tap, and any other value,
        // negatives included, the left double tap.
        if (this.action != 0) {
            if (this.action == 1) {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String leftActionOneText = this.activity.leftActionOneText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                TextView leftSingleTapTv = ((CustomizeControlsBinding) binding).leftActionLayout.singleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(leftSingleTapTv, "binding.leftActionLayout.singleTapActionTv");
                // The final int argument stays the same for a given view in every listener here:
                // 0–3 go with the right single, double, triple and press-hold views, and 4–7 with
                // the same order on the left.
                this.activity.showTapActionDialog(1, leftActionOneText, leftSingleTapTv, 3);
            } else {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String leftActionTwoText = this.activity.leftActionTwoText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                TextView leftDoubleTapTv = ((CustomizeControlsBinding) binding).leftActionLayout.doubleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(leftDoubleTapTv, "binding.leftActionLayout.doubleTapActionTv");
                // In every showCustomActionDialog call in these listeners, the first byte is 1 for
                // leftActionLayout views and 2 for rightActionLayout views. The second byte is 1–4
                // for single, double, triple and press-hold, so here (1, 2) means left double tap.
                this.activity.showCustomActionDialog((byte) 1, (byte) 2, leftActionTwoText, leftDoubleTapTv, 5);
            }
        } else {
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            String rightActionThreeText = this.activity.rightActionThreeText;
            ViewBinding binding = this.activity.binding;
            Intrinsics.checkNotNull(binding);
            TextView rightTripleTapTv = ((CustomizeControlsBinding) binding).rightActionLayout.tripleTapActionTv;
            Intrinsics.checkNotNullExpressionValue(rightTripleTapTv, "binding.rightActionLayout.tripleTapActionTv");
            this.activity.showCustomActionDialog((byte) 2, (byte) 3, rightActionThreeText, rightTripleTapTv, 2);
        }
    }
}
