/*
 * Turns Firebase data messages into local notifications. The "title" and "msg" values of the data
 * payload become the notification text, and tapping it starts the splash screen. Messages without
 * a data payload are logged and not shown by this code. On Android 8 and later the "messages"
 * channel is created before posting.
 */
package elnovia.com.qlifestyle.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.SplashScreenActivity;
import elnovia.com.qlifestyle.utils.WriteLog;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private static final int TYPE_URL = 0;

    /**
     * Used for both the builder and the channel, so the two must stay equal or the notification is
     * dropped on Android 8 and later.
     */
    private static final String CHANNEL_ID = "messages";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        WriteLog.e("TAGGGGGG", "MSG");
        WriteLog.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A missing key yields null, leaving that line of the notification empty.
            String title = remoteMessage.getData().get("title");
            String msg = remoteMessage.getData().get("msg");
            handleMessage(title, msg);
        }
    }

    // Shows a notification that opens the splash screen when tapped
    private void handleMessage(String title, String msg) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int icon;
        // From Lollipop the small icon is drawn as a white silhouette, so a separate icon is
        // chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.mipmap.ic_launcher_black;
        } else {
            icon = R.mipmap.ic_launcher;
        }
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT make every message reuse one PendingIntent,
        // replacing its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the system shows a notification only on a channel the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not reset the user's settings for it, so
            // this is repeated on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A fixed id of 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, builder.build());
    }
}
