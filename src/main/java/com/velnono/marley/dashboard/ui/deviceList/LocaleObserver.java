/*
 * Wraps a LocaleUpdater as a LiveData Observer so each emitted language code reaches its invoke.
 * Equality and hash delegate to the wrapped function, so two observers around the same updater
 * compare equal. Anything that is not both an Observer and a FunctionAdapter never does.
 */
package com.velnono.marley.dashboard.ui.deviceList;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public LocaleObserver(LocaleUpdater updater) {
        this.function = updater;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        return !(other instanceof Observer) || !(other instanceof FunctionAdapter) ? false : Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
