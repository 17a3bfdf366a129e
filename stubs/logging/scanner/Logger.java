// Stand-in for the Realtek support library's logger that its scanner pages call (Logger.w / Logger.e), which no registry serves; the app's logging.Logger has no such methods.
package logging.scanner;

import android.util.Log;

public final class Logger {
    private static final String TAG = "RtkScanner";

    private Logger() {
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
