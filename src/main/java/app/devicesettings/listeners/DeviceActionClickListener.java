/*
 * Handles two taps on the device settings screen, chosen by the mode passed at construction. Mode
 * 0 starts EqualizerActivity and passes the selected product's UUID and address, the dark mode
 * flag and the applied language as extras. Any other mode builds and shows a factory reset
 * confirmation dialog. The dialog's texts come from the activity's customResources, and each of
 * its three buttons gets its own listener.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.coroutines.informuser.DialogDismissAllClickListener;
import app.coroutines.informuser.DialogDismissSettingsClickListener;
import app.ui.handlers.ClickListener;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceActionClickListener implements View.OnClickListener {
    public final int mode;
    public final DeviceSettingsActivity activity;

    public DeviceActionClickListener(DeviceSettingsActivity deviceSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = this.activity;
                int none = DeviceSettingsActivity.NONE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Intent intent = new Intent(settingsActivity, EqualizerActivity.class);
                // Extra keys must match the ones EqualizerActivity reads. isDarkMode carries
                // isDarkMode as it stands.
                intent.putExtra("selProdUUID", settingsActivity.selectedProdUuid);
                intent.putExtra("isDarkMode", settingsActivity.isDarkMode);
                intent.putExtra("selProdAddress", settingsActivity.selectedAddress);
                intent.putExtra("appliedLang", settingsActivity.appliedLanguage);
                settingsActivity.startActivity(intent);
                return;
            }
            default: {
                DeviceSettingsActivity settingsActivity = this.activity;
                int none = DeviceSettingsActivity.NONE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // A new Dialog with the DisconnectDialog style is built on every tap; only the
                // listeners below hold a reference to it.
                Dialog dialog = new Dialog(settingsActivity, R.style.DisconnectDialog);
                dialog.setContentView(R.layout.factory_reset_popup_new);
                dialog.show();
                TextView messageView = (TextView) dialog.findViewById(R.id.fact_reset_message_tv);
                // All three dialog texts are read from customResources, which must be non-null at
                // each read, while the font scale below comes from the activity's own resources.
                Resources resources = settingsActivity.customResources;
                Intrinsics.checkNotNull(resources);
                messageView.setText(resources.getString(R.string.factory_reset_message));
                // With a font scale above 1.2, for example 1.3, the message gets exactly two lines
                // and ends in an ellipsis if it runs longer; at 1.0 or exactly 1.2 the layout's
                // own settings stay.
                if (settingsActivity.getResources().getConfiguration().fontScale > 1.2d) {
                    messageView.setSingleLine(false);
                    messageView.setEllipsize(TextUtils.TruncateAt.END);
                    messageView.setLines(2);
                }
                TextView resetButton = (TextView) dialog.findViewById(R.id.fact_reset_yes_btn);
                Resources resetResources = settingsActivity.customResources;
                Intrinsics.checkNotNull(resetResources);
                resetButton.setText(resetResources.getString(R.string.factory_reset_btn));
                // The confirm button gives both the activity and the dialog to ClickListener in
                // mode 3, so that listener can act on both.
                resetButton.setOnClickListener(new ClickListener(settingsActivity, dialog, 3));
                TextView cancelButton = (TextView) dialog.findViewById(R.id.fact_reset_cancel_btn);
                Resources cancelResources = settingsActivity.customResources;
                Intrinsics.checkNotNull(cancelResources);
                cancelButton.setText(cancelResources.getString(R.string.cancel_remove_device));
                // Cancel and the close icon use two different listener classes, each given the
                // dialog and mode 3.
                cancelButton.setOnClickListener(new DialogDismissAllClickListener(dialog, 3));
                dialog.findViewById(R.id.fact_reset_close_btn).setOnClickListener(new DialogDismissSettingsClickListener(dialog, 3));
                return;
            }
        }
    }
}
