/*
 * Dialog button handler that dismisses the dialog and opens this app's details page in system
 * settings through the activity's permissionLauncher. ActivityResultHandler attaches it as the
 * permission dialog's positive button.
 */
package app.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.realsil.sdk.support.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public final class SettingsOpenListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public SettingsOpenListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        String packageName = activity.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName()");
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The URI names the package, so package a.b gives package:a.b.
            intent.setData(Uri.parse("package:" + packageName));
            activity.permissionLauncher.launch(intent);
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
    }
}
