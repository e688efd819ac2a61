/*
 * Saves a new active alarm from the time and repeat pickers, then reschedules system alarms and
 * syncs the fragment's list. Before the insert, it logs one of two achievement entries, chosen by
 * whether DelayHelper is enabled. After the insert it awaits the data load, schedules every
 * repository alarm and syncs the list on the main thread. An exception in any step shows the
 * DuplicateToastCoroutine toast instead.
 */
package app.callbacks

import android.app.AlarmManager
import android.content.Context
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.sql.Time
import top.draverex.fakegps.fragment.AlarmsFragment
import app.boot.BootAlarmScheduler
import app.startup.AchievementLogger
import app.alarm.Alarm
import app.db.DatabaseHolder
import helper.DelayHelper
import app.startup.AppGlobals
import app.repository.AlarmRepository

class AlarmSaveAction(
    private val timePicker: TimePicker,
    private val valuePicker: NumberPicker,
    private val fragment: AlarmsFragment,
    private val context: Context
) {

    suspend fun save(scope: CoroutineScope) {
        try {
            val hour = timePicker.currentHour
            val minute = timePicker.currentMinute
            // Seconds are always 0, so 18:30 on the picker is saved as 18:30:00.
            val time = Time(hour, minute, 0)
            // The flag is read once, so the same value picks the logged entry and decides whether
            // AlarmCoroutine runs.
            val delayEnabled = DelayHelper.isEnabled()
            if (delayEnabled) {
                AchievementLogger.logUnlockAchievement("7.N12nEnableAdd")
            } else {
                AchievementLogger.logUnlockAchievement("7.N12nDisableAdd")
            }
            DatabaseHolder.alarmDao.insert(
                Alarm(
                    time = time,
                    repeat = valuePicker.value,
                    active = true
                )
            )
            // Only the disabled path launches this on the main thread
            if (!delayEnabled) {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    AlarmCoroutine(fragment, null).invokeSuspend(Unit)
                }
            }
            // Awaited, so scheduling starts only after the load has finished.
            scope.async { DataLoadCoroutine().run() }.await()
            // With no AlarmManager the method returns early, so no alarms are scheduled and the
            // list is not synced.
            val alarmManager =
                AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    ?: return
            BootAlarmScheduler.scheduleAlarms(alarmManager, AlarmRepository.alarms)
            // The list sync touches views, so it runs on the main thread in the fragment's
            // lifecycle scope.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                AlarmListSyncCoroutine(fragment).run()
            }
        } catch (e: Exception) {
            // A failed insert, load or scheduling step ends here, and the toast is posted to the
            // main thread.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                DuplicateToastCoroutine(context, null).invokeSuspend(Unit)
            }
        }
    }
}
