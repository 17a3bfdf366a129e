/*
 * Adapts a java.util.Random, supplied by subclasses, into an IntSource.
 */
package random;

import java.util.Random;

public abstract class AbstractRandomSource extends IntSource {

    public abstract Random getRandom();

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }
}
