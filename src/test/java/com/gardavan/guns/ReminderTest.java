/*
 * Fires the alarms that the launch schedules, and a reward broadcast sent straight to
 * NotifReceiver. It then reads the posted notification by its id and checks its text and where its
 * tap leads.
 */
package com.gardavan.guns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** The reminder alarms reach NotifReceiver, whose notification opens the game. */
public class ReminderTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void alarmPostsReminderThatOpensTheGame() throws Exception {
        // Six seconds of looper time reach past the point where LaunchTest finds the reminder
        // alarms scheduled.
        launch(6);
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Every scheduled alarm is fired, and only the notification under _notifID1 is
            // checked.
            alarm.operation.send();
        }
        run(0);
        Notification reminder = notifications.getNotification(UnityPlayerActivity._notifID1);
        assertEquals(app.getString(R.string.notif_text), shadowOf(reminder).getContentText().toString());
        // Draining the queue first means that get(0) below reads the Intent started by the tap.
        started(); // forget anything started before
        reminder.contentIntent.send();
        assertEquals(UnityPlayerActivity.class.getName(), started().get(0).getComponent().getClassName());
    }

    @Test
    public void rewardAlarmTellsOfTheDailyReward() {
        // No launch is needed: the broadcast goes straight to NotifReceiver with notifType "rew".
        app.sendBroadcast(new Intent(app, NotifReceiver.class).putExtra("notifType", "rew"));
        run(0);
        Notification reward = notifications.getNotification(UnityPlayerActivity._notifID_rew);
        assertEquals(app.getString(R.string.notif_reward), shadowOf(reward).getContentText().toString());
    }
}
