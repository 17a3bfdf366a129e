package com.velnono.marley.dashboard.ui.deviceList;

import androidx.lifecycle.Observer;

import ma.a_2;

import wa.l_2;

import xa.e_2;
import xa.i_2;

/**
 * Lifecycle Observer that forwards each emitted language code to the wrapped LocaleUpdater.
 */
public final class LocaleObserver implements Observer, e_2 {
    public final l_2 function;

    public LocaleObserver(LocaleUpdater updater) {
        this.function = updater;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.m(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode follow the wrapped function, so wrappers of equal functions
        // compare equal.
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
