/*
 * Stand-in for the interstitial-ad SDK, which is not rebuilt here. Loading needs no network: the
 * ad counts as loaded on the next turn of the main looper, and show() puts up a plain placeholder
 * dialog in place of an ad.
 */
package com.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {

    public interface AdListener {
        void onAdLoaded();
    }

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("Advertisement");
        placeholder.setPadding(48, 48, 48, 48);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
