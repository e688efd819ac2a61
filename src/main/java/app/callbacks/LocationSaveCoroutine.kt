/*
 * Saves a favourite at the given coordinates with the current time and name. It first removes any
 * favourite found at exactly the same latitude and longitude, so saving again replaces that entry.
 */
package app.callbacks

import app.db.DatabaseHolder
import app.favourite.Favourite

class LocationSaveCoroutine(val lat: Double, val lng: Double, val name: String) {

    suspend fun run() {
        val favouriteDao = DatabaseHolder.favouriteDao
        val existing = favouriteDao.findFavourite(lat, lng)
        if (existing == null) {
            saveNewFavourite()
            return
        }

        DatabaseHolder.favouriteDao.removeFavourite(existing)
        saveNewFavourite()
    }

    private suspend fun saveNewFavourite() {
        // The timestamp is taken at insert time, so a replaced favourite gets a fresh one.
        DatabaseHolder.favouriteDao.addFavourite(Favourite(lat, lng, System.currentTimeMillis(), name))
    }
}
