/*
 * Dispatches clicks for the equalizer, device-settings and permission screens by the int type
 * given at construction. Type 0 dismisses a Bluetooth-denied sheet and moves on to the
 * location-permission screen, and type 1 builds a location-denied sheet with yes and no buttons.
 * Type 2 shows an OS-upgrade toast, and any other type either asks before overriding a preset or
 * goes straight to the save-preset dialog. Several branches attach new listeners from this and
 * sibling packages to the views they create, so one click sets up the next.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import app.coroutines.informuser.DialogDismissClickListener;
import app.coroutines.informuser.DialogDismissListener;
import app.devicesettings.listeners.DialogConfirmClickListener;
import app.snackbar.ActionClickListener;

import com.velnono.marley.BluetoothPermissionActivity;
import com.velnono.marley.LocationPermissionActivity;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// The type selects which of the bundled click handlers this instance performs
public final class DialogClickListener
implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public DialogClickListener(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) this.target;
                // Gains to save, handed on as is to the override dialog's yes listener or to
                // showSavePresetDialog.
                double[] gains = (double[]) this.extra;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                Intrinsics.checkNotNullParameter(gains, "$gains");
                // Ask before overriding when a preset other than the custom one is selected
                if (equalizerActivity.presetIndex != equalizerActivity.customPresetIndex) {
                    // The dialog is shown before its views are looked up. The message view and
                    // both buttons are used without null checks, so eq_save_pop_up must contain
                    // them.
                    Dialog dialog = new Dialog(equalizerActivity, R.style.DisconnectDialog);
                    dialog.setContentView(R.layout.eq_save_pop_up);
                    dialog.show();
                    TextView messageView = (TextView) dialog.findViewById(R.id.eq_save_message_tv);
                    Resources resources = equalizerActivity.customResources;
                    // Throws if the activity's custom Resources were never set, before any text is
                    // applied.
                    Intrinsics.checkNotNull(resources);
                    messageView.setText(resources.getString(R.string.eq_save_pop_up_text));
                    // The font-scale check reads the activity's own configuration, not
                    // customResources. A scale of 1.3 wraps the message to two ellipsized lines.
                    if (equalizerActivity.getResources().getConfiguration().fontScale > 1.2) {
                        messageView.setSingleLine(false);
                        messageView.setEllipsize(TextUtils.TruncateAt.END);
                        messageView.setLines(2);
                    }
                    TextView yesButton = (TextView) dialog.findViewById(R.id.eq_save_pop_up_yes_btn);
                    yesButton.setText(equalizerActivity.customResources.getString(R.string.eq_save_pop_up_override_yes));
                    TextView noButton = (TextView) dialog.findViewById(R.id.eq_save_pop_up_no_btn);
                    Resources noResources = equalizerActivity.customResources;
                    Intrinsics.checkNotNull(noResources);
                    noButton.setText(noResources.getString(R.string.eq_save_pop_up_override_no));
                    // The yes listener gets the activity, the gains and this dialog; the no and
                    // close listeners get only the dialog.
                    yesButton.setOnClickListener(new DialogConfirmClickListener(equalizerActivity, gains, dialog, 1));
                    noButton.setOnClickListener(new DialogDismissListener(dialog, 3));
                    View closeButton = dialog.findViewById(R.id.eq_save_pop_up_close_btn);
                    // The close button is optional in the layout and is only wired when present.
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 4));
                    }
                } else {
                    // When the custom preset is already selected, there is no override prompt and
                    // the save dialog opens directly.
                    equalizerActivity.showSavePresetDialog(gains);
                }
                return;
            }
            case 2: {
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.target;
                Resources customResources = (Resources) this.extra;
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                Intrinsics.checkNotNullParameter(customResources, "$customResources");
                // Same message as type 4 of ClickListener.
                Toast.makeText(deviceSettingsActivity, customResources.getString(R.string.os_upgrade_message), Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                LocationPermissionActivity locationPermissionActivity = (LocationPermissionActivity) this.target;
                Resources resources = (Resources) this.extra;
                Intrinsics.checkNotNullParameter(locationPermissionActivity, "this$0");
                Intrinsics.checkNotNullParameter(resources, "$resources");
                BottomSheetDialog bottomSheet = new BottomSheetDialog(locationPermissionActivity);
                bottomSheet.setContentView(R.layout.deny_popup);
                TextView textView = (TextView) bottomSheet.findViewById(R.id.alertDenyTV);
                if (textView != null) {
                    // Same sheet layout as the Bluetooth-denied sheet in ClickListener type 0,
                    // with location text and an extra no button.
                    textView.setText(resources.getString(R.string.permissions_deny_text_location));
                }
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
                TextView yesButton = (TextView) bottomSheet.findViewById(R.id.denyGotItBtn);
                if (yesButton != null) {
                    yesButton.setText(resources.getString(R.string.deny_pop_up_yes));
                }
                if (yesButton != null) {
                    // ButtonClickListener type 0 dismisses this sheet and retries the location
                    // permission request.
                    yesButton.setOnClickListener(new ButtonClickListener(0, bottomSheet, locationPermissionActivity));
                }
                TextView noButton = (TextView) bottomSheet.findViewById(R.id.denynoBtn);
                if (noButton != null) {
                    // The no button is made visible only for this sheet. The Bluetooth-denied
                    // sheet in ClickListener leaves it as the layout sets it.
                    noButton.setVisibility(View.VISIBLE);
                }
                if (noButton != null) {
                    noButton.setText(resources.getString(R.string.deny_pop_up_no));
                }
                if (noButton != null) {
                    noButton.setOnClickListener(new ActionClickListener(1, bottomSheet, locationPermissionActivity));
                }
                bottomSheet.show();
                return;
            }
            // Case 0 is empty and exits the switch into the handler below.
            case 0:
        }
        BottomSheetDialog dialog = (BottomSheetDialog) this.target;
        BluetoothPermissionActivity bluetoothPermissionActivity = (BluetoothPermissionActivity) this.extra;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(bluetoothPermissionActivity, "this$0");
        dialog.dismiss();
        // Starting and then finishing replaces this activity with the location step. This branch
        // is reached from the got-it button of the Bluetooth-denied sheet in ClickListener.
        bluetoothPermissionActivity.startActivity(new Intent(bluetoothPermissionActivity, LocationPermissionActivity.class));
        bluetoothPermissionActivity.finish();
    }
}
