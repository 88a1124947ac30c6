/*
 * Plays music-slice messages from chat, either from a local file, from a cached clip, or by
 * downloading a byte range and clipping it with FFMpeg. Both entry points, playClip and
 * playChatClip, go through playOrDownload, which writes the static pending and playing fields of
 * MusicClipPlayer and mirrors them into AudioPlaybackManager through setPendingKey and
 * setPlayingState. A listener registered on MusicClipPlayer when the class loads advances the
 * pendingModels queue on completion and empties it on stop. The downloadTask field holds the last
 * posted download, so a newer request can remove it from ThreadPool before posting its own.
 */
package com.tencent.solromex.social.module.audio;

import android.text.TextUtils;

import com.tencent.solromex.MediaCenter;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.AudioHelper;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.ffmpeg.FFMpegManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.http.HttpHelper;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileWriterUtils;
import com.zennoren.lib.utils.MediaPlayerUtils;

import solromex.Message;

import java.io.File;
import java.util.ArrayList;

/**
 * All state here is static and is shared by every caller in the process.
 */
public class MusicClipPlaylist {

    static {
        // Registered once when the class is loaded: a stop drops the queue, and a completion plays
        // the next non-null queued model.
        MusicClipPlayer.addListener(new MusicClipPlayer.PlaybackListener() {
            @Override
            public void onStopped() {
                clearPending();
            }

            @Override
            public void onCompleted(int success, String path) {
                if (pendingModels.size() == 0) {
                    // An empty queue on completion means nothing is current, so a revoke no longer
                    // matches.
                    currentModel = null;
                }
                // Null entries are removed and skipped; the loop breaks after the first non-null
                // model, so one completion starts at most one clip.
                while (pendingModels.size() > 0) {
                    BaseChatModel model = pendingModels.remove(0);
                    if (model != null) {
                        playChatClip(model);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Consumed from index 0 in onCompleted, so models play in the order they were added;
     * clearPending and every MusicClipPlayer.stop empty it.
     */
    public static ArrayList<BaseChatModel> pendingModels = new ArrayList<>();
    /**
     * The last model passed to playChatClip, compared by id in onMessageRevoked and nulled when a
     * completion finds the queue empty.
     */
    private static BaseChatModel currentModel = null;

    public static void clearPending() {
        pendingModels.clear();
    }

    /**
     * Unlike playChatClip, this sets no currentModel and marks nothing read;
     * downloadCompletedRunnable runs only after a cache play or a finished download, and any
     * exception, including one from an unsafe songMid, is logged and swallowed.
     */
    public static void playClip(final String songMid, final String key, final String path, final int begin, final int duration, final Runnable downloadCompletedRunnable) {
        try {
            // These values are not converted; begin and duration are milliseconds throughout,
            // despite the "InS" names.
            final double beginInS = begin;
            final double durationInS = duration;
            playOrDownload(key, path, songMid, beginInS, durationInS, downloadCompletedRunnable);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
    }

    public static void playChatClip(final BaseChatModel chatModel) {
        try {
            // A missing record or content throws here and is caught at the end of the method, so
            // nothing is played or marked read.
            Message.MsgRecord msgRecord = chatModel.getMsgRecord();
            final String songMid = msgRecord.getContent().getMusicSliceMsg().getSongMid();
            final int beginInMS = msgRecord.getContent().getMusicSliceMsg().getBeginTime();
            final int durationInMS = msgRecord.getContent().getMusicSliceMsg().getDuration();
            final double begin = beginInMS;
            final double duration = durationInMS;
            // The key decides the toggle in playOrDownload, so it has to match what getChatClipKey
            // gave the clip that is currently playing.
            String key = MusicClipPlayer.getChatClipKey(chatModel);
            // An empty recorded path lets the cache file be used; a recorded path whose file is
            // missing forces a download.
            String path = chatModel.getAudioDownloadPath();
            playOrDownload(key, path, songMid, begin, duration, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cache-play and download callback: the clip file path is stored on a
                        // freshly queried copy of the message so it can be played directly next
                        // time.
                        String audioClipPath = MusicClipPlayer.getClipPath(songMid, beginInMS, durationInMS);
                        // The int times become doubles in the file name, so begin 3000 and
                        // duration 15000 give abc_3000.0_15000.0.mp4, the same name playOrDownload
                        // checks. Re-reading by id means a deleted row yields null and nothing is
                        // written.
                        BaseChatModel model = (BaseChatModel) chatModel.getDao().queryBuilder().where().eq("id", chatModel.getId()).queryForFirst();
                        if (model != null) {
                            model.setAudioDownloadPath(audioClipPath);
                            chatModel.getDao().createOrUpdate(model);
                        }
                    } catch (Exception e) {
                        TraceLogger.e(6, e.toString());
                    }
                }
            });

            // Set even when the call above toggled playback off for the same key.
            currentModel = chatModel;
            // Runs in every branch, so a clip is marked read even when this tap only stopped it.
            markReadAsync(chatModel);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
    }

    /**
     * Only a task that has not started yet can be removed; a running download goes on, and its
     * final pendingKey check keeps it from playing.
     */
    static Runnable downloadTask;

    private static void playOrDownload(final String key, final String path, final String songMid, final double begin, final double duration, final Runnable runnable) {
        // Notified before any branch, including the stop. While a clip is still downloading,
        // playingKey is null, so tapping it again takes the download branch and starts over
        // instead of toggling.
        MediaCenter.getInstance().onMusicPlay();
        // Asking to play the clip that is already playing acts as a toggle and stops it.
        if (!TextUtils.isEmpty(MusicClipPlayer.playingKey)
                && TextUtils.equals(MusicClipPlayer.playingKey, key)) {
            Logger.e("Danny", "stop play:" + key + "_" + path);
            MusicClipPlayer.stop();
        } else {
            // Only a warning; playback goes ahead even at zero volume.
            if (AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext()) <= 0) {
                CustomToastView.showToastView("请调大音量后播放");
            }
            // For example, songMid "abc" with begin 3000.0 and duration 15000.0 resolves to
            // clipCacheDir/abc_3000.0_15000.0.mp4; a songMid that escapes the directory throws,
            // and the caller's catch handles it.
            String clipPath = MusicClipPlayer.getClipPath(songMid, begin, duration);
            // An existing local file takes priority. The cache file is only used when no path is
            // recorded, so a recorded but missing path always downloads.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                Logger.e("Danny", "direct play:" + key + "_" + path);
                // Stops the player directly instead of calling MusicClipPlayer.stop, so the
                // listeners do not run, the queue survives and pendingKey is left as it is.
                MediaPlayerUtils.stop();
                MusicClipPlayer.play(BaseAppLike.getGlobalContext(), key, path);
            } else if (TextUtils.isEmpty(path) && new File(clipPath).exists()) {
                Logger.e("Danny", "cache play:" + key + "_" + path);
                MediaPlayerUtils.stop();
                MusicClipPlayer.play(BaseAppLike.getGlobalContext(), key, clipPath);
                // Posted here and after a download, but not for direct play, so the recorded path
                // is filled in once the cached clip has been used.
                if (runnable != null) {
                    ThreadPool.post(runnable);
                }
            } else {
                Logger.e("Danny", "download play:" + key + "_" + path);

                // stop current manual action
                ThreadPool.removeCallbacks(downloadTask);
                // Clears any shown playing state while the download runs, then marks this key
                // pending so that later requests and stop can supersede it.
                setPlayingState(null, null);
                setPendingKey(key, path, true);

                // start new action
                downloadTask = new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("Logger", "music download start");

                        // Stage one resolves the song's URL; each later stage is a synchronous
                        // range request made inside this callback chain on the pool thread.
                        MusicDownloader.fetchMusicUrl(songMid, new IResultListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // The result object is cast to String, so any other type would
                                // throw inside the callback.
                                onUrlResolved((String) o);
                            }

                            public void onUrlResolved(String url) {
                                Logger.e("Logger", "music download start s1 success");
                                //s2 download head
                                HttpHelper.httpRangeRequestSync(true, url, 0, 156, new HttpHelper.HttpRangeRequestCallback() {
                                    @Override
                                    public void onSuccess(byte[] datas, int start, int end, int total, boolean lastPackage) {
                                        Logger.e("Logger", "music download start s2 success " + (datas != null ? datas.length : null) + " " + start + " " + end + " " + total + " " + lastPackage);
                                        //find head data range
                                        int[] range = FFMpegManager.find_analysis_data_range(datas);

                                        //s3 download analysis body
                                        HttpHelper.httpRangeRequestSync(true, url, range[0], range[1], new HttpHelper.HttpRangeRequestCallback() {
                                            @Override
                                            public void onSuccess(byte[] datas, int start, int end, int total, boolean lastPackage) {
                                                Logger.e("Logger", "music download start s3 success " + (datas != null ? datas.length : null) + " " + start + " " + end + " " + total + " " + lastPackage);
                                                //find play data range

                                                int[] playRange = FFMpegManager.find_play_data_rang(datas, (int) Math.floor(begin / 1000), (int) Math.ceil(Math.ceil((begin + duration) / 1000) + 0.5));
                                                //s4 download play body
                                                HttpHelper.httpRangeRequestSync(true, url, playRange[0], playRange[1], new HttpHelper.HttpRangeRequestCallback() {
                                                    @Override
                                                    public void onSuccess(byte[] data2s, int start, int end, int total, boolean lastPackage) {
                                                        Logger.e("Logger", "music download start s4 success " + (data2s != null ? data2s.length : null) + " " + start + " " + end + " " + total + " " + lastPackage);
                                                        //merge & clip & save file
                                                        String tempPath = MusicClipPlayer.getTempClipPath(songMid, begin, duration);
                                                        String clipPath = MusicClipPlayer.getClipPath(songMid, begin, duration);
                                                        // A sparse file of the full size is assembled: only
                                                        // the analysis range and the play range hold data,
                                                        // and the rest stays zero so that the offsets stay
                                                        // valid for clipping.
                                                        byte[] fullDatas = new byte[total];
                                                        // fullDatas is sized from the stage-four total; the
                                                        // copies assume both ranges lie inside it and that
                                                        // each response covers its whole range.
                                                        for (int i = range[0]; i < range[1]; i++) {
                                                            fullDatas[i] = datas[i - range[0]];
                                                        }
                                                        for (int i = playRange[0]; i < playRange[1]; i++) {
                                                            fullDatas[i] = data2s[i - playRange[0]];
                                                        }

                                                        File file = new File(tempPath);
                                                        // Written into the directory of tempPath, under its
                                                        // file name, before clipping reads it back.
                                                        FileWriterUtils.writeBytes(fullDatas, file.getParent(), file.getName());
                                                        // The clip end passed here is ceil(end)+0.5 seconds,
                                                        // which lies within the range computed above.
                                                        FFMpegManager.m4a_clip(tempPath, clipPath, begin / 1000, Math.ceil((begin + duration) / 1000) + 0.5);

                                                        // The clip start is begin/1000 with no rounding, so
                                                        // begin 3000 and duration 15000 clip from 3.0 to
                                                        // 18.5 seconds.
                                                        try {
                                                            new File(tempPath).delete();
                                                        } catch (Exception e) {
                                                            Logger.e("Logger", e.toString(), e);
                                                        }

                                                        // Posted even when this download has been
                                                        // superseded, so the clip path is still recorded on
                                                        // the message.
                                                        if (runnable != null) {
                                                            ThreadPool.post(runnable);
                                                        }

                                                        // Only plays if no other request has replaced or
                                                        // cancelled this one while it was downloading.
                                                        if (TextUtils.equals(MusicClipPlayer.pendingKey, key)) {
                                                            // play the real music when download completed
                                                            Logger.e("Logger", "music download start s4 success play");
                                                            // Both setPlayingState and MusicClipPlayer.play
                                                            // write the same key and path, so the active state
                                                            // is set before playback starts.
                                                            setPlayingState(key, clipPath);
                                                            MusicClipPlayer.play(BaseAppLike.getGlobalContext(), key, clipPath);
                                                        } else {
                                                            Logger.e("Logger", "music download start s4 success not equal stop:" + MusicClipPlayer.pendingKey + " " + key);
                                                        }

                                                        // Done after play; with push false, pendingKey is
                                                        // nulled only if it still equals this key, so a
                                                        // newer pending request is not cleared.
                                                        setPendingKey(key, path, false);
                                                        Logger.e("Logger", "music download start s5  finished!");
                                                    }

                                                    // Clears only this key's pending flag, but nulls the
                                                    // shared playing state even if another clip has
                                                    // started since.
                                                    @Override
                                                    public void onError(int errorCode, String message) {
                                                        // Every stage fails the same way: a toast, then both
                                                        // the playing and the pending state are cleared.
                                                        CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                                        setPlayingState(null, null);
                                                        setPendingKey(key, path, false);
                                                        Logger.e("Logger", "music download err s4:" + errorCode + " " + message + " " + songMid);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(int errorCode, String message) {
                                                CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                                setPlayingState(null, null);
                                                setPendingKey(key, path, false);
                                                Logger.e("Logger", "music download err s3:" + errorCode + " " + message + " " + songMid);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {
                                        CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                        setPlayingState(null, null);
                                        setPendingKey(key, path, false);
                                        Logger.e("Logger", "music download err s2:" + errorCode + " " + message + " " + songMid);
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                setPlayingState(null, null);
                                setPendingKey(key, path, false);
                                Logger.e("Logger", "music download err s1:" + errorCode + " " + message + " " + songMid);
                            }
                        });

                        Logger.e("Logger", "music download runnable end");
                    }
                };


                ThreadPool.post(downloadTask);
            }
        }
    }

    /**
     * Runs on the thread pool; it re-reads the row by id and does nothing if that row no longer
     * exists.
     */
    private static void markReadAsync(final BaseChatModel chatModel) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseChatModel m = (BaseChatModel) chatModel.getDao().queryBuilder().where().eq("id", chatModel.getId()).queryForFirst();
                    if (m == null) {
                        return;
                    }
                    // The chat list row is rewritten only when this clip is the newest message and
                    // it was previously unread, so the list refreshes its unread display.
                    boolean changed = !m.isReaded();
                    m.setReaded(true);
                    chatModel.getDao().createOrUpdate(m);
                    if (changed) {
                        ChatListModel chatListModel = DatabaseHelper.getChatListDao().query(chatModel.getType(), chatModel.getGroupId());
                        if (chatListModel != null) {
                            // Rewriting the unchanged list row only matters when the list's last
                            // message is this clip; for other messages nothing further is written.
                            if (chatListModel.lastChatId == chatModel.getId()) {
                                DatabaseHelper.getChatListDao().insertOrUpdate(chatListModel);
                            }
                        }
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }

    /**
     * With push true the key simply replaces whatever was pending before; the manager is refreshed
     * on every call.
     */
    private static void setPendingKey(String key, String path, boolean push) {
        // When push is false the static pendingKey is nulled only if it still holds this key, and
        // the manager is told which key to clear.
        MusicClipPlayer.pendingKey = push ? key : (TextUtils.equals(MusicClipPlayer.pendingKey, key) ? null : MusicClipPlayer.pendingKey);
        AudioPlaybackManager.setPending(AudioPlaybackManager.PlayerType.MUSIC, key, push);
        AudioPlaybackManager.refresh();
    }

    /**
     * Passing nulls clears the playing state; the manager always receives the same key that was
     * stored.
     */
    private static void setPlayingState(String key, String path) {
        MusicClipPlayer.playingKey = key;
        AudioPlaybackManager.setActiveKey(AudioPlaybackManager.PlayerType.MUSIC, MusicClipPlayer.playingKey);
        MusicClipPlayer.playingPath = path;
        AudioPlaybackManager.refresh();
    }


    /**
     * Compares by id with currentModel, which stays set after a toggle stop, so revoking a clip
     * that was just stopped calls stop again, and that also empties the queue.
     */
    public static void onMessageRevoked(final ChatModel chatModel) {
        // Only message type 21 is handled; playback stops only when the revoked message is the
        // current one.
        if (chatModel.msgType != 21) {
            return;
        }
        if (currentModel != null && chatModel.id == currentModel.getId()) {
            Logger.e("MusicClipPlayList", "playing music has been revocation,stop playMusic");
            MusicClipPlayer.stop();
        }
    }
}
