/*
 * Runnable that switches the controls screen into a loading state. It sets a loader drawable as
 * the foreground of the overlay container, starts the animated logo in loaderImage through Glide,
 * shows that image, and hides the controls and bottom layouts. Case 0 and the default case run
 * identical steps, so the mode stored at construction does not change the result. The activity's
 * binding must be set before run, or the not-null check throws.
 */
package app.devicesettings.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnono.marley.R;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

import androidx.core.content.ContextCompat;

import com.velnono.marley.databinding.CustomizeControlsBinding;

import kotlin.jvm.internal.Intrinsics;


public final class LoaderOverlayRunnable implements Runnable {
    public final int mode;
    public final CustomizeControlsActivity activity;

    public LoaderOverlayRunnable(CustomizeControlsActivity customizeControlsActivity, int overlayMode) {
        this.mode = overlayMode;
        this.activity = customizeControlsActivity;
    }

    @Override
    public final void run() {
        // Boxing the resource id as an Integer makes Glide's load(Integer) overload treat it as an
        // Android resource id.
        Integer logoRes = R.drawable.logo_animation;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                CustomizeControlsBinding binding = (CustomizeControlsBinding) this.activity.binding;
                Intrinsics.checkNotNull(binding);
                View overlayContainer = binding.overlayContainer;
                Context appContext = this.activity.getApplicationContext();
                overlayContainer.setForeground(ContextCompat.getDrawable(appContext, R.drawable.eq_loader_overlay));
                // Glide.with on the application context ties the request to the application's
                // lifecycle rather than to this activity's.
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity.getApplicationContext()).load(logoRes);
                requestBuilder.into(binding.loaderImage);
                binding.loaderImage.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE removes the controls from layout while loading, so
                // the loader image is what remains visible.
                binding.controlsLayout.setVisibility(View.GONE);
                binding.bottomLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                CustomizeControlsBinding binding = (CustomizeControlsBinding) this.activity.binding;
                Intrinsics.checkNotNull(binding);
                View overlayContainer = binding.overlayContainer;
                Context appContext = this.activity.getApplicationContext();
                overlayContainer.setForeground(ContextCompat.getDrawable(appContext, R.drawable.eq_loader_overlay));
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.activity.getApplicationContext()).load(logoRes);
                requestBuilder.into(binding.loaderImage);
                binding.loaderImage.setVisibility(View.VISIBLE);
                binding.controlsLayout.setVisibility(View.GONE);
                binding.bottomLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
