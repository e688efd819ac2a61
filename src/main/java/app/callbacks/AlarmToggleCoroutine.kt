package app.callbacks

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import app.alarm.Alarm
import app.boot.BootAlarmScheduler
import app.startup.AppGlobals

/**
 * Runs after a row's switch changed [alarm].active: UpdateAlarmJob stores the flag, then the alarm
 * alone is set again, so switching it off cancels it and switching it on schedules it. Without
 * exact-alarm access nothing is set; the alarms screen asks for it.
 */
class AlarmToggleCoroutine(private val alarm: Alarm) {

    suspend fun run() {
        UpdateAlarmJob(alarm).run()
        val alarmManager =
            AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            BootAlarmScheduler.scheduleAlarms(alarmManager, listOf(alarm))
        }
    }
}
