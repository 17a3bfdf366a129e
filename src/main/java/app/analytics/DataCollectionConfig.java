/*
 * Decides at construction whether data collection is on. It reads a flag stored in shared
 * preferences for the given app id first, falls back to a manifest meta-data entry of the same
 * key, and defaults to enabled when neither has a value. The result goes into a public field that
 * is not final, and the provider argument is only stored.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import d7.c_2;

public final class DataCollectionConfig {

    public boolean dataCollectionEnabled;
    public final c_2 configProvider;

    public DataCollectionConfig(Context context, String appId, c_2 configProvider) {
        Context appContext = a0.a_2.d_2.a(context);
        // The preference file name ends with appId, so each app id keeps its own stored flag; for
        // example, appId "x" reads the file whose name is the prefix followed by "x".
        SharedPreferences preferences = appContext.getSharedPreferences(
                "com.google.firebase.common.prefs:" + appId, Context.MODE_PRIVATE);
        this.configProvider = configProvider;
        boolean isEnabled;
        // A stored preference wins over manifest meta-data, and the true passed to getBoolean
        // never takes effect because contains was checked first.
        if (preferences.contains("firebase_data_collection_default_enabled")) {
            isEnabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(appContext.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    // A null package manager, a null application info, a missing meta-data bundle
                    // or a missing key all leave collection enabled.
                    if (applicationInfo != null
                            && applicationInfo.metaData != null
                            && applicationInfo.metaData.containsKey(
                            "firebase_data_collection_default_enabled")) {
                        isEnabled = applicationInfo.metaData.getBoolean(
                                "firebase_data_collection_default_enabled");
                    } else {
                        isEnabled = true;
                    }
                } else {
                    isEnabled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package keeps collection enabled
                isEnabled = true;
            }
        }
        this.dataCollectionEnabled = isEnabled;
    }
}
