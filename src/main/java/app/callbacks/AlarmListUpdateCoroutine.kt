/*
 * Binds the repository's alarms to the fragment's list and, when there are any, decides which
 * headers to show and whether to schedule the alarms. An empty list stops early after a reset.
 * Alarms are scheduled through BootAlarmScheduler only when exact alarms are allowed, which is
 * always below Android 12 and otherwise when AlarmManager.canScheduleExactAlarms() is true. When
 * exact alarms are not allowed, the second header is shown, and a dialog offering to allow them
 * appears if the fragment has an activity.
 */
package app.callbacks

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.os.Build
import androidx.recyclerview.widget.RecyclerView
import app.boot.BootAlarmScheduler
import helper.DelayHelper
import app.repository.AlarmRepository
import app.startup.AchievementLogger
import app.startup.AppGlobals
import activity.ActivityHolder
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.AlarmsFragment

class AlarmListUpdateCoroutine(val recyclerView: RecyclerView, val fragment: AlarmsFragment) {

    fun run() {
        val alarmAdapter = fragment.alarmAdapter
        recyclerView.adapter = alarmAdapter
        val alarmItems = AlarmRepository.items
        alarmAdapter.items = alarmItems
        // With no alarms, nothing is scheduled and no header logic runs; the reset call handles
        // the empty state.
        if (alarmItems.isEmpty()) {
            ActivityHolder.resetAlarmList(fragment)
            return
        }

        // Redraws every row because the items were replaced as a whole.
        alarmAdapter.notifyDataSetChanged()

        val isEnabled = DelayHelper.isEnabled()
        if (isEnabled) {
            AchievementLogger.logUnlockAchievement("7.N12nEnableFragment")
        } else {
            AchievementLogger.logUnlockAchievement("7.N12nDisableFragment")
            // The flag is read a second time. If it is true now, the header is hidden; otherwise
            // the header is shown together with the permission header.
            val isEnabled2 = DelayHelper.isEnabled()
            if (true == isEnabled2) {
                AchievementLogger.logUnlockAchievement("5.N12nEnable")

                // Enabled in the meantime: hide the header
                val alarmListHeader = fragment.alarmListHeader
                alarmListHeader.visibility = View.GONE
            } else {

                // Still disabled: show the header
                val alarmListHeader2 = fragment.alarmListHeader
                alarmListHeader2.visibility = View.VISIBLE

                ActivityHolder.showPermissionHeader(fragment)
            }
        }

        val context = AppGlobals.getAppContext()
        val systemService = context.getSystemService(Context.ALARM_SERVICE)
        // If the service is missing or is not an AlarmManager, the method returns before
        // scheduling or showing any dialog.
        val alarmManager = systemService as? AlarmManager ?: return
        // The exact alarm permission only exists from Android 12 (S), so older versions count as
        // allowed and scheduling proceeds.
        val canScheduleExactAlarms = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        if (true == canScheduleExactAlarms) {
            AchievementLogger.logUnlockAchievement("7.N12nSetAlarm")

            BootAlarmScheduler.scheduleAlarms(alarmManager, alarmItems)
            return
        }

        // Show header if exact alarms cannot be scheduled
        val alarmListHeader3 = fragment.alarmListHeader2
        alarmListHeader3.visibility = View.VISIBLE

        // activity is null when the fragment is detached; then only the header is shown and no
        // dialog is built.
        val activity = fragment.activity
        if (activity != null) {
            AchievementLogger.logUnlockAchievement("showAlarmPermissionDialog")
            val alertDialog = AlertDialog.Builder(fragment.context)
                .setCancelable(true)
                .setMessage(R.string.fragment_alarm_message_exact_alarm)
                .setPositiveButton(R.string.allow, AlarmsDialogListener(fragment, activity))
                .setNegativeButton(R.string.cancel, DismissDialogListener(1))
                .create()
            alertDialog.show()
        }
    }
}
