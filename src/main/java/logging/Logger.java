/*
 * Sends every public logging method through one private print, which writes with
 * android.util.Log.println under logTag. All settings are static and shared, so configure or a
 * direct field write changes every later line from every caller. Tagged variants only prefix the
 * message with the tag and a colon. The exception variants print the stack trace text at error
 * level.
 */
package logging;

import android.util.Log;

/**
 * The app's one logger (the Realtek SDK's configurable log facade): every line goes to logcat under
 * {@link #logTag}, filtered by {@link #printLog} and {@link #globalLogLevel}.
 */
public final class Logger {
    /**
     * Used as the logcat tag for every line; a change applies to lines printed afterwards.
     */
    public static String logTag = "Marley";
    /**
     * When false, only calls passing force = true still print.
     */
    public static boolean printLog = true;
    /** The lowest android.util.Log priority less one that is still printed (1 prints all). */
    public static int globalLogLevel = 1;
    /** Set by the SDK parts that configure logging: which module and version logs. */
    public static String configuredBy;

    /** The one instance, for the callers that hold the logger as an object. */
    public static final Logger INSTANCE = new Logger();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private Logger() {
    }

    /** Names the module that logs from here on, and switches printing on or off. */
    public static void configure(String module, boolean print) {
        // print never reads configuredBy; of the two values set here, only printLog changes what
        // is printed.
        configuredBy = module;
        printLog = print;
    }

    /**
     * VERBOSE is the lowest priority, so it prints only while globalLogLevel is below it.
     */
    public static void verbose(String msg, boolean force) {
        print(Log.VERBOSE, msg, force);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, msg, false);
    }

    public static void info(String msg) {
        print(Log.INFO, msg, false);
    }

    public static void info(String msg, boolean force) {
        print(Log.INFO, msg, force);
    }

    public static void warn(String msg) {
        print(Log.WARN, msg, false);
    }

    public static void error(String msg) {
        print(Log.ERROR, msg, false);
    }

    /** A debug line that is printed whether or not printing is on. */
    public static void trace(String msg, boolean force) {
        // Printed only when printLog is on or force is true, and only if DEBUG is above
        // globalLogLevel.
        print(Log.DEBUG, msg, force);
    }

    /** Writes a block (the environment description, a crash) at info level. */
    public static void write(String msg, boolean force) {
        print(Log.INFO, msg, force);
    }

    public static void log(String msg) {
        print(Log.DEBUG, msg, false);
    }

    /** An error line, prefixed with the tag of the class that logs it. */
    public static void logError(String msg, String tag) {
        // String concatenation turns a null tag or message into the text null, so the call does
        // not throw.
        print(Log.ERROR, tag + ": " + msg, false);
    }

    /** A debug line, prefixed with the tag of the class that logs it. */
    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag + ": " + msg, false);
    }

    /** An error line, prefixed with the tag of the class that logs it. */
    public static void error(String tag, String msg) {
        print(Log.ERROR, tag + ": " + msg, false);
    }

    /** An exception with its stack trace, at error level. */
    public static void logException(Exception e) {
        // Uses error priority, so the trace is dropped only when printing is off or globalLogLevel
        // is ERROR or higher.
        print(Log.ERROR, Log.getStackTraceString(e), false);
    }

    /** The name DeviceController uses for logException. */
    public static void log(Exception e) {
        logException(e);
    }

    /** The name the PEQ code uses for logException. */
    public static void error(Exception e) {
        logException(e);
    }

    public static void logDebug(String msg) {
        print(Log.DEBUG, msg, false);
    }

    public static void logWarn(String msg) {
        print(Log.WARN, msg, false);
    }

    /** A warning line, prefixed with the tag of the class that logs it (AB155xDeviceController's name). */
    public static void logWarning(String tag, String msg) {
        print(Log.WARN, tag + ": " + msg, false);
    }

    private static void print(int priority, String msg, boolean force) {
        // Example: with globalLogLevel at 3, which is DEBUG's value, debug lines fail priority > 3
        // and are dropped, while INFO (4) and above print. The default of 1 lets every priority
        // through.
        if ((printLog || force) && priority > globalLogLevel) {
            // String.valueOf turns a null message into the text null, so Log.println never
            // receives null.
            Log.println(priority, logTag, String.valueOf(msg));
        }
    }
}
