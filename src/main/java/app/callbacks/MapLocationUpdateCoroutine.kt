/*
 * Looks up a favourite at the exact coordinates. It then passes the result, which may be null, to
 * UpdateFavouriteButtonJob on the main thread through the fragment's lifecycle scope.
 */
package app.callbacks

import app.db.DatabaseHolder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.fakegps.fragment.MapFragment

class MapLocationUpdateCoroutine(val lat: Double, val lng: Double, val fragment: MapFragment) {

    suspend fun run() {
        val favourite = DatabaseHolder.favouriteDao.findFavourite(lat, lng)
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            UpdateFavouriteButtonJob(fragment, favourite).run()
        }
    }
}
