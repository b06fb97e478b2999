/*
 * Checks Splash, which after a pause opens MainActivity, or, for a push payload,
 * PushNotificationActivity or a store page. launch builds Splash with an intent aimed at it.
 * Because the pause runs off the main thread, nextAfterPause polls for the next started activity
 * instead of reading it once.
 */
package com.selteria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.melvirex.PushNotificationActivity;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class StartTest extends AppTestBase {

    private static Splash launch(Intent intent) {
        // setClassName takes the application id, com.selteria.arabic, which differs from the Java
        // package of Splash.
        return Robolectric.buildActivity(Splash.class, intent.setClassName("com.selteria.arabic", Splash.class.getName())).setup().get();
    }

    // Splash's pause runs on a background thread: wait for what it starts next
    static Intent nextAfterPause(Splash splash) throws InterruptedException {
        Intent next = null;
        // Up to 100 tries of 50 ms, about 5 s. It returns null if nothing was started by then.
        for (int wait = 0; wait < 100 && next == null; wait++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashOpensMainActivityAfterItsPauseWhichAsksForStorageAndReadsArabic() throws Exception {
        Splash splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle();
        // Nothing is started before the pause ends.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = nextAfterPause(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // With no language saved, MainActivity picks Arabic and also stores it.
        assertEquals("ar", main.myPreferredLanguage);
        assertEquals("ar", MyUtils.getString(main, "language"));
    }

    @Test
    public void splashOpensWhatAPushNotificationNames() throws Exception {
        // A url extra routes to PushNotificationActivity and leaves the URL in Constants.WEBURL.
        Splash web = launch(new Intent().putExtra("url", "https://example.org/news"));
        assertEquals(PushNotificationActivity.class.getName(), nextAfterPause(web).getComponent().getClassName());
        assertEquals("https://example.org/news", Constants.WEBURL);

        // A playstore extra yields an ACTION_VIEW on the market URI for that package.
        Intent market = nextAfterPause(launch(new Intent().putExtra("playstore", "com.melvolio.contact")));
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.melvolio.contact", market.getDataString());
    }
}
