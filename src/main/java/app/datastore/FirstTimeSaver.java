package app.datastore;

import ma.h_2;
import pa.d_2;
import ra.e_2;
import ra.g_2;
import wa.p_2;

@e_2(c = "com.velnono.marley.datastore.AppPreferences$appFirstTimeSave$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class FirstTimeSaver extends g_2 implements p_2 {
    public Object preferences;
    public final v0.e_2.a_2<String> key;
    public final String value;

    public FirstTimeSaver(v0.e_2.a_2<String> key, String value, d_2<? super FirstTimeSaver> completion) {
        super(2, (d_2) completion);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object j(Object receiver, Object completion) {
        return ((FirstTimeSaver) (Object) a((v0.b_2) receiver, (d_2) completion)).q(h_2.a);
    }

    @Override
    public final d_2<h_2> a(Object value, d_2<?> continuation) {
        FirstTimeSaver firstTimeSave = new FirstTimeSaver(this.key, this.value, (d_2) continuation);
        firstTimeSave.preferences = value;
        return (d_2<h_2>) (d_2) firstTimeSave;
    }

    @Override
    public final Object q(final Object o) {
        // Runs before the write. If it throws, nothing is written.
        androidx.databinding.a_2.X(o);
        ((v0.b_2) this.preferences).d(this.key, this.value);
        return h_2.a;
    }
}
