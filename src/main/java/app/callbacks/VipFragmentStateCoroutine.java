/*
 * Coroutine body that re-enables the VIP fragment's buy button and then preselects a plan from
 * App's last status text. create binds a fresh instance to the same fragment per launch, and
 * invoke runs it at once without suspending.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import top.draverex.fakegps.App;
import top.draverex.fakegps.fragment.VIPFragment;

public final class VipFragmentStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VIPFragment fragment;

    public VipFragmentStateCoroutine(VIPFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VipFragmentStateCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipFragmentStateCoroutine continuation = (VipFragmentStateCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        VIPFragment fragment = this.fragment;
        // Enabled before the branch, so the button ends up enabled whichever plan is chosen.
        fragment.getBuy().setEnabled(true);
        // These are case-sensitive substring tests. A status holding 310 or 334 anywhere picks
        // selectYear; any other status, including an empty one, picks selectMonth.
        if (StringsKt.contains(App.Companion.getLastStatus(), "310", false)
                || StringsKt.contains(App.Companion.getLastStatus(), "334", false)) {
            fragment.selectYear();
        } else {
            fragment.selectMonth();
        }

        return Unit.INSTANCE;
    }
}
