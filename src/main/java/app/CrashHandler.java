package app;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final DebugApplication app;

    public CrashHandler(DebugApplication debugApplication) {
        this.app = debugApplication;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        DebugApplication debugApplication = this.app;
        // The handler only logs the throwable and the same environment block written at startup.
        // Nothing is rethrown or passed on.
        Intrinsics.checkNotNullParameter(debugApplication, "this$0");
        th.printStackTrace();
        Logger.error("UncaughtException: " + th);
        Logger.write(debugApplication.describeEnvironment(), true);
    }
}
