/*
 * Refreshes two map-screen hints. It first repeats the alarm-icon decision of
 * checkAlarmPermission, using the inline task helpers, and then checks battery optimization. When
 * the fragment has no context, or the app is not exempt from battery optimizations, it launches
 * MapButtonRevealer on the main dispatcher with the given view.
 */
package app.callbacks

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.boot.BootAlarmScheduler
import app.startup.AppGlobals
import helper.DelayHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.fakegps.fragment.MapFragment

suspend fun updateBatteryOptimization(view: View, mapFragment: MapFragment) {
    val hasAlarms = BootAlarmScheduler.getInstance().hasAlarms()
    val canSchedule =
        if (hasAlarms && DelayHelper.canScheduleAlarms()) {
            val alarmManager = AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())
        } else {
            false
        }

    if (!hasAlarms || canSchedule) {
        mapFragment.lifecycleScope.launch(Dispatchers.Main) { hideAlarmIconTask(mapFragment) }
    } else {
        mapFragment.lifecycleScope.launch(Dispatchers.Main) { showAlarmIconTask(mapFragment) }
    }

    val context = mapFragment.context
    // A detached fragment has a null context, which counts as not ignored and so still triggers
    // the reveal.
    val isBatteryIgnored =
        context != null &&
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    if (!isBatteryIgnored) {
        mapFragment.lifecycleScope.launch(Dispatchers.Main, block = MapButtonRevealer(null, view, mapFragment) as suspend CoroutineScope.() -> Unit)
    }
}
