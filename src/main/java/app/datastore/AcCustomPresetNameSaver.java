/*
 * Stores one string under AppPreferences.acCustomPresetNameKey, packaged as a Kotlin suspend
 * lambda whose first argument is a MutablePreferences. invoke builds a fresh copy through create,
 * which binds that receiver to preferences, then runs invokeSuspend on the copy; invokeSuspend
 * writes value under the key and returns Unit without ever suspending.
 */
package app.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$saveAcCustomPresetName$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class AcCustomPresetNameSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String value;
    // Set by create just before invokeSuspend runs and null on an instance made only by the
    // constructor, so invokeSuspend must run on the copy that create returns, never on the
    // original.
    public Object preferences;

    public AcCustomPresetNameSaver(String value, Continuation<? super AcCustomPresetNameSaver> completion) {
        super(2, (Continuation) completion);
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((AcCustomPresetNameSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        AcCustomPresetNameSaver saveAcCustomPresetName = new AcCustomPresetNameSaver(this.value, (Continuation) continuation);
        saveAcCustomPresetName.preferences = receiver;
        return (Continuation<Unit>) (Continuation) saveAcCustomPresetName;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(AppPreferences.acCustomPresetNameKey, this.value);
        return Unit.INSTANCE;
    }
}
