/* Stand-in for the Realtek SDK's context manager, which no registry serves: a per-process singleton on the app's context. */
package common;

import android.content.Context;

public final class ContextManager {
    public static volatile ContextManager instance;
    public final Context context;

    public ContextManager(Context context) {
        this.context = context;
    }
}
