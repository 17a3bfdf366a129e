/*
 * Handles two kinds of activity result for a BaseActivity, chosen by mode. Mode 0 takes a map of
 * permission names to grant results and records in shared preferences whether all were granted. On
 * any denial it shows a dialog that either opens app settings or finishes the activity. Any other
 * mode takes an ActivityResult and toasts whether Bluetooth was enabled, finishing the activity
 * when it was not.
 */
package app.startup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.velnono.marley.R;
import com.realsil.sdk.support.base.BaseActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import prefs.PreferenceStore;
import settings.AppSettings;
import android.app.Activity;

public final class ActivityResultHandler implements ActivityResultCallback<Object> {

    /**
     * 0 selects the permission-map handling; every other value selects the ActivityResult
     * handling.
     */
    public final int mode;

    public final BaseActivity activity;

    public ActivityResultHandler(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final void onActivityResult(Object value) {
        switch (this.mode) {
            case 0:
                BaseActivity baseActivity = this.activity;
                Map<?, ?> map = (Map<?, ?>) value;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                Intrinsics.checkNotNullParameter(map, "permissions");
                // Starts true, so an empty map counts as all granted; each value must be a Boolean
                // or the cast throws.
                boolean allGranted = true;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    Logger.info("perm=" + ((String) entry.getKey()) + " , granted=" + ((Boolean) entry.getValue()).booleanValue());
                    if (!((Boolean) entry.getValue()).booleanValue()) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    if (BaseActivity.DEBUG_ENABLED) {
                        Logger.debug("onPermissionsGranted");
                    }
                    PreferenceStore preferences = AppSettings.preferences;
                    // The two flags are written as opposites on both paths, with the same keys
                    // PermissionRequester uses when nothing is missing.
                    preferences.editor().putBoolean("permissions_all_granted", true).commit();
                    preferences.editor().putBoolean("permissions_denied ", false).commit();
                    return;
                }
                Logger.warn("onPermissionsInsufficient");
                PreferenceStore preferences = AppSettings.preferences;
                preferences.editor().putBoolean("permissions_all_granted", false).commit();
                preferences.editor().putBoolean("permissions_denied ", true).commit();
                // The positive button opens this app's system settings page through
                // SettingsOpenListener; the negative one dismisses the dialog and finishes the
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                String string = baseActivity.getString(R.string.rtksdk_permission_denied, "");
                builder.setMessage(string);
                SettingsOpenListener settingsListener = new SettingsOpenListener(baseActivity);
                builder.setPositiveButton(R.string.rtksdk_permission_ok, settingsListener);
                FinishOnClickListener finishListener = new FinishOnClickListener(baseActivity);
                builder.setNegativeButton(R.string.rtksdk_permission_cancel, finishListener);
                builder.create().show();
                return;
            default:
                BaseActivity resultActivity = this.activity;
                ActivityResult result = (ActivityResult) value;
                Intrinsics.checkNotNullParameter(resultActivity, "this$0");
                // Only RESULT_OK counts as success; a cancel or any other code ends the activity
                // after the toast.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    resultActivity.showToast(R.string.rtksdk_toast_bt_enable);
                    return;
                } else {
                    resultActivity.showToast(R.string.rtksdk_toast_bt_not_enable);
                    resultActivity.finish();
                    return;
                }
        }
    }
}
