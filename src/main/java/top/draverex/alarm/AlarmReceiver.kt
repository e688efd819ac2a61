/*
 * Posts a tap-to-open alarm notification when the broadcast arrives, and logs each outcome through
 * AchievementLogger. The receive path first checks that notifications are enabled. It then builds
 * an intent for MainActivity and builds the notification. Last, it checks the POST_NOTIFICATIONS
 * permission before it creates the channel and posts. If either check fails, the code logs that
 * check's own key and returns without posting.
 */
package top.draverex.alarm

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.startup.AchievementLogger

import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.R

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AchievementLogger.logUnlockAchievement("7.AlarmReceive")
        val notificationManager = NotificationManagerCompat.from(context)
        // When the user has turned notifications off for the app, nothing is built or posted, and
        // only the disabled key is logged.
        if (!notificationManager.areNotificationsEnabled()) {
            AchievementLogger.logUnlockAchievement("7.N12nDisableAlarm")
            return
        }
        AchievementLogger.logUnlockAchievement("7.N12nEnableAlarm")
        val alarmmIntent = Intent(context, MainActivity::class.java)
        alarmmIntent.action = "top.draverex.fakegps.AL"
        // SINGLE_TOP means a MainActivity already at the top of its task gets this intent through
        // onNewIntent instead of a second copy being started.
        alarmmIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with an equal intent matches the same PendingIntent on every alarm, and
        // FLAG_IMMUTABLE keeps other senders from filling in or changing its intent.
        val pendingIntentAlarm = PendingIntent.getActivity(context, 0, alarmmIntent, PendingIntent.FLAG_IMMUTABLE)

        val ALARM_CHANNEL_ID = "1"
        // From Android 8 the post is dropped unless a channel with ID "1" exists, so it is created
        // below before the post, with the name and low importance FgService gives it too.
        val builderAlarm = NotificationCompat.Builder(context, ALARM_CHANNEL_ID).setSmallIcon(R.drawable.ic_gps_not_fixed_black_24dp).setColorized(true).setStyle(NotificationCompat.DecoratedCustomViewStyle()).setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.app_sub_title)).setContentIntent(pendingIntentAlarm).setPriority(NotificationCompat.PRIORITY_MAX).setCategory(NotificationCompat.CATEGORY_ALARM).setAutoCancel(true)

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Without this runtime permission on Android 13 and later, the post would not be shown, so
        // the code logs the denial and stops before it creates the channel.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            AchievementLogger.logUnlockAchievement("7.N12nPermissionDenied")
            return
        }
        notificationManagerCompat.createNotificationChannel(NotificationChannelCompat.Builder(ALARM_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName(context.getString(R.string.fg_channel_name)).build())
        // The notification ID is fixed at 1, so a new alarm replaces one still on screen from an
        // earlier alarm. Auto-cancel removes it once tapped.
        notificationManagerCompat.notify(1, builderAlarm.build())
        AchievementLogger.logUnlockAchievement("7.notify")
    }
}
