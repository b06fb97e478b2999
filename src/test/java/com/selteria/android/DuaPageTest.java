/*
 * Robolectric tests of a category's dua pages. Each test starts MainActivity on a language and its
 * drawer position through AppTestBase, opens ViewPagerFragment on a category and dua, and finds
 * page views by tag, each tag being the view's name followed by its page position. The tests cover
 * the fields shown or hidden, Bangla rewriting, swiping that stops the player and wraps around,
 * the +/- text sizes saved in preferences within their bounds, the details scroll, sharing through
 * the clipboard and a chooser, bundled and downloaded audio, a failed download and the offline
 * case. Downloads reach a local AudioServer through HTTP proxy settings.
 */
package com.selteria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.audioserver.AudioServer;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Downloader;
import com.melvolio.utils.MyUtils;
import com.melvolio.utils.PlayerUtils;
import com.selteria.arabic.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DuaPageTest extends AppTestBase {

    /**
     * The pages are built only after the main looper runs, which is why idle() follows loading.
     */
    private static MainActivity openCategory(String language, int position, String catId) {
        MainActivity main = startMain(language, position);
        // The second argument is the position, as a string, of the dua the pager opens on.
        main.loadViewPagerFragment(catId, "0");
        idle();
        return main;
    }

    private static View page(String tag, int position) {
        // For example "imgPlay" with position 1 looks for the tag "imgPlay1" among every page the
        // pager currently holds.
        return ViewPagerFragment.viewPager.findViewWithTag(tag + position);
    }

    private static String text(String tag, int position) {
        return ((TextView) page(tag, position)).getText().toString();
    }

    /**
     * Used for views with no per-page tag. It climbs from the page's title to the pager's direct
     * child, which is the page itself, and searches only there, so a neighbouring page's view is
     * never returned.
     */
    private static <T extends View> T find(int id, int position) {
        View view = page("tvPagerTitle", position);
        while (view.getParent() != ViewPagerFragment.viewPager) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static int background(View view) {
        // Compares the resource the background was created from, such as R.drawable.play against
        // R.drawable.pause.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pageShowsEachFieldOfTheDuaAndHidesEmptyOnes() {
        // Arabic is language "ar" at position 0. The first dua of category 1 fills every field and
        // has audio.
        openCategory("ar", 0, "1");
        assertEquals("دعاء النوم", text("tvPagerTitle", 0));
        assertEquals("بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا", text("tvPagerDua", 0));
        assertEquals("Bismika Allahumma amutu wa ahya", text("tvPagerTrans", 0));
        assertEquals("باسمك يا الله أموت وباسمك أحيا.", text("tvPagerMeaning", 0));
        assertEquals("صحيح البخاري 6324", text("tvPagerSource", 0));
        assertEquals("تفاصيل", text("duaFojilotName", 0));
        assertEquals("يقال عند النوم.", text("duaFojilot", 0));

        assertEquals(View.VISIBLE, page("imgPlay", 0).getVisibility());

        openCategory("ar", 0, "2");
        // "NULL" details and no audio: their views are hidden
        assertEquals(View.GONE, page("duaFojilotName", 0).getVisibility());
        assertEquals(View.GONE, page("duaFojilot", 0).getVisibility());
        assertEquals(View.GONE, page("imgPlay", 0).getVisibility());
    }

    @Test
    public void banglaGoesThroughBanglaHandlerWhenItsFontIsNotSupported() {
        MainActivity main = startMain("bn", 1);
        // Set after MainActivity starts but before the pages are built, so the adapter sees the
        // flag when it binds the title.
        Constants.isBanglaFontSupported = false;
        main.loadViewPagerFragment("1", "0");
        idle();
        TextView title = (TextView) page("tvPagerTitle", 0);
        // Compared with BanglaHandler's own output, so the test holds whatever that rewriting
        // produces.
        assertEquals(BanglaHandler.formatBangla("ঘুমানোর আগে দোয়া"), title.getText().toString());
        assertNotNull(main.getBanglaTypeface());
        assertEquals(main.getBanglaTypeface(), title.getTypeface());
    }

    @Test
    public void swipingShowsTheNextDuaStopsThePlayerAndWrapsPastTheFirst() {
        openCategory("ar", 0, "1");
        ViewPager pager = ViewPagerFragment.viewPager;
        // Audio is started on the first dua so that the page change can be seen stopping it.
        page("imgPlay", 0).performClick();
        assertTrue(PlayerUtils.isPlaying());

        pager.setCurrentItem(1);
        idle();
        assertFalse(PlayerUtils.isPlaying());
        assertEquals(R.drawable.download, background(page("imgPlay", 1)));
        // Each page takes the meaning size from the adapter's static meaning_text_size, so all
        // pages share one value.
        assertEquals(ViewPagerAdapter.meaning_text_size, ((TextView) page("tvPagerMeaning", 1)).getTextSize(), 0);

        pager.setCurrentItem(0);
        idle();
        // Dragging right on the first page triggers the wrap, landing on the last page, which is 1
        // in this two-dua category.
        drag(pager, 300); // past the first page
        assertEquals(1, pager.getCurrentItem());

        // Once the first group is expanded its duas follow the group row, so list child 2 is the
        // category's second dua.
        MainActivity.mDrawerList.expandGroup(0);
        idle();
        MainActivity.mDrawerList.performItemClick(MainActivity.mDrawerList.getChildAt(2), 2, 0); // the category's last dua
        idle();
        assertEquals(1, ViewPagerFragment.viewPager.getCurrentItem());
        drag(ViewPagerFragment.viewPager, -300); // past the last page, without a page change first
        assertEquals(0, ViewPagerFragment.viewPager.getCurrentItem());
    }

    private static void drag(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        // The drag runs along the vertical middle, so every touch lands inside the pager.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves of a tenth each, 10 ms apart, for example 300 px as steps of 30 from x 10 to x
        // 310, so the pager sees a drag rather than a tap. The idle afterwards lets the settle or
        // the wrap finish.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 10 + distance * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 10 + distance, y, 0));
        idleFor(1000);
    }

    @Test
    public void plusAndMinusChangeEveryTextByOneStepAndSaveIt() {
        MainActivity main = openCategory("en", 2, "1");
        // The seven texts that the +/- buttons resize together.
        String[] texts = {"tvPagerTitle", "tvPagerDua", "tvPagerTrans", "tvPagerMeaning", "tvPagerSource", "duaFojilotName", "duaFojilot"};
        float[] sizes = new float[texts.length];
        for (int i = 0; i < texts.length; i++) {
            sizes[i] = ((TextView) page(texts[i], 0)).getTextSize();
        }

        find(R.id.imgPlus, 0).performClick();
        for (int i = 0; i < texts.length; i++) {
            // One plus tap adds exactly 1 to every size; two minus taps then leave each size 1
            // below where it started.
            assertEquals(texts[i], sizes[i] + 1, ((TextView) page(texts[i], 0)).getTextSize(), 0);
        }
        find(R.id.imgMinus, 0).performClick();
        find(R.id.imgMinus, 0).performClick();
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], sizes[i] - 1, ((TextView) page(texts[i], 0)).getTextSize(), 0);
        }
        // Only the meaning and dua sizes are checked in preferences, under their keys.
        assertEquals(sizes[3] - 1, MyUtils.getMeaningTextSizeFloat(main, "MEANING_TEXT_SIZE"), 0);
        assertEquals(sizes[1] - 1, MyUtils.getDuaTextSizeFloat(main, "DUA_TEXT_SIZE"), 0);
    }

    @Test
    public void textSizeStopsAtItsBoundsWithAToast() {
        MainActivity main = startMain("en", 2);
        // 30 is the upper bound, so the plus tap shows the bound toast and leaves the saved size
        // unchanged.
        MyUtils.putFloat(main, "MEANING_TEXT_SIZE", 30);
        main.loadViewPagerFragment("1", "0");
        idle();
        find(R.id.imgPlus, 0).performClick();
        assertEquals("ফন্ট সবচেয়ে বড় সাইজে আছে।", ShadowToast.getTextOfLatestToast());
        assertEquals(30, MyUtils.getMeaningTextSizeFloat(main, "MEANING_TEXT_SIZE"), 0);

        // Written while the page is already on screen, so this check needs the minus tap to read
        // the saved size back. Otherwise 30 would drop to 29 with no toast.
        MyUtils.putFloat(main, "MEANING_TEXT_SIZE", 10);
        find(R.id.imgMinus, 0).performClick();
        assertEquals("ফন্ট সবচেয়ে ছোট সাইজে আছে।", ShadowToast.getTextOfLatestToast());
        assertEquals(10, MyUtils.getMeaningTextSizeFloat(main, "MEANING_TEXT_SIZE"), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured, so pages differ in height
    @Config(qualifiers = "w300dp-h300dp") // a page longer than the screen
    public void detailsScrollsThePageToTheDetailsBlock() {
        startMain("bn", 1).loadViewPagerFragment("2", "4"); // on the last dua: its neighbour's page is built after it
        idle();
        ScrollView scroll = find(R.id.scView, 1);
        View relDua = find(R.id.relDua, 1);
        find(R.id.imgDetails, 1).performClick();
        idle();
        // The furthest the ScrollView can scroll is its content height minus its own height, for
        // example 900 - 600 = 300.
        int furthest = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertTrue(furthest > 0);
        // The details tap scrolls to the bottom of relDua, clamped to that furthest point.
        assertEquals(Math.min(relDua.getBottom(), furthest), scroll.getScrollY());
    }

    @Test
    public void shareCopiesThePageTextAndOpensAShareChooser() {
        MainActivity main = openCategory("en", 2, "1");
        find(R.id.imgShare, 0).performClick();
        // The share tap first shows a dialog, and its OK button does the copying and sharing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.txtOK)).getText().toString());
        dialog.findViewById(R.id.txtOK).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text joins title, dua, transliteration, meaning, source and details with
        // blank lines and ends with the store address.
        assertTrue(text.startsWith("Before sleeping\n\nبِاسْمِكَ"));
        assertTrue(text.contains("\n\nTransliteration: Bismika Allahumma amutu wa ahya\n\nMeaning In Your name"));
        assertTrue(text.contains("\n\nSource: Sahih al-Bukhari 6324\n\nDetails: \nSaid when lying down to sleep."));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.selteria.arabic"));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose text is exactly what was copied.
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bundledAudioPlaysAndPausesWithoutADownload() {
        openCategory("en", 2, "1");
        ImageView play = (ImageView) page("imgPlay", 0);
        // The first dua of category 1 has bundled audio, so its button shows play at once.
        assertEquals(R.drawable.play, background(play));

        play.performClick();
        assertTrue(PlayerUtils.isPlaying());
        assertEquals(R.drawable.pause, background(play));
        // 400 ms of looper time moves the shadow player forward, and the resume check below
        // depends on that position.
        idleFor(400);
        play.performClick();
        assertFalse(PlayerUtils.isPlaying());
        assertEquals(R.drawable.play, background(play));
        play.performClick(); // resumes where it was paused
        assertTrue(PlayerUtils.mPlayer.getCurrentPosition() >= 400);
        assertEquals(R.drawable.pause, background(play));
    }

    @Test
    public void missingAudioIsDownloadedFromTheAudioServerThenPlayed() throws Exception {
        File downloaded = new File(Downloader.ROOT + "duatos/dua_wakeup.mp3");
        // The file is removed so that the button offers a download; afterwards the saved file must
        // match the served one in length.
        downloaded.delete();
        String toast = downloadWith(new File("stubs/audio-server/files"));

        assertEquals("Download Complete", toast);
        assertTrue(downloaded.isFile());
        assertEquals(new File("stubs/audio-server/files/dua_wakeup.mp3").length(), downloaded.length());
        assertFalse(ViewPagerAdapter.progressDialog.isShowing());
        // After a completed download the audio starts at once and the button switches to pause.
        assertTrue(PlayerUtils.isPlaying());
        assertEquals(R.drawable.pause, background(page("imgPlay", 1)));

        MediaPlayer wakeup = PlayerUtils.mPlayer;
        idleFor(400);
        page("imgPlay", 1).performClick();
        page("imgPlay", 1).performClick(); // paused, then resumed where it was
        assertTrue(PlayerUtils.mPlayer.getCurrentPosition() >= 400);
        page("imgPlay", 1).performClick();
        // Reopening category 1 and playing its first dua must start from the beginning and bring
        // the paused download player to END, the state a released MediaPlayer is in.
        openCategory("en", 2, "1");
        page("imgPlay", 0).performClick(); // another dua's sound starts afresh, and the paused one is let go
        assertTrue(PlayerUtils.mPlayer.getCurrentPosition() < 400);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wakeup).getState());
    }

    @Test
    public void aFailedDownloadSaysSoAndPlaysNothing() throws Exception {
        File downloaded = new File(Downloader.ROOT + "duatos/dua_wakeup.mp3");
        downloaded.delete();
        // An empty folder, so the server has nothing to send for the request.
        File noFiles = new File("target/no-audio");
        noFiles.mkdirs();
        String toast = downloadWith(noFiles); // the server answers 404

        assertEquals("Download Failed", toast);
        // A 404 makes Downloader return null before any file is created.
        assertFalse(downloaded.exists());
        assertFalse(PlayerUtils.isPlaying());
        assertEquals(R.drawable.download, background(page("imgPlay", 1)));
    }

    @Test
    public void withoutAConnectionNothingIsDownloaded() {
        MainActivity main = openCategory("en", 2, "1");
        new File(Downloader.ROOT + "duatos/dua_wakeup.mp3").delete();
        // With no active network, hasConnection is false, so the tap only shows the toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ViewPagerFragment.viewPager.setCurrentItem(1);
        idle();
        page("imgPlay", 1).performClick();
        assertEquals("Network Connection Disabled. Please Check Your Connection.", ShadowToast.getTextOfLatestToast());
    }

    // Taps the play button of the dua whose audio is on the audio server, served from folder; returns the toast that follows
    private static String downloadWith(File folder) throws Exception {
        AudioServer server = new AudioServer(folder, 0);
        // HttpURLConnection honours the http.proxy properties, so the audio address reaches the
        // local server whatever its host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            openCategory("en", 2, "1");
            ViewPagerFragment.viewPager.setCurrentItem(1);
            idle();
            assertEquals(R.drawable.download, background(page("imgPlay", 1)));
            page("imgPlay", 1).performClick();
            // Polls up to 200 times at 50 ms, about ten seconds, running the main looper each time
            // so the download's result toast can be posted.
            for (int wait = 0; wait < 200 && ShadowToast.getTextOfLatestToast() == null; wait++) {
                Thread.sleep(50); // the download runs on a background thread
                idle();
            }
            return ShadowToast.getTextOfLatestToast();
        } finally {
            // Cleared in finally, so later tests connect directly even if this one fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
