package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * AndroidX ContextCompat under the name the decompiled listeners call it by: each method is the
 * ContextCompat one of the same name.
 */
public final class ContextCompatHolder {
    /** A lock object the callers read before a lookup; nothing synchronizes on it. */
    public static final Object LOCK = new Object();

    private ContextCompatHolder() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** ContextCompat's drawable lookup. */
    public static final class DrawableLoader {
        private DrawableLoader() {
        }

        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
