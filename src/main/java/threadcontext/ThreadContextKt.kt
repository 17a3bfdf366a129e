/*
 * Saves and restores thread state for the ThreadContextElement entries of a coroutine context.
 * updateThreadContext returns a token shaped by how many it finds: a sentinel for none, the lone
 * element's old value for one, or a ThreadStateSnapshot for several. restoreThreadContext must get
 * that token with the same context and branches on the same shapes.
 */
package threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

val noThreadElements = SentinelMarker("NO_THREAD_ELEMENTS")

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) return
    if (oldState is ThreadStateSnapshot) {
        // Restore in reverse order of the update
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(oldState.values[i])
        }
    } else {
        // A single element updated the thread state
        val element = context.fold<ThreadContextElement<*>?>(null) { elem, e ->
            elem ?: (e as? ThreadContextElement<*>)
        } as ThreadContextElement<Any?>
        element.restoreThreadContext(oldState)
    }
}

/**
 * Updates state of the thread and returns old state.
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is used as-is. Otherwise the fold yields 0 for no elements, the element
    // itself for one, and then a count: with elements A and B it goes 0, A, 2.
    val countOrElement: Any = oldState ?: context.fold<Any?>(0) { c, element ->
        if (element is ThreadContextElement<*>) {
            val safeC = c as? Int ?: 1
            if (safeC == 0) element else safeC + 1
        } else {
            c
        }
    }!!
    return when {
        countOrElement == 0 -> noThreadElements
        countOrElement is Int -> context.fold(
            ThreadStateSnapshot(context, countOrElement)
        ) { snapshot, element ->
            if (element is ThreadContextElement<*>) {
                val oldValue = element.updateThreadContext(snapshot.context)
                // Slots fill from 0 in fold order, which the reversed loop in restoreThreadContext
                // walks back.
                val state = snapshot.index++
                snapshot.values[state] = oldValue
                snapshot.elements[state] = element
            }
            snapshot
        }
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
