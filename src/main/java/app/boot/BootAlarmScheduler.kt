/*
 * Reschedules the stored alarms with the system AlarmManager and keeps a per-day boot count.
 * updateBootAlarms reads every alarm; at the first active one it checks exact-alarm permission,
 * enables the boot receiver component and hands the whole list to scheduleAlarms. When the list is
 * empty or nothing is active, it disables that receiver instead. scheduleAlarms builds one
 * broadcast PendingIntent per alarm, cancels the old one and, for active alarms, sets an alarm
 * clock on the next matching day. A lazily created shared instance exposes the suspend methods,
 * which work through the database DAOs.
 */
package app.boot

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import helper.DelayHelper
import java.sql.Time
import java.util.Calendar
import app.alarm.Alarm
import app.bootdb.BootRecord
import app.db.DatabaseHolder
import app.startup.AchievementLogger
import app.startup.AppGlobals
import top.draverex.alarm.AlarmReceiver
import top.draverex.broadcast.BootReceiver
import crash.CrashReporter

class BootAlarmScheduler(@JvmField val variant: Int) {

    companion object {
        @JvmStatic
        fun scheduleAlarms(alarmManager: AlarmManager, alarms: List<Alarm>) {
            val calendar = Calendar.getInstance()

            for (alarm in alarms) {
                val intent = Intent(AppGlobals.getAppContext(), AlarmReceiver::class.java)
                intent.putExtra("t", alarm.time)
                val time = alarm.time
                // One request code per minute of the day
                val requestCode = time.minutes + time.hours * 60
                // For 07:30 the code is 30 + 7*60 = 450. Two alarms at the same minute share a
                // code, and FLAG_CANCEL_CURRENT makes the later one replace the earlier.
                val pendingIntent = PendingIntent.getBroadcast(
                    AppGlobals.getAppContext(),
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                if (pendingIntent == null) {
                    continue
                }

                // Cancelling comes before the active check, so a deactivated alarm also loses any
                // pending system alarm.
                alarmManager.cancel(pendingIntent)

                if (!alarm.active) {
                    continue
                }

                // Takes today's date with the alarm's hour and minute and zero seconds.
                val targetTime = Time(System.currentTimeMillis())
                targetTime.hours = time.hours
                targetTime.minutes = time.minutes
                targetTime.seconds = 0
                calendar.time = targetTime

                val nowTime = Time(System.currentTimeMillis())
                // A time already passed or equal to now moves to tomorrow: at 08:00 an alarm for
                // 07:30 is set for tomorrow's 07:30.
                if (nowTime.time >= targetTime.time) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }

                // Repeat codes are 2 for every day, 0 for weekdays and 1 for weekends. Any other
                // value is reported and yields 0L, which means nothing is scheduled.
                val alarmTimeMs: Long = when (alarm.repeat) {
                    2 -> {
                        // Every day
                        calendar.timeInMillis
                    }
                    0 -> {
                        // Weekdays: a weekend date moves on to Monday
                        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so 2..6 is Monday to
                        // Friday. Sunday plus 1 and Saturday plus 2 both land on Monday.
                        if (dayOfWeek == Calendar.SUNDAY) {
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            calendar.timeInMillis
                        } else if (dayOfWeek in 2..6) {
                            calendar.timeInMillis
                        } else if (dayOfWeek == Calendar.SATURDAY) {
                            calendar.add(Calendar.DAY_OF_MONTH, 2)
                            calendar.timeInMillis
                        } else {
                            CrashReporter.instance.report(IllegalStateException("SetTimeError"))
                            0L
                        }
                    }
                    1 -> {
                        // Weekends: a weekday date moves on to Saturday
                        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                        if (dayOfWeek == Calendar.SUNDAY) {
                            calendar.timeInMillis
                        } else if (dayOfWeek in 2..6) {
                            // Adding 7 minus the day reaches Saturday: Wednesday (4) plus 3 gives
                            // 7.
                            calendar.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeek)
                            calendar.timeInMillis
                        } else if (dayOfWeek == Calendar.SATURDAY) {
                            calendar.timeInMillis
                        } else {
                            CrashReporter.instance.report(IllegalStateException("SetTimeError"))
                            0L
                        }
                    }
                    else -> {
                        CrashReporter.instance.report(IllegalStateException("SetTimeError"))
                        0L
                    }
                }

                // 0L marks the error branches above, so those alarms stay cancelled.
                if (alarmTimeMs != 0L) {
                    // The same PendingIntent serves as both the alarm-clock show intent and the
                    // fired operation.
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(alarmTimeMs, pendingIntent),
                        pendingIntent
                    )
                }
            }
        }

        /**
         * getInstance fills this field when it is null. Assigning it elsewhere replaces the shared
         * scheduler.
         */
        @JvmField
        var instance: BootAlarmScheduler? = null

        /**
         * The shared scheduler, made on first use.
         */
        @JvmStatic
        fun getInstance(): BootAlarmScheduler = instance ?: BootAlarmScheduler(0).also { instance = it }
    }

    /**
     * Returns today's boot count including this boot. The first boot of a day inserts a record
     * keyed by the yyyy-mm-dd date string with count 1; later boots increment that record and save
     * it.
     */
    suspend fun recordBootToday(): Int {
        val todayBoot = DatabaseHolder.bootDao.findToday()
        if (todayBoot == null) {
            val today = java.sql.Date(System.currentTimeMillis()).toString()
            val newRecord = BootRecord(today, 1)
            DatabaseHolder.bootDao.insert(newRecord)
            return 1
        } else {
            var count = todayBoot.count
            todayBoot.count = (count + 1).toInt()
            DatabaseHolder.bootDao.update(todayBoot)
            return todayBoot.count.toInt()
        }
    }

    suspend fun updateBootAlarms() {
        val allAlarms = DatabaseHolder.alarmDao.getAll()

        if (allAlarms.isNotEmpty()) {
            for (alarm in allAlarms) {
                if (alarm.active) {
                    // At most one lookup happens, because the loop returns after the first active
                    // alarm.
                    val alarmManager = AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager

                    if (alarmManager != null) {
                        // Before Android 12 (S), exact alarms need no permission check.
                        val canScheduleExactAlarms = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()

                        if (!canScheduleExactAlarms) {
                            AchievementLogger.logUnlockAchievement("7.AlarmNoPer")
                            // Returns without scheduling and without changing the receiver's
                            // enabled state.
                            return
                        }

                        val appContext = AppGlobals.getAppContext()
                        try {
                            val receiverComponent = ComponentName(appContext, BootReceiver::class.java)
                            val currentState = appContext.packageManager.getComponentEnabledSetting(receiverComponent)
                            // The setting is only written when it differs, and DONT_KILL_APP keeps
                            // the running process alive.
                            if (currentState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                                appContext.packageManager.setComponentEnabledSetting(
                                    receiverComponent,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP
                                )
                            }
                        } catch (e: Exception) {
                            CrashReporter.instance.report(e)
                        }

                        // The full list is passed, inactive alarms included, so their pending
                        // intents get cancelled too.
                        Companion.scheduleAlarms(alarmManager, allAlarms)
                        AchievementLogger.logUnlockAchievement("7.AlarmAct")

                        if (DelayHelper.isNotificationEnabled()) {
                            AchievementLogger.logUnlockAchievement("7.N12nEnableBoot")
                        } else {
                            AchievementLogger.logUnlockAchievement("7.N12nDisableBoot")
                        }
                    }
                    // This return is also reached when no AlarmManager is found, which skips the
                    // receiver-disabling path below.
                    return
                }
            }
        }

        // Reached only when no alarm is stored or none is active. Disabling the boot receiver
        // stops boot broadcasts from reaching it.
        val appContext = AppGlobals.getAppContext()
        try {
            val receiverComponent = ComponentName(appContext, BootReceiver::class.java)
            val currentState = appContext.packageManager.getComponentEnabledSetting(receiverComponent)
            if (currentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                appContext.packageManager.setComponentEnabledSetting(
                    receiverComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        } catch (e: Exception) {
            CrashReporter.instance.report(e)
        }

        AchievementLogger.logUnlockAchievement("7.AlarmNoAct")
    }

    /**
     * True when any alarm is stored, whether active or not.
     */
    suspend fun hasAlarms(): Boolean {
        val alarms = DatabaseHolder.alarmDao.getAll()
        return alarms.isNotEmpty()
    }

    suspend fun hasBootsWithinDays(days: Int, count: Int): Boolean {
        // days=7 builds "-7 day" for countSince. With count=3 the result is true when at least
        // three boots fall in that range.
        val from = "-$days day"
        val nearCount = DatabaseHolder.bootDao.countSince(from)
        return nearCount >= count
    }
}
