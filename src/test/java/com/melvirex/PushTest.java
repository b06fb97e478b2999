/*
 * Robolectric tests of push handling. A push bundle, laid out as the Firebase client lays it out,
 * is handed to MyFirebaseMessagingService, and the intent behind the posted notification is
 * checked against the message's data. A "url" entry opens PushNotificationActivity with that
 * address and stores it in Constants.WEBURL, a "playstore" entry opens a market: view of that
 * package, and a message with neither opens Splash. A second test sets Constants.WEBURL directly
 * and checks that the push page's WebView loads a web address but not a market: one.
 */
package com.melvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.melvolio.utils.Constants;
import com.selteria.android.Splash;
import com.selteria.arabic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    // Hands a push message to the service as the Firebase client does; returns what its notification opens
    private static Intent receive(MyFirebaseMessagingService service, String key, String value) {
        Bundle bundle = new Bundle();
        // The gcm.n. keys carry the notification part of the message; the optional data key is
        // added beside them.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New dua");
        bundle.putString("gcm.n.body", "Read it today");
        if (key != null) {
            bundle.putString(key, value);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message is read back at id 0, so each new notification replaces the one before it
        // at that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New dua", shadowOf(notification).getContentTitle().toString());
        assertEquals("Read it today", shadowOf(notification).getContentText().toString());
        // The saved intent of the notification's PendingIntent is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushMessageNotifiesAndOpensWhatItsDataNames() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        Intent web = receive(service, "url", "https://example.org/news");
        assertEquals(PushNotificationActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/news", web.getStringExtra("url"));
        assertEquals("https://example.org/news", Constants.WEBURL);

        Intent store = receive(service, "playstore", "com.melvolio.contact");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melvolio.contact", store.getDataString());

        Intent start = receive(service, null, null);
        assertEquals(Splash.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void thePushPageLoadsOnlyAWebAddress() {
        // The activity reads Constants.WEBURL when it is set up, so the field is assigned before
        // each build.
        Constants.WEBURL = "https://example.org/news";
        PushNotificationActivity page = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        assertEquals("https://example.org/news", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        Constants.WEBURL = "market://details?id=com.melvolio.contact";
        page = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        // For a market: address nothing has been loaded into the WebView at all.
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
