package app.callbacks

import app.db.DatabaseHolder

/**
 * Updates the stored row matching the given coordinates. No-op when no row
 * matches.
 */
suspend fun saveLocation(latLng: Double, latLng2: Double) {
    val favouriteDao = DatabaseHolder.getFavouriteDao()
    val favouriteByLocation = favouriteDao.findByLocation(latLng, latLng2)
    // The found row is written back as is. A missing row is never inserted.
    if (favouriteByLocation != null) {
        favouriteDao.update(favouriteByLocation)
    }
}
