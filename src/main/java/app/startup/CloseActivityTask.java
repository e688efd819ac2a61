/*
 * Coroutine body that finishes the MainActivity it was built with. Each invoke makes a fresh
 * instance through create, which carries over the same activity, and runs it once with Unit as
 * input.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import top.draverex.fakegps.MainActivity;

public final class CloseActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public CloseActivityTask(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CloseActivityTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CloseActivityTask task = (CloseActivityTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Unit is passed as the result, so throwOnFailure finds no failure and finish runs on this
        // path; the returned value is ignored.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The held activity is finished once the task runs, and no result beyond Unit.INSTANCE is
        // produced.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
