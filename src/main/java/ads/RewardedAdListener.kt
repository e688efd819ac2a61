/*
 * Loads and shows one AppLovin rewarded ad and forwards the reward to the caller's RewardCallback.
 * showReward stores the callback, then shows a ready ad, queues the placement behind a load
 * already in flight, or starts a load. onAdLoaded shows any queued placement. Failed loads retry
 * with exponential backoff, and hiding or a display failure starts the next load. For Google or
 * AdMob ads, a display or display failure also stores an "rt" time and calls
 * insertOrIncrementTrial on an IO coroutine.
 */
package ads

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.startup.AchievementLogger
import app.startup.AppGlobals
import app.util.insertOrIncrementTrial
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import activity.ActivityHolder
import top.draverex.fakegps.MainActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RewardedAdListener : MaxRewardedAdListener, MaxAdExpirationListener, MaxAdRevenueListener
{
    // Counts consecutive load failures and serves as the backoff exponent; onAdLoaded resets it to
    // 0.
    var retryDelay: Double = 0.0
    var lastLoadTime: Long = 0L
    var loading = false
    // Replaced by every showReward call and never cleared here, so onUserRewarded pays the most
    // recent caller.
    var pendingShow: RewardCallback? = null
    val rewardedAd: MaxRewardedAd;

    // Placement to show once the load finishes; the empty string means nothing is queued.
    var pendingPlacement: String

    init
    {
        // The instance is obtained with the app context, and this object registers as its
        // listener, expiration listener and revenue listener.
        val instance = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", AppGlobals.getAppContext());
        this.rewardedAd = instance
        pendingPlacement = ""
        instance.setListener(this)
        instance.setExpirationListener(this)
        instance.setRevenueListener(this)
    }

    fun showReward(placement: String, callback: RewardCallback?, fragmentActivity: FragmentActivity?)
    {
        AchievementLogger.logUnlockAchievement("6.RewardAdLoad:" + placement + " " + this.loading)
        this.pendingShow = callback
        var effectiveFragmentActivity = fragmentActivity
        // While a load runs, only the newest placement and callback are kept, and onAdLoaded shows
        // that placement.
        if (this.loading)
        {
            this.pendingPlacement = placement
            return
        }
        val adInstance = this.rewardedAd
        if (adInstance.isReady)
        {
            // With a null or finishing activity the ready ad is not shown and nothing is queued,
            // although the callback is still stored.
            if (effectiveFragmentActivity != null)
            {
                val isFinishing = effectiveFragmentActivity.isFinishing
                if (!isFinishing)
                {
                    adInstance.showAd(placement, null, effectiveFragmentActivity)
                }
            }
            return
        }
        this.loading = true
        this.pendingPlacement = placement
        this.lastLoadTime = SystemClock.elapsedRealtime()
        adInstance.loadAd()
    }

    override fun onAdClicked(ad: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.RewardAdClick:" + ad.networkName)
        val activity = AppGlobals.getCurrentActivity()
        if (activity != null)
        {
            if (!(activity is MainActivity))
            {
                ActivityHolder.clickedActivity = WeakReference(activity)
            }
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    {
        AchievementLogger.logUnlockAchievement("6.RewardAdDisplayFail:" + ad.networkName + "," + error.message)
        // Reports through reportGoogleAdRevenue just as a displayed ad does, then restarts the
        // load timer and starts a fresh load.
        reportGoogleAdRevenue(ad)
        this.lastLoadTime = SystemClock.elapsedRealtime()
        this.rewardedAd.loadAd()
        this.loading = true
    }

    override fun onAdDisplayed(ad: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.RewardAdDisplayed:" + ad.networkName)
        reportGoogleAdRevenue(ad)
        this.loading = false
        this.pendingPlacement = ""
    }

    override fun onAdHidden(ad: MaxAd)
    {
        AchievementLogger.logUnlockAchievement("6.RewardAdHidden")
        this.lastLoadTime = SystemClock.elapsedRealtime()
        // Preloads the next ad right after the current one closes; pendingPlacement is cleared so
        // that load does not show on its own.
        this.rewardedAd.loadAd()
        this.loading = true
        this.pendingPlacement = ""
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError)
    {
        val elapsed = SystemClock.elapsedRealtime() - this.lastLoadTime
        AchievementLogger.logUnlockAchievement("6.RewardAdLoadFail:cost=" + elapsed + "," + error.message)
        // Delay is 2^min(retryDelay, 6) seconds, so failures 1, 2 and 3 wait 2, 4 and 8 s, and the
        // sixth failure onward waits 64 s.
        val retryDelay = this.retryDelay + 1.0
        this.retryDelay = retryDelay
        // The load is retried after the backoff delay; meanwhile a showReward begins a new load.
        Handler(Looper.getMainLooper()).postDelayed({ this.rewardedAd.loadAd() },
            TimeUnit.SECONDS.toMillis(2L.toDouble().pow(if (6.0 > retryDelay) retryDelay else 6.0).toLong()))
        this.loading = false
    }

    override fun onAdLoaded(ad: MaxAd)
    {
        val elapsed = SystemClock.elapsedRealtime() - this.lastLoadTime
        AchievementLogger.logUnlockAchievement("6.RewardAdLoaded:" + ad.networkName + "," + elapsed)
        // A queued placement is shown with a null activity and then cleared, so the next load does
        // not show it again.
        if (this.pendingPlacement != "")
        {
            this.rewardedAd.showAd(this.pendingPlacement, null, null as Activity?)
            this.pendingPlacement = ""
        }
        this.retryDelay = 0.0
        this.loading = false
    }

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
        AchievementLogger.logUnlockAchievement("6.RewardAdExp")
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward)
    {
        AchievementLogger.logUnlockAchievement("6.Rewarded:" + ad.networkName + "," + ad.placement)
        val cb = this.pendingShow
        // Nothing happens if showReward was given no callback.
        cb?.onRewarded()
    }

    companion object
    {
        fun reportGoogleAdRevenue(ad: MaxAd)
        {
            // The !! throws NullPointerException if the network name is null.
            val networkName = ad.networkName!!;
            if (!("Google" == networkName || "AdMob" == networkName))
                return;
            // The "rt" timestamp and insertOrIncrementTrial run inside the launched block, not
            // directly in this call.
            val createScope = CoroutineScope(Dispatchers.IO);
            // Each call creates a new scope on Dispatchers.IO that nothing here cancels.
            createScope.launch {
                val editor = AppGlobals.getPrefsEditor();
                editor.putLong("rt", System.currentTimeMillis());
                editor.apply();
                insertOrIncrementTrial();
            };
        }
    }
}
