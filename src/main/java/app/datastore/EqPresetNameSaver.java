/*
 * Puts value into a MutablePreferences under AppPreferences.customPresetNameKey, packaged as a
 * two-argument Kotlin suspend lambda. Calling invoke creates a new instance through create, stores
 * the receiver in preferences and runs invokeSuspend, which makes the single set call and returns
 * Unit without suspending.
 */
package app.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$saveEQPresetName$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class EqPresetNameSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final String value;

    public EqPresetNameSaver(String value, Continuation<? super EqPresetNameSaver> completion) {
        super(2, (Continuation) completion);
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((EqPresetNameSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        // Each call gets its own instance, so the receiver bound for one run is not shared with
        // any other run of the same lambda.
        EqPresetNameSaver saveEQPresetName = new EqPresetNameSaver(this.value, (Continuation) continuation);
        saveEQPresetName.preferences = receiver;
        return (Continuation<Unit>) (Continuation) saveEQPresetName;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(AppPreferences.customPresetNameKey, this.value);
        return Unit.INSTANCE;
    }
}
