package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import android.os.SystemClock;
import app.billing.BillingManager;
import billing.BillingQueryTask;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Same body as VipFragmentTimestampCoroutine: stamps the fragment, then starts a product-details
 * query.
 */
public final class VipFragmentTimestampPostCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipFragmentTimestampPostCoroutine(VIPFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VipFragmentTimestampPostCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentTimestampPostCoroutine continuation = (VipFragmentTimestampPostCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        VIPFragment fragment = this.fragment;
        // elapsedRealtime is monotonic and set before the query starts, so wall-clock changes do
        // not affect it.
        fragment.unusedTimestamp = SystemClock.elapsedRealtime();
        // BillingManager.instance must be non-null here or this throws NullPointerException.
        BillingManager.instance.queryProductDetails(new BillingQueryTask(fragment, 1));
        return Unit.INSTANCE;
    }
}
