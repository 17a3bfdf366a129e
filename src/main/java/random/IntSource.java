/*
 * Abstract int supplier with a shared serializable default whose every call forwards to a delegate
 * obtained from the platform once, when the class is initialized.
 */
package random;

import java.io.Serializable;

public abstract class IntSource {

    /**
     * Has no state of its own; it reads delegate only when nextInt is called, not at construction.
     */
    public static final DefaultSource defaultInstance = new DefaultSource();

    public static final IntSource delegate = platform.Platform.instance.defaultSource();

    public abstract int nextInt();

    // Serializable default source that forwards to the platform delegate
    public static final class DefaultSource extends IntSource implements Serializable {

        @Override
        public final int nextInt() {
            return IntSource.delegate.nextInt();
        }
    }
}
