package app.devicesettings.listeners;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.velnono.marley.R;
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import com.velnono.marley.databinding.CustomizeControlsBinding;

/**
 * Shows the loading state on the Android 12 customize-controls screen. Actions 0 and 1 run the
 * same steps, and any other action finishes the activity. It changes views, so it must run on the
 * UI thread.
 */
public final class LoadingOverlayRunnable implements Runnable {



    public final int action;

    public final CustomizeControlsForAndroid12Activity activity;


    public LoadingOverlayRunnable(CustomizeControlsForAndroid12Activity customizeControlsForAndroid12Activity, int i) {
        this.action = i;
        this.activity = customizeControlsForAndroid12Activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                int zeroValue = CustomizeControlsForAndroid12Activity.zeroValue;
                xa.i_2.e(activity, "this$0");
                a2.a_2 bindingHolder = activity.binding;
                xa.i_2.b(bindingHolder);
                ((CustomizeControlsBinding) bindingHolder).overlay.setForeground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.eq_loader_overlay));
                // Glide is given the application context, so this request follows the
                // application's lifecycle rather than the activity's.
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
                a2.a_2 bindingHolder1 = activity.binding;
                xa.i_2.b(bindingHolder1);
                requestBuilder.into(((CustomizeControlsBinding) bindingHolder1).loader);
                a2.a_2 bindingHolder2 = activity.binding;
                xa.i_2.b(bindingHolder2);
                ((CustomizeControlsBinding) bindingHolder2).loader.setVisibility(View.VISIBLE);
                a2.a_2 bindingHolder3 = activity.binding;
                xa.i_2.b(bindingHolder3);
                ((CustomizeControlsBinding) bindingHolder3).content.setVisibility(View.GONE);
                a2.a_2 bindingHolder4 = activity.binding;
                xa.i_2.b(bindingHolder4);
                ((CustomizeControlsBinding) bindingHolder4).footer.setVisibility(View.GONE);
                a2.a_2 bindingHolder5 = activity.binding;
                xa.i_2.b(bindingHolder5);
                // The binding's logo view can be null, hence the test. 8 is View.GONE.
                ImageView imageView = ((CustomizeControlsBinding) bindingHolder5).logo;
                if (imageView != null) {
                    imageView.setVisibility(8);
                    break;
                }
                break;
            }

            case 1: {
                CustomizeControlsForAndroid12Activity activity = this.activity;
                int zeroValue = CustomizeControlsForAndroid12Activity.zeroValue;
                xa.i_2.e(activity, "this$0");
                a2.a_2 bindingHolder6 = activity.binding;
                xa.i_2.b(bindingHolder6);
                ((CustomizeControlsBinding) bindingHolder6).overlay.setForeground(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.eq_loader_overlay));
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder2 = com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
                a2.a_2 bindingHolder7 = activity.binding;
                xa.i_2.b(bindingHolder7);
                requestBuilder2.into(((CustomizeControlsBinding) bindingHolder7).loader);
                a2.a_2 bindingHolder8 = activity.binding;
                xa.i_2.b(bindingHolder8);
                ((CustomizeControlsBinding) bindingHolder8).loader.setVisibility(View.VISIBLE);
                a2.a_2 bindingHolder9 = activity.binding;
                xa.i_2.b(bindingHolder9);
                ((CustomizeControlsBinding) bindingHolder9).content.setVisibility(View.GONE);
                a2.a_2 bindingHolder10 = activity.binding;
                xa.i_2.b(bindingHolder10);
                ((CustomizeControlsBinding) bindingHolder10).footer.setVisibility(View.GONE);
                a2.a_2 bindingHolder11 = activity.binding;
                xa.i_2.b(bindingHolder11);
                ImageView imageView2 = ((CustomizeControlsBinding) bindingHolder11).logo;
                if (imageView2 != null) {
                    imageView2.setVisibility(8);
                    break;
                }
                break;
            }

            // Any action other than 0 or 1 finishes the activity instead of showing the loader.
            default:
                Activity activity2 = this.activity;
                xa.i_2.e(activity2, "this$0");
                activity2.finish();
                break;
        }
    }
}
