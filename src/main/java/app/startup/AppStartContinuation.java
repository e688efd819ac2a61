/*
 * Holds the resume state of App.checkNewInstall: invokeSuspend saves the incoming value in result,
 * sets the top bit of state while keeping the low bits (1 becomes Integer.MIN_VALUE | 1), then
 * re-enters checkNewInstall with itself.
 */
package app.startup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import top.draverex.fakegps.App;

public final class AppStartContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final App app;

    public AppStartContinuation(App app, Continuation completion) {
        super(completion);
        this.app = app;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return App.checkNewInstall(this.app, this);
    }
}
