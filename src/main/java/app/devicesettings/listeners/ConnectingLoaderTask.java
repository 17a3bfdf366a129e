/*
 * Runs one of two screen updates on a DeviceSettingsActivity, picked by the mode passed at
 * construction. Mode 0 marks the activity's acDevice connected, pushes it to acViewModel, and then
 * refreshes preferences and the ambient and ANC toggles. Any other mode covers the EQ area with a
 * loader overlay and animation and hides its content and controls. ConnectionStateUpdater in mode
 * 1 reverses each of those view changes.
 */
package app.devicesettings.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import com.velnono.marley.databinding.DeviceSettingsBinding;
import kotlin.jvm.internal.Intrinsics;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

public final class ConnectingLoaderTask implements Runnable {
    /**
     * Selects the branch in run: 0 for the connected update, every other value for the loader.
     */
    public final int mode;
    public final DeviceSettingsActivity activity;

    public ConnectingLoaderTask(DeviceSettingsActivity deviceSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = this.activity;
                // Throws if the activity is null, before any of its fields are read.
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                ProductData productData = settingsActivity.acDevice;
                if (productData != null) {
                    productData.connected = true;
                }
                MarleyViewModel productViewModel = settingsActivity.acViewModel;
                if (productViewModel == null) {
                    // This call throws UninitializedPropertyAccessException, so the throw null
                    // after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("acViewModel");
                    throw null;
                }
                // A null acDevice skips the flag above and fails here, before updateDevice or any
                // refresh runs.
                Intrinsics.checkNotNull(productData);
                productViewModel.updateDevice(productData);
                settingsActivity.observePreferences();
                settingsActivity.updateAmbientToggle();
                settingsActivity.updateAncToggle();
                return;
            }
            default: {
                DeviceSettingsActivity settingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                DeviceSettingsBinding binding = (DeviceSettingsBinding) settingsActivity.binding;
                Intrinsics.checkNotNull(binding);
                View eqContainer = binding.eqContainer;
                Context applicationContext = settingsActivity.getApplicationContext();
                // The overlay is drawn as the container's foreground, on top of its children,
                // without replacing them.
                eqContainer.setForeground(ContextCompat.getDrawable(applicationContext, R.drawable.eq_loader_overlay));
                // Glide is given the application context, so this load follows the application's
                // lifecycle rather than the activity's.
                RequestBuilder<Drawable> requestBuilder = Glide.with(settingsActivity.getApplicationContext()).load(R.drawable.logo_animation);
                requestBuilder.into(binding.loaderImage);
                binding.loaderImage.setVisibility(View.VISIBLE);
                binding.eqContent.setVisibility(View.GONE);
                binding.eqControls.setVisibility(View.GONE);
                return;
            }
        }
    }
}
