/*
 * Turns a reminder broadcast into a notification that reopens UnityPlayerActivity. A notifType
 * extra equal to "rew" picks the reward text and the reward notification id; any other value, or
 * no extra, picks the default text and id.
 */
package com.gardavan.guns;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The reminder alarms of UnityPlayerActivity end here: a notification that opens the game.
 * The "rew" ones of setRewardNotif tell of the daily reward.
 */
public class NotifReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal means a missing extra is null and simply counts as not
        // "rew", without throwing.
        boolean rew = "rew".equals(intent.getStringExtra("notifType"));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating an existing channel id again
        // does not add a second channel, so doing it on each broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notif_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent openGame = new Intent(context, UnityPlayerActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP brings a
        // running game to the front instead of stacking another copy.
        openGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT makes both notification kinds share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openGame,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(rew ? R.string.notif_reward : R.string.notif_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Each kind posts under its own id constant, so a new notice replaces a shown one that has
        // the same id.
        notificationManager.notify(rew ? UnityPlayerActivity._notifID_rew : UnityPlayerActivity._notifID1, builder.build());
    }
}
