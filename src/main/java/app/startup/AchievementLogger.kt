package app.startup

import android.os.Bundle
import android.util.Log

/** Event log of the app: every milestone name goes to logcat under one tag. */
object AchievementLogger {
    @JvmStatic
    fun logUnlockAchievement(name: String) {
        Log.i("Achievement", name)
    }

    @JvmStatic
    fun log(name: String) = logUnlockAchievement(name)

    /** Events with parameters, such as ad revenue. */
    @JvmField
    val analytics = Analytics()

    class Analytics {
        fun a(params: Bundle?, name: String) = logUnlockAchievement(params, name)

        fun logUnlockAchievement(params: Bundle?, name: String) {
            AchievementLogger.logUnlockAchievement(if (params == null) name else "$name:$params")
        }
    }
}

fun logUnlockAchievement(name: String) = AchievementLogger.logUnlockAchievement(name)
