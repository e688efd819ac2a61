package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import tasks.PostedTask;

public final class DelayedPost extends G2.i implements p_2 {
    public DelayedPost(int arity, E2.d completion) {
        super(arity, completion);
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        return new DelayedPost(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DelayedPost task = (DelayedPost) create((A_2) scope, (E2.d) completion);
        // Unlike the sibling tasks, invoke returns what invokeSuspend gives back.
        return task.invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        // postDelayed returns false if the task was not queued, for example while the looper is
        // quitting.
        boolean postDelayed = AppHandler.handler.postDelayed(new PostedTask(6), 1000L);
        return Boolean.valueOf(postDelayed);
    }
}
