/*
 * Supplies ints from a Random fetched from storage created with this source, looking it up again
 * on each call.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends AbstractRandomSource {

    public final RandomStorage randomStorage;

    public ThreadLocalRandomSource() {
        randomStorage = new RandomStorage();
    }

    @Override
    public final Random getRandom() {
        Object stored = randomStorage.get();
        // Throws at once if the storage yields null, rather than handing back a null Random.
        Intrinsics.checkNotNullExpressionValue(stored, "implStorage.get()");
        return (Random) stored;
    }
}
