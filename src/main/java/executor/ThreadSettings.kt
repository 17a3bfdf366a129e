package executor

import android.os.StrictMode

/**
 * How a worker thread is set up before it runs its task (TaskRunnable kind 2): its priority and,
 * when not null, the strict-mode policy it runs under.
 */
class ThreadSettings(val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?)
