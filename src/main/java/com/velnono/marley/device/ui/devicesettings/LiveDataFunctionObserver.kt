/*
 * Adapts a Function1 lambda into a LiveData Observer whose equality and hash follow the wrapped
 * function, so separate wrappers of one lambda match each other.
 */
package com.velnono.marley.device.ui.devicesettings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData [Observer] that forwards every value to a Function1 lambda.
 */
class LiveDataFunctionObserver(private val function: Function1<Any, Unit>) :
    Observer<Any>,
    FunctionAdapter {
    override fun onChanged(value: Any) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, whatever its
     * class.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
            other is FunctionAdapter &&
            function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
