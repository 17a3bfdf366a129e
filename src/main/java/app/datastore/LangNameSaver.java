/*
 * Saves value under AppPreferences.langNameKey in a MutablePreferences, wrapped as a two-argument
 * Kotlin suspend lambda. invoke goes through create to get an instance that holds the receiver,
 * and that instance's invokeSuspend performs the write and finishes with Unit.
 */
package app.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$setLangName$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class LangNameSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    // Fixed at construction and copied unchanged by create into each new instance.
    public final String value;

    public LangNameSaver(String value, Continuation<? super LangNameSaver> completion) {
        super(2, (Continuation) completion);
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // The casts assume the first argument is a MutablePreferences and the second a
        // Continuation; an argument of any other type fails here with a ClassCastException.
        return ((LangNameSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        LangNameSaver langNameSaver = new LangNameSaver(this.value, (Continuation) continuation);
        langNameSaver.preferences = receiver;
        return (Continuation<Unit>) (Continuation) langNameSaver;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(AppPreferences.langNameKey, this.value);
        return Unit.INSTANCE;
    }
}
