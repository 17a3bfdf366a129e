/*
 * Stand-in for the Realtek support library's helper that opens a phone maker's own settings
 * screens, which no registry serves. Each call throws when the screen is not on the phone, so
 * callers can try the next one.
 */
package com.realsil.sdk.support.permission;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class SettingsLauncher {
    private SettingsLauncher() {
    }

    public static void startComponent(Context context, String packageName, String className) {
        context.startActivity(new Intent().setComponent(new ComponentName(packageName, className)));
    }

    public static void startPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException(packageName);
        }
        context.startActivity(intent);
    }
}
