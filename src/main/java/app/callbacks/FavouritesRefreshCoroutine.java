/*
 * Coroutine body that calls notifyDataSetChanged on the adapter returned by
 * FavouritesFragment.getFavouritesAdapter. create binds a new instance to the same fragment for
 * each launch. invoke builds one and runs invokeSuspend at once. The body never suspends, so the
 * work ends within that call and Unit comes back.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import top.draverex.fakegps.fragment.FavouritesFragment;

public final class FavouritesRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FavouritesFragment fragment;

    public FavouritesRefreshCoroutine(FavouritesFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FavouritesRefreshCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FavouritesRefreshCoroutine continuation = (FavouritesRefreshCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws only if resumed with a failed Result; invoke always passes Unit, so that path
        // never throws.
        ResultKt.throwOnFailure(result);
        fragment.getFavouritesAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
