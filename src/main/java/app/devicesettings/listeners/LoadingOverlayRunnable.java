package app.devicesettings.listeners;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velnono.marley.R;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

/**
 * Shows the loading state on the Android 12 customize-controls screen. Actions 0 and 1 run the
 * same steps, and any other action finishes the activity. It changes views, so it must run on the
 * UI thread.
 */
public final class LoadingOverlayRunnable implements Runnable {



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
                ViewBinding bindingHolder = activity.binding;
                Intrinsics.checkNotNull(bindingHolder);
                ((CustomizeControlsBinding) bindingHolder).overlay.setForeground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.eq_loader_overlay));
                // Glide is given the application context, so this request follows the
                // application's lifecycle rather than the activity's.
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
                ViewBinding bindingHolder1 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder1);
                requestBuilder.into(((CustomizeControlsBinding) bindingHolder1).loader);
                ViewBinding bindingHolder2 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder2);
                ((CustomizeControlsBinding) bindingHolder2).loader.setVisibility(View.VISIBLE);
                ViewBinding bindingHolder3 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder3);
                ((CustomizeControlsBinding) bindingHolder3).content.setVisibility(View.GONE);
                ViewBinding bindingHolder4 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder4);
                ((CustomizeControlsBinding) bindingHolder4).footer.setVisibility(View.GONE);
                ViewBinding bindingHolder5 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder5);
                // The binding's logo view can be null, hence the test. 8 is View.GONE.
                ImageView imageView = ((CustomizeControlsBinding) bindingHolder5).logo;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                    break;
                }
                break;
            }

            case 1: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ViewBinding bindingHolder6 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder6);
                ((CustomizeControlsBinding) bindingHolder6).overlay.setForeground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.eq_loader_overlay));
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder2 = com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
                ViewBinding bindingHolder7 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder7);
                requestBuilder2.into(((CustomizeControlsBinding) bindingHolder7).loader);
                ViewBinding bindingHolder8 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder8);
                ((CustomizeControlsBinding) bindingHolder8).loader.setVisibility(View.VISIBLE);
                ViewBinding bindingHolder9 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder9);
                ((CustomizeControlsBinding) bindingHolder9).content.setVisibility(View.GONE);
                ViewBinding bindingHolder10 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder10);
                ((CustomizeControlsBinding) bindingHolder10).footer.setVisibility(View.GONE);
                ViewBinding bindingHolder11 = activity.binding;
                Intrinsics.checkNotNull(bindingHolder11);
                ImageView imageView2 = ((CustomizeControlsBinding) bindingHolder11).logo;
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                    break;
                }
                break;
            }

            // Any action other than 0 or 1 finishes the activity instead of showing the loader.
            default:
                Activity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.finish();
                break;
        }
    }
}
