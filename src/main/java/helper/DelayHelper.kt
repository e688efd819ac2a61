/*
 * Gathers small steps shared across the app, run on the application context or on a given
 * activity: a fixed pause, notification and exact-alarm permission checks, short toasts, and the
 * dialogs that lead to the notification permission or to its settings. Each of the two dialogs
 * passes its request code on, so the activity's permission or activity result shows which flow
 * answered.
 */
package helper

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationManagerCompat
import app.startup.AppGlobals
import kotlinx.coroutines.delay

/** Small shared steps: the start delay, notification and exact-alarm state, messages, settings screens. */
object DelayHelper {
    /**
     * Suspends the caller for 500 ms without blocking its thread, and cancelling the coroutine
     * ends the wait.
     */
    @JvmStatic
    suspend fun awaitDelay() = delay(500L)

    @JvmStatic
    fun areNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(AppGlobals.getAppContext()).areNotificationsEnabled()

    /**
     * isEnabled and isNotificationEnabled give the same answer as areNotificationsEnabled.
     */
    @JvmStatic
    fun isEnabled(): Boolean = areNotificationsEnabled()

    @JvmStatic
    fun isNotificationEnabled(): Boolean = areNotificationsEnabled()

    /**
     * AlarmManagerCompat answers true on Android versions that need no exact-alarm permission.
     */
    @JvmStatic
    fun canScheduleAlarms(): Boolean {
        val manager = AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return AlarmManagerCompat.canScheduleExactAlarms(manager)
    }

    @JvmStatic
    fun showMessage(context: Context, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showMessage(context: Context, text: CharSequence) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    /**
     * showToast is another name for the resource form of showMessage.
     */
    @JvmStatic
    fun showToast(context: Context, resId: Int) = showMessage(context, resId)

    /** Opens this app's notification settings; the result comes back to the activity under requestCode. */
    @JvmStatic
    fun openScreen(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivityForResult(intent, requestCode)
    }

    /** Explains why notifications are needed, then asks for POST_NOTIFICATIONS under requestCode (6 or 8). */
    @JvmStatic
    fun scheduleRationale(activity: Activity, requestCode: Int) {
        // The negative button only closes the dialog; only the positive button asks the system for
        // the permission.
        android.app.AlertDialog.Builder(activity)
            .setMessage(top.draverex.fakegps.R.string.msg_notification)
            .setPositiveButton(top.draverex.fakegps.R.string.allow) { _, _ ->
                androidx.core.app.ActivityCompat.requestPermissions(
                    activity, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), requestCode
                )
            }
            .setNegativeButton(top.draverex.fakegps.R.string.not_now, null)
            .create().show()
    }

    /** The permission can no longer be asked for: offers this app's notification settings under requestCode (7 or 9). */
    @JvmStatic
    fun scheduleRequest(activity: Activity, requestCode: Int) {
        // Here the positive button opens the settings through openScreen, with the same request
        // code.
        android.app.AlertDialog.Builder(activity)
            .setMessage(top.draverex.fakegps.R.string.msg_notification)
            .setPositiveButton(top.draverex.fakegps.R.string.go_settings) { _, _ -> openScreen(activity, requestCode) }
            .setNegativeButton(top.draverex.fakegps.R.string.not_now, null)
            .create().show()
    }
}
