package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Same body as VipFragmentApplyCoroutine: calls the static showConfirmDialog for fragment.
 */
public final class VipFragmentUpdateCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipFragmentUpdateCoroutine(VIPFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VipFragmentUpdateCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentUpdateCoroutine continuation = (VipFragmentUpdateCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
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
