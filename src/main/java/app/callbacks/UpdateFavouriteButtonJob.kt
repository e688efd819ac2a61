package app.callbacks

import app.favourites.FavouritePlace
import top.draverex.fakegps.fragment.MapFragment

/**
 * Job that updates the favourite button state.
 */
class UpdateFavouriteButtonJob(private val fragment: MapFragment, private val favourite: FavouritePlace?) {

    suspend fun run() {
        // Checked when the place is a favourite
        val isFav = favourite != null

        // A null favourite unchecks the button; this sets a view, so it must run on the main
        // thread.
        fragment.favouriteButton.isChecked = isFav
    }
}
