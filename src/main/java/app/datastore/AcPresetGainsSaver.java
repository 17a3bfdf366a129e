/*
 * Writes the captured value string under AppPreferences.acPresetGainsKey when run as a suspend
 * function of a MutablePreferences and a continuation. invoke delegates to create, which copies
 * value into a new instance and attaches the receiver, and then drives that copy's invokeSuspend
 * with Unit as the resumption result.
 */
package app.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$saveAcPresetGains$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class AcPresetGainsSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured once at construction and passed on to each copy that create makes, so every run of
    // one lambda writes the same string.
    public final String value;
    public Object preferences;

    public AcPresetGainsSaver(String value, Continuation<? super AcPresetGainsSaver> completion) {
        super(2, (Continuation) completion);
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((AcPresetGainsSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        AcPresetGainsSaver saveAcPresetGains = new AcPresetGainsSaver(this.value, (Continuation) continuation);
        saveAcPresetGains.preferences = receiver;
        return (Continuation<Unit>) (Continuation) saveAcPresetGains;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // A failed resumption result is rethrown here before any write, so the preferences are
        // left untouched in that case.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(AppPreferences.acPresetGainsKey, this.value);
        return Unit.INSTANCE;
    }
}
