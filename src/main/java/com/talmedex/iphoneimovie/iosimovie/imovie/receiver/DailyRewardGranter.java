/*
 * Builds and posts one local notification under a fixed id, so a later grant replaces the one
 * still shown instead of adding another. On Android O and above the channel is created first,
 * because a notification posted to a channel that does not exist is not shown there; creating it
 * on every grant keeps the existing channel. A tap starts the app's launcher activity, and
 * clearing the notification sends a broadcast to LocalPushDeleteReceiver.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;

/**
 * The daily evening grant of BusinessTimeTaskReceiver: a local notification that invites the user
 * back to the app. A tap opens the app; dismissing it is reported by LocalPushDeleteReceiver.
 */
public class DailyRewardGranter {
    /**
     * Package-visible id; reusing it on each grant replaces the earlier notification rather than
     * stacking a new one.
     */
    static final int NOTIFICATION_ID = 2;
    private static final String CHANNEL_ID = "daily_reward";

    public void grantReward(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.daily_reward_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the PendingIntent starts the activity from
        // outside any activity task.
        Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent delete = new Intent(context, LocalPushDeleteReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes the same two PendingIntents
        // on each grant; setAutoCancel removes the notification once tapped, while the delete
        // intent fires when the user clears it.
        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_white)
                .setContentTitle(context.getString(R.string.daily_reward_title))
                .setContentText(context.getString(R.string.daily_reward_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0, delete, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
