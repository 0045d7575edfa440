/*
 * Drives MyFirebaseMessagingService with MESSAGING_EVENT intents through push and reads the
 * results from the shadow NotificationManager. A message without "title" and "msg" extras posts
 * nothing. A message with both posts a notification showing them, and its content intent starts
 * SplashScreenActivity as a new task. The second test checks that the posted notification names a
 * channel and that the manager holds that channel.
 */
package elnovia.com.qlifestyle.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import elnovia.com.qlifestyle.activity.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private void push(Intent message) {
        // Each call builds and creates a fresh service instance. startCommand(0, 1) passes no
        // flags and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aDataMessageShowsANotificationThatOpensTheApp() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "club"));
        // Only "from" is set here, so nothing is posted and the count stays 0.
        assertEquals(0, notifications.size());

        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "club")
                .putExtra("title", "Flash sale").putExtra("msg", "Hotels 30% off this weekend"));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Flash sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hotels 30% off this weekend", shown.extras.getString(Notification.EXTRA_TEXT));
        // Sending the PendingIntent starts the activity, which can then be read from the
        // application's shadow.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context, as here.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** From Android 8 a notification shows only on a channel the app has created. */
    @Test
    public void aDataMessageIsPostedOnTheAppsChannel() {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "club")
                .putExtra("title", "Flash sale").putExtra("msg", "Hotels 30% off this weekend"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(shown.getChannelId());
        // A channel id on the notification is not enough; the manager must also have that channel
        // created.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }
}
