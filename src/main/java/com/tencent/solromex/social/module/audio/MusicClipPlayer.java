/*
 * Tracks and drives playback of one music clip at a time through the shared MediaPlayerUtils
 * player, and keeps static key and path state in step with AudioPlaybackManager. play stops file
 * playback on GMEManager's PTT player, records the key and path, publishes the key as the active
 * music key and refreshes, then starts the player. stop and natural completion both clear that
 * state and notify the registered PlaybackListeners. Clip keys are built from chat message fields,
 * and clip file paths are resolved under a fixed cache directory that rejects names escaping it.
 */
package com.tencent.solromex.social.module.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.MediaPlayerUtils;

import solromex.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MusicClipPlayer {

    /**
     * current playing model key
     */
    public static String playingKey;
    /**
     * current pending model key
     * 当需要使用下载的方式播放时，立即将 key 设置到{@link #pendingKey}，
     * 下载完成且 key 仍等于{@link #pendingKey}时将其设置到{@link #playingKey}
     */
    public static String pendingKey;

    /**
     * Built once at class load from the environment's parent path; resolveInClipCacheDir checks
     * every clip name against the canonical form of this directory.
     */
    public static final String clipCacheDir = EnvironmentUtil.getApolloParentPath() + "/audio/musicclip";
    /**
     * current playing path
     */
    public static String playingPath;

    /**
     * Listeners are notified in registration order on stop and on completion; duplicates are not
     * filtered, so adding one twice gives two callbacks.
     */
    private static ArrayList<PlaybackListener> listeners = new ArrayList<PlaybackListener>();

    private static Object listenersLock = new Object();

    public static void registerPlayerListener() {
        // Hands playerListener, together with listenersLock, to MediaPlayerUtils so its completion
        // callback can reach onPlayCompleted.
        MediaPlayerUtils.addListener(MusicClipPlayer.listenersLock, MusicClipPlayer.playerListener);
    }

    public static void addListener(PlaybackListener l) {
        listeners.add(l);
    }

    /**
     * 播放完成时调用 {@link #onPlayCompleted(int, String)}
     */
    static MediaPlayerUtils.IMediaplayerListener playerListener = new MediaPlayerUtils.IMediaplayerListener() {

        {
            // The instance initializer fills the completion-listener field of the anonymous
            // IMediaplayerListener; it reports success code 0 and the path MediaPlayerUtils says
            // is playing.
            onCompletionListener = new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayCompleted(0, MediaPlayerUtils.currentPlayPath);
                }
            };
        }
    };

    public static void play(Context context, String key, String path) {
        // The PTT file player is stopped first so a voice message and a clip never sound together;
        // state is then set and the manager refreshed before playback starts, so observers already
        // see the new key.
        GMEManager.getGmePTT().stopPlayFile();

        MusicClipPlayer.playingKey = key;
        AudioPlaybackManager.setActiveKey(AudioPlaybackManager.PlayerType.MUSIC, MusicClipPlayer.playingKey);

        MusicClipPlayer.playingPath = path;
        AudioPlaybackManager.refresh();
        MediaPlayerUtils.play(context, path);
    }

    public static void stop() {
        // Listeners are told before anything is cleared, so inside onStopped they can still read
        // the old playingKey, pendingKey and playingPath.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStopped();
        }

        MediaPlayerUtils.stop();
        // The pending flag must be cleared with the old pendingKey before that key is nulled,
        // otherwise the manager would keep it marked pending.
        AudioPlaybackManager.setPending(AudioPlaybackManager.PlayerType.MUSIC, MusicClipPlayer.pendingKey, false);
        MusicClipPlayer.pendingKey = null;
        MusicClipPlayer.playingKey = null;
        AudioPlaybackManager.setActiveKey(AudioPlaybackManager.PlayerType.MUSIC, MusicClipPlayer.playingKey);

        MusicClipPlayer.playingPath = null;
        AudioPlaybackManager.refresh();
    }

    /**
     * An FM model carrying a slice returns early with a key made from the song id and local
     * timestamp; an FM model without a slice falls through. Any other model with a record gets
     * buildClipKey when the record has a slice and its bare id otherwise, and a null model or
     * record gives "0".
     */
    public static String getChatClipKey(BaseChatModel model) {
        if (model instanceof FMChatModel) {
            FMChatModel fmCmodl = (FMChatModel) model;
            Message.MusicSliceMsg sliceMsg = fmCmodl.getChatMsgContent().getMusicSliceMsg();
            if (sliceMsg != null) {
                return sliceMsg.getSongId() + model.getLocalTimestamp();
            }
        }

        if (model != null && model.getMsgRecord() != null) {
            Message.MsgRecord mr = model.getMsgRecord();
            if (mr.getContent() != null && mr.getContent().hasMusicSliceMsg()) {
                String songMid = mr.getContent().getMusicSliceMsg().getSongMid();
                int begin = mr.getContent().getMusicSliceMsg().getBeginTime();
                int duration = mr.getContent().getMusicSliceMsg().getDuration();
                String chatKey = model.getId() + "";
                return buildClipKey(chatKey, songMid, begin, duration);
            } else {
                return model.getId() + "";
            }
        } else {
            return "0";
        }
    }

    /**
     * Joins the parts with underscores, e.g. ("15", "mid", 3000, 20000) gives "15_mid_3000_20000".
     */
    public static String buildClipKey(String chatKey, String songMid, int beginInMS, int length) {
        return chatKey + "_" + songMid + "_" + beginInMS + "_" + length;
    }

    /**
     * The doubles use Java's double-to-string form, so ("mid", 3, 20) resolves to clipCacheDir +
     * "/mid_3.0_20.0.mp4"; the temp variant adds "_tmp" so partial and finished files keep
     * distinct names.
     */
    public static String getClipPath(String songMid, double begin, double duration) {
        return resolveInClipCacheDir(songMid + "_" + begin + "_" + duration + ".mp4");
    }

    public static String getTempClipPath(String songMid, double begin, double duration) {
        return resolveInClipCacheDir(songMid + "_" + begin + "_" + duration + "_tmp.mp4");
    }

    /**
     * Both paths are canonicalised and the candidate must start with the base plus a separator, so
     * a name like "../x", or one that resolves to the directory itself, throws
     * IllegalArgumentException. Canonicalisation failures are rethrown the same way, and the
     * returned path is the plain, non-canonical concatenation.
     */
    private static String resolveInClipCacheDir(String name) {
        File base = new File(MusicClipPlayer.clipCacheDir);
        try {
            String basePath = base.getCanonicalPath();
            String filePath = new File(base, name).getCanonicalPath();
            if (!filePath.startsWith(basePath + File.separator)) {
                throw new IllegalArgumentException("clip path outside cache dir: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid clip path: " + name, e);
        }
        return MusicClipPlayer.clipCacheDir + File.separator + name;
    }

    public static void onPlayCompleted(int success, String path) {
        // Playing state is cleared before the callbacks so listeners see nothing playing; unlike
        // stop, pendingKey and its pending flag are left as they are, and success is passed
        // through unchanged.
        MusicClipPlayer.playingKey = null;
        AudioPlaybackManager.setActiveKey(AudioPlaybackManager.PlayerType.MUSIC, MusicClipPlayer.playingKey);

        MusicClipPlayer.playingPath = null;
        AudioPlaybackManager.refresh();

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCompleted(success, path);
        }
    }

    public interface PlaybackListener {
        void onStopped();

        void onCompleted(int success, String path);
    }
}
