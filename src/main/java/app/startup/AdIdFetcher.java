package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import top.draverex.fakegps.MainActivity;

public final class AdIdFetcher extends G2.i implements p_2 {
    public final MainActivity activity;

    public AdIdFetcher(MainActivity mainActivity, E2.d completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        return new AdIdFetcher(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AdIdFetcher task = (AdIdFetcher) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            A2.a_2.e(result);
            // getAdvertisingIdInfo blocks and throws if called on the main thread, so this task
            // must be launched on a background scope.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.activity);
            System.out.println(advertisingIdInfo.getId());
            return y_2.a;
        } catch (Throwable thrown) {
            // Checked exceptions from the lookup, such as IOException, reach the caller unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Пробрасывает проверяемые исключения без их объявления.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
