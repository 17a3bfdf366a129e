/*
 * Listens for install state updates from Play Core, and when an update reaches the downloaded
 * status, asks the SplashActivity it holds to show its update snackbar; any other status is
 * ignored.
 */
package app.ui.handlers;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.velnono.marley.SplashActivity;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * Shows the update prompt on the splash screen once the install state reports status 11.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {
    public final SplashActivity activity;

    public InstallStateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        SplashActivity splash = this.activity;
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Each DOWNLOADED report that reaches this listener calls the snackbar method again.
            splash.showUpdateSnackbar();
        }
    }
}
