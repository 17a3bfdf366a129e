/*
 * Keeps the suspended state of CustomizeControlsForAndroid12Activity.refreshAfterDelay between
 * suspensions. result and state are written on each resume, and invokeSuspend re-enters that
 * function with this object as its continuation. The continuation passed to the constructor is the
 * caller that ContinuationImpl resumes when refreshAfterDelay completes. host is the activity that
 * each re-entry is made for.
 */
package app.devicesettings.listeners;

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Coroutine continuation for the delayChecking suspend function of CustomizeControlsForAndroid12Activity
@DebugMetadata(
    c = "com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity", 
    f = "CustomizeControlsForAndroid12Activity.kt", 
    l = {1469}, 
    m = "delayChecking"
)
public final class Android12DelayCheckingContinuation extends ContinuationImpl {
    
    public CustomizeControlsForAndroid12Activity activity;
    public Object result;
    // The resume label that refreshAfterDelay reads to pick where it continues.
    public int state;
    
    public final CustomizeControlsForAndroid12Activity host;
    
    public Android12DelayCheckingContinuation(CustomizeControlsForAndroid12Activity host, Continuation<? super Android12DelayCheckingContinuation> continuation) {
        super((Continuation) continuation);
        this.host = host;
    }
    
    // Called when the suspended delayChecking resumes; result holds the value it was resumed with.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resumption, so delayChecking continues from
        // the saved state rather than starting fresh.
        this.state |= Integer.MIN_VALUE;
        // Whatever refreshAfterDelay returns, either a value or the suspension marker, goes
        // straight back to ContinuationImpl's resume loop.
        return CustomizeControlsForAndroid12Activity.refreshAfterDelay(this.host, this);
    }
}
