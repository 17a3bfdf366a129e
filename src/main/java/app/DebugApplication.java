/*
 * Writes a block of device, build, native-library, permission and process details to the log when
 * the application is created. It then installs a CrashHandler so the same block is logged again on
 * an uncaught exception before the earlier default handler runs. It also registers lifecycle
 * callbacks that count started activities and log a warning on each move between foreground and
 * background. The handler must be built before it is installed, because its constructor records
 * whichever default handler is current at that moment.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public class DebugApplication extends Application {

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts activities that
     * are currently started; a value above zero means the app is in the foreground.
     */
    public int startedActivityCount;

    /**
     * Static, so every instance shares it; the callbacks compare against it so that each
     * transition is logged only once.
     */
    public static boolean inForeground = false;

    // Tracks started activities to log foreground/background transitions.
    public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The first activity to start takes the count from 0 to 1 and logs onEnterForeground;
            // a second one takes it from 1 to 2, and nothing is logged because inForeground is
            // already true.
            if (++startedActivityCount > 0) {
                if (!inForeground) Logger.warn("onEnterForeground");
                inForeground = true;
            } else {
                if (inForeground) Logger.warn("onEnterBackground");
                inForeground = false;
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // When one activity opens another, the new one starts (count 2) before the old one
            // stops (count 1), so no background log appears; only the last stop, from 1 to 0, logs
            // onEnterBackground.
            if (--startedActivityCount > 0) {
                if (!inForeground) Logger.warn("onEnterForeground");
                inForeground = true;
            } else {
                if (inForeground) Logger.warn("onEnterBackground");
                inForeground = false;
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(bundle, "bundle");
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }
    };

    public final String describeEnvironment() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Locale.US keeps the %d digits in ASCII whatever the device locale is.
        String format = String.format(Locale.US, "\n\tSDK_INT: %d\n\tDevice name: %s\n\tAndroid Version:%s\n\tManufacture: %s\n\tModel: %s ", Arrays.copyOf(new Object[]{Build.VERSION.SDK_INT, Build.DEVICE, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL}, 5));
        Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
        sb.append(format);
        sb.append("\n\tsupportedABIS: " + Arrays.toString(Build.SUPPORTED_ABIS));
        String nativeLibraryDir = getApplicationInfo().nativeLibraryDir;
        sb.append("\n\tnativeLibraryDir=" + nativeLibraryDir);
        // listFiles returns null if the directory is missing or unreadable, and then no file names
        // are listed; so does an unset directory.
        File[] libraryFiles = nativeLibraryDir == null ? null : new File(nativeLibraryDir).listFiles();
        if (libraryFiles != null) {
            for (File file : libraryFiles) {
                sb.append("\n\t\t" + file.getName());
            }
        }
        sb.append("\n\tpermission=" + getApplicationInfo().permission);
        // Process.myProcessName exists only from API 33, so on older devices the process line is
        // left out.
        if (Build.VERSION.SDK_INT >= 33) {
            sb.append("\n\tprocess=(" + Process.myPid() + ")/" + Process.myProcessName());
        }
        sb.append("\n}");
        String description = sb.toString();
        Intrinsics.checkNotNullExpressionValue(description, "sb.toString()");
        return description;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getApplicationContext();

        String environment = describeEnvironment();

        CrashHandler crashHandler = new CrashHandler(this);

        Logger.write(environment, true);

        // The CrashHandler has already captured the previous default handler at this point;
        // installing it first would make the handler forward to itself.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        Logger.info("onTerminate");
        // Mirrors the registration in onCreate.
        unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public final void onLowMemory() {
        Logger.warn("onLowMemory");
        super.onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        // The level is logged as received and then passed on unchanged.
        Logger.info("onTrimMemory, level=" + level);

        // Call the superclass method
        super.onTrimMemory(level);
    }
}
