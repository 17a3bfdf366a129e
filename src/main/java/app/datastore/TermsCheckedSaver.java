/*
 * Writes a string under a caller-supplied Preferences.Key in a MutablePreferences, shaped as a
 * Kotlin suspend lambda. Construction fixes key and value. Each invoke goes through create, which
 * copies them into a new instance and stores the receiver in preferences; invokeSuspend on that
 * instance then rethrows any failed resumption result, makes one set call and returns Unit.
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

@DebugMetadata(c = "com.velnono.marley.datastore.AppPreferences$isTermsCheckedSave$2", f = "AppPreferences.kt", l = {}, m = "invokeSuspend")
public final class TermsCheckedSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    // Null until create assigns the receiver; invokeSuspend casts it to MutablePreferences, so it
    // cannot run on an instance that skipped create.
    public Object preferences;
    public final Preferences.Key<String> key;
    public final String value;

    public TermsCheckedSaver(Preferences.Key<String> key, String value, Continuation<? super TermsCheckedSaver> completion) {
        super(2, (Continuation) completion);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((TermsCheckedSaver) (Object) create((MutablePreferences) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object receiver, Continuation<?> continuation) {
        TermsCheckedSaver isTermsCheckedSave = new TermsCheckedSaver(this.key, this.value, (Continuation) continuation);
        isTermsCheckedSave.preferences = receiver;
        return (Continuation<Unit>) (Continuation) isTermsCheckedSave;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.preferences).set(this.key, this.value);
        return Unit.INSTANCE;
    }
}
