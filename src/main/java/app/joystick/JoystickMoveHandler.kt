package app.joystick

import app.listener.OnJoystickMoveListener
import app.location.MockLocationProvider
import com.google.android.gms.maps.model.LatLng
import top.draverex.fakegps.fragment.MapFragment
import kotlin.math.cos
import kotlin.math.sin

/**
 * Turns each joystick report into one step of the mocked position and hands it on the way the map
 * does. Angle 0 is north and 90 east; full power moves STEP_DEGREES of latitude.
 */
class JoystickMoveHandler : OnJoystickMoveListener {
    override fun onMove(angle: Int, power: Int) {
        val provider = MockLocationProvider.getInstance()
        if (!provider.isMocking || power <= 0) {
            return
        }
        val distance = STEP_DEGREES * power.coerceAtMost(100) / 100.0
        val radians = Math.toRadians(angle.toDouble())
        val latitude = provider.latitude + distance * cos(radians)
        val longitude = provider.longitude + distance * sin(radians) / cos(Math.toRadians(provider.latitude))
        provider.latitude = latitude
        provider.longitude = longitude
        MapFragment.sendLocationMessage(LatLng(latitude, longitude))
    }

    companion object {
        /** About 2 m per report, which JoystickView sends every 200 ms. */
        const val STEP_DEGREES = 0.00002
    }
}
