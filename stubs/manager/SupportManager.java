/* Stand-in for the Realtek SDK's support manager, which no registry serves: a per-process singleton on the app's context. */
package manager;

import android.content.Context;

public final class SupportManager {
    public static volatile SupportManager instance;
    public final Context context;

    public SupportManager(Context context) {
        this.context = context;
    }
}
