/*
 * Both emit and collect always throw NullPointerException; collect still calls r() on its f_2
 * before the exception leaves.
 */
package flow

import kotlin.coroutines.coroutineContext
import lb.f_2

class SafeFlowCollector<T> : FlowCollector<T> {

    override suspend fun emit(value: T) {
        throw NullPointerException()
    }

    suspend fun collect() {
        val safeCollector = f_2<Any?>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.r()
        }
    }
}
