package app;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final DebugApplication app;
    /** The default handler in place when this one was made, which ends the process. */
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(DebugApplication debugApplication) {
        this.app = debugApplication;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        DebugApplication debugApplication = this.app;
        // The handler logs the throwable and the same environment block written at startup, then
        // passes it on to the default handler it replaced.
        Intrinsics.checkNotNullParameter(debugApplication, "this$0");
        throwable.printStackTrace();
        Logger.error("UncaughtException: " + throwable);
        Logger.write(debugApplication.describeEnvironment(), true);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
