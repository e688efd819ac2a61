package app.callbacks

/** A saved map selection: its coordinates and the label shown for it. */
data class LatLngAddress(val lat: Double, val lng: Double, val address: String)
