/*
 * Wraps a supplier so the first get calls the delegate and later calls return the cached result,
 * using double-checked locking on the volatile initialized flag. Both value and flag are
 * transient, so a deserialized copy calls its delegate again.
 */
package app.config.proto;

import java.io.Serializable;

public final class MemoizedSupplier implements Serializable, ValueSupplier {

    public transient Object value;
    public transient volatile boolean initialized;
    public final ValueSupplier delegate;

    public MemoizedSupplier(ValueSupplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object value = this.delegate.get();
                    this.value = value;
                    // The flag is set after value, so the volatile write publishes it: a thread
                    // that sees the flag true also sees the value.
                    this.initialized = true;
                    return value;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // Before the first get this shows the delegate; afterwards it shows the cached value
        // instead.
        if (this.initialized) {
            sb.append("<supplier that returned ");
            sb.append(this.value);
            sb.append(">");
        } else {
            Object delegate = this.delegate;
            sb.append(delegate);
        }
        sb.append(")");
        return sb.toString();
    }
}
