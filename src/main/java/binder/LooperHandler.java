/*
 * Android Handler bound to the given Looper, optionally with an a1_2 callback passed straight to
 * Handler's constructor.
 */
package binder;

import android.os.Handler;
import android.os.Looper;

import p4.a1_2;

public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
    public LooperHandler(Looper looper, a1_2 callback) {
        super(looper, callback);
    }
}
