/*
 * Runs once the AppLovin SDK finishes initializing. It records in App.isGdpr whether the user
 * falls under the GDPR consent geography, logs that flag with two timings, and launches
 * AppOpenAdLoader on the IO dispatcher.
 */
package app.startup;

import android.os.SystemClock;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import top.draverex.fakegps.App;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final long startTime;
    public final long sdkWaitMs;

    public SdkInitListener(long startTime, long sdkWaitMs) {
        this.startTime = startTime;
        this.sdkWaitMs = sdkWaitMs;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration config) {
        boolean gdpr = config.getConsentFlowUserGeography()
                == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR;
        App.isGdpr = gdpr;

        // For example, startTime 5000, a current time of 5600 and sdkWaitMs 4200 give elapsed 600
        // and awayMs 800, logged as "GDPR:true,600,800".
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        long awayMs = startTime - sdkWaitMs;
        AchievementLogger.logUnlockAchievement("GDPR:" + gdpr + "," + elapsed + "," + awayMs);

        // The new scope is tied to no lifecycle, so the ad load is not cancelled when any screen
        // goes away.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AppOpenAdLoader(2, null)
        );
    }
}
