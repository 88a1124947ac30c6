/*
 * Holds one process-wide background-music player as static state: the current track, the playlist
 * loaded from the database, a position in it and the play flags. Audio goes through the GME effect
 * controller's accompany calls only when that controller exists. The flags are updated either way,
 * so isPlayingNow reports requests while isAccompanyPlaying asks the engine. play and resume
 * refuse while BaseInputBox.isBanedPost() is true. refreshPlaylist fills the playlist that
 * playPrevious and playNext step through, and each play, stop, pause or resume is reported on the
 * UI thread to weakly keyed listeners.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BgmPlayer {
    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    private static BgmModel currentBgm = null;
    /**
     * Position of currentBgm in playlist. It is -1 when the current track is not in the list,
     * which makes the next step start from the first or last entry.
     */
    private static int playlistIndex = 0;
    private static List<BgmModel> playlist;
    private static boolean isPlaying;
    /**
     * Set by play and cleared only by stop; pause leaves it set, so isBgmActive stays true while
     * paused.
     */
    private static boolean hasTrack;
    /**
     * Keyed weakly by the caller's object, so an entry disappears once its key is garbage
     * collected, even without removeListener.
     */
    private static WeakHashMap<Object, PlayStateListener> listeners = new WeakHashMap<>();

    public static BgmModel getCurrentBgm() {
        return currentBgm;
    }

    public static boolean isBgmActive() {
        return hasTrack;
    }

    public static boolean isAccompanyPlaying() {
        return GMEManager.getGMEEffectCtrl() != null && !GMEManager.getGMEEffectCtrl().isAccompanyPlayEnd();
    }

    public static boolean isPlayingNow() {
        return isPlaying;
    }

    /**
     * Steps back with wrap-around. With 3 entries, index 0 becomes -1 and then 2, and an index
     * already at -1 also goes to 2. A null or empty playlist only shows a toast. Any exception,
     * including one from play, is logged and swallowed.
     */
    public static void playPrevious() {
        try {
            if (playlist != null && playlist.size() > 0) {
                if (playlistIndex >= 0) {
                    playlistIndex--;
                    if (playlistIndex < 0) {
                        playlistIndex = playlist.size() - 1;
                    }
                } else {
                    playlistIndex = playlist.size() - 1;
                }
                play(playlist.get(playlistIndex));
            } else {
                CustomToastView.showToastView("播放列表没有其他音乐，请在我的曲库中添加吧");
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
    }

    /**
     * Steps forward with wrap-around. With 3 entries, index 2 becomes 3 % 3 = 0, and index -1
     * starts at 0. When the list is empty, stopWhenEmpty chooses between clearing and stopping the
     * player or just showing a toast.
     */
    public static void playNext(boolean stopWhenEmpty) {
        try {
            if (playlist != null && playlist.size() > 0) {
                if (playlistIndex >= 0) {
                    playlistIndex++;
                    playlistIndex = playlistIndex % playlist.size();
                } else {
                    playlistIndex = 0;
                }
                play(playlist.get(playlistIndex));
            } else {
                if (stopWhenEmpty) {
                    // if stop, just clear the player
                    currentBgm = null;
                    playlistIndex = -1;
                    stop();
                } else {
                    CustomToastView.showToastView("播放列表没有其他音乐，请在我的曲库中添加吧");
                }
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
    }

    /**
     * Linear search by id. It returns -1 when the playlist is null or holds no entry with toPlay's
     * id.
     */
    private static int indexOf(BgmModel toPlay) {
        if (playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).id == toPlay.id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The ban check comes before any state change, so a refused call leaves the previous track and
     * flags untouched. Playing a track outside the playlist sets the index to -1. It returns true
     * even when no effect controller exists and nothing is actually started.
     */
    public static boolean play(BgmModel toPlay) {
        if (toPlay != null) {
            if (BaseInputBox.isBanedPost()) {
                CommonErrorHandler.handle(11);
                return false;
            }
            currentBgm = toPlay;
            playlistIndex = indexOf(toPlay);
            isPlaying = true;
            hasTrack = true;
            if (GMEManager.getGMEEffectCtrl() != null) {
                GMEManager.getGMEEffectCtrl().startAccompany(toPlay.getSdcardPath(), true, 1);
            }
            notifyListeners(true);
            return true;
        }
        return false;
    }

    public static void stop() {
        currentBgm = null;
        // Stop resets the index to 0, not -1, so a later playNext moves to entry 1.
        playlistIndex = 0;
        isPlaying = false;
        hasTrack = false;
        if (GMEManager.getGMEEffectCtrl() != null) {
            GMEManager.getGMEEffectCtrl().stopAccompany(0);
        }
        notifyListeners(false);
    }

    /**
     * Does not check hasTrack or currentBgm. It sets isPlaying and notifies listeners even when no
     * track was started.
     */
    public static boolean resume() {
        if (BaseInputBox.isBanedPost()) {
            CommonErrorHandler.handle(11);
            return false;
        }
        isPlaying = true;
        if (GMEManager.getGMEEffectCtrl() != null) {
            GMEManager.getGMEEffectCtrl().resumeAccompany();
        }
        notifyListeners(true);
        return true;
    }

    public static void pause() {
        isPlaying = false;
        if (GMEManager.getGMEEffectCtrl() != null) {
            GMEManager.getGMEEffectCtrl().pauseAccompany();
        }
        notifyListeners(false);
    }

    /**
     * Replaces the playlist with rows whose playlist_time is above 0, newest first. If currentBgm
     * appears in it, playlistIndex is moved to its position. A SQLException is thrown before the
     * assignment, so the old playlist is kept and only a log line is written.
     */
    public static void refreshPlaylist() {
        BgmModel.BgmDao bgmtDao = DatabaseHelper.getBgmtDao();
        try {
            playlist = bgmtDao.queryBuilder().orderBy("playlist_time", false).where().gt("playlist_time", 0).query();
            if (playlist != null && playlist.size() > 0) {
                boolean existed = false;
                for (int i = 0; i < playlist.size(); i++) {
                    if (currentBgm != null && playlist.get(i).id == currentBgm.id) {
                        existed = true;
                        playlistIndex = i;
                        break;
                    }
                }
                if (!existed && currentBgm == null) {
                    currentBgm = playlist.get(0);
                    playlistIndex = 0;
                    stop();
                }
            } else {
                if (currentBgm == null) {
                    currentBgm = null;
                    playlistIndex = -1;
                    stop();
                }
            }
        } catch (SQLException e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
    }

    public static List<BgmModel> getPlaylist() {
        return playlist;
    }

    public static void addListener(Object key, PlayStateListener listener) {
        if (listener != null) {
            listeners.put(key, listener);
        }
    }

    public static void removeListener(Object key) {
        if (listeners != null && listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    private static void notifyListeners(final boolean playing) {
        // Listeners run later on the UI thread, after the static state has already changed. Each
        // posted task carries the playing value of its own call, not the current flag.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Object, PlayStateListener> p : listeners.entrySet()) {
                    PlayStateListener l = p.getValue();
                    if (l != null) {
                        l.onPlayStateChanged(playing);
                    }
                }
            }
        });
    }
}
