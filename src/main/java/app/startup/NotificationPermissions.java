/*
 * Decides what to do about POST_NOTIFICATIONS for an activity. When the permission is denied, it
 * logs a tag and schedules either a rationale or a new request through DelayHelper. When the
 * permission is held and notifications are enabled, it starts the foreground service unless
 * skipServiceStart is set. The codes passed to DelayHelper are 6 or 7 when skipServiceStart is
 * true, and 8 or 9 when it is false.
 */
package app.startup;

import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import helper.DelayHelper;

import top.draverex.fakegps.MainActivity;

import app.util.CoroutineUtilsKt;

/**
 * Запрос POST_NOTIFICATIONS и старт FgService после его выдачи.
 */
public abstract class NotificationPermissions {
    public static final void requestNotificationPermission(MainActivity mainActivity, boolean skipServiceStart) {
        boolean granted = false;
        // -1 is PackageManager.PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") == -1) {
            boolean permanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.POST_NOTIFICATIONS");
            boolean isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            // True when no rationale should be shown; on API 26 and later a request is scheduled,
            // e.g. code 7 with skipServiceStart true, while older devices only log.
            if (permanentlyDenied) {
                AchievementLogger.logUnlockAchievement("7.N12nNeverAsk");
                if (isOreoOrLater) {
                    DelayHelper.scheduleRequest(mainActivity, skipServiceStart ? 7 : 9);
                    return;
                }
                AchievementLogger.logUnlockAchievement("7.N12nEx1");
                return;
            }
            AchievementLogger.logUnlockAchievement("7.N12nNotAllow");
            DelayHelper.scheduleRationale(mainActivity, skipServiceStart ? 6 : 8);
            return;
        }
        AchievementLogger.logUnlockAchievement("7.N12nEx2");
        Context appContext = AppGlobals.getAppContext();
        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            granted = true;
        }
        // granted is true only when the permission is held and notifications are also enabled for
        // the app; otherwise a request is scheduled on API 26 and later with the same codes as
        // above, and older devices only log.
        if (granted) {
            if (!skipServiceStart) {
                CoroutineUtilsKt.startFgService(AppGlobals.getAppContext());
            }
        } else {
            boolean isOreoOrLater2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            if (isOreoOrLater2) {
                DelayHelper.scheduleRequest(mainActivity, skipServiceStart ? 7 : 9);
            } else {
                AchievementLogger.logUnlockAchievement("7.N12nEx3");
            }
        }
    }
}
