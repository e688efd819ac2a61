package app.favourite

/**
 * A saved place, one row of the Favourite table. latitude and longitude are its columns lat and
 * lng, which together are the key.
 */
data class Favourite(val latitude: Double, val longitude: Double, val time: Long, val name: String)
