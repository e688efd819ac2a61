/*
 * Coroutine body that fetches the advertising ID for the held activity and prints it to standard
 * output. Each invoke builds a fresh instance through create, runs invokeSuspend once with Unit
 * and discards its result. Any Throwable from the lookup is rethrown unchanged through
 * rethrowUnchecked, without wrapping.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import top.draverex.fakegps.MainActivity;

public final class AdIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public AdIdFetcher(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AdIdFetcher(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AdIdFetcher task = (AdIdFetcher) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // This call blocks while it contacts Google Play services, so the coroutine should run
            // off the main thread.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.activity);
            System.out.println(advertisingIdInfo.getId());
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns normally; the outer throw only lets the method end
            // without a return value.
            throw rethrowUnchecked(thrown);
        }
    }

    // Пробрасывает проверяемые исключения без их объявления.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
