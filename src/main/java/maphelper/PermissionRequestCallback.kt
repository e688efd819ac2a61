package maphelper

import android.content.Context
import app.callbacks.MapStartStopCallback
import app.startup.AchievementLogger
import com.permissionx.guolindev.callback.RequestCallback
import top.draverex.fakegps.fragment.MapFragment

/**
 * Result of the start button's location permission request. Setup goes on either way: without a
 * location permission only the my-location layer is skipped.
 */
class PermissionRequestCallback(
    private val fragment: MapFragment,
    private val startCallback: MapStartStopCallback,
    private val context: Context
) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        AchievementLogger.logUnlockAchievement(if (allGranted) "1.FiLoPmsGranted" else "1.FiLoPmsDenied")
        startCallback.onComplete()
    }
}
