package dialogs

import android.app.Activity
import android.content.DialogInterface
import app.startup.AchievementLogger

/**
 * Dismiss listener of the Play Services error dialog that PlayServicesCheck shows; logs the status
 * code the dialog was shown for.
 */
class PlayServicesDismissListener(val code: Int, val activity: Activity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        AchievementLogger.logUnlockAchievement("GPDismiss:$code")
    }
}
