/*
 * Wraps kotlinx.coroutines' launch and delay, and the start given to launch is always DEFAULT.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * kotlinx.coroutines' launch and delay in the form the device-settings code calls them (from Java
 * too): launch(scope, context or null, block, 3), where 3 says that the context and the start are
 * the defaults, as in the launch$default call it was compiled from.
 */
object CoroutineUtils {
    /**
     * The 1 bit of defaults, or a null context, selects EmptyCoroutineContext, so the block runs
     * in the scope's own context. Defaults 3 with any context does that, and defaults 0 with a
     * context adds that context.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context, CoroutineStart.DEFAULT, block)

    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}
