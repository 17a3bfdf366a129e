/*
 * Holds the suspended state of CustomizeControlsActivity.delayChecking so that call can resume
 * after it suspends. On resume, invokeSuspend stores the delivered value, flags the state and
 * re-enters delayChecking with this same object.
 */
package app.devicesettings.listeners;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity", f = "CustomizeControlsActivity.kt", l = {1403}, m = "delayChecking")


public final class DelayCheckingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {


    public Object result;




    public int state;


    public CustomizeControlsActivity owner;


    public final CustomizeControlsActivity activity;


    public DelayCheckingContinuation(CustomizeControlsActivity activity, kotlin.coroutines.Continuation<? super DelayCheckingContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit lets delayChecking tell a resumed call from a fresh one, following
        // the Kotlin continuation convention.
        this.state |= Integer.MIN_VALUE;
        return CustomizeControlsActivity.delayChecking(this.activity, this);
    }
}
