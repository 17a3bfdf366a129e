package app.datastore;

import ma.h_2;
import pa.d_2;
import ra.e_2;
import ra.g_2;
import wa.p_2;

@e_2(c = "com.velnono.marley.datastore.AppPreferences$saveEQPresetName$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class EqPresetNameSaver extends g_2 implements p_2 {
    public Object preferences;
    public final String value;

    public EqPresetNameSaver(String value, d_2<? super EqPresetNameSaver> completion) {
        super(2, (d_2) completion);
        this.value = value;
    }

    @Override
    public final Object j(Object receiver, Object completion) {
        return ((EqPresetNameSaver) (Object) a((v0.b_2) receiver, (d_2) completion)).q(h_2.a);
    }

    @Override
    public final d_2<h_2> a(Object o, d_2<?> continuation) {
        EqPresetNameSaver saveEQPresetName = new EqPresetNameSaver(this.value, (d_2) continuation);
        saveEQPresetName.preferences = o;
        return (d_2<h_2>) (d_2) saveEQPresetName;
    }

    @Override
    public final Object q(final Object o) {
        // Runs ahead of the write. If it throws, nothing is stored.
        androidx.databinding.a_2.X(o);
        v0.e_2.a_2<Boolean> darkModeKey = AppPreferences.darkModeKey;
        ((v0.b_2) this.preferences).d(AppPreferences.eqPresetNameKey, this.value);
        return h_2.a;
    }
}
