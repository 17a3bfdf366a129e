package com.velnono.marley.dashboard.ui.support;

import androidx.lifecycle.Observer;

import ma.a_2;

import wa.l_2;

import xa.e_2;
import xa.i_2;

/**
 * Wraps a function as a LiveData Observer. Equality follows the wrapped function, so two wrappers
 * around the same function count as one observer.
 */
public final class FunctionObserver implements Observer, e_2 {
    public final l_2 function;

    public FunctionObserver(LocaleSetter function) {
        this.function = function;
    }

    @Override
    public final a_2<?> a() {
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        function.m(value);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Observer && other instanceof e_2 ? i_2.a(function, ((e_2) other).a()) : false;
    }

    @Override
    public final int hashCode() {
        // Uses the function's hash so that it stays consistent with equals.
        return function.hashCode();
    }
}
