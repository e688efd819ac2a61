// Stand-in for AppLovin MAX's AppLovinSdk (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** One SDK per process: consent service, initialisation and the mediation debugger. */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinCmpService cmpService = new AppLovinCmpService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }

    /** Answers the listener on the main thread, as the SDK does once its configuration is known. */
    public void initializeSdk(SdkInitializationListener listener) {
        AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    /** The stand-in mediates no network, so the debugger has nothing to list. */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "Mediation debugger: no mediated networks");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
