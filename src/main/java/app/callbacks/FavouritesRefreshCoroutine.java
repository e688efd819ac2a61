package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.FavouritesFragment;

/**
 * Two-argument coroutine body that refreshes the favourites list.
 */
public final class FavouritesRefreshCoroutine extends ContinuationImpl implements Function2 {
    public final FavouritesFragment fragment;

    public FavouritesRefreshCoroutine(FavouritesFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new FavouritesRefreshCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FavouritesRefreshCoroutine continuation = (FavouritesRefreshCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // No range is given, so the adapter rebinds every item.
        fragment.favouritesAdapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
