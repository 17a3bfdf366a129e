package com.velnono.marley.onboarding;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts EULAActivity$a to a LiveData Observer. Equality and hashCode follow the wrapped function,
 * so adapters around the same function are treated as one observer.
 */
public final class EULAActivity$b implements Observer, FunctionAdapter {
   public final Function1 function;

   /**
    * Only EULAActivity$a is accepted here, although the field holds any Function1.
    */
   public EULAActivity$b(EULAActivity$a function) {
      this.function = function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.invoke(value);
   }

   @Override
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         result = Intrinsics.areEqual(this.function, ((FunctionAdapter)other).getFunctionDelegate());
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.function.hashCode();
   }
}
