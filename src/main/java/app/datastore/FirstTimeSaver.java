/*
 * Writes a string value under a Preferences.Key, both chosen by the caller, into a
 * MutablePreferences, as a Kotlin suspend lambda. Key and value are fixed at construction; invoke
 * makes a copy via create, binds the MutablePreferences receiver to preferences and runs
 * invokeSuspend, which makes one set call and returns Unit.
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

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$appFirstTimeSave$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class FirstTimeSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    // The target key comes from the caller rather than from a fixed AppPreferences key, so this
    // class can write any string preference the caller names.
    public final Preferences.Key<String> key;
    public final String value;

    public FirstTimeSaver(Preferences.Key<String> key, String value, Continuation<? super FirstTimeSaver> completion) {
        super(2, (Continuation) completion);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((FirstTimeSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        FirstTimeSaver firstTimeSave = new FirstTimeSaver(this.key, this.value, (Continuation) continuation);
        firstTimeSave.preferences = receiver;
        return (Continuation<Unit>) (Continuation) firstTimeSave;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(this.key, this.value);
        return Unit.INSTANCE;
    }
}
