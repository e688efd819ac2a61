/*
 * Inline helper that sets the alarm-permission icon to VISIBLE, called from the main dispatcher.
 */
package app.callbacks

import android.view.View
import top.draverex.fakegps.fragment.MapFragment

internal inline fun showAlarmIconTask(fragment: MapFragment) {
    fragment.alarmPermission.visibility = View.VISIBLE
}
