/*
 * Creates one shared HearingAidEventHandler lazily on the first initialize call; later calls
 * change nothing.
 */
package app.common;

import android.content.Context;

public final class ContextSingleton extends HearingAidEventHandler {

    public static volatile ContextSingleton instance;

    // Double checked locking. It employs the singleton design pattern
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (ContextSingleton.class) {
                // Rechecked under the lock so racing threads create one instance; context must
                // then be non-null.
                if (instance == null) {
                    context.getApplicationContext();
                    instance = new ContextSingleton();
                }
            }
        }
    }
}
