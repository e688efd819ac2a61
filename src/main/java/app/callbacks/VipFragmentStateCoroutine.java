package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import continuations.ContinuationImpl;
import functions.Function2;
import text.StringHelper;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.App;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Two-argument coroutine body that re-enables the buy button and picks a plan.
 */
public final class VipFragmentStateCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipFragmentStateCoroutine(VIPFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VipFragmentStateCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentStateCoroutine continuation = (VipFragmentStateCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);

        VIPFragment fragment = this.fragment;
        // Re-enabled on every run, before the plan choice.
        fragment.getBuy().setEnabled(true);
        // "310" or "334" anywhere in App.lastStatus selects yearly; every other status selects
        // monthly.
        if (StringHelper.contains(App.lastStatus, "310", false)
                || StringHelper.contains(App.lastStatus, "334", false)) {
            fragment.selectYearly();
        } else {
            fragment.selectMonthly();
        }

        return Unit.INSTANCE;
    }
}
