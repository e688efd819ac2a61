package app.location

import android.app.AppOpsManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.location.provider.ProviderProperties
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import app.callbacks.LazyProviderFunction
import app.startup.AchievementLogger
import app.startup.AppGlobals
import com.google.android.gms.maps.model.LatLng
import crash.CrashReporter

/**
 * The mocking engine: sets the chosen point as the device location through the GPS test provider
 * of LocationManager, and keeps setting it again while mocking runs, so the real fix does not win.
 */
class MockLocationProvider {
    val locationManager: LocationManager?
        get() = AppGlobals.getAppContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    var latitude = 0.0
    var longitude = 0.0
    var isMocking = false
    var locationUpdater: LocationUpdater? = null

    /** The home screen asks before leaving while a location is being mocked. */
    val confirmExit: Boolean
        get() = isMocking

    /** True when this app is the one chosen to mock locations (developer options). */
    fun isMockLocationEnabled(): Boolean {
        val context = AppGlobals.getAppContext()
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
        return try {
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), context.packageName) ==
                AppOpsManager.MODE_ALLOWED
        } catch (e: SecurityException) {
            false
        }
    }

    /** Mocks [latLng] from now on: the test provider is added on the first call. */
    @Synchronized
    fun setLocation(latLng: LatLng) {
        latitude = latLng.latitude
        longitude = latLng.longitude
        val manager = locationManager ?: return
        try {
            if (!isMocking) {
                addTestProvider(manager)
                manager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true)
                isMocking = true
            }
            pushLocation(manager)
            val updater = locationUpdater ?: LocationUpdater().also { locationUpdater = it }
            updater.setActive(true)
        } catch (e: SecurityException) {
            // This app is not the mock location app.
            AchievementLogger.log("MoLoSetEx:" + e.message)
            CrashReporter.instance.recordException(e)
        }
    }

    /** Ends mocking: no further position is set and the test provider is removed. */
    @Synchronized
    fun stop() {
        locationUpdater?.setActive(false)
        isMocking = false
        try {
            locationManager?.removeTestProvider(LocationManager.GPS_PROVIDER)
        } catch (e: IllegalArgumentException) {
            // No test provider was added.
        } catch (e: SecurityException) {
            CrashReporter.instance.recordException(e)
        }
    }

    private fun addTestProvider(manager: LocationManager) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                manager.addTestProvider(
                    LocationManager.GPS_PROVIDER,
                    ProviderProperties.Builder()
                        .setHasAltitudeSupport(true)
                        .setHasSpeedSupport(true)
                        .setHasBearingSupport(true)
                        .setPowerUsage(ProviderProperties.POWER_USAGE_LOW)
                        .setAccuracy(ProviderProperties.ACCURACY_FINE)
                        .build()
                )
            } else {
                @Suppress("DEPRECATION")
                manager.addTestProvider(
                    LocationManager.GPS_PROVIDER, false, false, false, false, true, true, true,
                    android.location.Criteria.POWER_LOW, android.location.Criteria.ACCURACY_FINE
                )
            }
        } catch (e: IllegalArgumentException) {
            // The test provider already exists.
        }
    }

    @Synchronized
    private fun pushLocation(manager: LocationManager) {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = latitude
        location.longitude = longitude
        location.accuracy = 3f
        location.altitude = 0.0
        location.time = System.currentTimeMillis()
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        manager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location)
    }

    /** Sets the mocked position again every second while active. */
    inner class LocationUpdater : Runnable {
        private val handler = Handler(HandlerThread("MockLocation").apply { start() }.looper)
        @Volatile
        private var active = false

        fun setActive(active: Boolean) {
            this.active = active
            handler.removeCallbacks(this)
            if (active) {
                handler.postDelayed(this, INTERVAL_MS)
            }
        }

        override fun run() {
            synchronized(this@MockLocationProvider) {
                if (!active || !isMocking) {
                    return
                }
                val manager = locationManager ?: return
                try {
                    pushLocation(manager)
                } catch (e: Exception) {
                    CrashReporter.instance.recordException(e)
                }
                handler.postDelayed(this, INTERVAL_MS)
            }
        }
    }

    companion object {
        const val INTERVAL_MS = 1000L

        private val lazyInstance = lazy(LazyProviderFunction(1))

        @JvmStatic
        fun getInstance(): MockLocationProvider = lazyInstance.value as MockLocationProvider

        /** Same as [isMockLocationEnabled], under the name the intro screen uses. */
        @JvmStatic
        fun isMockLocationAllowed(): Boolean = getInstance().isMockLocationEnabled()
    }
}
