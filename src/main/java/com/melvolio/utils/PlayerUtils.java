/*
 * Drives one shared MediaPlayer for sounds given either as a resource id or as a path, and keeps a
 * pressed ImageView's play/pause icon in step. Each play call acts as a toggle: a sound that is
 * playing pauses, a paused player resumes if the same source is tapped again, and any other source
 * releases the old player and starts a new one. The static mPlayer and mSource are shared by both
 * play overloads, stopPlaying and isPlaying.
 */
package com.melvolio.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.selteria.arabic.R;

public class PlayerUtils {
   public static MediaPlayer mPlayer;
   // The sound mPlayer was made for: tapped again while paused, that sound resumes
   private static Object mSource;

    public static void play(Context context, int path, final ImageView pressedImage) {
        try {
            // Any playing sound pauses here, whichever source was passed.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                pressedImage.setBackgroundResource(R.drawable.play);
            } else if (mPlayer != null && Integer.valueOf(path).equals(mSource)) {
                mPlayer.start();
                pressedImage.setBackgroundResource(R.drawable.pause);
            } else {
                // Releasing first keeps at most one native player alive.
                if (mPlayer != null) mPlayer.release();
                mPlayer= MediaPlayer.create(context,path );
                mPlayer.start();
                mSource = path;
                pressedImage.setBackgroundResource(R.drawable.pause);
                // After completion mPlayer stays non-null, so tapping the same source again goes
                // to the resume branch and start() replays from the beginning.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        pressedImage.setBackgroundResource(R.drawable.play);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void play(Context context, String path, final ImageView pressedImage) {
        try {

            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                pressedImage.setBackgroundResource(R.drawable.play);
            } else if (mPlayer != null && path.equals(mSource)) {
                mPlayer.start();
                pressedImage.setBackgroundResource(R.drawable.pause);
            } else {
                if (mPlayer != null) mPlayer.release();
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(path);
                // prepare() blocks until the source is ready; a bad path throws into the catch
                // below.
                mPlayer.prepare();
                mPlayer.start();
                mSource = path;
                pressedImage.setBackgroundResource(R.drawable.pause);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        pressedImage.setBackgroundResource(R.drawable.play);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a sound that could not be started leaves no player behind
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    public static void stopPlaying(ImageView playerImage) {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                // With mPlayer null, the next play call always builds a new player even though
                // mSource still holds the old source.
                mPlayer = null;
                playerImage.setBackgroundResource(R.drawable.play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying() {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
