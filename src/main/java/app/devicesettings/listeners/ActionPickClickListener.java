/*
 * Click listener that opens a gesture-slot dialog picked by the action index given at
 * construction. Each branch takes the slot's stored label text and its TextView from the
 * activity's binding, then hands them to the activity's tap-action or custom-action dialog. This
 * follows the same side/gesture byte codes and per-view final index as the other action listeners.
 * All state lives in the activity. The listener holds only the index and the activity reference.
 */
package app.devicesettings.listeners;

import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

import com.velnono.marley.databinding.CustomizeControlsBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

public final class ActionPickClickListener implements View.OnClickListener {
    public final int action;
    public final CustomizeControlsActivity activity;

    public ActionPickClickListener(CustomizeControlsActivity customizeControlsActivity, int action) {
        this.action = action;
        this.activity = customizeControlsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the right single tap, 1 the right press-hold, 2 the left double tap, and
        // any other value the left triple tap.
        if (this.action != 0) {
            if (this.action == 1) {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String rightActionFourText = this.activity.rightActionFourText;
                ViewBinding binding = this.activity.binding;
                // Kotlin's checkNotNull throws NullPointerException if the activity's binding has
                // not been set yet, so clicks must only reach this listener while the layout is
                // bound.
                Intrinsics.checkNotNull(binding);
                TextView rightPressHoldTv = ((CustomizeControlsBinding) binding).rightActionLayout.pressHoldActionTv;
                Intrinsics.checkNotNullExpressionValue(rightPressHoldTv, "binding.rightActionLayout.pahActionTv");
                // Bytes (2, 4) pair the right layout with press-hold, and the trailing 3 is the
                // index that every listener uses for this view.
                this.activity.showCustomActionDialog((byte) 2, (byte) 4, rightActionFourText, rightPressHoldTv, 3);
            } else if (this.action == 2) {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String leftActionTwoText = this.activity.leftActionTwoText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                TextView leftDoubleTapTv = ((CustomizeControlsBinding) binding).leftActionLayout.doubleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(leftDoubleTapTv, "binding.leftActionLayout.doubleTapActionTv");
                // The tap-action dialog takes its own leading code, 3 here, alongside the
                // left-double-tap view's shared index 4.
                this.activity.showTapActionDialog(3, leftActionTwoText, leftDoubleTapTv, 4);
            } else {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                String leftActionThreeText = this.activity.leftActionThreeText;
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                TextView leftTripleTapTv = ((CustomizeControlsBinding) binding).leftActionLayout.tripleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(leftTripleTapTv, "binding.leftActionLayout.tripleTapActionTv");
                this.activity.showCustomActionDialog((byte) 1, (byte) 3, leftActionThreeText, leftTripleTapTv, 6);
            }
        } else {
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            String rightActionOneText = this.activity.rightActionOneText;
            ViewBinding binding = this.activity.binding;
            Intrinsics.checkNotNull(binding);
            TextView rightSingleTapTv = ((CustomizeControlsBinding) binding).rightActionLayout.singleTapActionTv;
            Intrinsics.checkNotNullExpressionValue(rightSingleTapTv, "binding.rightActionLayout.singleTapActionTv");
            // The right single-tap view keeps index 0, the same value ActionSetClickListener
            // passes when it opens the custom dialog for this view.
            this.activity.showTapActionDialog(2, rightActionOneText, rightSingleTapTv, 0);
        }
    }
}
