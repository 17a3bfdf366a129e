/*
 * Runs one of two UI actions on CustomizeControlsForAndroid12Activity, chosen by the code given at
 * construction: code 0 finishes the activity, any other code takes down the loading overlay. It
 * undoes what codes 0 and 1 of LoadingOverlayRunnable set up.
 */
package app.devicesettings.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingOverlayHideRunnable implements Runnable {


    public final int action;


    public final CustomizeControlsForAndroid12Activity activity;


    public LoadingOverlayHideRunnable(CustomizeControlsForAndroid12Activity customizeControlsForAndroid12Activity, int action) {
        this.action = action;
        this.activity = customizeControlsForAndroid12Activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }

            default: {
                BaseActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CustomizeControlsBinding binding = (CustomizeControlsBinding) activity.binding;
                // A null binding throws here, before any view is changed.
                Intrinsics.checkNotNull(binding);
                binding.overlay.setForeground(null);
                binding.loader.setVisibility(View.GONE);
                binding.content.setVisibility(View.VISIBLE);
                binding.footer.setVisibility(View.VISIBLE);
                ImageView logoView = binding.logo;
                // The logo view can be null in the binding, so it is shown only when present;
                // either way run ends after this branch.
                if (logoView != null) {
                    logoView.setVisibility(View.VISIBLE);

                    return;
                }
            }

        }

    }
}
