package store

import app.db.DatabaseHolder
import app.favourites.FavouritePlace

/**
 * The favourites the favourites screen shows. load() must run off the main thread.
 */
object FavouritesStore {
    val items = ArrayList<FavouritePlace>()

    /** Replaces items with every favourite in the database, in the order the DAO returns them. */
    suspend fun load() {
        val all = DatabaseHolder.favouriteDao.getAll()
        items.clear()
        items.addAll(all)
    }
}
