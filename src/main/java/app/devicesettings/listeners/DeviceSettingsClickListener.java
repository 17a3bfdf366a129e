package app.devicesettings.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;
import com.velnono.marley.databinding.DeviceSettingsBinding;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single click handler shared by two views. Action 0 opens the customize-controls screen; any
 * other value flips the connection toggle.
 */
public final class DeviceSettingsClickListener
implements View.OnClickListener {
    public final int action;
    public final DeviceSettingsActivity activity;

    public DeviceSettingsClickListener(DeviceSettingsActivity deviceSettingsActivity, int action) {
        this.action = action;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                DeviceSettingsActivity deviceSettingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                // The three extras carry the selected product's UUID, address and applied
                // language. Unset fields go through as null extras.
                Intent intent = new Intent(deviceSettingsActivity, CustomizeControlsForAndroid12Activity.class);
                intent.putExtra("selProdUUID", deviceSettingsActivity.selectedProdUuid);
                intent.putExtra("selProdAddress", deviceSettingsActivity.selectedAddress);
                intent.putExtra("appliedLang", deviceSettingsActivity.appliedLanguage);
                deviceSettingsActivity.startActivity(intent);
                return;
            }
            default: {
                BaseActivity baseActivity = this.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                ViewBinding holder = baseActivity.binding;
                Intrinsics.checkNotNull(holder);
                // Flip the toggle only while it is enabled
                if (((DeviceSettingsBinding) holder).toggleButton.isEnabled()) {
                    ViewBinding holder2 = baseActivity.binding;
                    Intrinsics.checkNotNull(holder2);
                    ToggleButton toggleButton = ((DeviceSettingsBinding) holder2).toggleButton;
                    ViewBinding holder3 = baseActivity.binding;
                    Intrinsics.checkNotNull(holder3);
                    // Sets the toggle to the inverse of its current state, so each click flips it
                    // exactly once. setChecked runs the toggle's change listener just as a tap
                    // would.
                    toggleButton.setChecked(!((DeviceSettingsBinding) holder3).toggleButton.isChecked());
                }
                return;
            }
        }
    }
}
