/*
 * A one-argument function, built as Kotlin lambdas are, that is called with each new theme value
 * and maps LIGHT and DARK to the app-wide night mode.
 */
package app.ui.handlers;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

import app.datastore.ThemeMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the observed ThemeMode on as mode 1 (LIGHT) or 2 (DARK); other values are ignored.
 */
public final class ThemeModeHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Activity activity;

    public ThemeModeHandler(Activity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object value) {
        // The cast throws ClassCastException for any value that is not a ThemeMode, while null
        // passes the cast.
        ThemeMode mode = (ThemeMode) value;
        // A null value is skipped. Enum values other than LIGHT and DARK also leave the current
        // mode unchanged.
        if (mode != null) {
            switch (mode) {
                case LIGHT: {
                    // setDefaultNightMode applies to every AppCompat activity in the process, and
                    // when the mode changes it recreates the ones already started.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                }
                case DARK: {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
