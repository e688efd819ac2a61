/*
 * Coroutine body that calls finish on the MainActivity captured at construction and then completes
 * with Unit. create copies that activity into a new instance, and invoke runs the new instance
 * once.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import top.draverex.fakegps.MainActivity;

public final class ExitActivityTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ExitActivityTask(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ExitActivityTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ExitActivityTask task = (ExitActivityTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // finish asks the framework to close the activity; its teardown callbacks run later, not
        // inside this call.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
