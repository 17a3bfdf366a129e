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

import androidx.viewbinding.ViewBinding;

/**
 * Both branches of run() do the same thing, so mode does not change what is shown.
 */
public final class LoaderOverlayRunnable implements Runnable {
    public final int mode;
    public final CustomizeControlsActivity activity;

    public LoaderOverlayRunnable(CustomizeControlsActivity customizeControlsActivity, int overlayMode) {
        this.mode = overlayMode;
        this.activity = customizeControlsActivity;
    }

    @Override
    public final void run() {
        // The value is boxed so that Glide's load(Integer) treats it as a resource id.
        Integer logoRes = R.drawable.logo_animation;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // binding must still be set when this runs. Each checkNotNull throws otherwise,
                // possibly after earlier views were already changed.
                ViewBinding binding = this.activity.binding;
                Intrinsics.checkNotNull(binding);
                View view = ((CustomizeControlsBinding) binding).overlayContainer;
                Context appContext = this.activity.getApplicationContext();
                view.setForeground(ContextCompat.getDrawable(appContext, R.drawable.eq_loader_overlay));
                // The load is bound to the application context, so Glide does not cancel it with
                // the activity's lifecycle.
                RequestBuilder<Drawable> mBuilder = Glide.with(this.activity.getApplicationContext()).load(logoRes);
                ViewBinding aBinding2 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding2);
                mBuilder.into(((CustomizeControlsBinding) aBinding2).loaderImage);
                // 0 is View.VISIBLE: the loader image is shown.
                ViewBinding aBinding3 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding3);
                ((CustomizeControlsBinding) aBinding3).loaderImage.setVisibility(View.VISIBLE);
                // 8 is View.GONE: the controls and bottom layouts are shown no more and leave the
                // layout.
                ViewBinding aBinding4 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding4);
                ((CustomizeControlsBinding) aBinding4).controlsLayout.setVisibility(View.GONE);
                ViewBinding aBinding5 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding5);
                ((CustomizeControlsBinding) aBinding5).bottomLayout.setVisibility(View.GONE);
                break;
            // Covers every mode other than 0 and repeats the same steps.
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                ViewBinding binding2 = this.activity.binding;
                Intrinsics.checkNotNull(binding2);
                View view2 = ((CustomizeControlsBinding) binding2).overlayContainer;
                Context appContext2 = this.activity.getApplicationContext();
                view2.setForeground(ContextCompat.getDrawable(appContext2, R.drawable.eq_loader_overlay));
                RequestBuilder<Drawable> mBuilder2 = Glide.with(this.activity.getApplicationContext()).load(logoRes);
                ViewBinding aBinding22 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding22);
                mBuilder2.into(((CustomizeControlsBinding) aBinding22).loaderImage);
                ViewBinding aBinding32 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding32);
                ((CustomizeControlsBinding) aBinding32).loaderImage.setVisibility(View.VISIBLE);
                ViewBinding aBinding42 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding42);
                ((CustomizeControlsBinding) aBinding42).controlsLayout.setVisibility(View.GONE);
                ViewBinding aBinding52 = this.activity.binding;
                Intrinsics.checkNotNull(aBinding52);
                ((CustomizeControlsBinding) aBinding52).bottomLayout.setVisibility(View.GONE);
                break;
        }
    }
}
