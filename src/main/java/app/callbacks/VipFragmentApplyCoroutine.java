package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Same body as VipFragmentUpdateCoroutine: calls the static showConfirmDialog for fragment.
 */
public final class VipFragmentApplyCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipFragmentApplyCoroutine(VIPFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VipFragmentApplyCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentApplyCoroutine continuation = (VipFragmentApplyCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result throws before the dialog is requested.
        CoroutineUtils.throwOnFailure(result);
        VIPFragment.showConfirmDialog(fragment);
        return Unit.INSTANCE;
    }
}
