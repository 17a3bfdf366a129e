/*
 * Runnable that, when run, hands the stored HandlerScheduler to the host object's p method and
 * does nothing else.
 */
package app.handler;

import hb.h_2;
import hb.i_2;

public final class RunOnHandlerTask implements Runnable {
    public final h_2 host;

    public final HandlerScheduler task;

    public RunOnHandlerTask(i_2 host, HandlerScheduler task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void run() {
        this.host.p(this.task);
    }
}
