/*
 * Checks the timed offers MainActivity makes at start: a promotion dialog shown only on some
 * dates, a daily offer of one app that is not yet installed, and an interstitial once the day's
 * offer has been made. The package is instrumented so that System.currentTimeMillis follows
 * SystemClock, which today sets before each start. install registers packages with the shadow
 * package manager so the offer can find them installed. Dialogs are read through
 * ShadowDialog.getLatestDialog, and idleFor lets delayed work come due.
 */
package com.selteria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvolio.utils.MyUtils;
import com.selteria.arabic.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// MainActivity reads System.currentTimeMillis(): instrumented, it reads Robolectric's clock, which the tests set
@Config(instrumentedPackages = "com.selteria.android")
public class PromotionTest extends AppTestBase {

    private static void today(String date) throws Exception {
        // Parses in the default time zone, so the clock is set to that day's local midnight.
        SystemClock.setCurrentTimeMillis(new SimpleDateFormat("dd/MM/yyyy").parse(date).getTime());
    }

    @Test
    public void promotionDialogShowsInsideItsWindowAndRemembersDontShowAgain() throws Exception {
        // A day inside the promotion window.
        today("15/04/2021");
        MainActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ok = dialog.findViewById(R.id.ok_button);
        assertEquals("Download", ok.getText().toString());
        CheckBox dontShow = dialog.findViewById(R.id.do_not_show_btn);
        // Ticking the box saves the flag at once, before OK is pressed.
        dontShow.performClick();
        assertTrue(MyUtils.getBoolean(main, "DONT_SHOW_MUSLIM_PLUS_DIALOG"));

        // OK dismisses the dialog and opens the promoted app's store page.
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.melvolio.quran", shadowOf(main).getNextStartedActivity().getDataString());

        // After the reset, getLatestDialog sees only dialogs from the second start. Null there
        // shows that the saved flag suppresses the promotion.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPromotionDialogOutsideItsWindow() throws Exception {
        // A day the promotion window excludes.
        today("16/05/2021");
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onceADayANotInstalledAppIsOffered() throws Exception {
        // Three of the four apps are installed, so Quran Audio is the only one left to offer.
        for (String installed : new String[]{"com.melvolio.tasbih_arabic", "com.melvolio.contact", "com.melvolio.hafeziquran"}) {
            install(installed);
        }
        MainActivity main = startMain();
        idleFor(10_000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Quran Audio", ((TextView) dialog.findViewById(R.id.tvChangeTranslator)).getText().toString());
        // The offer stores today's day of month under formattedDate, which is how it is limited to
        // once a day.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), MyUtils.getString(main, "formattedDate"));
        dialog.findViewById(R.id.buttonDownload).performClick();
        assertEquals("market://details?id=com.melvolio.quran.audio", shadowOf(main).getNextStartedActivity().getDataString());

        // with the last one installed too there is nothing to offer: the offer returns, on its own thread here so that a loop fails the test
        install("com.melvolio.quran.audio");
        Thread offer = new Thread(() -> MoreApps.dialogShowRandomApps(main, new String[]{"com.melvolio.tasbih_arabic", "com.melvolio.contact", "com.melvolio.quran.audio", "com.melvolio.hafeziquran"}));
        offer.setDaemon(true);
        offer.start();
        // join waits at most 10 s. As a daemon, a thread that is still looping does not keep the
        // JVM alive after the failed assert.
        offer.join(10_000);
        assertFalse(offer.isAlive());
    }

    private static void install(String packageName) {
        // A PackageInfo holding only the package name is enough for the app to count the package
        // as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void afterTheDailyOfferAnInterstitialIsLoadedAnnouncedAndShown() {
        // today's offer was made: the day is written as the app writes it, in its default language
        MyUtils.putString(RuntimeEnvironment.getApplication(), "formattedDate", new SimpleDateFormat("dd", new Locale("ar")).format(new Date()));
        startMain();
        idleFor(21_000); // loaded after 20 s, announced on the timer's next tick
        assertEquals("Ad may be displayed in few seconds", ShadowToast.getTextOfLatestToast());
        // At this point the ad has been announced but not yet shown.
        assertNull(ShadowDialog.getLatestDialog());
        // Three more seconds bring the show.
        idleFor(3_000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The ad dialog's content view holds a single TextView as its first child.
        TextView shown = (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Advertisement", shown.getText().toString());
    }
}
