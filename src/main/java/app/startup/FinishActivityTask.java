package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import top.draverex.fakegps.MainActivity;

public final class FinishActivityTask extends G2.i implements p_2 {
    public final MainActivity activity;

    public FinishActivityTask(MainActivity mainActivity, E2.d completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        // Each run gets a new task holding the same activity; the value argument is ignored.
        return new FinishActivityTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FinishActivityTask task = (FinishActivityTask) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        // The task keeps the activity referenced until it runs and finishes it.
        this.activity.finish();
        return y_2.a;
    }
}
