package com.selteria.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvolio.db.DatabaseAccessor;
import com.melvolio.utils.Downloader;
import com.melvolio.utils.MyUtils;
import com.melvolio.utils.PlayerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** Starts MainActivity as Splash does, on the app's bundled database, and closes that database after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void playableMedia() {
        PlayerUtils.mPlayer = null; // the app's one player outlives each test's activities
        // Robolectric's MediaPlayer plays nothing it is not told about: here every source lasts a
        // second, but for a downloaded dua's audio that is not there, which fails as on a device
        File downloaded = new File(Downloader.ROOT + "duatos/dua_wakeup.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(DataSource.toDataSource(downloaded.getPath())) && !downloaded.exists() ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void closeDatabase() {
        DatabaseAccessor.closeDB();
    }

    static MainActivity startMain(String language, int position) {
        MyUtils.putString(RuntimeEnvironment.getApplication(), "language", language);
        MyUtils.putInt(RuntimeEnvironment.getApplication(), "languagePosition", position);
        return startMain();
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The drawer slides on animation frames: let its slide run to the end
    static boolean drawerOpenOnceSettled() {
        for (int frame = 0; frame < 3; frame++) {
            idleFor(300);
            MainActivity.mDrawerLayout.computeScroll();
        }
        return MainActivity.mDrawerLayout.isDrawerOpen(MainActivity.leftDrawer);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
