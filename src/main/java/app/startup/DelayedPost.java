/*
 * Coroutine body that posts PostedTask(6) to the AppHandler handler, to run after 1000 ms. Unlike
 * the other startup tasks, invoke returns what invokeSuspend yields, which is a Boolean reporting
 * whether the task was queued.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import handlers.AppHandler;

import tasks.PostedTask;

public final class DelayedPost extends SuspendLambda implements Function2<Object, Object, Object> {
    public DelayedPost(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DelayedPost(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DelayedPost task = (DelayedPost) create((CoroutineScope) scope, (Continuation) completion);
        return task.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // postDelayed returns false mainly when the handler's looper is quitting, and true does
        // not promise that the task will run.
        boolean postDelayed = AppHandler.getHandler().postDelayed(new PostedTask(6), 1000L);
        return Boolean.valueOf(postDelayed);
    }
}
