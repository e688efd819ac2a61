package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Same body as VipFragmentRefreshCoroutine: shows the purchase-failed dialog once per invoke.
 */
public final class VipFragmentReloadCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipFragmentReloadCoroutine(VIPFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VipFragmentReloadCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentReloadCoroutine continuation = (VipFragmentReloadCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result throws before the dialog is shown.
        CoroutineUtils.throwOnFailure(result);
        fragment.showPurchaseFailedDialog();
        return Unit.INSTANCE;
    }
}
