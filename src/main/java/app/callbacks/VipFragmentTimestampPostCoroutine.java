/*
 * Coroutine body identical in effect to VipFragmentTimestampCoroutine. It records
 * SystemClock.elapsedRealtime on the fragment, then starts a product-details query through the
 * BillingManager singleton with a BillingQueryTask(fragment, 1). Each launch uses create to get a
 * fresh instance for the same fragment, and invoke runs it to completion synchronously.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import android.os.SystemClock;
import app.billing.BillingManager;
import billing.BillingQueryTask;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import top.draverex.fakegps.fragment.VIPFragment;

public final class VipFragmentTimestampPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VIPFragment fragment;

    public VipFragmentTimestampPostCoroutine(VIPFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VipFragmentTimestampPostCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentTimestampPostCoroutine continuation = (VipFragmentTimestampPostCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed Result resume value is rethrown here, and then neither step below runs.
        ResultKt.throwOnFailure(result);
        VIPFragment fragment = this.fragment;
        // Set first, so the stored time is already updated when queryProductDetails is called.
        fragment.setTimestamp(SystemClock.elapsedRealtime());
        BillingManager.instance.queryProductDetails(new BillingQueryTask(fragment, 1));
        return Unit.INSTANCE;
    }
}
