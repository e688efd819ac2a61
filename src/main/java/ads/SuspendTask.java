/*
 * Kotlin coroutine body, built as a two-argument suspend lambda, that asks its AppOpenAdListener
 * owner to request a load and then completes with Unit. create copies the lambda for a new
 * continuation with the same owner, invoke runs that copy at once, and invokeSuspend first
 * rethrows a failed incoming result and has no suspension point, so it finishes in one step.
 */
package ads;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class SuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppOpenAdListener owner;

    public SuspendTask(AppOpenAdListener owner, Continuation completion)
    {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SuspendTask(this.owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SuspendTask)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.owner.requestLoad();
        return Unit.INSTANCE;
    }
}
