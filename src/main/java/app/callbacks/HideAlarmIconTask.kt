/*
 * Inline helper that sets the alarm-permission icon to GONE; run it on the main thread.
 */
package app.callbacks

import android.view.View
import top.draverex.fakegps.fragment.MapFragment

internal inline fun hideAlarmIconTask(fragment: MapFragment) {
    fragment.alarmPermission.visibility = View.GONE
}
