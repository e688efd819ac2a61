/*
 * Checks what follows a launcher start: the map destination holds while the app-open ad is
 * pending, VIP users skip that ad, rewarded ads call back only when granted, and failed loads are
 * retried. Every check reads messages logged under the "Achievement" tag through ShadowLog,
 * because App and the ad engine record their steps there. State shared across tests lives in
 * statics, namely App.appOpenAdListener, App.vipExpired and the ad classes' testing switches. For
 * that reason setUp clears the listener before a launch and tearDown restores the switches.
 */
package top.draverex.fakegps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.startup.InitializationProvider;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.ads.StandInAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.Utils;
import top.draverex.fakegps.App;
import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.R;

/** The launcher start: splash, the app-open ad for non-VIP users, and the rewarded ad engine. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    @Before
    public void setUp() {
        // Statics outlive a test; the new App's SDK answer sets the listener again.
        App.appOpenAdListener = null;
    }

    @After
    public void tearDown() {
        // Restores the defaults that the other tests assume.
        App.vipExpired = false;
        StandInAd.networkNameForTesting = "AppLovin";
        MaxRewardedAd.grantRewardForTesting = false;
    }

    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // No idling here, so each test controls how much virtual time passes.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static int destination(MainActivity activity) {
        return activity.navController.getCurrentDestination().getId();
    }

    static List<String> events() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Achievement")) names.add(item.msg);
        return names;
    }

    /**
     * Matches by prefix, because messages carry suffixes such as ":1".
     */
    static boolean logged(String prefix) {
        for (String name : events()) if (name.startsWith(prefix)) return true;
        return false;
    }

    /** Waits for App's background start (it resets the VIP fields) to reach checkNewInstall. */
    static void awaitAppInit() throws InterruptedException {
        // Polls for up to 100 × 50 ms of real time, about 5 s, for any of the three messages, and
        // returns quietly if none appears.
        for (int i = 0; i < 100 && !logged("0.NewInstall") && !logged("0.Not1stUsed") && !logged("0.UpgradedFrom"); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void splashWaitsForTheAppOpenAdThenShowsTheMap() {
        MainActivity activity = launch();
        assertEquals(R.id.nav_map, destination(activity));
        // While the ad is pending, back press leaves the destination unchanged.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.id.nav_map, destination(activity));

        // Two more seconds of virtual time let the ad show and the map appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.id.nav_home, destination(activity));
        assertTrue(events().toString(), logged("6.OpenAdShow:1"));
        assertTrue(logged("6.OpenAdDisplayed"));
        // Its revenue is logged as an ad impression.
        assertTrue(logged("ad_impression:Bundle[{") && events().toString().contains("ad_format=APPOPEN"));
    }

    @Test
    public void vipUserSkipsTheAppOpenAd() throws Exception {
        awaitAppInit();
        // This is set only after the wait, or the background start would overwrite it.
        App.vipExpired = true;
        // What androidx.startup's provider does at process start; Robolectric creates providers only on use.
        Robolectric.buildContentProvider(InitializationProvider.class).create("top.draverex.fakegps.androidx-startup");
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.id.nav_home, destination(activity));
        assertFalse(events().toString(), logged("6.OpenAdShow"));
        // App's process-lifecycle observer saw the start and kept the overlay ad away.
        assertTrue(logged("vipNoPermission"));
    }

    @Test
    public void rewardedAdRewardsOnlyWhenGranted() {
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AtomicInteger rewards = new AtomicInteger();

        // The first show displays the ad without granting a reward, so the callback count stays 0.
        Utils.sEngine.showReward("search", rewards::incrementAndGet, activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logged("6.RewardAdDisplayed"));
        assertEquals(0, rewards.get());

        MaxRewardedAd.grantRewardForTesting = true;
        // With granting switched on, the second show calls the callback once, so the count becomes
        // 1.
        Utils.sEngine.showReward("search", rewards::incrementAndGet, activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rewards.get());
    }

    @Test
    public void googleAppOpenAdKeepsItsGap() {
        StandInAd.networkNameForTesting = "Google";
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first app-open ad passes its gap check.
        assertTrue(logged("6.OpenAdGap:0,true"));

        // Back in the foreground a minute later: the second Google ad needs two minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The listener is called directly, in place of a lifecycle event.
        App.appOpenAdListener.tryShow(0);
        assertTrue(events().toString(), logged("6.OpenAdGap:1,false"));
    }

    @Test
    public void failedAppOpenLoadIsRetriedThreeTimes() {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 4; i++) {
            App.appOpenAdListener.onAdLoadFailed("YOUR_AD_UNIT_ID", () -> "No fill");
            // Four seconds after each failure let any scheduled retry run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        int retries = 0;
        for (String name : events()) if (name.startsWith("6.OpenAdRetryLoad")) retries++;
        assertEquals(3, retries);
        int loads = 0;
        for (String name : events()) if (name.startsWith("6.OpenAdLoad:")) loads++;
        // One initial load plus three retries gives 4; the fourth failure schedules no further
        // load.
        assertEquals(1 + 3, loads);
    }
}
