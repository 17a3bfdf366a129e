/* Stand-in for the Realtek core SDK's manager, which no registry serves: a per-process singleton made by initialize. */
package core;

import android.content.Context;

public final class CoreSdkManager {
    public static volatile CoreSdkManager instance;
    public final Context context;

    private CoreSdkManager(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new CoreSdkManager(context);
        }
    }
}
