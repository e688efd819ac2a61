package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Two-argument coroutine body that calls fragment.updateVipStatus() once per invoke.
 */
public final class VipFragmentSyncCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipFragmentSyncCoroutine(VIPFragment fragment, Continuation2 completion) {
        // 2 is the arity of invoke: scope and continuation.
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // value is not kept; each call builds a new instance, so runs share no state.
        return new VipFragmentSyncCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentSyncCoroutine continuation = (VipFragmentSyncCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        // Runs the body synchronously; its return value is dropped and Unit returned.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        fragment.updateVipStatus();
        return Unit.INSTANCE;
    }
}
