/* Stand-in for the Realtek support SDK's settings holder, which no registry serves: the store that SupportSdkManager.initialize opens. */
package settings;

import prefs.PreferenceStore;

public final class AppSettings {
    public static PreferenceStore preferences;

    private AppSettings() {
    }
}
