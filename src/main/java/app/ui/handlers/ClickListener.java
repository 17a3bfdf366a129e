package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.p_2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.velnono.marley.BluetoothPermissionActivity;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.InitDevicesRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.RequestSettingsRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.RefreshUiRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.ResetStateRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.SendDefaultTextRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.SendDefaultTextAltRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.DisableDeviceRoutine;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity.DisableDeviceAltRoutine;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import java.util.Set;

// The type selects which of the bundled click handlers this instance performs
public final class ClickListener
implements View.OnClickListener {
    public final int type;
    public final View.OnCreateContextMenuListener target;
    public final Object extra;

    /**
     * Unlike the sibling listeners, type comes last here.
     */
    public ClickListener(View.OnCreateContextMenuListener target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Each type expects its own target and extra classes; a mismatch throws ClassCastException
        // on click. Types outside 0 to 4 assume an EqualizerActivity and a double array.
        switch (this.type) {
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) this.target;
                double[] customPresetGains = (double[]) this.extra;
                int state = EqualizerActivity.DEFAULT_VALUE;
                xa.i_2.e(equalizerActivity, "this$0");
                xa.i_2.e(customPresetGains, "$customPresetGains");
                equalizerActivity.showSavePresetDialog(customPresetGains);
                return;
            }
            case 4: {
                // Case 4 only shows the OS upgrade message, using the custom resources.
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.target;
                Resources customResources = (Resources) this.extra;
                int state = DeviceSettingsActivity.NONE;
                xa.i_2.e(deviceSettingsActivity, "this$0");
                xa.i_2.e(customResources, "$customResources");
                Toast.makeText(deviceSettingsActivity, customResources.getString(R.string.os_upgrade_message), 0).show();
                return;
            }
            case 3: {
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.target;
                Dialog dialog = (Dialog) this.extra;
                int state = DeviceSettingsActivity.NONE;
                xa.i_2.e(deviceSettingsActivity, "this$0");
                xa.i_2.e(dialog, "$dialog");
                // This flag picks which set of routines is started.
                boolean isLorvevelDevice = fb.g_2.R(deviceSettingsActivity.selectedProdUuid, deviceSettingsActivity.lorvevelServiceUuid, false);
                try {
                    LifecycleCoroutineScopeImpl scope;
                    wa.p_2 block;
                    if (isLorvevelDevice) {
                        // Each routine is started on its own on the activity's scope; starting one
                        // after another does not make them finish in that order.
                        d.a_2.C(a5.c_2.o(deviceSettingsActivity), null, new InitDevicesRoutine(deviceSettingsActivity, null), 3);
                        d.a_2.C(a5.c_2.o(deviceSettingsActivity), null, new RequestSettingsRoutine(deviceSettingsActivity, null), 3);
                        scope = a5.c_2.o(deviceSettingsActivity);
                        block = new RefreshUiRoutine(deviceSettingsActivity, null);
                        d.a_2.C(scope, null, block, 3);
                    } else {
                        d.a_2.C(a5.c_2.o(deviceSettingsActivity), null, new ResetStateRoutine(deviceSettingsActivity, null), 3);
                        d.a_2.C(a5.c_2.o(deviceSettingsActivity), null, new SendDefaultTextRoutine(deviceSettingsActivity, null), 3);
                        d.a_2.C(a5.c_2.o(deviceSettingsActivity), null, new SendDefaultTextAltRoutine(deviceSettingsActivity, null), 3);
                        d.a_2.C(a5.c_2.o(deviceSettingsActivity), null, new DisableDeviceRoutine(deviceSettingsActivity, null), 3);
                        // The alternate disable routine runs only above API 31 or on the "S"
                        // preview codename.
                        if (Build.VERSION.SDK_INT > 31 || xa.i_2.a("S", Build.VERSION.CODENAME)) {
                            scope = a5.c_2.o(deviceSettingsActivity);
                            block = new DisableDeviceAltRoutine(deviceSettingsActivity, null);
                            d.a_2.C(scope, null, block, 3);
                        }
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                dialog.dismiss();
                return;
            }
            case 2: {
                // In case 2 the dialog is the target and the fragment the extra, the reverse of
                // case 1.
                Dialog dialog = (Dialog) this.target;
                p_2 fragment = (ScannedDevicesNewFragment) this.extra;
                db.f_2<Object>[] properties = ScannedDevicesNewFragment.$$delegatedProperties;
                xa.i_2.e(dialog, "$dialog");
                xa.i_2.e(fragment, "this$0");
                dialog.dismiss();
                // The dialog is closed first, then the system Bluetooth settings screen opens.
                fragment.X(new Intent().setAction("android.settings.BLUETOOTH_SETTINGS"));
                return;
            }
            case 1: {
                ScannedDevicesNewFragment fragment = (ScannedDevicesNewFragment) this.target;
                Set devices = (Set) this.extra;
                db.f_2<Object>[] properties = ScannedDevicesNewFragment.$$delegatedProperties;
                xa.i_2.e(fragment, "this$0");
                // A failure while adding bonded devices and scanning is printed and not rethrown,
                // so the click cannot crash.
                try {
                    fragment.addBondedDevicesAndScan(devices);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            // Type 0 drops out of the switch into the Bluetooth denial sheet below.
            case 0:
        }
        BluetoothPermissionActivity bluetoothPermissionActivity = (BluetoothPermissionActivity) this.target;
        Resources resources = (Resources) this.extra;
        int state = BluetoothPermissionActivity.DEFAULT_STATE;
        xa.i_2.e(bluetoothPermissionActivity, "this$0");
        xa.i_2.e(resources, "$resources");
        com.google.android.material.bottomsheet.b_2 bottomSheet = new com.google.android.material.bottomsheet.b_2(bluetoothPermissionActivity);
        bottomSheet.setContentView(R.layout.deny_popup);
        // findViewById may return null if the layout lacks the id, so each use is guarded.
        TextView textView = (TextView) bottomSheet.findViewById(R.id.alertDenyTV);
        if (textView != null) {
            textView.setText(resources.getString(R.string.permissions_deny_text));
        }
        // Above a font scale of 1.2 the text wraps to two lines and ends in an ellipsis.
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
            // DialogClickListener type 0 dismisses this sheet, opens location permission and
            // finishes the activity.
            gotItButton.setOnClickListener(new DialogClickListener(0, bottomSheet, bluetoothPermissionActivity));
        }
        bottomSheet.show();
    }
}
