package app.callbacks

import ads.AdCallback
import app.startup.NotificationPermissions
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.fragment.MapFragment
import top.draverex.widget.CheckableButton

/**
 * Kind 5 finishes a start click once the location permissions are settled: when setup succeeds the
 * start button (target) turns checked and the foreground service is started through the
 * notification permission. Kind 6, on the fifth stop, runs the AdCallback (target) that the stop
 * path built alongside.
 */
class MapStartStopCallback(private val kind: Int, private val fragment: MapFragment, private val target: Any?) :
    AdCallback {
    override fun onComplete() {
        when (kind) {
            5 -> {
                if (fragment.startLocationSetup()) {
                    (target as CheckableButton).isChecked = true
                    val activity = fragment.activity
                    if (activity is MainActivity) {
                        NotificationPermissions.requestNotificationPermission(activity, false)
                    }
                }
            }
            else -> (target as AdCallback).onComplete()
        }
    }
}
