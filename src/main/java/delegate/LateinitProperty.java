package delegate;

import db.f_2;

import xa.i_2;

// Holds a value that must be set before it is read.
public final class LateinitProperty<T> {
  public T value;

  public final T getValue(Object obj, f_2<?> kProperty) {
    i_2.e(kProperty, "property");
    T t = value;
    // Null counts as unset, so a stored null still throws on read.
    if (t != null) {
      return t;
    }
    StringBuilder f10 = android.support.v4.media.a_2.f("Property ");
    f10.append(kProperty.getName());
    f10.append(" should be initialized before get.");
    throw new IllegalStateException(f10.toString());
  }

}
