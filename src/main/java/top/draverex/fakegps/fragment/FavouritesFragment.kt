/*
 * Shows saved favourites in a swipe-to-delete list and, when App.vipExpired is false, a banner ad.
 * The fragment is the banner's listener, and it logs each ad event through AchievementLogger. It
 * reloads the banner after the banner is hidden or fails to display, and after a failed load until
 * a retry cap is reached. Paid revenue is forwarded as an ad_impression analytics event.
 * Favourites load off the main thread and are handed to the adapter on the main thread, and
 * destroying the view empties both the adapter and FavouritesStore.
 */
package top.draverex.fakegps.fragment

import app.startup.AchievementLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.FavouritesStore
import top.draverex.fakegps.App
import top.draverex.fakegps.R
import app.callbacks.FavouritesAdapter
import app.callbacks.SwipeToDeleteCallback

class FavouritesFragment : Fragment(), MaxAdViewAdListener, MaxAdRevenueListener {

    val favouritesAdapter = FavouritesAdapter(this)
    var adView: MaxAdView? = null
    /**
     * Never reset in this class, so the retry cap applies for the whole life of the fragment
     * instance.
     */
    var adLoadFailures = 0

    override fun onAdClicked(ad: MaxAd) {
        AchievementLogger.logUnlockAchievement("6.BnAdClicked")
    }

    override fun onAdCollapsed(ad: MaxAd) {
        AchievementLogger.logUnlockAchievement("6.BnAdCollapsed")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        ad.toString()
        error.toString()
        (adView ?: return).loadAd()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        AchievementLogger.logUnlockAchievement("6.BnAdDisplayed")
    }

    override fun onAdExpanded(ad: MaxAd) {
        AchievementLogger.logUnlockAchievement("6.BnAdExpanded")
    }

    override fun onAdHidden(ad: MaxAd) {
        AchievementLogger.logUnlockAchievement("6.BnAdHidden")
        (adView ?: return).loadAd()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AchievementLogger.logUnlockAchievement("6.BnAdLoadFailed:$adUnitId,$error")
        // The comparison uses the value before the increment, so failures seen at counts 0, 1 and
        // 2 retry and the fourth failure (3 < 3 is false) stops retrying.
        if (adLoadFailures++ < 3) {
            (adView ?: return).loadAd()
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        AchievementLogger.logUnlockAchievement("6.BnAdLoaded")
    }

    /**
     * The bundle carries the ad's unit id, format label, network name and revenue, and the
     * currency is fixed to USD.
     */
    override fun onAdRevenuePaid(impressionData: MaxAd) {
        AchievementLogger.analytics.a(
            Bundle().apply {
                putString("ad_platform", "appLovin")
                putString("ad_unit_name", impressionData.adUnitId)
                putString("ad_format", impressionData.format.label)
                putString("ad_source", impressionData.networkName)
                putDouble("value", impressionData.revenue)
                putString("currency", "USD")
            },
            "ad_impression"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AchievementLogger.logUnlockAchievement("ShowFavFg")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fav, container, false) as RelativeLayout

        // The banner is wired only in this case, and the same condition guards destroy() in
        // onDestroyView.
        if (!App.vipExpired) {
            adView = root.findViewById(R.id.adViewFav)
            adView?.isVisible = true
            adView?.setListener(this)
            adView?.setRevenueListener(this)
            adView?.loadAd()
        }

        root.findViewById<RecyclerView>(R.id.recyclerFav)!!.apply {
            ItemTouchHelper(SwipeToDeleteCallback(this@FavouritesFragment))
                .attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(this@FavouritesFragment.context)
            addItemDecoration(DividerItemDecoration(this@FavouritesFragment.context, DividerItemDecoration.VERTICAL))
            adapter = favouritesAdapter
            // FavouritesStore.load runs on IO, and the items are assigned on Main because
            // RecyclerView adapters must be updated on the UI thread.
            lifecycleScope.launch(Dispatchers.IO) {
                FavouritesStore.load()
                withContext(Dispatchers.Main) {
                    favouritesAdapter.items = FavouritesStore.items
                }
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter's reference is dropped before the shared store list is emptied, so the next
        // onCreateView starts from a fresh load.
        favouritesAdapter.items = null
        FavouritesStore.items.clear()

        if (!App.vipExpired) {
            adView?.destroy()
        }
    }
}
