/*
 * Shows the alarm-permission icon only when alarms exist but exact alarms cannot be scheduled, and
 * hides it otherwise. The view change runs on the main dispatcher in the fragment's lifecycle
 * scope.
 */
package app.callbacks

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.boot.BootAlarmScheduler
import app.startup.AppGlobals
import helper.DelayHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.fakegps.fragment.MapFragment

suspend fun checkAlarmPermission(view: MapFragment) {
    val hasAlarms = BootAlarmScheduler.getInstance().hasAlarms()
    val canSchedule =
        if (hasAlarms && DelayHelper.canScheduleAlarms()) {
            val alarmManager = AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Below API 31 (S) there is no exact-alarm check, so a non-null AlarmManager is
            // enough.
            alarmManager != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())
        } else {
            false
        }

    if (!hasAlarms || canSchedule) {
        view.lifecycleScope.launch(Dispatchers.Main) { hideAlarmIcon(view) }
    } else {
        view.lifecycleScope.launch(Dispatchers.Main) { showAlarmIcon(view) }
    }
}
