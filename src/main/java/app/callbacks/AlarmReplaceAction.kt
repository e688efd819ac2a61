/*
 * Replaces an existing alarm with the time and repeat count chosen in the pickers, then
 * reschedules system alarms and refreshes the screen. The database swap happens first, then the
 * repository load is awaited, then the old time's system alarm is cancelled and all repository
 * alarms are scheduled. Last, the fragment's list is refreshed on the main thread. An exception
 * anywhere in these steps shows the DuplicateToastCoroutine toast instead.
 */
package app.callbacks

import android.app.AlarmManager
import android.content.Context
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.lifecycle.lifecycleScope
import androidx.room.withTransaction
import app.alarm.Alarm
import app.db.DatabaseHolder
import app.repository.AlarmRepository
import app.boot.BootAlarmScheduler
import app.startup.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.sql.Time
import top.draverex.fakegps.fragment.AlarmsFragment
import app.callbacks.DuplicateToastCoroutine

class AlarmReplaceAction(
    private val alarm: Alarm,
    private val timePicker: TimePicker,
    private val valuePicker: NumberPicker,
    private val fragment: AlarmsFragment,
    private val context: Context
) {

    suspend fun replace(scope: CoroutineScope) {
        try {
            // Only alarm.time comes from the old alarm; repeat 0 and active true are fixed here.
            // Delete runs before insert, in one transaction, so a failed insert keeps the old alarm.
            DatabaseHolder.alarmDao.db.withTransaction {
                DatabaseHolder.alarmDao.delete(
                    Alarm(
                        time = alarm.time,
                        repeat = 0,
                        active = true
                    )
                )
                val hour = timePicker.currentHour
                val minute = timePicker.currentMinute
                // The (hour, minute, second) constructor always uses second 0, so 7:05 on the
                // picker is stored as 07:05:00.
                val newTime = Time(hour, minute, 0)
                DatabaseHolder.alarmDao.insert(
                    Alarm(
                        time = newTime,
                        repeat = valuePicker.value,
                        active = true
                    )
                )
            }
            // The load is awaited, so scheduling below starts only after it has finished.
            scope.async { AlarmLoader().load() }.await()
            // Without an AlarmManager the method returns early: nothing is cancelled or scheduled
            // and the list is not refreshed.
            val alarmManager =
                AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    ?: return
            // The old time left the list, so its system alarm is cancelled here (an inactive alarm
            // is only cancelled).
            BootAlarmScheduler.scheduleAlarms(alarmManager, listOf(Alarm(alarm.time, alarm.repeat, false)))
            BootAlarmScheduler.scheduleAlarms(alarmManager, AlarmRepository.alarms)
            // Adapter changes must run on the main thread, so the refresh is posted to the
            // fragment's lifecycle scope and is dropped if that scope is cancelled.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                AlarmListRefresh(fragment).refresh()
            }
        } catch (e: Exception) {
            // The toast is also posted to the main thread, since this coroutine may run elsewhere.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                DuplicateToastCoroutine(context, null).invokeSuspend(Unit)
            }
        }
    }
}
