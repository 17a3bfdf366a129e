/*
 * Performs a UI action on CustomizeControlsForAndroid12Activity chosen by the code given at
 * construction. Codes 0 and 1 run identical steps: put a foreground drawable on the overlay, start
 * the animated logo in the loader view through Glide, show the loader and hide content, footer and
 * logo. Any other code finishes the activity. LoadingOverlayHideRunnable reverses the overlay
 * steps, so between them only one of loader and content is visible at a time.
 */
package app.devicesettings.listeners;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velnono.marley.R;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingOverlayRunnable implements Runnable {



    /**
     * 0 and 1 show the loader with the same effect; any other value, negatives included, finishes
     * the activity.
     */
    public final int action;

    public final CustomizeControlsForAndroid12Activity activity;


    public LoadingOverlayRunnable(CustomizeControlsForAndroid12Activity customizeControlsForAndroid12Activity, int action) {
        this.action = action;
        this.activity = customizeControlsForAndroid12Activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CustomizeControlsBinding binding = (CustomizeControlsBinding) activity.binding;
                // A null binding throws here, before the overlay or any view is touched.
                Intrinsics.checkNotNull(binding);
                binding.overlay.setForeground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.eq_loader_overlay));
                // Glide is bound to the application context, so this load follows the
                // application's lifecycle rather than the activity's.
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
                requestBuilder.into(binding.loader);
                binding.loader.setVisibility(View.VISIBLE);
                binding.content.setVisibility(View.GONE);
                binding.footer.setVisibility(View.GONE);
                // The logo view may be null in the binding; both the null and the non-null path
                // leave the switch the same way.
                ImageView logoView = binding.logo;
                if (logoView != null) {
                    logoView.setVisibility(View.GONE);
                    break;
                }
                break;
            }

            case 1: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CustomizeControlsBinding binding = (CustomizeControlsBinding) activity.binding;
                Intrinsics.checkNotNull(binding);
                binding.overlay.setForeground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.eq_loader_overlay));
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
                requestBuilder.into(binding.loader);
                binding.loader.setVisibility(View.VISIBLE);
                binding.content.setVisibility(View.GONE);
                binding.footer.setVisibility(View.GONE);
                ImageView logoView = binding.logo;
                if (logoView != null) {
                    logoView.setVisibility(View.GONE);
                    break;
                }
                break;
            }

            // Finishing here has the same effect as code 0 of LoadingOverlayHideRunnable.
            default:
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
        }
    }
}
