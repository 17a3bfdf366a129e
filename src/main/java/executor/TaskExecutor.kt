/*
 * Has no methods of its own; it only nests the failure callback.
 */
package executor

/**
 * Runs tasks and reports a task's failure (TaskRunnable kind 3 runs a task and hands what it threw
 * to the ErrorCallback).
 */
interface TaskExecutor {
    fun interface ErrorCallback {
        fun onError(e: Exception)
    }
}
