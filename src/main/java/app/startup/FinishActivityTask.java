/*
 * Coroutine body that ends the held MainActivity by calling finish. invoke builds a fresh copy
 * through create, passes Unit to invokeSuspend and returns Unit whatever invokeSuspend yields.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import top.draverex.fakegps.MainActivity;

public final class FinishActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public FinishActivityTask(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FinishActivityTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FinishActivityTask task = (FinishActivityTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows only when the incoming result is a failure; with the Unit that
        // invoke passes, it does nothing and finish runs.
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
