package app.callbacks

import app.db.DatabaseHolder

/**
 * Removes the stored favourite at the given coordinates. No-op when no row
 * matches.
 */
suspend fun removeFavouriteAt(lat: Double, lng: Double) {
    val favouriteDao = DatabaseHolder.favouriteDao
    val favouriteByLocation = favouriteDao.findFavourite(lat, lng)
    // The found row is deleted. A missing row is never inserted.
    if (favouriteByLocation != null) {
        favouriteDao.removeFavourite(favouriteByLocation)
    }
}
