/*
 * Handles a checked change in one of two ways, chosen by the selected product. If selectedProdUuid
 * equals lorvevelUuid, the activity's pass-through handler gets the new value and nothing else
 * happens. Otherwise a checked switch sends mode 2 and an unchecked one sends mode 0 through the
 * BeePro command client, each only after isConnected. Any exception on those paths is caught and
 * printed, so the caller never sees a failure.
 */
package app.devicesettings.listeners;

import android.widget.CompoundButton;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import com.velnono.marley.databinding.DeviceSettingsBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sends the chosen ambient mode to the device through the BeePro command client. Nothing is sent
 * while it reports not connected.
 */
public final class AmbientToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DeviceSettingsActivity activity;

    public AmbientToggleListener(DeviceSettingsActivity deviceSettingsActivity) {
        this.activity = deviceSettingsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        // A null activity throws here, before any branch is chosen.
        Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
        // The Lorvevel earbuds' pass-through goes through their controller instead.
        if (deviceSettingsActivity.lorvevelUuid.equals(deviceSettingsActivity.selectedProdUuid)) {
            deviceSettingsActivity.setLorvevelPassThrough(isChecked);
            return;
        }
        if (isChecked) {
            // A checked switch with a live connection clears modeToggle and then sends mode 2.
            // Failures are only printed, so the switch keeps its new position whatever the device
            // did.
            try {
                if (deviceSettingsActivity.getBeeProManager().isConnected()) {
                    ViewBinding binding = deviceSettingsActivity.binding;
                    // A null binding throws here, which the catch below prints, and no mode is
                    // sent.
                    Intrinsics.checkNotNull(binding);
                    ((DeviceSettingsBinding) binding).modeToggle.setChecked(false);
                    deviceSettingsActivity.getBeeProManager().getCommandClient().sendMode((byte) 2);
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // An unchecked switch sends mode 0, again only while connected.
        try {
            // While disconnected, nothing is sent and no feedback is given.
            if (deviceSettingsActivity.getBeeProManager().isConnected()) {
                deviceSettingsActivity.getBeeProManager().getCommandClient().sendMode((byte) 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
