package app.startup;

import G2.c_2;

import top.draverex.fakegps.App;

public final class AppStartContinuation extends c_2 {
    public Object result;
    public int state;
    public final App app;

    public AppStartContinuation(App app, c_2 completion) {
        super(completion);
        this.app = app;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Only the sign bit of state is set on resume, and the lower bits stay as they were for
        // checkNewInstall.
        this.state |= Integer.MIN_VALUE;
        return App.checkNewInstall(this.app, this);
    }
}
