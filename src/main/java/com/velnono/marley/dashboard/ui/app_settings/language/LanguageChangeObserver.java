package com.velnono.marley.dashboard.ui.app_settings.language;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lifecycle Observer that forwards each value to the wrapped LanguageChangeHandler.
 */
public final class LanguageChangeObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public LanguageChangeObserver(LanguageChangeHandler handler) {
        this.function = handler;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Two observers are equal when they wrap equal functions. Anything that is not both an
        // Observer and a FunctionAdapter is never equal.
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
