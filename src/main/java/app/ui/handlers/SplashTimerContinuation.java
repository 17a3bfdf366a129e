/*
 * Holds the suspended state of SplashActivity.splashTimer. When resumed, it stores the resumed
 * value and calls splashTimer again with itself, so the function can continue from the step
 * recorded in label.
 */
package app.ui.handlers;

import com.velnono.marley.SplashActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation state of SplashActivity's suspending splashTimer.
 */
@DebugMetadata(c = "com.velnono.marley.SplashActivity", f = "SplashActivity.kt", l = {117}, m = "splashTimer")
public final class SplashTimerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public SplashActivity savedActivity;

    public SplashTimerContinuation(SplashActivity activity, Continuation<? super SplashTimerContinuation> completion) {
        super((Continuation) completion);
        // The activity is assigned after super, and splashTimer is re-invoked on it at each
        // resumption.
        this.activity = activity;
    }
    public final SplashActivity activity;

    @Override
    public final Object invokeSuspend(Object resumed) {
        this.result = resumed;
        // set the high bit of label before re-entering splashTimer
        this.label |= Integer.MIN_VALUE;
        // Whatever splashTimer returns, including the coroutine suspension marker, is passed back
        // as the result of this resumption step.
        return SplashActivity.splashTimer(this.activity, this);
    }
}
