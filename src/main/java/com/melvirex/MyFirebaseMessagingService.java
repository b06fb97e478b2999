/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification.
 * onMessageReceived first sets up a channel and reads the title and body from the notification
 * payload. It then looks in the data map for a "url" key, then a "playstore" key, and passes the
 * chosen kind and value to CustomNotification. CustomNotification builds the tap action, which
 * opens a web-page screen, a market link or the splash screen. For the web-page case it stores the
 * address in the shared static Constants.WEBURL, which PushNotificationActivity reads when it
 * opens.
 */
package com.melvirex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selteria.android.Splash;
import com.selteria.arabic.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvolio.utils.Constants;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "default";

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Runs on every message, and on Android 8.0 and later registers the "default" channel; the
        // notification below is posted to a different channel id.
        initChannels(getApplicationContext());

        JSONObject object = new JSONObject(message.getData());

        // These stay empty for data-only messages, where getNotification() returns null.
        String NotificationTitle = "", NotificationText = "";

        if (message.getNotification() != null) {
            NotificationTitle = message.getNotification().getTitle();
            NotificationText = message.getNotification().getBody();
        }

        String url = "";
        // A "url" entry opens the web page; otherwise fall back to "playstore"
        try {
            // getString throws JSONException when the key is absent, so the empty catch moves on
            // to the "playstore" check; the return stops a second notification from being posted.
            url = object.getString("url");
            CustomNotification(NotificationTitle, NotificationText, "url", url);
            return;
        } catch (Exception e) {
        }

        try {
            url = object.getString("playstore");
            CustomNotification(NotificationTitle, NotificationText, "playstore", url);
        } catch (Exception e) {
            // url is still empty here unless the playstore value was read, so a message with
            // neither key gets a plain notification that opens Splash.
            if (url.equals("")) {
                CustomNotification(NotificationTitle, NotificationText, "", "");
            }
        }
    }

    private void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getResources().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(context.getResources().getString(R.string.app_name));
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }


    public void CustomNotification(String title, String message, String type, String Value) {
        Intent actionIntent;
        if (type.equalsIgnoreCase("url")) {
            // This must be set before the activity starts, because the activity loads this static
            // value and not the "url" extra.
            Constants.WEBURL = Value;
            actionIntent = new Intent(this, PushNotificationActivity.class);
            actionIntent.putExtra("title", title);
            actionIntent.putExtra("body", message);
            actionIntent.putExtra(type, Value);
        } else if (type.equalsIgnoreCase("playstore")) {
            actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Value));
        } else {
            actionIntent = new Intent(this, Splash.class);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, an earlier matching PendingIntent takes on
        // this intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "NOTIFICATION_CHANEL";
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = "Notification";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(chan);
            }
            builder.setChannelId(channelId);
        }
        if (mNotificationManager != null) {
            // The fixed id 0 means each new notification replaces the one still showing.
            mNotificationManager.notify(0, builder.build());
        }
    }
}
