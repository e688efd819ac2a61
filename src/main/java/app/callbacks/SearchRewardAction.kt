package app.callbacks

import ads.RewardCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.fakegps.fragment.MapFragment

/** The search trial's reward runs the same geocoding a VIP search does. */
class SearchRewardAction(private val fragment: MapFragment, private val query: String) : RewardCallback {
    override fun onRewarded() {
        fragment.lifecycleScope.launch(Dispatchers.IO) { GeocodeAddressJob(query, fragment).run() }
    }
}
