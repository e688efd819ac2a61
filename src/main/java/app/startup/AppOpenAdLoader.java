package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import ads.AppOpenAdListener;

import com.applovin.mediation.ads.MaxAppOpenAd;

import top.draverex.fakegps.App;

public final class AppOpenAdLoader extends G2.i implements p_2 {
    public AppOpenAdLoader(int arity, E2.d completion) {
        super(arity, completion);
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        return new AppOpenAdLoader(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The value argument is ignored, and every run builds a fresh task.
        AppOpenAdLoader task = (AppOpenAdLoader) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        // Whatever invokeSuspend returns is dropped; invoke always answers with y_2.a.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        AppOpenAdListener appAdManager = new AppOpenAdListener();
        MaxAppOpenAd maxAppOpenAd = new MaxAppOpenAd("YOUR_AD_UNIT_ID", AppGlobals.getAppContext());
        // The listener holds the ad before it is registered on it, so callbacks can reach the ad.
        appAdManager.appOpenAd = maxAppOpenAd;
        maxAppOpenAd.setListener(appAdManager);
        maxAppOpenAd.setExpirationListener(appAdManager);
        maxAppOpenAd.setRevenueListener(appAdManager);
        // This is published to App.overlayManager before requestLoad, so the manager is reachable
        // once load callbacks arrive.
        App.overlayManager = appAdManager;
        appAdManager.requestLoad();
        return y_2.a;
    }
}
