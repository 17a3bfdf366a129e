/*
 * Handles two kinds of activity result for a BaseActivity, chosen by mode. Mode 0 checks a fixed
 * list of runtime permissions and launches the activity's locationSettingsLauncher with the names
 * still missing. When none are missing, it records all-granted flags in shared preferences
 * instead. Any other mode reads a returned device and scan record from a successful result and
 * hands the record to ScanRecordParser.
 */
package app.startup;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.realsil.sdk.support.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.content.ContextCompat;
import compat.IntentExtras;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import prefs.PreferenceStore;
import scan.ScanRecordParser;
import settings.AppSettings;
import android.app.Activity;
import android.content.pm.PackageManager;

public final class PermissionRequester implements ActivityResultCallback<Object> {

    /**
     * 0 selects the permission check; any other value selects the scan-result handling.
     */
    public final int mode;

    public final BaseActivity activity;

    public PermissionRequester(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final void onActivityResult(Object value) {
        switch (this.mode) {

            case 0:
                BaseActivity baseActivity = this.activity;
                ActivityResult result = (ActivityResult) value;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                ArrayList<String> permissions = new ArrayList<>();
                // The Bluetooth connect and scan permissions join the list only when both the
                // app's target SDK and the running system are Android 12 (API 31) or later, so the
                // list holds seven names then and five otherwise.
                if (baseActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add("android.permission.BLUETOOTH_CONNECT");
                    permissions.add("android.permission.BLUETOOTH_SCAN");
                }
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
                permissions.add("android.permission.READ_PHONE_STATE");
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                ArrayList<String> denied = new ArrayList<>();

                for (String permission : permissions) {
                    // Each permission not granted is logged as, for example,
                    // "[android.permission.READ_PHONE_STATE] denied" and collected; granted ones
                    // are only logged.
                    if (ContextCompat.checkSelfPermission(baseActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        String message = String.format("[%s] denied", Arrays.copyOf(new Object[]{permission}, 1));
                        Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
                        Logger.verbose(message, BaseActivity.LOG_LIFECYCLE);
                        denied.add(permission);
                    } else {
                        String message = String.format("[%s] granted", Arrays.copyOf(new Object[]{permission}, 1));
                        Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
                        Logger.verbose(message, BaseActivity.LOG_LIFECYCLE);
                    }
                }
                String[] missing = (String[]) denied.toArray(new String[0]);
                Intrinsics.checkNotNullParameter(missing, "permissions");
                // Any missing name leads to one launch carrying all of them, and the preference
                // flags are left untouched on that path.
                if (missing.length > 0) {
                    StringBuilder builder = new StringBuilder("requestPermissions:");
                    String missingText = Arrays.toString(missing);
                    Intrinsics.checkNotNullExpressionValue(missingText, "toString(this)");
                    builder.append(missingText);
                    Logger.info(builder.toString());
                    baseActivity.locationSettingsLauncher.launch(missing);
                    return;
                }
                Logger.trace("all permissions are granted", BaseActivity.LOG_LIFECYCLE);
                if (BaseActivity.DEBUG_ENABLED) {
                    Logger.debug("onPermissionsGranted");
                }
                // Written only when every listed permission is already held, with the same keys
                // ActivityResultHandler sets after a request.
                PreferenceStore preferences = AppSettings.preferences;
                preferences.editor().putBoolean("permissions_all_granted", true).commit();
                preferences.editor().putBoolean("permissions_denied ", false).commit();
                return;

            default:
                BaseActivity resultActivity = this.activity;
                ActivityResult scanResult = (ActivityResult) value;
                Intrinsics.checkNotNullParameter(resultActivity, "this$0");
                // Other result codes do nothing; on RESULT_OK the result must carry an Intent, or
                // checkNotNull throws.
                if (scanResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = scanResult.getData();
                    Intrinsics.checkNotNull(intent);
                    BluetoothDevice device = (BluetoothDevice) IntentExtras.getParcelableExtra(intent, "device", BluetoothDevice.class);
                    Intent data = scanResult.getData();
                    Intrinsics.checkNotNull(data);
                    // The scanRecord extra is passed as found; if it is absent, getByteArrayExtra
                    // returns null.
                    ScanRecordParser.parse(data.getByteArrayExtra("scanRecord"));
                    return;
                }
                return;
        }
    }
}
