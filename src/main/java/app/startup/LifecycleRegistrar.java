/*
 * Coroutine body that registers the App as an observer of the whole process lifecycle through
 * ProcessLifecycleOwner. create copies the held App into a new instance, and invoke runs that
 * instance once with Unit.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.ProcessLifecycleOwner;

import top.draverex.fakegps.App;

public final class LifecycleRegistrar extends SuspendLambda implements Function2<Object, Object, Object> {
    public final App app;

    public LifecycleRegistrar(App app, Continuation completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LifecycleRegistrar(this.app, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke discards the invokeSuspend result and always returns Unit.INSTANCE.
        LifecycleRegistrar task = (LifecycleRegistrar) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The registry behind ProcessLifecycleOwner expects observers to be added on the main
        // thread, and adding the same observer again leaves a single registration.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.app);
        return Unit.INSTANCE;
    }
}
