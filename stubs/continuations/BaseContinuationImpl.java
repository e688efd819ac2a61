// Stands in for kotlin.coroutines.jvm.internal.BaseContinuationImpl, under the shrunk build's name.
package continuations;

import coroutine.context.Continuation2;
import coroutine.context.CoroutineContext;

public abstract class BaseContinuationImpl {
    public BaseContinuationImpl(Continuation2 completion, CoroutineContext context) {
    }

    public abstract Object invokeSuspend(Object result);
}
