/* Stand-in for the Realtek support SDK's manager, which no registry serves: a per-process singleton made by initialize, which opens the SDK's settings store. */
package support;

import android.content.Context;

import prefs.PreferenceStore;
import settings.AppSettings;

public final class SupportSdkManager {
    public static volatile SupportSdkManager instance;
    public final Context context;

    private SupportSdkManager(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new SupportSdkManager(context);
            AppSettings.preferences = new PreferenceStore(context, "rtk_support_settings");
        }
    }
}
