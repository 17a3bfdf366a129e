/*
 * Runs submitted tasks one at a time, in submission order, on a backing executor that may itself
 * run tasks concurrently. Each task is queued inside a wrapper that starts the next task when it
 * ends; active is non-null while such a chain is running, and the lock guards it together with the
 * queue.
 */
package app.database;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A simple serial {@link java.util.concurrent.Executor} that executes enqueued tasks on the provided
 * {@link java.util.concurrent.Executor}, one at a time.
 */
public final class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public final Object lock = new Object();
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public final void scheduleNext() {
        synchronized (lock) {
            final Runnable next = tasks.poll();
            active = next;

            if (next != null) {
                executor.execute(next);
            }
        }
    }

    @Override
    public final void execute(final Runnable command) {
        synchronized (lock) {
            tasks.offer(() -> {
                try {
                    command.run();
                } finally {
                    // Sits in finally so a task that throws still hands off to the next one.
                    scheduleNext();
                }
            });

            // Starts a chain only when idle; otherwise the running chain reaches this task later.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
