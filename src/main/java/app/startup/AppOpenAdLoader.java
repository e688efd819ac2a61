/*
 * Coroutine body that creates a MaxAppOpenAd and makes one AppOpenAdListener its load, expiration
 * and revenue listener. It then stores that listener in App.appOpenAdListener and asks it to load.
 * The class keeps no state, so create returns a new instance with arity 2 to match the
 * two-argument invoke.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import ads.AppOpenAdListener;

import com.applovin.mediation.ads.MaxAppOpenAd;

import top.draverex.fakegps.App;

public final class AppOpenAdLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public AppOpenAdLoader(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AppOpenAdLoader(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AppOpenAdLoader task = (AppOpenAdLoader) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped; invoke always answers with Unit.INSTANCE.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppOpenAdListener appAdManager = new AppOpenAdListener();
        // The ad is built with the context from AppGlobals, not with an activity.
        MaxAppOpenAd maxAppOpenAd = new MaxAppOpenAd("YOUR_AD_UNIT_ID", AppGlobals.getAppContext());
        // The manager gets the ad before any listener is attached, so it already holds the ad it
        // serves when a callback reaches it.
        appAdManager.appOpenAd = maxAppOpenAd;
        maxAppOpenAd.setListener(appAdManager);
        maxAppOpenAd.setExpirationListener(appAdManager);
        maxAppOpenAd.setRevenueListener(appAdManager);
        // This is published to App.appOpenAdListener before requestLoad, so the manager is reachable
        // once load callbacks arrive.
        App.appOpenAdListener = appAdManager;
        appAdManager.requestLoad();
        return Unit.INSTANCE;
    }
}
