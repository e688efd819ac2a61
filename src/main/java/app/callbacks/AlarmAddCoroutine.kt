/*
 * Reads an hour and minute from the time picker and a number from the value picker, then stores
 * them as a new Alarm row with true as its third argument. After the insert it reopens the alarm
 * list on the main thread. Any exception while reading the pickers or inserting shows a toast
 * instead, also posted through the fragment's lifecycle scope. run suspends on the DAO insert, so
 * it has to be called from a coroutine.
 */
package app.callbacks

import android.content.Context
import android.widget.NumberPicker
import android.widget.TimePicker
import app.alarm.Alarm
import app.db.DatabaseHolder
import helper.DelayHelper
import app.startup.AchievementLogger
import java.sql.Time
import top.draverex.fakegps.fragment.MapFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlarmAddCoroutine(val timePicker: TimePicker, val valuePicker: NumberPicker, val fragment: MapFragment, val context: Context) {

    suspend fun run() {
        val hour: Int
        val minute: Int
        var enabled: Boolean
        try {
            hour = timePicker.currentHour
            minute = timePicker.currentMinute
            // Seconds are fixed at zero, so the stored time only has minute precision.
            val time = Time(hour, minute, 0)
            // The flag only chooses which achievement key is logged below; the stored alarm does
            // not depend on it.
            enabled = DelayHelper.isEnabled()
            try {
                val value = valuePicker.value
                if (enabled) {
                    AchievementLogger.logUnlockAchievement("7.N12nEnableAdd")
                } else {
                    AchievementLogger.logUnlockAchievement("7.N12nDisableAdd")
                }
                DatabaseHolder.alarmDao.insert(Alarm(time, value, true))
                // The list refresh is launched only after the insert has returned.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    OpenAlarmsCoroutine(fragment, null).invokeSuspend(Unit)
                }
                return
            } catch (e: Exception) {
                showToast()
                return
            }
        } catch (e: Exception) {
            showToast()
            return
        }
    }

    /**
     * Posts the toast to the main thread via the fragment's lifecycle scope, so it does not run if
     * that scope is already cancelled.
     */
    private fun showToast() {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            ToastCoroutine(context).run()
        }
    }
}
