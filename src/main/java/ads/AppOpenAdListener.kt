/*
 * Drives one AppLovin app-open ad. requestLoad starts a load, tryShow shows the ad when it is
 * ready, and the MAX callbacks update the flags both of them read. If tryShow finds no ready ad it
 * sets showPending, and onAdLoaded later shows the ad. For Google or Admob ads, tryShow spaces
 * shows by a gap that doubles with showCount, measured from the "ot" time that onAdDisplayed
 * stores in preferences. appOpenAd must be assigned before any method runs, and each step passes a
 * tag string to AchievementLogger.logUnlockAchievement.
 */
package ads

import android.os.Bundle
import android.os.SystemClock
import app.startup.AchievementLogger
import app.startup.AppGlobals
import handlers.AppHandler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import activity.ActivityHolder
import task.RetryRunnable
import top.draverex.fakegps.MainActivity
import java.lang.ref.WeakReference

class AppOpenAdListener : MaxAdListener, MaxAdExpirationListener, MaxAdRevenueListener
{
    // Only requestLoad sets this, so onAdLoaded's elapsed time for loads begun in onAdHidden or
    // onAdDisplayFailed is measured from the earlier requestLoad.
    var loadStartTime: Long = 0L
    // Incremented in onAdDisplayed; it selects the gap step in tryShow, and every value of 4 or
    // more uses the largest gap.
    var showCount = 0
    // Holds the reason given to the latest tryShow; every callback's log tag includes it.
    var caller = 0
    // Set when tryShow finds no ready ad, so onAdLoaded shows the ad as soon as it arrives.
    var showPending = false
    var retryCount = 0
    var showing = false
    var loading = false
    // Set by onAdLoaded and cleared in onAdHidden; while it is null, tryShow applies no gap.
    var loadedAd: MaxAd? = null

    // As a lateinit property, reading it before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var appOpenAd: MaxAppOpenAd;

    fun requestLoad()
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdLoad:" + this.caller)
        val appOpenAd = this.appOpenAd
        appOpenAd.isReady
        // Skips when a load is in flight or an ad is already cached, so repeated calls start at
        // most one load.
        if (!this.loading && !appOpenAd.isReady)
        {
            this.loading = true
            this.loadStartTime = SystemClock.elapsedRealtime()
            appOpenAd.loadAd()
        }
    }

    // Returns true whenever an ad is ready, even if it is already showing or the gap blocks it,
    // and leaves showPending unchanged in that case. Returns false and sets showPending when no ad
    // is ready.
    fun tryShow(reason: Int): Boolean
    {
        this.caller = reason
        val appOpenAd = this.appOpenAd
        if (appOpenAd.isReady)
        {
            AchievementLogger.logUnlockAchievement("6.OpenAdShowIf:" + reason + "," + this.showing)
            if (!this.showing)
            {
                var canShow = true
                val loaded = this.loadedAd
                var adNetwork: String? = null
                if (loaded != null)
                {
                    adNetwork = loaded.networkName
                }
                // A null network (no loadedAd) or any network other than Google or Admob is shown
                // with no gap.
                if (!(adNetwork != null && "Google" == adNetwork) && !(adNetwork != null && "Admob" == adNetwork))
                {
                    canShow = true
                }
                else
                {
                    // Google/AdMob ads need a longer gap since the last shown ad with every ad already shown.
                    val now = System.currentTimeMillis()
                    // A missing "ot" defaults to 0, so the difference is the whole epoch time and
                    // every gap passes.
                    val otDiffStart = now - AppGlobals.getPrefs().getLong("ot", 0L)
                    val gapStep = this.showCount
                    // Gap in ms by showCount: 0 gives 60000, 1 gives 120000, 2 gives 240000, 3
                    // gives 480000, and 4 or more gives 960000. Example: showCount 2 with the last
                    // show 180000 ms ago gives 180000 > 240000, which is false, so nothing is
                    // shown and tryShow still returns true.
                    if (gapStep != 0)
                    {
                        if (gapStep != 1)
                        {
                            if (gapStep != 2)
                            {
                                if (gapStep != 3)
                                {
                                    canShow = otDiffStart > 960000L
                                    AchievementLogger.logUnlockAchievement("6.OpenAdGap:" + gapStep + "," + canShow)
                                }
                                else
                                {
                                    canShow = otDiffStart > 480000L
                                    AchievementLogger.logUnlockAchievement("6.OpenAdGap:3," + canShow)
                                }
                            }
                            else
                            {
                                canShow = otDiffStart > 240000L
                                AchievementLogger.logUnlockAchievement("6.OpenAdGap:2," + canShow)
                            }
                        }
                        else
                        {
                            canShow = otDiffStart > 120000L
                            AchievementLogger.logUnlockAchievement("6.OpenAdGap:1," + canShow)
                        }
                    }
                    else
                    {
                        canShow = otDiffStart > 60000L
                        AchievementLogger.logUnlockAchievement("6.OpenAdGap:0," + canShow)
                    }
                }
                if (canShow)
                {
                    this.showing = true
                    AchievementLogger.logUnlockAchievement("6.OpenAdShow:" + reason)
                    appOpenAd.showAd()
                    this.showPending = false
                }
            }
            return true
        }
        if (reason == 0)
        {
            AchievementLogger.logUnlockAchievement("6.OpenAdShowIf:notReady")
        }
        this.showPending = true
        return false
    }

    override fun onAdClicked(ad: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdClicked:" + this.caller + "," + ad.networkName)
        val activity = AppGlobals.getCurrentActivity()
        // No click is recorded without a current activity or while it is MainActivity; otherwise
        // the activity is held through a WeakReference so it is not retained.
        if (activity == null || activity is MainActivity)
        {
            return
        }
        ActivityHolder.clickedActivity = WeakReference(activity)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdDisplayFailed:" + this.caller + "," + ad.networkName + "," + error.message)
        this.showing = false
        this.showPending = false
        // Clears the flags so a later tryShow can try again, and reloads straight away.
        this.appOpenAd.loadAd()
    }

    override fun onAdDisplayed(ad: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdDisplayed:" + this.caller + "," + ad.networkName)
        this.showing = true
        this.showPending = false
        this.loading = false
        this.showCount++
        val editor = AppGlobals.getPrefsEditor()
        // This timestamp is the base for the gap check in tryShow.
        editor.putLong("ot", System.currentTimeMillis())
        editor.apply()
    }

    override fun onAdHidden(ad: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdHidden:" + this.caller + "," + ad.networkName)
        // Reloads for the next show; loadedAd is cleared, so tryShow applies no gap until
        // onAdLoaded sets it again.
        this.appOpenAd.loadAd()
        this.showing = false
        this.showPending = false
        this.loading = false
        this.loadedAd = null
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError)
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdLoadFailed:" + this.caller + "," + adUnitId + " " + error)
        this.loading = false
        // retryCount grows before the test, so retries run only for counts 1 to 3; nothing in this
        // class resets it, so from the fourth failure in the listener's life on, no retry is
        // posted.
        if (++this.retryCount > 3)
        {
            return
        }
        AchievementLogger.logUnlockAchievement("6.OpenAdRetryLoad:" + this.caller)
        val handler = AppHandler.handler
        // Posts RetryRunnable(this, 2) on AppHandler.handler to run 3000 ms later.
        handler.postDelayed(RetryRunnable(this, 2), 3000L)
    }

    override fun onAdLoaded(ad: MaxAd)
    {
        val elapsedRealtime = SystemClock.elapsedRealtime() - this.loadStartTime
        AchievementLogger.logUnlockAchievement("6.OpenAdLoaded:" + this.caller + "," + ad.networkName + "," + this.showPending + "," + elapsedRealtime)
        this.loading = false
        this.loadedAd = ad
        // Shows at once, without tryShow's gap check or its test of the showing flag.
        if (this.showPending)
        {
            AchievementLogger.logUnlockAchievement("6.OpenAdShow")
            this.appOpenAd.showAd()
            this.showPending = false
        }
    }

    // Builds an ad_impression Bundle from the ad's unit id, format label, network and revenue,
    // tagged appLovin and USD, and passes it to AchievementLogger.analytics.a.
    override fun onAdRevenuePaid(impressionData: MaxAd)
    {
        val appLovinAnalytics = AchievementLogger.analytics
        val params = Bundle()
        params.putString("ad_platform", "appLovin")
        val adUnitId = impressionData.adUnitId
        params.putString("ad_unit_name", adUnitId)
        val format = impressionData.format
        params.putString("ad_format", format.label)
        val networkName = impressionData.networkName
        params.putString("ad_source", networkName)
        params.putDouble("value", impressionData.revenue)
        params.putString("currency", "USD")
        appLovinAnalytics.a(params, "ad_impression")
    }

    override fun onExpiredAdReloaded(previousAd: MaxAd, reloadedAd: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.OpenAdExp")
    }
}
