/*
 * Hides the alarm-permission icon with GONE, so it takes no layout space.
 */
package app.callbacks

import android.view.View
import top.draverex.fakegps.fragment.MapFragment

internal fun hideAlarmIcon(mapFragment: MapFragment) {
    mapFragment.alarmPermission.visibility = View.GONE
}
