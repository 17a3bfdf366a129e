/*
 * Function object that, when applied, removes the stored Runnable from the owner's handler so a
 * queued post is dropped, then returns a shared constant result.
 */
package app.handler;

import ma.h_2;

import wa.l_2;

import xa.j_2;

public final class RemoveCallbackFunction extends j_2 implements l_2 {
    public final HandlerScheduler owner;

    public final Runnable callback;

    public RemoveCallbackFunction(HandlerScheduler owner, RunOnHandlerTask callback) {
        super(1);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object m(Object obj) {
        Throwable throwable = (Throwable) obj;
        this.owner.handler.removeCallbacks(this.callback);

        return h_2.a;
    }
}
