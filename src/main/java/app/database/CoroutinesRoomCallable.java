/*
 * Wraps a Callable as a two-argument suspend lambda, so a coroutine can run it and get back
 * whatever call returns. invoke asks create for a fresh instance bound to the given continuation
 * and sharing the same callable, then runs its invokeSuspend with Unit. Exceptions from the
 * callable propagate unwrapped.
 */
package app.database;

import java.util.concurrent.Callable;

import core.Unit;
import coroutines.Continuation;
import functions.Function2;
import scopes.CoroutineScope;
import suspension.DebugMetadata;
import suspension.SuspendLambda;

@DebugMetadata(c = "androidx.room.CoroutinesRoom$Companion$execute$2", f = "CoroutinesRoom.kt", l = {}, m = "invokeSuspend")
public final class CoroutinesRoomCallable extends SuspendLambda implements Function2 {
    public final Callable<Object> $callable;

    public CoroutinesRoomCallable(Callable<Object> callable, Continuation<? super CoroutinesRoomCallable> completion) {
        // The 2 is the lambda's arity, matching the scope and continuation arguments of Function2.
        super(2, (Continuation) completion);
        this.$callable = callable;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CoroutinesRoomCallable(this.$callable, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CoroutinesRoomCallable) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Handles the resume value first; the callable then runs synchronously, once, on the
            // thread that invoked invokeSuspend.
            androidx.databinding.a_2.X(obj);
            return this.$callable.call();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the callable's exception unchanged, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
