/*
 * Coroutine body that calls updateVipStatus on the captured VIPFragment. create returns a new
 * instance bound to the same fragment for each launch. invoke creates one and runs invokeSuspend
 * directly, so the call happens synchronously and Unit is returned without suspending.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import top.draverex.fakegps.fragment.VIPFragment;

public final class VipFragmentSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VIPFragment fragment;

    public VipFragmentSyncCoroutine(VIPFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VipFragmentSyncCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentSyncCoroutine continuation = (VipFragmentSyncCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If resumed with a failed Result, this rethrows and updateVipStatus is skipped.
        ResultKt.throwOnFailure(result);
        fragment.updateVipStatus();
        return Unit.INSTANCE;
    }
}
