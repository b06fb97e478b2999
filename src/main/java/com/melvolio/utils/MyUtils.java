/*
 * Static helpers shared across the app: typed reads and writes of one private preferences file,
 * store, share and mail intents, connectivity and intent checks, toasts, a notification sound,
 * Bangla text on a TextView and loading an interstitial into the shared iAd. Each preference read
 * falls back to a fixed default when its key is absent: false, an empty string, 0, or a size
 * chosen per text. Writes go through apply().
 */
package com.melvolio.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.InterstitialAd;
import com.selteria.android.MainActivity;
import com.selteria.arabic.R;

import java.io.IOException;

public class MyUtils {
    /**
     * Every getter and setter below uses this one file, so a key written by one activity is read
     * back by any other.
     */
    private static final String PREFERENCES = "dua_preferences";
    /**
     * Web form of the store page; the share text and the browser fallback both append a package
     * name to it.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Replaced by each loadAdvertisement call and null until the first one.
     */
    public static InterstitialAd iAd;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    // Saved text sizes of a dua page, or each text's default, inside the 10 to 30 that the +/- buttons keep
    public static float getTitleTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 20);
    }

    public static float getDuaTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 26);
    }

    public static float getTransTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 16);
    }

    public static float getMeaningTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 16);
    }

    public static float getSourceTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 14);
    }

    public static float getDetailsNameTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 18);
    }

    public static float getDetailsTextSizeFloat(Context context, String key) {
        return preferences(context).getFloat(key, 16);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException when the package is not installed, and that
            // exception is the false answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity; then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    // Opens the store page of a package, in the store app or else in the browser
    public static void gotoPlaystoreLink(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Reached only when no installed app handles the market: address.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + packageName)));
        }
    }

    public static void gotoLink(Context context, String packageName) {
        // Behaves the same as gotoPlaystoreLink for the given package name.
        gotoPlaystoreLink(context, packageName);
    }

    public static void rateUs(Context context) {
        // Uses the app's own package, so the app's own store page opens.
        gotoPlaystoreLink(context, context.getPackageName());
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is only the store address, STORE_LINK followed by the app's package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_LINK + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }

    public static void goForEmail(Context context) {
        // A bare mailto: with no recipient, so only the subject is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        context.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return network != null && network.isConnected();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity matches the intent with the default category.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // Plays the notification sound once
    public static void playSound(Context context) throws IOException {
        MediaPlayer player = new MediaPlayer();
        // prepare() runs synchronously, so a sound that cannot be opened throws IOException before
        // start() is reached.
        player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        player.prepare();
        player.start();
    }

    public static void setMyBanglaText(Activity activity, TextView textView, String text) {
        // The typeface comes from MainActivity.getInstance(), so a MainActivity must already
        // exist. BanglaHandler.formatBangla leaves the text as it is while the Bangla font is
        // supported.
        textView.setTypeface(MainActivity.getInstance().getBanglaTypeface());
        textView.setText(BanglaHandler.formatBangla(text));
    }

    // Loads an interstitial into iAd; Constants.isAdloaded tells MainActivity's timer once it has loaded
    public static void loadAdvertisement(Context context) {
        iAd = new InterstitialAd(context);
        iAd.loadAd(new InterstitialAd.AdListener() {
            @Override
            public void onAdLoaded() {
                Constants.isAdloaded = true;
            }
        });
    }
}
