package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import top.draverex.fakegps.MainActivity;

public final class CloseActivityTask extends G2.i implements p_2 {
    public final MainActivity activity;

    public CloseActivityTask(MainActivity mainActivity, E2.d completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        // This builds a new task per run around the same activity and ignores the value.
        return new CloseActivityTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CloseActivityTask task = (CloseActivityTask) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        // The held activity is finished once the task runs, and no result beyond y_2.a is
        // produced.
        this.activity.finish();
        return y_2.a;
    }
}
