/*
 * Stores value under the Preferences.Key passed to the constructor, running as a Kotlin suspend
 * lambda over a MutablePreferences. invoke first calls create, which copies key and value into a
 * fresh instance and attaches the receiver, then calls invokeSuspend on that copy; the write is a
 * single set, and Unit is returned with no suspension point.
 */
package app.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$langContinueSave$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class LangContinueSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String value;
    public final Preferences.Key<String> key;
    public Object preferences;

    public LangContinueSaver(Preferences.Key<String> key, String value, Continuation<? super LangContinueSaver> completion) {
        super(2, (Continuation) completion);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((LangContinueSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        LangContinueSaver langContinueSave = new LangContinueSaver(this.key, this.value, (Continuation) continuation);
        langContinueSave.preferences = receiver;
        return (Continuation<Unit>) (Continuation) langContinueSave;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // throwOnFailure rethrows if the lambda was resumed with a failed Result, so the set below
        // only runs after a successful resumption.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(this.key, this.value);
        return Unit.INSTANCE;
    }
}
