/*
 * Forwards an exception to the platform's uncaught-exception pre-handler on Android versions below
 * API 28, finding that handler through reflection on Thread. The reflective lookup result is
 * cached in a volatile field so later calls reuse it. On API 28 and later the method does nothing.
 */
package app.handler;

import android.os.Build;

import hb.y;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtHandlerBridge extends pa.a_2 implements y {
    /**
     * Holds this object until the first lookup, then the found Method or null; caching null means
     * a failed lookup is not retried.
     */
    private volatile Object _preHandler = this;

    public UncaughtHandlerBridge() {
        super(y.a_2.l);
    }

    @Override
    public void m(pa.f_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        boolean isIllegalAccessAllowed;
        if (Build.VERSION.SDK_INT < 28) {
            isIllegalAccessAllowed = true;
        } else {
            isIllegalAccessAllowed = false;
        }
        if (isIllegalAccessAllowed) {
            Object obj = this._preHandler;
            Method method = null;
            if (obj != this) {
                method = (Method)obj;
            } else {
                try {
                    Method method0 = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method is kept, since it is later invoked with a null
                    // receiver.
                    if (!Modifier.isPublic(method0.getModifiers()) || !Modifier.isStatic(method0.getModifiers())) {
                        method0 = null;
                    }
                    method = method0;

                } catch(Throwable unused) {
                }
                _preHandler = method;
            }

            obj = method != null ? method.invoke(null) : null;

            Thread.UncaughtExceptionHandler handler = obj instanceof Thread.UncaughtExceptionHandler ? ((Thread.UncaughtExceptionHandler)obj) : null;

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
