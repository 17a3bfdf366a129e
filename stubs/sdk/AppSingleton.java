/* Stand-in for the Realtek SDK's application manager, which no registry serves: a per-process singleton on the app's context. */
package sdk;

import android.content.Context;

public final class AppSingleton {
    public static volatile AppSingleton instance;
    public final Context context;

    public AppSingleton(Context context) {
        this.context = context;
    }
}
