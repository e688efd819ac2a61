/*
 * Coroutine body that sets the title of the drawer's billing entry from App.vipExpired. It uses
 * menu_vip_subscribed when that flag is true and menu_vip otherwise. invoke makes a new copy
 * through create and runs invokeSuspend on it at once. The body has no suspension point, so it
 * completes in that single call.
 */
package app.startup;

import android.view.MenuItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import top.draverex.fakegps.App;
import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.R;

/**
 * Two-argument coroutine body that titles the drawer's VIP entry after the VIP state: subscribed
 * or not.
 */
public final class MenuTitleUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public MenuTitleUpdater(MainActivity activity, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MenuTitleUpdater(activity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create ignores the scope, so the copy shares this activity and takes only the new
        // continuation.
        MenuTitleUpdater continuation = (MenuTitleUpdater) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before the menu is read.
        ResultKt.throwOnFailure(result);
        MenuItem item = activity.getMenu().findItem(R.id.billingFrag);
        // A menu without the VIP entry is left as it is.
        if (item != null) {
            item.setTitle(App.vipExpired ? R.string.menu_vip_subscribed : R.string.menu_vip);
        }
        return Unit.INSTANCE;
    }
}
