/*
 * Hands out one lazily created InstanceHolder through getInstance, using double-checked locking.
 */
package app.common;

public final class InstanceHolder {
    public static volatile InstanceHolder instance;

    // Double checked locking
    public static InstanceHolder getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                // A thread that waited on the lock finds the instance already set and keeps it.
                if (instance == null) {
                    instance = new InstanceHolder();
                }
            }
        }
        return instance;
    }
}
