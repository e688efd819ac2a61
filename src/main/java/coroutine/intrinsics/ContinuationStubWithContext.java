/*
 * BaseContinuationImpl built with an explicit CoroutineContext; its body calls
 * CoroutineUtils.throwOnFailure on the resume value and then returns that value unchanged.
 */
package coroutine.intrinsics;

import core.CoroutineUtils;
import continuations.BaseContinuationImpl;
import coroutine.context.Continuation2;
import coroutine.context.CoroutineContext;

public final class ContinuationStubWithContext extends BaseContinuationImpl {
    public ContinuationStubWithContext(Continuation2 completion, CoroutineContext context) {
        super(completion, context);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        return result;
    }
}
