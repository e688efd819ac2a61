package top.draverex.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.startup.AchievementLogger

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A null action takes the else branch. The match is case-sensitive.
        if (intent.action.equals("android.intent.action.BOOT_COMPLETED", false)) {
            AchievementLogger.logUnlockAchievement("7.BootCompleted")
        } else {
            AchievementLogger.logUnlockAchievement("7.BootUnknown")
        }
    }
}
