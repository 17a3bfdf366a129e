/*
 * Handles clicks on the device settings screen, picking its behaviour from the action code set at
 * construction. Action 0 opens the Android 12 control customization screen and passes it the
 * selected product's UUID, address and applied language, read from the activity's fields. Every
 * other code flips the screen's toggle button. Both paths read the activity's state at click time,
 * not when the listener is built.
 */
package app.devicesettings.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;
import com.velnono.marley.databinding.DeviceSettingsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSettingsClickListener
implements View.OnClickListener {
    /**
     * Set once by the constructor. 0 launches the customization screen and any other value takes
     * the toggle path.
     */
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
                // Throws if the listener was built with a null activity, before any intent is
                // made.
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                Intent intent = new Intent(deviceSettingsActivity, CustomizeControlsForAndroid12Activity.class);
                // These values are read at click time, so a null UUID or address goes through as a
                // null extra. The receiving screen must read them under these exact keys.
                intent.putExtra("selProdUUID", deviceSettingsActivity.selectedProdUuid);
                intent.putExtra("selProdAddress", deviceSettingsActivity.selectedAddress);
                intent.putExtra("appliedLang", deviceSettingsActivity.appliedLanguage);
                deviceSettingsActivity.startActivity(intent);
                return;
            }
            default: {
                BaseActivity baseActivity = this.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                // A null binding throws here, so the toggle path needs the view set up first.
                DeviceSettingsBinding binding = (DeviceSettingsBinding) baseActivity.binding;
                Intrinsics.checkNotNull(binding);
                // Flip the toggle only while it is enabled
                if (binding.toggleButton.isEnabled()) {
                    ToggleButton toggleButton = binding.toggleButton;
                    toggleButton.setChecked(!binding.toggleButton.isChecked());
                }
                return;
            }
        }
    }
}
