package app.ui.handlers;

import com.velnono.marley.SplashActivity;

/**
 * Starts the update flow when the update info reports availability 2 and
 * the update type 0 is allowed.
 */
public final class AppUpdateCheckHandler extends xa.j_2 implements wa.l_2 {
    public final SplashActivity activity;

    public AppUpdateCheckHandler(SplashActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object m(Object obj) {
        q6.a_2 info = (q6.a_2) obj;
        // Only availability 2 goes on; any other value returns without checking or starting an
        // update.
        if (info.a == 2) {
            // both option properties are always set, so this never throws
            byte setFlags = (byte) ((byte) (0 | 1) | 2);
            if (setFlags != 3) {
                StringBuilder missing = new StringBuilder();
                if ((setFlags & 1) == 0) {
                    missing.append(" appUpdateType");
                }
                if ((setFlags & 2) == 0) {
                    missing.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            // The options passed here and to m.b(...) must stay identical (type 0, false). A null
            // result means the update flow is not started.
            if (info.a(new q6.n_2(0, false)) != null) {
                try {
                    SplashActivity a = this.activity;
                    q6.b_2 m = a.appUpdateManager;
                    androidx.activity.result.d_2 launcher = a.updateLauncher;
                    // As above, both bits are set, so flags is always 3 and the throw is never
                    // reached.
                    byte flags = (byte) ((byte) (1 | 0) | 2);
                    if (flags != 3) {
                        StringBuilder missing = new StringBuilder();
                        if ((flags & 1) == 0) {
                            missing.append(" appUpdateType");
                        }
                        if ((flags & 2) == 0) {
                            missing.append(" allowAssetPackDeletion");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                    }
                    m.b(info, launcher, new q6.n_2(0, false));
                } catch (Exception e) {
                    // Any failure starting the flow is printed and swallowed, so the splash screen
                    // carries on.
                    e.printStackTrace();
                }
            }
        }
        return ma.h_2.a;
    }
}
