package app.callbacks

import android.location.Geocoder
import androidx.lifecycle.lifecycleScope
import crash.CrashReporter
import app.startup.AppGlobals
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.fakegps.fragment.MapFragment

/**
 * Job that performs geocoding for an address.
 */
class GeocodeAddressJob(private val address: String, private val fragment: MapFragment) {

    /**
     * Looks up to 5 matches for [address] and hands them to the fragment on the main thread.
     * The list is empty when the geocoder returns nothing and null when the lookup failed.
     */
    suspend fun run() {
        // Step 1: Service call
        val addresses = try {
            val geocoderContext = AppGlobals.getAppContext()
            // A null result becomes an empty list, so the fragment gets null only after an
            // IOException.
            Geocoder(geocoderContext).getFromLocationName(address, 5) ?: emptyList()
        } catch (e: IOException) {
            e.printStackTrace()
            CrashReporter.instance.report(e)
            null
        }

        // Step 2: Update state - send result to fragment
        fragment.lifecycleScope.launch(Dispatchers.Main, block = AddressSearchHandler(addresses, fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
