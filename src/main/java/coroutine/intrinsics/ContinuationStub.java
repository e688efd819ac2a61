/*
 * RestrictedContinuationImpl whose body passes the resume value to CoroutineUtils.throwOnFailure
 * and, if that call returns, hands the same value back.
 */
package coroutine.intrinsics;

import core.CoroutineUtils;
import continuations.RestrictedContinuationImpl;
import coroutine.context.Continuation2;

public final class ContinuationStub extends RestrictedContinuationImpl {
    public ContinuationStub(Continuation2 completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        return result;
    }
}
