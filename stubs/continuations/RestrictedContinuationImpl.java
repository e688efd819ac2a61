// Stands in for kotlin.coroutines.jvm.internal.RestrictedContinuationImpl, under the shrunk build's name.
package continuations;

import coroutine.context.Continuation2;

public abstract class RestrictedContinuationImpl {
    public RestrictedContinuationImpl(Continuation2 completion) {
    }

    public abstract Object invokeSuspend(Object result);
}
