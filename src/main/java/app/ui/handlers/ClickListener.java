/*
 * Dispatches clicks for the Bluetooth-permission, device-list, device-settings and equalizer
 * screens, picking the action from the int type and casting target and extra to suit it. Type 0
 * builds and shows a Bluetooth-denied bottom sheet, 1 adds bonded devices and starts scanning, 2
 * opens Bluetooth settings, and 3 launches device coroutines and then dismisses a dialog. Type 4
 * shows an OS-upgrade toast, and any other type opens the save-preset dialog with custom gains.
 * Branch 0 chains into DialogClickListener by attaching one to the sheet it creates.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.velnono.marley.BluetoothPermissionActivity;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.dashboard.ui.device_settings.InitDevicesRoutine;
import com.velnono.marley.dashboard.ui.device_settings.RequestSettingsRoutine;
import com.velnono.marley.dashboard.ui.device_settings.RefreshUiRoutine;
import com.velnono.marley.dashboard.ui.device_settings.ResetStateRoutine;
import com.velnono.marley.dashboard.ui.device_settings.SendDefaultTextRoutine;
import com.velnono.marley.dashboard.ui.device_settings.SendDefaultTextAltRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DisableDeviceRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DisableDeviceAltRoutine;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.text.StringsKt;

// The type selects which of the bundled click handlers this instance performs
public final class ClickListener
implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * Takes type as the last argument, unlike the other listeners in this package, which take it
     * first.
     */
    public ClickListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) this.target;
                double[] customPresetGains = (double[]) this.extra;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                Intrinsics.checkNotNullParameter(customPresetGains, "$customPresetGains");
                // Unlike the default branch of ButtonClickListener, which passes null, this passes
                // the captured custom gains to the save dialog.
                equalizerActivity.showSavePresetDialog(customPresetGains);
                return;
            }
            case 4: {
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.target;
                Resources customResources = (Resources) this.extra;
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                Intrinsics.checkNotNullParameter(customResources, "$customResources");
                // Same toast as type 2 of DialogClickListener; the text comes from the passed
                // Resources, not from the activity's own.
                Toast.makeText(deviceSettingsActivity, customResources.getString(R.string.os_upgrade_message), Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.target;
                Dialog dialog = (Dialog) this.extra;
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // ignoreCase is false, so UUID strings that differ only in letter case take the
                // else branch. Two nulls count as equal and take the first branch.
                boolean isLorvevelDevice = StringsKt.equals(deviceSettingsActivity.selectedProdUuid, deviceSettingsActivity.lorvevelServiceUuid, false);
                // Each launch starts an independent coroutine in the activity's lifecycle scope,
                // so all of them are cancelled when the activity is destroyed. They may finish in
                // any order, because launch order is not completion order.
                try {
                    LifecycleCoroutineScope scope;
                    Function2 block;
                    if (isLorvevelDevice) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InitDevicesRoutine(deviceSettingsActivity));
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestSettingsRoutine(deviceSettingsActivity));
                        scope = LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity);
                        block = new RefreshUiRoutine(deviceSettingsActivity);
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                    } else {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetStateRoutine(deviceSettingsActivity));
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendDefaultTextRoutine(deviceSettingsActivity));
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendDefaultTextAltRoutine(deviceSettingsActivity));
                        // Four routines run on every API level in this branch, and a fifth is
                        // added only on newer systems.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DisableDeviceRoutine(deviceSettingsActivity));
                        // The alternate disable routine runs from API 31 on, or on the "S"
                        // preview codename.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || Intrinsics.areEqual("S", Build.VERSION.CODENAME)) {
                            scope = LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity);
                            block = new DisableDeviceAltRoutine(deviceSettingsActivity);
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                        }
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Sits after the try/catch, so the dialog is dismissed even when a launch threw.
                dialog.dismiss();
                return;
            }
            case 2: {
                Dialog dialog = (Dialog) this.target;
                ScannedDevicesNewFragment fragment = (ScannedDevicesNewFragment) this.extra;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                dialog.dismiss();
                fragment.startActivity(new Intent().setAction("android.settings.BLUETOOTH_SETTINGS"));
                return;
            }
            case 1: {
                ScannedDevicesNewFragment fragment = (ScannedDevicesNewFragment) this.target;
                // Raw Set, passed through uncast to the fragment, which decides its element type.
                Set devices = (Set) this.extra;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                try {
                    fragment.addBondedDevicesAndScan(devices);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            // Case 0 is empty and falls out of the switch into the Bluetooth-denied bottom sheet
            // below.
            case 0:
        }
        BluetoothPermissionActivity bluetoothPermissionActivity = (BluetoothPermissionActivity) this.target;
        Resources resources = (Resources) this.extra;
        Intrinsics.checkNotNullParameter(bluetoothPermissionActivity, "this$0");
        Intrinsics.checkNotNullParameter(resources, "$resources");
        BottomSheetDialog bottomSheet = new BottomSheetDialog(bluetoothPermissionActivity);
        bottomSheet.setContentView(R.layout.deny_popup);
        // findViewById on the sheet returns null when the layout lacks the view, so each use below
        // is guarded instead of throwing.
        TextView textView = (TextView) bottomSheet.findViewById(R.id.alertDenyTV);
        if (textView != null) {
            textView.setText(resources.getString(R.string.permissions_deny_text));
        }
        // Strictly above 120% font scale, for example 1.3, the message wraps to two lines and ends
        // with an ellipsis. At exactly 1.2 the layout's own settings stay.
        if (resources.getConfiguration().fontScale > 1.2) {
            if (textView != null) {
                textView.setSingleLine(false);
            }
            if (textView != null) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (textView != null) {
                textView.setLines(2);
            }
        }
        TextView gotItButton = (TextView) bottomSheet.findViewById(R.id.denyGotItBtn);
        if (gotItButton != null) {
            gotItButton.setText(resources.getString(R.string.deny_pop_up_okay));
        }
        if (gotItButton != null) {
            // DialogClickListener type 0 dismisses this sheet, opens LocationPermissionActivity
            // and finishes this activity.
            gotItButton.setOnClickListener(new DialogClickListener(0, bottomSheet, bluetoothPermissionActivity));
        }
        bottomSheet.show();
    }
}
