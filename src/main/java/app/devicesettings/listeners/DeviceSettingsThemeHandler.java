/*
 * Runs as a one-argument Kotlin lambda on each ThemeMode value. It maps the mode to a number,
 * records the result in the activity's isDarkMode field and sets AppCompat's process-wide default
 * night mode.
 */
package app.devicesettings.listeners;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import app.datastore.ThemeMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies an observed ThemeMode. The first constant (LIGHT) gives night mode off (mode 1), the
 * second (DARK) night mode on (mode 2), and anything else leaves the theme as is.
 */
public final class DeviceSettingsThemeHandler
extends Lambda
implements Function1 {
    public final DeviceSettingsActivity activity;

    public DeviceSettingsThemeHandler(DeviceSettingsActivity deviceSettingsActivity) {
        // The 1 is the arity, matching Function1.
        super(1);
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        int nightMode;
        // A value that is not a ThemeMode fails this cast with a ClassCastException.
        ThemeMode themeMode = (ThemeMode)object;
        if (themeMode == null) {
            // -1 matches neither branch, so a null mode changes nothing.
            nightMode = -1;
        } else {
            // Shifted by one: ordinal 0 becomes 1, ordinal 1 becomes 2.
            nightMode = themeMode.ordinal();
            nightMode += 1;
        }
        // For example, DARK has ordinal 1, so nightMode is 2 and the inner branch runs; a third
        // constant would give 3 and fall through both branches.
        if (nightMode != 1) {
            if (nightMode == 2) {
                this.activity.isDarkMode = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } else {
            this.activity.isDarkMode = false;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        return Unit.INSTANCE;
    }
}
