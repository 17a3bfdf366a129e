package app.devicesettings.listeners2;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import app.datastore.ThemeMode;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Applies an observed ThemeMode. The first constant gives dark (mode 1), the second gives light
 * (mode 2), and anything else leaves the theme as is.
 */
public final class ConnectionEventHandler
extends Lambda
implements Function1 {
    public final DeviceSettingsActivity activity;

    public ConnectionEventHandler(DeviceSettingsActivity deviceSettingsActivity) {
        super(1);
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        int n;
        ThemeMode themeMode = (ThemeMode)object;
        if (themeMode == null) {
            // -1 matches neither branch, so a null mode changes nothing.
            n = -1;
        } else {
            // Shifted by one: ordinal 0 becomes 1, ordinal 1 becomes 2.
            n = themeMode.ordinal();
            n += 1;
        }
        if (n != 1) {
            if (n == 2) {
                this.activity.isLightTheme = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } else {
            this.activity.isLightTheme = false;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        return Unit.INSTANCE;
    }
}
