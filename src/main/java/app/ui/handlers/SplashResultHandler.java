package app.ui.handlers;

import androidx.appcompat.app.AppCompatDelegate;

import com.velnono.marley.SplashActivity;

import app.datastore.ThemeMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the observed ThemeMode on as mode 1 (LIGHT) or 2 (DARK); other values are ignored.
 */
public final class SplashResultHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final SplashActivity activity;

    public SplashResultHandler(SplashActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        ThemeMode mode = (ThemeMode) obj;
        // A null value is skipped. Enum values other than LIGHT and DARK also leave the current
        // mode unchanged.
        if (mode != null) {
            switch (mode) {
                case LIGHT: {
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
