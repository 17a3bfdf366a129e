/*
 * Runs as a one-argument callback on an AppUpdateInfo. When that info reports an update as
 * available and a flexible update as allowed, it asks the splash activity's AppUpdateManager to
 * start the update flow through the activity's result launcher. It reads both the manager and the
 * launcher from the SplashActivity it was built with, so the activity must have set both before
 * the callback runs. Any exception thrown while starting the flow is printed and swallowed, and
 * the callback returns Unit in every case.
 */
package app.ui.handlers;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.velnono.marley.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Starts the update flow when the update info reports availability 2 and
 * the update type 0 is allowed.
 */
public final class AppUpdateCheckHandler extends Lambda<Object> implements Function1<Object, Object> {
    /**
     * Supplies the update manager and the launcher; both are read from it when invoke runs, not
     * when this handler is built.
     */
    public final SplashActivity activity;

    public AppUpdateCheckHandler(SplashActivity activity) {
        // Arity 1 tells the Kotlin Lambda base that invoke takes a single argument.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be an AppUpdateInfo. Any other type throws ClassCastException here,
        // outside the try block, so that exception reaches the caller.
        AppUpdateInfo info = (AppUpdateInfo) value;
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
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
            // The options passed here and to startUpdateFlowForResult must stay identical (type 0,
            // false). A type that is not allowed means the update flow is not started.
            if (info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                try {
                    SplashActivity splash = this.activity;
                    // These reads sit inside the try, so a failure while getting them or starting
                    // the flow is caught below rather than thrown to the caller.
                    AppUpdateManager updateManager = splash.appUpdateManager;
                    ActivityResultLauncher<IntentSenderRequest> launcher = splash.updateLauncher;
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
                    updateManager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unit comes back whether or not the flow was started, so callers cannot tell the two
        // cases apart from the result.
        return Unit.INSTANCE;
    }
}
