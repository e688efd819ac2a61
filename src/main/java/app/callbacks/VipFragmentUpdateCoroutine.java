/*
 * Coroutine wrapper bound to one VIPFragment. create yields a new instance per launch for that
 * fragment, and invoke creates and runs it right away, returning Unit because the body never
 * suspends.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Same body as VipFragmentApplyCoroutine: calls the static showIssueDialog for fragment.
 */
public final class VipFragmentUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VIPFragment fragment;

    public VipFragmentUpdateCoroutine(VIPFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VipFragmentUpdateCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument is cast to CoroutineScope and the second to Continuation, so
        // arguments of other types throw ClassCastException.
        VipFragmentUpdateCoroutine continuation = (VipFragmentUpdateCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed Result before the dialog call; the invoke path passes Unit and never
        // throws here.
        ResultKt.throwOnFailure(result);
        VIPFragment.showIssueDialog(fragment);
        return Unit.INSTANCE;
    }
}
