/* Stand-in for the Realtek core SDK's environment (its context and log switches), which no registry serves. */
package sdk;

import android.content.Context;

public final class SdkEnvironment {
    public static Context context;
    public static boolean debugEnabled;
    public static boolean printLog;

    private SdkEnvironment() {
    }
}
