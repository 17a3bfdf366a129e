/*
 * Either asks the device for all equalizer settings or switches the equalizer screen into its
 * loading look, chosen by mode. The request path queues a GET_ALL_EQ_SETTINGS command on the
 * ControlManager singleton with a ReadCallback bound to the activity, so the reply is handled
 * there. The other path covers the content with an overlay and an animated logo. As a Runnable it
 * can be posted to a thread, and the view changes must run on the UI thread.
 */
package app.devicesettings.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnono.marley.R;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import com.velnono.marley.databinding.ActivityEqualizerBinding;
import device.LorvevelEqController;
import device.Command;
import device.ControlManager;
import kotlin.jvm.internal.Intrinsics;

// Equalizer load runnable
// Requests all EQ settings, or shows the loading overlay
public final class EqualizerLoadRunnable implements Runnable {
    
    /**
     * 0 sends the read request; any other value shows the loading overlay.
     */
    public final int mode;
    public final EqualizerActivity activity;
    
    public EqualizerLoadRunnable(EqualizerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        int mode = this.mode;
        if (mode == 0) {
            EqualizerActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // With no EQ controller nothing is sent, and the screen is left as it is.
            if (ControlManager.instance.getEqControl() != null) {
                LorvevelEqController controller = ControlManager.instance.getEqControl();
                // Created as an inner-class instance, so the callback holds the activity that
                // receives the settings.
                EqualizerActivity.ReadCallback callback = activity.new ReadCallback();
                controller.getClass();
                // The command only enters the ControlManager queue here; the result arrives later
                // through the callback.
                Command command = new Command(ControlManager.CommandType.GET_ALL_EQ_SETTINGS, 27, callback);
                ControlManager.instance.enqueue(command);
                return;
            }
            return;
        }

        EqualizerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each view access re-reads binding and throws if it is null, so the activity's binding
        // must be set before this runs.
        ViewBinding binding = activity.binding;
        Intrinsics.checkNotNull(binding);
        View loaderOverlay = ((ActivityEqualizerBinding) binding).loaderOverlay;
        Context applicationContext = activity.getApplicationContext();
        loaderOverlay.setForeground(ContextCompat.getDrawable(applicationContext, R.drawable.eq_loader_overlay));
        // Glide loads the animated logo drawable asynchronously into logoView; logoView is then
        // made visible, and GONE takes the content and bottom bar out of the layout.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity.getApplicationContext()).load(Integer.valueOf(R.drawable.logo_animation));
        ViewBinding logoBinding = activity.binding;
        Intrinsics.checkNotNull(logoBinding);
        requestBuilder.into(((ActivityEqualizerBinding) logoBinding).logoView);
        ViewBinding logoVisibilityBinding = activity.binding;
        Intrinsics.checkNotNull(logoVisibilityBinding);
        ((ActivityEqualizerBinding) logoVisibilityBinding).logoView.setVisibility(View.VISIBLE);
        ViewBinding contentBinding = activity.binding;
        Intrinsics.checkNotNull(contentBinding);
        ((ActivityEqualizerBinding) contentBinding).contentContainer.setVisibility(View.GONE);
        ViewBinding bottomBarBinding = activity.binding;
        Intrinsics.checkNotNull(bottomBarBinding);
        ((ActivityEqualizerBinding) bottomBarBinding).bottomBar.setVisibility(View.GONE);
    }
}
