package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import androidx.lifecycle.ProcessLifecycleOwner;

import top.draverex.fakegps.App;

public final class LifecycleRegistrar extends G2.i implements p_2 {
    public final App app;

    public LifecycleRegistrar(App app, E2.d completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        // Each run gets a new task holding the same App; the value argument is ignored.
        return new LifecycleRegistrar(this.app, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke discards the invokeSuspend result and always returns y_2.a.
        LifecycleRegistrar task = (LifecycleRegistrar) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        // This runs once per invocation, on whatever scope launched the task.
        ProcessLifecycleOwner.i.f.a(this.app);
        return y_2.a;
    }
}
