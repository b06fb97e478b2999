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
        return Robolectric.buildActivity(Splash.class, intent.setClassName("com.selteria.arabic", Splash.class.getName())).setup().get();
    }

    @Test
    public void splashOpensMainActivityAfterItsPauseWhichAsksForStorageAndReadsArabic() throws Exception {
        Splash splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(1200); // its pause runs on a background thread
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("ar", main.myPreferredLanguage);
        assertEquals("ar", MyUtils.getString(main, "language"));
    }

    @Test
    public void splashOpensWhatAPushNotificationNames() throws Exception {
        Splash web = launch(new Intent().putExtra("url", "https://example.org/news"));
        Thread.sleep(1200);
        idle();
        assertEquals(PushNotificationActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://example.org/news", Constants.WEBURL);

        Splash store = launch(new Intent().putExtra("playstore", "com.melvolio.contact"));
        Thread.sleep(1200);
        idle();
        Intent market = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.melvolio.contact", market.getDataString());
    }
}
