package top.draverex.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.boot.BootAlarmScheduler
import app.startup.AchievementLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A null action takes the else branch. The match is case-sensitive.
        if (intent.action.equals("android.intent.action.BOOT_COMPLETED", false)) {
            AchievementLogger.logUnlockAchievement("7.BootCompleted")
            // The boot is counted and the alarms, which the system dropped, are set again off the
            // main thread; goAsync keeps the broadcast alive until that is done.
            val pendingResult = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val scheduler = BootAlarmScheduler.getInstance()
                    scheduler.recordBootToday()
                    scheduler.updateBootAlarms()
                } finally {
                    pendingResult.finish()
                }
            }
        } else {
            AchievementLogger.logUnlockAchievement("7.BootUnknown")
        }
    }
}
