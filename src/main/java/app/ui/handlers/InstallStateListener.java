package app.ui.handlers;

import com.velnono.marley.SplashActivity;

/**
 * Shows the update prompt on the splash screen once the install state reports status 11.
 */
public final class InstallStateListener implements u6.a_2 {
    public final SplashActivity activity;

    public InstallStateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(s6.b_2 state) {
        SplashActivity a = this.activity;
        // Any other status is ignored. Each report of 11 shows the prompt again.
        if (state.c() == 11) {
            a.showUpdateSnackbar();
        }
    }
}
