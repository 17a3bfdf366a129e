/*
 * Runs one of two updates on a DeviceSettingsActivity, picked by the constructor's mode. Mode 0
 * marks acDevice disconnected, pushes it to acViewModel and starts
 * DeviceSettingsCheckStateCoroutine. Any other mode shows the EQ preset list and loads the speaker
 * presets.
 */
package app.devicesettings.listeners;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.velnono.marley.databinding.DeviceSettingsBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;
import android.view.View;

public final class DeviceSettingsUpdateTask implements Runnable {
    public final int mode;
    public final DeviceSettingsActivity activity;

    public DeviceSettingsUpdateTask(DeviceSettingsActivity deviceSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ProductData productData = settingsActivity.acDevice;
                if (productData != null) {
                    // This mirrors ConnectingLoaderTask's connected branch but clears the flag; a
                    // null acDevice skips it and fails at the checkNotNull below.
                    productData.connected = false;
                }
                MarleyViewModel productViewModel = settingsActivity.acViewModel;
                if (productViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("acViewModel");
                    throw null;
                }
                Intrinsics.checkNotNull(productData);
                productViewModel.updateDevice(productData);
                // The coroutine is launched in the activity's lifecycleScope, so it is cancelled
                // when the activity is destroyed, and it starts only after the view model has the
                // disconnected device.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceSettingsCheckStateCoroutine(settingsActivity));
                return;
            }
            default: {
                DeviceSettingsActivity settingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ViewBinding binding = settingsActivity.binding;
                Intrinsics.checkNotNull(binding);
                ((DeviceSettingsBinding) binding).eqPresetList.setVisibility(View.VISIBLE);
                // buildSpeakerEqList is called once for the emptiness check and again for the
                // load; an empty list leaves the preset list visible but unfilled.
                if (!settingsActivity.buildSpeakerEqList().isEmpty()) {
                    settingsActivity.loadSpeakerEqPresets(settingsActivity.buildSpeakerEqList());
                    return;
                }
                return;
            }
        }
    }
}
