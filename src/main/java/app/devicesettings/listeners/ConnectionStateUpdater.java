/*
 * Applies one state change to a DeviceSettingsActivity, chosen by the mode passed at construction.
 * The connect branch passes the connected flag to lorvevelViewModel first. It then asks for EQ
 * settings and, when a control is active, ANC settings, and only after that turns the connect
 * button into a red disconnect button. Each branch reads and writes the activity's fields and
 * binding directly, so it throws if that binding is null.
 */
package app.devicesettings.listeners;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import com.velnono.marley.databinding.DeviceSettingsBinding;
import device.ControlManager;
import kotlin.jvm.internal.Intrinsics;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;
import android.view.View;

/**
 * Runnable for the device settings screen. Mode 0 marks the lorvevel device connected, mode 1
 * removes the EQ loader shown by ConnectingLoaderTask, and any other value shows the AC EQ
 * presets.
 */
public final class ConnectionStateUpdater implements Runnable {
    public final int mode;
    public final DeviceSettingsActivity activity;

    public ConnectionStateUpdater(DeviceSettingsActivity deviceSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = this.activity;
                int none = DeviceSettingsActivity.NONE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ProductData productData = settingsActivity.productData;
                if (productData != null) {
                    productData.connected = true;
                }
                MarleyViewModel productViewModel = settingsActivity.lorvevelViewModel;
                if (productViewModel == null) {
                    // Throws UninitializedPropertyAccessException when the view model was never
                    // assigned; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("lorvevelViewModel");
                    throw null;
                }
                // A null lorvevelDevice skips the flag above and then throws here.
                Intrinsics.checkNotNull(productData);
                productViewModel.updateDevice(productData);
                settingsActivity.requestEqSettings();
                // ANC settings are asked for only when ControlManager has an active control; a new
                // inner ErrorToastListener of this activity is passed to that request.
                if (ControlManager.instance.getActiveControl() != null) {
                    ControlManager.instance.getActiveControl().getAncSettings(settingsActivity.new ErrorToastListener());
                }
                DeviceSettingsBinding binding = (DeviceSettingsBinding) settingsActivity.binding;
                Intrinsics.checkNotNull(binding);
                // The button is restyled last, after the requests above have been issued, so an
                // exception in them leaves the button with its old look and text.
                binding.connectButton.setBackgroundResource(R.drawable.button_bg_red);
                binding.connectButton.setText(settingsActivity.getString(R.string.disconnect_device));
                return;
            }
            case 1: {
                // Only the binding is used here, and it is reached through BaseActivity.
                BaseActivity baseActivity = this.activity;
                int none = DeviceSettingsActivity.NONE;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                DeviceSettingsBinding binding = (DeviceSettingsBinding) baseActivity.binding;
                Intrinsics.checkNotNull(binding);
                // Clearing the foreground removes the eq_loader_overlay that ConnectingLoaderTask
                // sets, and the three visibility changes below undo its other steps.
                binding.eqContainer.setForeground(null);
                binding.loaderImage.setVisibility(View.GONE);
                binding.eqContent.setVisibility(View.VISIBLE);
                binding.eqControls.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                DeviceSettingsActivity settingsActivity = this.activity;
                int none = DeviceSettingsActivity.NONE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Any exception from showing the list or from building and loading presets is
                // printed and swallowed, so run returns normally.
                try {
                    ViewBinding binding = settingsActivity.binding;
                    Intrinsics.checkNotNull(binding);
                    ((DeviceSettingsBinding) binding).eqPresetList.setVisibility(View.VISIBLE);
                    // Presets load only when buildAcEqList returns a non-empty list; it is called
                    // a second time to supply the list that gets loaded.
                    if (!settingsActivity.buildAcEqList().isEmpty()) {
                        settingsActivity.loadAcEqPresetData(settingsActivity.buildAcEqList());
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
