/*
 * Handles two taps on the device settings screen, picked by the mode passed at construction. Mode
 * 0 opens HelpFaqActivity for the selected product, and any other mode flips the mode toggle.
 */
package app.devicesettings.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;


import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.dashboard.ui.support.HelpFaqActivity;

import com.velnono.marley.databinding.DeviceSettingsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HelpOrToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final DeviceSettingsActivity activity;

    public HelpOrToggleClickListener(DeviceSettingsActivity deviceSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Intent intent = new Intent(settingsActivity, HelpFaqActivity.class);
                // FLAG set to help plus the product UUID and address are the only extras sent;
                // unlike the equalizer launch, no dark mode or language is passed.
                intent.putExtra("FLAG", "help");
                intent.putExtra("selProdUUID", settingsActivity.selectedProdUuid);
                intent.putExtra("selProdAddress", settingsActivity.selectedAddress);
                settingsActivity.startActivity(intent);
                return;
            }
            default: {
                DeviceSettingsActivity settingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Throws if the activity's binding is null.
                DeviceSettingsBinding binding = (DeviceSettingsBinding) settingsActivity.binding;
                Intrinsics.checkNotNull(binding);
                // A disabled toggle is left as it is; otherwise its checked state is inverted, and
                // setChecked notifies any checked-change listener registered on it.
                if (binding.modeToggle.isEnabled()) {
                    ToggleButton toggleButton = binding.modeToggle;
                    toggleButton.setChecked(!binding.modeToggle.isChecked());
                    return;
                }
                return;
            }
        }
    }
}
