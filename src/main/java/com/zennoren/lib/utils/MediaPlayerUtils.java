/*
 * Keeps at most one MediaPlayer in a static field; play stops and releases the previous one,
 * prepares a new one asynchronously and starts it once prepared unless the app is in the
 * background. The prepared, completion and error callbacks fan out to a snapshot of the registered
 * listeners, and completion and error release the player, clearing the current path. onBackground
 * and onForeground share the paused flag and sPrepared with onPrepared, so a clip prepared while
 * in the background starts on return.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One shared MediaPlayer for short audio (music clips): play a file or url, stop it, pause it
 * while the app is in the background and resume it when it returns. Listeners are kept per owner
 * (the lock object given to addListener) and hear completion, errors and preparation.
 */
public class MediaPlayerUtils {
    private static final String TAG = "MediaPlayerUtils";

    /**
     * Callbacks of a listener; the fields left null are not called.
     */
    public static class IMediaplayerListener {
        public MediaPlayer.OnCompletionListener onCompletionListener;
        public MediaPlayer.OnErrorListener onErrorListener;
        public MediaPlayer.OnPreparedListener onPreparedListener;
    }

    /**
     * Path or url being played; null when nothing plays.
     */
    public static String currentPlayPath;

    private static Context sAppContext;
    private static MediaPlayer sMediaPlayer;
    private static boolean sPausedInBackground;
    private static boolean sPrepared;
    /**
     * Insertion-ordered, so listeners hear events in the order their owners first registered;
     * keyed by owner, so one owner has one listener.
     */
    private static final LinkedHashMap<Object, IMediaplayerListener> sListeners = new LinkedHashMap<>();

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sets the listener of the owner, replacing the one it set before.
     */
    public static void addListener(Object lock, IMediaplayerListener listener) {
        synchronized (sListeners) {
            sListeners.put(lock, listener);
        }
    }

    public static void removeListener(Object lock) {
        synchronized (sListeners) {
            sListeners.remove(lock);
        }
    }

    private static ArrayList<IMediaplayerListener> listeners() {
        synchronized (sListeners) {
            // Callbacks iterate a copy taken under the lock, so a listener may add or remove
            // listeners while being notified without disturbing the iteration.
            return new ArrayList<>(sListeners.values());
        }
    }

    /**
     * Stops what plays and plays the given file or url once.
     */
    public static synchronized void play(Context context, String path) {
        // Any previous player is released first, so an empty path simply stops playback.
        stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        currentPlayPath = path;
        sPrepared = false;
        final MediaPlayer player = new MediaPlayer();
        sMediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores a callback from a player that is no longer the current one.
                    if (sMediaPlayer != mp) {
                        return;
                    }
                    sPrepared = true;
                    // While in the background the player is only marked prepared; onForeground
                    // starts it later.
                    if (!sPausedInBackground) {
                        mp.start();
                    }
                    for (IMediaplayerListener l : listeners()) {
                        if (l.onPreparedListener != null) {
                            l.onPreparedListener.onPrepared(mp);
                        }
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (IMediaplayerListener l : listeners()) {
                        if (l.onCompletionListener != null) {
                            l.onCompletionListener.onCompletion(mp);
                        }
                    }
                    // Listeners see the player before it is released; release clears the current
                    // path only when mp is still current.
                    release(mp);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.e(TAG, "play error what = " + what + ", extra = " + extra + ", path = " + currentPlayPath);
                    for (IMediaplayerListener l : listeners()) {
                        if (l.onErrorListener != null) {
                            l.onErrorListener.onError(mp, what, extra);
                        }
                    }
                    release(mp);
                    // Returning true marks the error handled, so the framework does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "play failed, path = " + path, e);
            // Setup failures reach listeners as MEDIA_ERROR_UNKNOWN with extra 0, the same way as
            // player errors.
            for (IMediaplayerListener l : listeners()) {
                if (l.onErrorListener != null) {
                    l.onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
            release(player);
        }
    }

    private static synchronized void release(MediaPlayer mp) {
        // A player that was already replaced leaves the newer player and its path untouched.
        if (sMediaPlayer == mp) {
            sMediaPlayer = null;
            currentPlayPath = null;
        }
        try {
            mp.release();
        } catch (Exception e) {
            Logger.e(TAG, "release failed", e);
        }
    }

    public static synchronized void stop() {
        MediaPlayer player = sMediaPlayer;
        if (player == null) {
            return;
        }
        try {
            // stop is only called while playing; an exception from a player in a bad state is
            // logged and the player is still released.
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            Logger.e(TAG, "stop failed", e);
        }
        release(player);
    }

    public static synchronized boolean isPlaying() {
        try {
            return sMediaPlayer != null && sMediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The app went to the background: what plays is paused.
     */
    public static synchronized void onBackground(Context context) {
        sPausedInBackground = true;
        try {
            if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
                sMediaPlayer.pause();
            }
        } catch (Exception e) {
            Logger.e(TAG, "pause failed", e);
        }
    }

    /**
     * The app came back: what was paused plays on.
     */
    public static synchronized void onForeground(Context context) {
        // Only resumes after a matching onBackground, and only a prepared player that is not
        // already playing, e.g. one paused at 10 s plays on from there.
        if (!sPausedInBackground) {
            return;
        }
        sPausedInBackground = false;
        try {
            if (sMediaPlayer != null && sPrepared && !sMediaPlayer.isPlaying()) {
                sMediaPlayer.start();
            }
        } catch (Exception e) {
            Logger.e(TAG, "resume failed", e);
        }
    }
}
