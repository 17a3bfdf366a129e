package app.datastore;

import ma.h_2;
import pa.d_2;
import ra.e_2;
import ra.g_2;
import wa.p_2;

@e_2(c = "com.velnono.marley.datastore.AppPreferences$saveAcCustomPresetName$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class AcCustomPresetNameSaver extends g_2 implements p_2 {
    public final String value;
    public Object preferences;

    public AcCustomPresetNameSaver(String value, d_2<? super AcCustomPresetNameSaver> completion) {
        super(2, (d_2) completion);
        this.value = value;
    }

    @Override
    public final Object j(Object receiver, Object completion) {
        return ((AcCustomPresetNameSaver) (Object) a((v0.b_2) receiver, (d_2) completion)).q(h_2.a);
    }

    @Override
    public final d_2<h_2> a(Object o, d_2<?> continuation) {
        AcCustomPresetNameSaver saveAcCustomPresetName = new AcCustomPresetNameSaver(this.value, (d_2) continuation);
        saveAcCustomPresetName.preferences = o;
        return (d_2<h_2>) (d_2) saveAcCustomPresetName;
    }

    @Override
    public final Object q(final Object o) {
        // Runs before the write. If it throws, nothing is written.
        androidx.databinding.a_2.X(o);
        v0.e_2.a_2<Boolean> darkModeKey = AppPreferences.darkModeKey;
        ((v0.b_2) this.preferences).d(AppPreferences.acCustomPresetNameKey, this.value);
        return h_2.a;
    }
}
