/*
 * Checks local notifications scheduled through the bridge. A delay in seconds becomes an alarm
 * that many seconds ahead, and a non-numeric delay schedules nothing. A fired alarm posts a
 * notification titled with the app name whose tap opens the launch screen, and clearing cancels
 * every alarm. A message scheduled after a clear must carry its own text.
 */
package com.jp.commonsdk.base.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.talnenix.unitybridge.UnityAdManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private UnityAdManager mSdk;
    private ShadowAlarmManager mAlarms;

    @Before
    public void setUp() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        mSdk = new UnityAdManager();
        mAlarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    @Test
    public void scheduledMessagesReachTheBarAndClearCancelsThem() throws Exception {
        // Taken before scheduling, so each trigger lands slightly after now plus its delay; the
        // 5000 ms margin allows for that gap.
        long now = System.currentTimeMillis();
        mSdk.addLocalNotification("Energy is full!", "60");
        mSdk.addLocalNotification("Come back!", "3600");
        // "soon" is not a number, so only two alarms exist.
        mSdk.addLocalNotification("Never", "soon");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = mAlarms.getScheduledAlarms();
        assertEquals(2, alarms.size());
        // min and max sort the two alarms whatever their list order: 60 s is 60000 ms and 3600 s
        // is 3600000 ms.
        long first = Math.min(alarms.get(0).getTriggerAtMs(), alarms.get(1).getTriggerAtMs());
        long second = Math.max(alarms.get(0).getTriggerAtMs(), alarms.get(1).getTriggerAtMs());
        assertTrue(Math.abs(first - now - 60000) < 5000 && Math.abs(second - now - 3600000) < 5000);

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (alarm.getTriggerAtMs() == first) {
                // Sends only the 60-second alarm's PendingIntent, as the system would when that
                // alarm fires.
                alarm.operation.send();
            }
        }
        // Runs the receiver's queued work so the notification gets posted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Game", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Energy is full!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Tapping the notification opens the launch screen, not the game activity directly.
        assertEquals("com.jp.coresdk.activity.PermissionActivity", tap.getComponent().getClassName());

        mSdk.clearAllLocalNotifications();
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());

        // A message scheduled after the clear carries its own text, not a cancelled one's.
        mSdk.addLocalNotification("Fresh", "60");
        Intent fresh = shadowOf(mAlarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Fresh", fresh.getStringExtra(NotificationReceiver.INTENT_NOTIFICATION_MSG));
    }
}
