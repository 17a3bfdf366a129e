package app.devicesettings.listeners;

import android.view.View;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

import com.velnono.marley.databinding.CustomizeControlsBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBinding;

/**
 * Action 0 is right double tap with the custom dialog and 1 right triple tap with the tap dialog.
 * Any other value is left single tap with the custom dialog.
 */
public final class ActionSwapClickListener implements View.OnClickListener {
    public final int action;
    public final CustomizeControlsActivity activity;

    public ActionSwapClickListener(CustomizeControlsActivity activity, int mode) {
        this.action = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int callerId = this.action;
        int defaultActivityFlag;
        String text;
        ViewBinding activityBinding;
        TextView textView;
        if (callerId != 0) {
            if (callerId == 1) {
                defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                text = this.activity.rightActionThreeText;
                activityBinding = this.activity.binding;
                Intrinsics.checkNotNull(activityBinding);
                textView = ((CustomizeControlsBinding) activityBinding).rightActionLayout.tripleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.rightActionLayout.tripleTapActionTv");
                // Tap slot 2 is the last right slot.
                this.activity.showTapActionDialog(8, text, textView, 2);
            } else {
                defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                text = this.activity.leftActionOneText;
                activityBinding = this.activity.binding;
                Intrinsics.checkNotNull(activityBinding);
                textView = ((CustomizeControlsBinding) activityBinding).leftActionLayout.singleTapActionTv;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.leftActionLayout.singleTapActionTv");
                // The bytes 1 and 1 mean left and single. This is custom slot 4.
                this.activity.showCustomActionDialog((byte) 1, (byte) 1, text, textView, 4);
            }
        } else {
            defaultActivityFlag = CustomizeControlsActivity.DEFAULT_ACTIVITY_FLAG;
            Intrinsics.checkNotNullParameter(this.activity, "this$0");
            text = this.activity.rightActionTwoText;
            activityBinding = this.activity.binding;
            Intrinsics.checkNotNull(activityBinding);
            textView = ((CustomizeControlsBinding) activityBinding).rightActionLayout.doubleTapActionTv;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.rightActionLayout.doubleTapActionTv");
            // The bytes 2 and 2 mean right and double. This is custom slot 1.
            this.activity.showCustomActionDialog((byte) 2, (byte) 2, text, textView, 1);
        }
    }
}
