package delegate;

import db.f_2;

import kotlin.jvm.internal.Intrinsics;

// Holds a value that must be set before it is read.
public final class LateinitProperty<T> {
  public T value;

  public final T getValue(Object thisRef, f_2<?> kProperty) {
    Intrinsics.checkNotNullParameter(kProperty, "property");
    T t = value;
    // Null counts as unset, so a stored null still throws on read.
    if (t != null) {
      return t;
    }
    StringBuilder message = new StringBuilder("Property ");
    message.append(kProperty.getName());
    message.append(" should be initialized before get.");
    throw new IllegalStateException(message.toString());
  }

}
