/*
 * Wraps a task so the thread running it drops to Android background priority first.
 */
package app.concurrent;

import android.os.Process;

public final class BackgroundRunnable implements Runnable {
    public final Runnable runnable;

    public BackgroundRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // The lowered priority stays on this thread after the task returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
