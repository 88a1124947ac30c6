/*
 * Holds process-wide playback state for background music and drives the GME accompaniment through
 * GMEManager.getGMEEffectCtrl(). Engine calls are skipped when that controller is null. play and
 * resume are refused when posting is banned or while a game has locked music out; accepted changes
 * go to the engine and are broadcast to listeners on the UI thread. Previous and next walk a
 * playlist read from the database by loadPlaylist, wrapping at both ends. disableWhenPlayGame and
 * resetEnableBgmPlay toggle the game lock, muting and restoring the accompaniment volume.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.zennoren.lib.thread.ThreadPool;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BgmPlayManager {
    /**
     * Set by play and cleared only by stop; pause leaves it true, so active with playing false
     * means paused.
     */
    private static boolean active;
    private static BgmModel currentBgm;
    /**
     * -1 means the current track is not in the playlist, so playPrevious and playNext start from
     * the last or first entry.
     */
    private static int currentIndex;
    private static boolean playing;
    private static boolean disabledWhenGame;
    /**
     * Rows with playlist_time above 0, newest first; null until loadPlaylist runs.
     */
    private static List<BgmModel> playlist;

    public static BgmModel getCurrentBgm() {
        return currentBgm;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * 当前是否处于伴奏模式
     */
    public static boolean isAccompanying() {
        // False when no effect controller exists.
        return GMEManager.getGMEEffectCtrl() != null && !GMEManager.getGMEEffectCtrl().isAccompanyPlayEnd();
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static boolean isDisabledWhenGame() {
        return disabledWhenGame;
    }

    public static void playPrevious() {
        try {
            if (playlist != null && playlist.size() > 0) {
                // Example with 3 tracks: index 0 steps to -1 and wraps to 2; an index of -1 also
                // goes to 2.
                if (currentIndex >= 0) {
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = playlist.size() - 1;
                    }
                } else {
                    currentIndex = playlist.size() - 1;
                }
                // If play refuses (ban or game lock), currentIndex has already moved and stays
                // moved.
                play(playlist.get(currentIndex));

            } else {
                CustomToastView.showToastView("播放列表没有其他音乐，请在我的曲库中添加吧");
            }
        } catch (Exception e) {
            // Any exception, including one from play, is logged and swallowed.
            Logger.e("Logger", e.toString(), e);
        }
    }

    public static void playNext(boolean stopWhenNoBgm) {
        try {
            if (playlist != null && playlist.size() > 0) {
                if (currentIndex >= 0) {
                    currentIndex++;
                    // The modulo wraps forward, e.g. index 2 of 3 becomes 3 % 3 = 0.
                    currentIndex = currentIndex % playlist.size();
                } else {
                    currentIndex = 0;
                }
                play(playlist.get(currentIndex));
            } else if (stopWhenNoBgm) {
                // With an empty or missing playlist, stopWhenNoBgm clears the track and stops
                // without a toast; stop then sets currentIndex to 0.
                currentBgm = null;
                currentIndex = -1;
                stop();
            } else {
                CustomToastView.showToastView("播放列表没有其他音乐，请在我的曲库中添加吧");
            }
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }
    }

    private static int indexOf(BgmModel bgm) {
        if (playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                // Matches on the database id, not musicId; bgm must be non-null, which play checks
                // first.
                if (playlist.get(i).id == bgm.id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean play(BgmModel bgm) {
        if (bgm == null) {
            return false;
        }
        // Checks run in order (null track, posting ban, game lock), and a refusal changes no
        // state.
        if (BaseInputBox.isBanedPost()) {
            CommonErrorHandler.handle(11);
            return false;
        }
        if (BgmPlayManager.isDisabledWhenGame()) {
            CustomToastView.showToastView("游戏过程中不可播放背景音乐");
            return false;
        }
        currentBgm = bgm;
        // Becomes -1 when the track is not in the playlist.
        currentIndex = indexOf(currentBgm);
        playing = true;
        active = true;
        if (GMEManager.getGMEEffectCtrl() != null) {
            // State is updated even without a controller, so listeners can see a playing state
            // with no engine playback.
            GMEManager.getGMEEffectCtrl().startAccompany(bgm.getSdcardPath(), true, 1);
        }
        notifyListeners(true, currentBgm);
        return true;
    }

    public static void stop() {
        currentBgm = null;
        currentIndex = 0;
        playing = false;
        active = false;
        if (GMEManager.getGMEEffectCtrl() != null) {
            GMEManager.getGMEEffectCtrl().stopAccompany(0);
        }
        notifyListeners(false, null);
    }

    public static boolean resume() {
        if (BaseInputBox.isBanedPost()) {
            CommonErrorHandler.handle(11);
            return false;
        }
        if (BgmPlayManager.isDisabledWhenGame()) {
            CustomToastView.showToastView("游戏过程中不可播放背景音乐");
            return false;
        }
        // currentBgm is not checked; the engine resumes whatever it has paused, and listeners get
        // the current track.
        playing = true;
        if (GMEManager.getGMEEffectCtrl() != null) {
            GMEManager.getGMEEffectCtrl().resumeAccompany();
        }
        notifyListeners(true, currentBgm);
        return true;
    }

    public static void pause() {
        // Keeps currentBgm and active, but listeners get isPlaying false with a null track, the
        // same as after stop.
        playing = false;
        if (GMEManager.getGMEEffectCtrl() != null) {
            GMEManager.getGMEEffectCtrl().pauseAccompany();
        }
        notifyListeners(false, null);
    }

    /**
     * Weak keys let an owner that is garbage-collected drop out without removeListener; each
     * listener is held strongly as a value.
     */
    private static WeakHashMap<Object, BgmPlayListener> listeners = new WeakHashMap<>();

    public static void disableWhenPlayGame() {
        // A second call while locked returns early.
        if (disabledWhenGame) {
            return;
        }
        Logger.i("AnchorBgmPlayManager", "disableBGMWhenPlayGame");
        disabledWhenGame = true;
        if (GMEManager.getGMEEffectCtrl() != null) {
            // The volume goes to 0 before pausing.
            GMEManager.getGMEEffectCtrl().setAccompanyVolume(0);
        }
        pause();
    }

    public static void resetEnableBgmPlay() {
        if (!disabledWhenGame) {
            return;
        }
        Logger.i("AnchorBgmPlayManager", "resetEnableBGMPlay");
        disabledWhenGame = false;
        if (GMEManager.getGMEEffectCtrl() != null) {
            // The volume is set back to 30; playback stays paused until play or resume is called.
            GMEManager.getGMEEffectCtrl().setAccompanyVolume(30);
        }
    }

    public static void loadPlaylist() {
        BgmModel.BgmDao dao = DatabaseHelper.getBgmtDao();
        try {
            // Only rows with playlist_time above 0 belong to the playlist, ordered newest first.
            playlist = dao.queryBuilder().orderBy("playlist_time", false).where().gt("playlist_time", 0).query();
            if (playlist != null && playlist.size() > 0) {
                boolean find = false;
                // When the current track is in the new list, only currentIndex moves.
                for (int i = 0; i < playlist.size(); i++) {
                    if (currentBgm != null && playlist.get(i).id == currentBgm.id) {
                        currentIndex = i;
                        find = true;
                        break;
                    }
                }
                // With no current track, both branches end in stop, leaving currentBgm null and
                // currentIndex 0; a current track missing from the list is left as it is.
                if (!find && currentBgm == null) {
                    currentBgm = playlist.get(0);
                    currentIndex = 0;
                    stop();
                }
            } else {
                if (currentBgm == null) {
                    currentBgm = null;
                    currentIndex = -1;
                    stop();
                }
            }

        } catch (SQLException e) {
            Logger.e("Logger", e.toString(), e);
        }
    }

    public static List<BgmModel> getPlaylist() {
        return playlist;
    }

    public static void addListener(Object object, BgmPlayListener listener) {
        if (listener != null) {
            // One listener per owner; adding again under the same key replaces the earlier
            // listener.
            listeners.put(object, listener);
        }
    }

    public static void removeListener(Object object) {
        if (listeners != null && listeners.containsKey(object)) {
            listeners.remove(object);
        }
    }

    public interface BgmPlayListener {
        public void onBgmChanged(boolean isPlaying, BgmModel bgmModel);
    }

    private static void notifyListeners(boolean isPlaying, BgmModel bgmModel) {
        // Posted to the UI thread, so callers on any thread see callbacks later, not inline.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Object, BgmPlayListener> entry : listeners.entrySet()) {
                    BgmPlayListener listener = entry.getValue();
                    if (listener != null) {
                        listener.onBgmChanged(isPlaying, bgmModel);
                    }
                }
            }
        });
    }
}
