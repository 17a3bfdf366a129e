package android.support.v4.media;

/**
 * The name under which the decompiled code starts its string builders (a shared helper of the
 * compiled app); each method is the Java call it stands for.
 */
public final class a_2 {
    private a_2() {
    }

    /** new StringBuilder(start). */
    public static StringBuilder f(String start) {
        return new StringBuilder(start);
    }
}
