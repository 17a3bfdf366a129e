package app.devicesettings.listeners;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

@ra.e_2(c = "com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity", f = "CustomizeControlsActivity.kt", l = {1403}, m = "delayChecking")


public final class DelayCheckingContinuation extends ra.c_2 {


    public Object result;




    public int state;


    public CustomizeControlsActivity owner;


    public final CustomizeControlsActivity activity;


    public DelayCheckingContinuation(CustomizeControlsActivity activity, pa.d_2<? super DelayCheckingContinuation> continuation) {
        super((pa.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public final Object q(Object result) {
        // Stores the resumed result and sets the sign bit of state, leaving its lower bits as they
        // were. It then calls delayChecking again with this same object.
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return CustomizeControlsActivity.delayChecking(this.activity, this);
    }
}
