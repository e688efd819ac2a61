/*
 * Foreground service that posts a silent, ongoing notification on channel "1" and promotes itself
 * with a location service type, logging each stage through AchievementLogger. onStartCommand
 * builds a PendingIntent back to MainActivity, the notification and, on Android 8 and up, its
 * channel, then calls startForeground, sets serviceStarted and, if pendingStart was set, hands
 * over to stopOrWaitService. Normal, null-intent and caught-exception paths all return
 * START_STICKY.
 */
package top.draverex.fakegps.service;

import app.util.CoroutineUtilsKt;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import crash.CrashReporter;

import top.draverex.fakegps.MainActivity;

import app.startup.AchievementLogger;
import top.draverex.fakegps.R;

/**
 * 前台服务
 */
public final class FgService extends Service {
    /**
     * Read right after promotion: when true, onStartCommand goes on to call stopOrWaitService.
     */
    public static boolean pendingStart;
    public static long startTime;
    public static boolean serviceStarted;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AchievementLogger.logUnlockAchievement("5.N12nOnStart");
        // A null intent marks a sticky restart; on Android 14 and up this branch returns before
        // building the notification or calling startForeground.
        if (intent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AchievementLogger.logUnlockAchievement("5.N12nNull");
            return START_STICKY;
        }

        try {
            Intent intent2 = new Intent(this, MainActivity.class);
            intent2.setAction("top.draverex.fakegps.FG");
            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front rather than
            // stacking a new one.
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // From Android 12 a PendingIntent must state its mutability; FLAG_CANCEL_CURRENT drops
            // any earlier intent with request code 0 so this one replaces it.
            final int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    intent2,
                    PendingIntent.FLAG_CANCEL_CURRENT | mutableFlag
            );

            // The same id must name both the builder's channel and the channel created below, or
            // Android 8 and up would have no channel to post it to.
            String CHANNEL_ID = "1";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_gps_not_fixed_black_24dp);
            builder.setColorized(true);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

            CharSequence string = getString(R.string.notification_title);
            builder.setContentTitle(string);

            string = getString(R.string.notification_text);
            builder.setContentText(string);

            long currentTime = System.currentTimeMillis();
            builder.setWhen(currentTime);

            builder.setContentIntent(pendingIntent);
            builder.setPriority(0);
            builder.setSilent(true);

            // Holds 2 (IMPORTANCE_LOW) for the channel. It is reassigned below to the service type.
            int foregroundType = 2;
            builder.setOngoing(true);

            //创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from Android 8; creating one whose id already exists just
                // updates its name.
                NotificationChannelCompat.Builder builder2 = new
                        NotificationChannelCompat.Builder(CHANNEL_ID, foregroundType);
                CharSequence charSequence = getString(R.string.fg_channel_name);

                NotificationChannelCompat notificationChannelCompat = builder2.setName(charSequence).build();

                NotificationManagerCompat from = NotificationManagerCompat.from(
                        this);
                from.createNotificationChannel(notificationChannelCompat);
            }

            // From Android 10 the service declares the location type; older releases are passed 0.
            foregroundType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION : 0;

            // Notification id 2 is the notification shown for as long as the service stays in the
            // foreground.
            ServiceCompat.startForeground(this, 2, builder.build(), foregroundType);
            serviceStarted = true;

            AchievementLogger.logUnlockAchievement("5.N12nShow");

            if (pendingStart) {
                AchievementLogger.logUnlockAchievement("5.N12nWait");
                CoroutineUtilsKt.stopOrWaitService();
            }
        } catch (Exception e) {
            // Any failure is logged with its message and reported, and the service still returns
            // START_STICKY without being in the foreground.
            AchievementLogger.logUnlockAchievement("5.N12nShowEx:" + e.getMessage());
            CrashReporter.getInstance().recordException(e);
        }

        return START_STICKY;
    }
}
