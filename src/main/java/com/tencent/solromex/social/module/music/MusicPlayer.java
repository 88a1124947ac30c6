/*
 * Holds the global playback state for music clips and wraps MediaPlayerUtils. play records the key
 * and path, mirrors them to StageManager and starts the file; stop notifies listeners, halts the
 * player and clears both the playing and requested state. When registered, normal completion goes
 * through notifyPlaybackError with what = 0, so listeners treat the end of a clip and an error the
 * same way. Also builds the cache keys and clip file paths under clipDirectory that
 * MusicClipLoader uses.
 */
package com.tencent.solromex.social.module.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.MediaPlayerUtils;

import solromex.Message;

import java.io.File;
import java.util.ArrayList;

public class MusicPlayer {

    /**
     * Key of the clip now playing, as passed to play; MusicClipLoader passes cache keys here, not
     * bare song mids.
     */
    public static String currentSongMid;
    /**
     * Key whose download is in progress, or null. MusicClipLoader plays a finished download only
     * if this still equals its key.
     */
    public static String requestedSongMid;
    public static String currentPath;
    public static final String clipDirectory = EnvironmentUtil.getApolloParentPath() + "/audio/musicclip";


    public interface PlayerListener {
        void onStopped();

        void onPlaybackError(int what, String path);
    }

    private static ArrayList<PlayerListener> lisnteners = new ArrayList<>();

    private static Object lock = new Object();

    /**
     * Completion events reach listeners only after this is called; lock is the object the listener
     * is registered under.
     */
    public static void registerListener() {
        MediaPlayerUtils.addListener(lock, completionListener);
    }

    /**
     * Listeners are only appended, with no duplicate check and no removal, so one added twice is
     * called twice.
     */
    public static void addListener(PlayerListener playerListener) {
        lisnteners.add(playerListener);
    }

    /**
     * Stops any file the GME PTT object is playing, then records the key and path before
     * MediaPlayerUtils starts playback.
     */
    public static void play(Context context, String song, String path) {
        GMEManager.getGmePTT().stopPlayFile();

        currentSongMid = song;
        StageManager.setPlayingStage(StageManager.Scene.MUSIC, currentSongMid);
        currentPath = path;
        StageManager.cleanupListeners();
        MediaPlayerUtils.play(context, path);
    }

    public static void stop() {
        // Listeners are called before the player stops and the state is cleared, so they still see
        // the old keys.
        for (int i = 0; i < lisnteners.size(); i++) {
            lisnteners.get(i).onStopped();
        }
        MediaPlayerUtils.stop();
        // The requested stage is released with the old key before requestedSongMid is nulled.
        StageManager.setRequestedStage(StageManager.Scene.MUSIC, requestedSongMid, false);
        requestedSongMid = null;
        currentSongMid = null;
        StageManager.setPlayingStage(StageManager.Scene.MUSIC, currentSongMid);
        currentPath = null;
        StageManager.cleanupListeners();
    }


    /**
     * The instance initializer sets the listener's inherited completion field, so the media
     * player's completion callback calls notifyPlaybackError.
     */
    static MediaPlayerUtils.IMediaplayerListener completionListener = new MediaPlayerUtils.IMediaplayerListener() {
        {
            // 播放结束时通知监听者
            onCompletionListener = new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyPlaybackError(0, MediaPlayerUtils.currentPlayPath);
                }
            };
        }
    };

    /**
     * FM messages with a slice combine songId and local timestamp. Other messages with a slice
     * yield id_mid_begin_duration, for example 42, "abc", 30000, 15000 gives "42_abc_30000_15000".
     * Messages without a slice yield the id alone, and a null model or record yields "0".
     */
    public static String cacheKey(BaseChatModel chatModel) {
        if (chatModel instanceof FMChatModel) {
            Message.MusicSliceMsg musicSliceMsg = ((FMChatModel) chatModel).getChatMsgContent().getMusicSliceMsg();
            if (musicSliceMsg != null) {
                return musicSliceMsg.getSongId() + chatModel.getLocalTimestamp();
            }
        }

        String key = "0";
        String songMid = null;
        int beginTime = 0, duration = 0;
        long dbId = 0;
        if (chatModel != null && chatModel.getMsgRecord() != null) {
            Message.MsgRecord entry = chatModel.getMsgRecord();
            if (entry.getContent() != null && entry.getContent().hasMusicSliceMsg()) {
                dbId = chatModel.getId();
                songMid = entry.getContent().getMusicSliceMsg().getSongMid();
                beginTime = entry.getContent().getMusicSliceMsg().getBeginTime();
                duration = entry.getContent().getMusicSliceMsg().getDuration();
                key = joinKeyParts(dbId + "", songMid, beginTime, duration);
            } else {
                dbId = chatModel.getId();
                key = dbId + "";
            }
        }
        return key;
    }

    /**
     * Doubles print with a decimal part, so begin 30000 appears as "30000.0" in the name.
     */
    public static String clipFilePath(String songMid, double begin, double end) {
        return clipDirectoryFile(songMid + "_" + begin + "_" + end + ".mp4");
    }

    public static String tmpClipFilePath(String songMid, double begin, double end) {
        return clipDirectoryFile(songMid + "_" + begin + "_" + end + "_tmp.mp4");
    }

    /**
     * File.getName keeps only the last path segment, so anything before a separator in the built
     * name is dropped and the file always sits directly in clipDirectory.
     */
    private static String clipDirectoryFile(String fileName) {
        return clipDirectory + File.separator + new File(fileName).getName();
    }

    public static String joinKeyParts(String dbId, String songMid, int beginTime, int duration) {
        return dbId + "_" + songMid + "_" + beginTime + "_" + duration;
    }

    /**
     * Clears the playing key and path but not requestedSongMid, then passes the path captured by
     * the caller on to each listener.
     */
    public static void notifyPlaybackError(int what, String currentPath) {
        currentSongMid = null;
        StageManager.setPlayingStage(StageManager.Scene.MUSIC, currentSongMid);
        MusicPlayer.currentPath = null;
        StageManager.cleanupListeners();
        for (int i = 0; i < lisnteners.size(); i++) {
            lisnteners.get(i).onPlaybackError(what, currentPath);
        }
    }

}
