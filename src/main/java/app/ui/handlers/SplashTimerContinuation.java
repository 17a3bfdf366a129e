package app.ui.handlers;

import com.velnono.marley.SplashActivity;

/**
 * Continuation state of SplashActivity's suspending splashTimer.
 */
@ra.e_2(c = "com.velnono.marley.SplashActivity", f = "SplashActivity.kt", l = {117}, m = "splashTimer")
public final class SplashTimerContinuation extends ra.c_2 {
    public Object result;
    public int label;
    public SplashActivity savedActivity;

    public SplashTimerContinuation(SplashActivity activity, pa.d_2<? super SplashTimerContinuation> completion) {
        super((pa.d_2) completion);
        this.activity = activity;
    }
    public final SplashActivity activity;

    @Override
    public final Object q(Object obj) {
        // splashTimer reads the resumed value from here when it runs again.
        this.result = obj;
        // set the high bit of label before re-entering splashTimer
        this.label |= 0x80000000;
        // Passing this object back lets splashTimer resume from the stored label rather than start
        // a new call.
        return SplashActivity.splashTimer(this.activity, this);
    }
}
