package app.datastore;

import ma.h_2;
import pa.d_2;
import ra.e_2;
import ra.g_2;
import wa.p_2;

@e_2(c = "com.velnono.marley.datastore.AppPreferences$saveLocation$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class LocationSaver extends g_2 implements p_2 {
    public Object preferences;
    public final v0.e_2.a_2<String> key;
    public final String value;

    public LocationSaver(v0.e_2.a_2<String> key, String value, d_2<? super LocationSaver> completion) {
        super(2, (d_2) completion);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object j(Object receiver, Object completion) {
        return ((LocationSaver) (Object) a((v0.b_2) receiver, (d_2) completion)).q(h_2.a);
    }

    @Override
    public final d_2<h_2> a(Object o, d_2<?> continuation) {
        LocationSaver location2 = new LocationSaver(this.key, this.value, (d_2) continuation);
        location2.preferences = o;
        return (d_2<h_2>) (d_2) location2;
    }

    @Override
    public final Object q(final Object o) {
        // Runs before the write. If it throws, nothing is written.
        androidx.databinding.a_2.X(o);
        ((v0.b_2) this.preferences).d(this.key, this.value);
        return h_2.a;
    }
}
