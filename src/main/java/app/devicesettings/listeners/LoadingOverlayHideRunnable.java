package app.devicesettings.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

/**
 * Counterpart to LoadingOverlayRunnable on the Android 12 screen. Action 0 finishes the activity;
 * any other action removes the overlay and brings the content back.
 */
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
                Activity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                return;
            }

            default: {
                BaseActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewBinding bindingHolder = activity.binding;
                Intrinsics.checkNotNull(bindingHolder);
                ((CustomizeControlsBinding) bindingHolder).overlay.setForeground(null);
                ViewBinding bindingHolder2 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder2);
                ((CustomizeControlsBinding) bindingHolder2).loader.setVisibility(View.GONE);
                ViewBinding bindingHolder3 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder3);
                ((CustomizeControlsBinding) bindingHolder3).content.setVisibility(View.VISIBLE);
                ViewBinding bindingHolder4 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder4);
                ((CustomizeControlsBinding) bindingHolder4).footer.setVisibility(View.VISIBLE);
                ViewBinding bindingHolder5 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder5);
                // The logo is restored only when the layout provides one.
                ImageView imageView = ((CustomizeControlsBinding) bindingHolder5).logo;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);

                    return;
                }
            }

        }

    }
}
