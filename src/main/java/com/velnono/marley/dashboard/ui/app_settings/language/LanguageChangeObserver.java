package com.velnono.marley.dashboard.ui.app_settings.language;

import androidx.lifecycle.Observer;

import ma.a_2;

import wa.l_2;

import xa.e_2;
import xa.i_2;

/**
 * Lifecycle Observer that forwards each value to the wrapped LanguageChangeHandler.
 */
public final class LanguageChangeObserver implements Observer, e_2 {
    public final l_2 function;

    public LanguageChangeObserver(LanguageChangeHandler handler) {
        this.function = handler;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.m(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Two observers are equal when they wrap equal functions. Anything that is not both an
        // Observer and an e_2 is never equal.
        return !(other instanceof Observer) || !(other instanceof e_2) ? false : i_2.a(this.a(), ((e_2) other).a());
    }

    @Override
    public final a_2<?> a() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.a().hashCode();
    }
}
