/*
 * Static dialog and settings helpers for MapFragment, exposed to Java through JvmStatic. The
 * battery dialog needs an activity and the search info dialog needs a context; each returns
 * silently when that is missing. toggleMockLocation reads a global setting and passes whether it
 * is non-zero to ActivityHolder.setMockLocation. searchInfoShown is process-wide state recording
 * that the info dialog was requested.
 */
package app.callbacks

import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.startup.AchievementLogger
import app.startup.AppGlobals
import activity.ActivityHolder
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment

object MapDialogs {

    /**
     * Set before the context check in showSearchInfoDialog, so it becomes true even when no dialog
     * could be shown.
     */
    @JvmField
    var searchInfoShown = false

    @JvmStatic
    fun showBatteryDialog(fragment: MapFragment) {
        val activity = fragment.getActivity() ?: return
        AchievementLogger.logUnlockAchievement("showBatteryDialog")
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)
        builder.setMessage(R.string.battery_dialog_title)
        val posListener = PermissionDialogClickListener(activity, fragment)
        builder.setPositiveButton(R.string.grant_permission, posListener)
        builder.setNegativeButton(R.string.cancel, DismissDialogListener(7))
        val dialog = builder.create()
        dialog.show()
    }

    @JvmStatic
    fun toggleMockLocation(fragment: MapFragment) {
        val context = AppGlobals.getAppContext()
        val contentResolver = context.getContentResolver()
        val key = androidx.fragment.app.a_2.a()
        val buildType = Build.TYPE
        // On eng and userdebug builds a missing setting counts as 1; on other builds it counts as
        // 0.
        val isEngOrDebug = "eng".equals(buildType) || "userdebug".equals(buildType)
        val defaultValue = if (isEngOrDebug) 1 else 0
        val value = Settings.Global.getInt(contentResolver, key, defaultValue)
        // Any non-zero value counts as enabled; for example, both 1 and 2 give true.
        val isEnabled = value != 0
        ActivityHolder.setMockLocation(fragment, isEnabled, false, true)
    }

    @JvmStatic
    fun showSearchInfoDialog(fragment: MapFragment) {
        searchInfoShown = true
        val context = fragment.getContext() ?: return
        AchievementLogger.logUnlockAchievement("showSearchInfoDlg")
        val builder = AlertDialog.Builder(context)
        // Not cancelable, so back presses and outside taps do nothing, and only the OK button
        // closes it.
        builder.setCancelable(false)
        builder.setMessage(R.string.search_info_map_fragment)
        builder.setPositiveButton(R.string.ok, DismissDialogListener(8))
        val dialog = builder.create()
        dialog.show()
    }
}
