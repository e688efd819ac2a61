package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import top.draverex.fakegps.MainActivity;

public final class ExitActivityTask extends G2.i implements p_2 {
    public final MainActivity activity;

    public ExitActivityTask(MainActivity mainActivity, E2.d completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        // A fresh task holding this activity is created for every run, and value is unused.
        return new ExitActivityTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ExitActivityTask task = (ExitActivityTask) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        // The activity reference is kept until this point, then the activity is finished.
        this.activity.finish();
        return y_2.a;
    }
}
