package app.ui.handlers;

import com.velnono.marley.SplashActivity;

import app.datastore.ThemeMode;

/**
 * Passes the observed ThemeMode on as mode 1 (LIGHT) or 2 (DARK); other values are ignored.
 */
public final class SplashResultHandler extends xa.j_2 implements wa.l_2 {
    public final SplashActivity activity;

    public SplashResultHandler(SplashActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object m(Object obj) {
        ThemeMode mode = (ThemeMode) obj;
        // A null value is skipped. Enum values other than LIGHT and DARK also leave the current
        // mode unchanged.
        if (mode != null) {
            switch (mode) {
                case LIGHT: {
                    e.f_2.w(1);
                    break;
                }
                case DARK: {
                    e.f_2.w(2);
                    break;
                }
            }
        }
        return ma.h_2.a;
    }
}
