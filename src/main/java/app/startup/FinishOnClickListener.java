/*
 * Dialog button handler that dismisses the dialog, then finishes the activity it was built with;
 * ActivityResultHandler uses it as the negative button of its permission-denied dialog.
 */
package app.startup;

import android.app.Activity;
import android.content.DialogInterface;

import com.realsil.sdk.support.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public FinishOnClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.finish();
    }
}
