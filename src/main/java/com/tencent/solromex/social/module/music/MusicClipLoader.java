/*
 * Plays short music clips attached to chat messages, using a local file when one exists and
 * otherwise downloading only the byte ranges it needs, cutting the clip locally and then playing
 * it. playChatAudio and playClip both go through playOrDownloadClip, which also toggles: asking
 * again for the key that is now playing stops playback instead. The download path resolves a URL
 * with SongUrlFetcher and then makes three nested HTTP range requests: a 156-byte header, the
 * analysis-data range that header points to, and the play-data range for the wanted seconds. The
 * playing and requested keys live in MusicPlayer's static fields and are mirrored to StageManager
 * through setPlayingSong and setRequestedSong, so a download that finishes late plays only if its
 * key is still the requested one.
 */
package com.tencent.solromex.social.module.music;

import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.AudioHelper;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.ffmpeg.FFMpegManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.http.HttpHelper;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileWriterUtils;
import com.zennoren.lib.utils.MediaPlayerUtils;

import solromex.Message;

import java.io.File;
import java.util.ArrayList;

public class MusicClipLoader {

    /**
     * Queue of chat messages to play next. The playback-error listener below takes from its front,
     * and stopping playback empties it.
     */
    public static ArrayList<BaseChatModel> pendingChatModels =  new ArrayList<>();

    static {
        // Runs once when the class is loaded, so the listener is registered a single time however
        // many clips are played.
        MusicPlayer.addListener(new MusicPlayer.PlayerListener() {
            @Override
            public void onStopped() {
                // Dropping the queue here keeps a stopped clip from rolling on to the next queued
                // message.
                clearPending();
            }

            @Override
            public void onPlaybackError(int what, String path) {
                // Removes entries from the front, skipping nulls, and starts only the first
                // non-null one; an empty queue does nothing. MusicPlayer also routes normal
                // completion through this callback (with what = 0), so the queue advances when a
                // clip ends as well as on errors.
                while (pendingChatModels.size() > 0) {
                    BaseChatModel chatModel = pendingChatModels.remove(0);
                    if (chatModel != null) {
                        playChatAudio(chatModel);
                        break;
                    }
                }
            }
        });
    }

    public static void clearPending() {
        pendingChatModels.clear();
    }

    /**
     * Widens the int times to double and hands them straight to playOrDownloadClip. endTime
     * becomes its end argument, which names the cached clip file and, on download, is added to
     * begin to find the cut end. Any exception is logged, not thrown.
     */
    public static void playClip(String songMid, String key, String path, int beginTime, int endTime, Runnable postExecute) {
        try {
            double begin = beginTime, end = endTime;
            playOrDownloadClip(key, path, songMid, begin, end, postExecute);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
    }


    /**
     * Reads song mid, begin time and duration from the message's music slice; the duration is
     * passed where playOrDownloadClip expects end. The key comes from MusicPlayer.cacheKey and the
     * path from the model's stored download path. The callback runs once a clip is found in the
     * cache or has been downloaded. Any exception, including one from a message without a slice,
     * is logged.
     */
    public static void playChatAudio(final BaseChatModel chatModel) {
        try {
            Message.MsgRecord entry = chatModel.getMsgRecord();
            final String songMid = entry.getContent().getMusicSliceMsg().getSongMid();
            final int beginTime = entry.getContent().getMusicSliceMsg().getBeginTime();
            final int duration = entry.getContent().getMusicSliceMsg().getDuration();

            String key = MusicPlayer.cacheKey(chatModel);
            String path = chatModel.getAudioDownloadPath();
            playOrDownloadClip(key, path, songMid, beginTime, duration, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rebuilt from the same values the loader used, so the name matches the
                        // file it writes. For example, mid "abc", begin 30000 and duration 15000
                        // become ".../abc_30000.0_15000.0.mp4", because the ints are widened to
                        // double before concatenation.
                        String dest = MusicPlayer.clipFilePath(songMid, beginTime, duration);
                        // Reloads the row by id and updates that fresh copy; if the row no longer
                        // exists nothing is written. Once the path is stored, later plays take the
                        // direct-file branch.
                        BaseChatModel toUpdate = (BaseChatModel) chatModel.getDao().queryBuilder().where()
                                .eq("id", chatModel.getId()).queryForFirst();
                        if (toUpdate != null) {
                            toUpdate.setAudioDownloadPath(dest);
                            chatModel.getDao().createOrUpdate(toUpdate);
                        }
                    } catch (Exception e) {
                        TraceLogger.e(6, e.toString());
                    }
                }
            });
            // Runs whichever branch playOrDownloadClip took, including the one that only stops
            // playback.
            markAsRead(chatModel);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }

    }


    /**
     * Chooses one of three ways to play, in order: stop if this key is already playing, play an
     * existing file at path, play a cached clip, or else download. postExecute runs only in the
     * cache and download cases, where path still needs to be recorded.
     */
    private static void playOrDownloadClip(String key, String path, String songMid, double begin, double end, Runnable postExecute) {
        // Toggle: a repeated request for the playing key stops it. MusicPlayer.stop notifies
        // listeners, which also clears the pending queue.
        if (!TextUtils.isEmpty(MusicPlayer.currentSongMid) && TextUtils.equals(MusicPlayer.currentSongMid, key)) {
            Logger.e("Morgan", "stop play:" + key + "_" + path);
            MusicPlayer.stop();
            return;
        } else {
            int volume = AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext());
            // A zero volume only shows a hint; playback still goes ahead.
            if (volume <= 0) {
                CustomToastView.showToastView("请调大音量后播放");
            }
        }

        // Depends only on songMid, begin and end, so different messages that ask for the same
        // slice share one cached file.
        String clipCachePath = MusicPlayer.clipFilePath(songMid, begin, end);
        // MediaPlayerUtils.stop is called before each play so any earlier audio is halted first.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Logger.e("Morgan", "direct play:" + key + "_" + path);
            MediaPlayerUtils.stop();
            MusicPlayer.play(BaseAppLike.getGlobalContext(), key, path);
        } else if (TextUtils.isEmpty(path) && new File(clipCachePath).exists()) {
            Logger.e("Morgan", "cache play:" + key + "_" + path);
            MediaPlayerUtils.stop();
            MusicPlayer.play(BaseAppLike.getGlobalContext(), key, clipCachePath);
            if (postExecute != null) {
                ThreadPool.post(postExecute);
            }
        } else {
            Logger.e("Morgan", "download play:" + key + "_" + path);
            // Cancels a download task that was posted but has not started, so only the latest
            // request waits in the pool. A task already running keeps going, but its result plays
            // only if its key is still requested.
            ThreadPool.removeCallbacks(downloadTask);

            // Clears the playing key so the toggle check cannot match during the download, and
            // marks this key requested.
            setPlayingSong(null, null);
            setRequestedSong(key, path, true);

            final double finalBegin = begin;
            final double finalEnd = end;
            final String finalSongMid = songMid;
            final String finalPath = path;
            final Runnable finalPostExecute = postExecute;
            final String finalKey = key;

            // Kept in a static field so the next download request can remove it from the pool.
            downloadTask = new Runnable() {
                @Override
                public void run() {
                    Logger.e(Logger.TAG, "music download start");
                    SongUrlFetcher.fetchSongUrl(finalSongMid, new IResultListener<String>() {
                        @Override
                        public void onError(int code, String returnMsg) {
                            // Each failure step shows the same toast, clears the playing state and
                            // releases this key's request. setRequestedSong leaves a newer request
                            // in place.
                            CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                            MusicClipLoader.setPlayingSong(null, null);
                            setRequestedSong(finalKey, finalPath, false);
                            Logger.e(Logger.TAG, "music download err s1:" + code + " " + returnMsg + " " + finalSongMid);
                        }

                        @Override
                        public void onSuccess(String url) {
                            downloadSegments(url);
                        }

                        public void downloadSegments(final String url) {
                            Logger.e(Logger.TAG, "music download start s1 success");
                            // The first 156 bytes are passed to FFMpegManager, whose result is
                            // used as the start and end offsets of the analysis data. Both loops
                            // below treat the end offset as exclusive.
                            HttpHelper.httpRangeRequestSync(true, url, 0, 156, new HttpHelper.HttpRangeRequestCallback() {
                                @Override
                                public void onSuccess(byte[] data, int branges, int erange, int total, boolean hasRange) {
                                    Logger.e(Logger.TAG, "music download start s2 success " + (data != null ? data.length : null) + " " + branges + " " + erange + " " + total + " " + hasRange);
                                    int[] s1M4aAnalysisDataRange = FFMpegManager.find_analysis_data_range(data);
                                    HttpHelper.httpRangeRequestSync(true, url, s1M4aAnalysisDataRange[0], s1M4aAnalysisDataRange[1], new HttpHelper.HttpRangeRequestCallback() {
                                        @Override
                                        public void onSuccess(byte[] analysisData, int branges, int erange, int total, boolean hasRange) {

                                            Logger.e(Logger.TAG, "music download start s3 success " + (analysisData != null ? analysisData.length : null) + " " + branges + " " + erange + " " + total + " " + hasRange);

                                            // Converts milliseconds to whole seconds around the
                                            // clip, with finalEnd used as a length. For begin
                                            // 30500 and end 15000: startTime = floor(30.5) = 30;
                                            // (30500 + 15000) / 1000 = 45.5, ceil gives 46, plus
                                            // 0.5 gives 46.5, and the outer ceil gives endTime 47.
                                            int startTime = (int) Math.floor(finalBegin / 1000);
                                            int endTime = (int) Math.ceil(Math.ceil((finalBegin + finalEnd) / 1000.0) + 0.5);
                                            // Returns start and end offsets of the media data
                                            // covering startTime to endTime, and that range is
                                            // fetched next.
                                            int[] s1M4aPlayDataRange = FFMpegManager.find_play_data_rang(analysisData, startTime, endTime);
                                            HttpHelper.httpRangeRequestSync(true, url, s1M4aPlayDataRange[0], s1M4aPlayDataRange[1], new HttpHelper.HttpRangeRequestCallback() {
                                                @Override
                                                public void onSuccess(byte[] data, int branges, int erange, int total, boolean hasRange) {
                                                    Logger.e(Logger.TAG, "music download start s4 success " + (data != null ? data.length : null) + " " + branges + " " + erange + " " + total + " " + hasRange);

                                                    String tmpMusicClipPath = MusicPlayer.tmpClipFilePath(finalSongMid, finalBegin, finalEnd);
                                                    String musicClipPath = MusicPlayer.clipFilePath(finalSongMid, finalBegin, finalEnd);

                                                    // 按原文件偏移拼接分析数据和播放数据
                                                    byte[] songDataBytes = new byte[total];
                                                    // The buffer is sized to total, the full file length
                                                    // reported by the response, so each fetched block
                                                    // sits at its offset in the original song. Bytes
                                                    // that were never fetched stay zero.
                                                    for (int i = s1M4aAnalysisDataRange[0]; i < s1M4aAnalysisDataRange[1]; i++) {
                                                        songDataBytes[i] = analysisData[i - s1M4aAnalysisDataRange[0]];
                                                    }

                                                    // Written after the analysis data, so where the two
                                                    // ranges overlap the play data wins.
                                                    for (int i = s1M4aPlayDataRange[0]; i < s1M4aPlayDataRange[1]; i++) {
                                                        songDataBytes[i] = data[i - s1M4aPlayDataRange[0]];
                                                    }

                                                    File tmp = new File(tmpMusicClipPath);
                                                    // The sparse full-length file is written under the
                                                    // temporary name, so the cut below reads from it and
                                                    // never from the final clip path.
                                                    FileWriterUtils.writeBytes(songDataBytes, tmp.getParent(), tmp.getName());

                                                    // Cuts from the exact start in seconds (30.5 in the
                                                    // example above) to ceil((begin + end) / 1000) + 0.5
                                                    // (46.5), not to the whole-second endTime used for
                                                    // fetching.
                                                    FFMpegManager.m4a_clip(tmpMusicClipPath, musicClipPath, finalBegin / 1000.0, Math.ceil((finalBegin + finalEnd) / 1000.0) + 0.5);

                                                    try {
                                                        // A failed delete is only logged and does not stop
                                                        // playback.
                                                        new File(tmpMusicClipPath).delete();
                                                    } catch (Exception e) {
                                                        Logger.e(Logger.TAG, e.toString(), e);
                                                    }

                                                    // Posted whether or not the clip is played, so the
                                                    // message's stored path is updated either way.
                                                    if (finalPostExecute != null) {
                                                        ThreadPool.post(finalPostExecute);
                                                    }
                                                    // Plays only if no newer request or stop has
                                                    // replaced this key while downloading. Otherwise the
                                                    // clip stays in the cache for the next request.
                                                    if (TextUtils.equals(MusicPlayer.requestedSongMid, finalKey)) {
                                                        Logger.e(Logger.TAG, "music download start s4 success play");
                                                        setPlayingSong(finalKey, musicClipPath);
                                                        MusicPlayer.play(BaseAppLike.getGlobalContext(), finalKey, musicClipPath);
                                                    } else {
                                                        Logger.e(Logger.TAG, "music download start s4 success not equal stop:" + MusicPlayer.requestedSongMid + " " + finalKey);
                                                    }
                                                    // Runs in both branches, clearing the requested key
                                                    // only if it is still this one.
                                                    setRequestedSong(finalKey, finalPath, false);
                                                    Logger.e(Logger.TAG, "music download start s5  finished!");
                                                }

                                                @Override
                                                public void onError(int code, String returnMsg) {
                                                    CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                                    MusicClipLoader.setPlayingSong(null, null);
                                                    setRequestedSong(finalKey, finalPath, false);
                                                    Logger.e(Logger.TAG, "music download err s4:" + code + " " + returnMsg + " " + finalSongMid);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(int code, String returnMsg) {
                                            CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                            MusicClipLoader.setPlayingSong(null, null);
                                            setRequestedSong(finalKey, finalPath, false);
                                            Logger.e(Logger.TAG, "music download err s3:" + code + " " + returnMsg + " " + finalSongMid);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String returnMsg) {
                                    CustomToastView.showToastView(ResUtils.getString(R.string.can_not_play));
                                    MusicClipLoader.setPlayingSong(null, null);
                                    setRequestedSong(finalKey, finalPath, false);
                                    Logger.e(Logger.TAG, "music download err s2:" + code + " " + returnMsg + " " + finalSongMid);
                                }
                            });
                        }
                    });
                    Logger.e(Logger.TAG, "music download runnable end");
                }
            };
            ThreadPool.post(downloadTask);
        }
    }

    /**
     * Most recently posted download task, or null before the first download.
     */
    static Runnable downloadTask;

    /**
     * Marks the message read on a pool thread: it reloads the row by id, sets the flag and saves
     * it. The chat-list entry is saved again only when the flag actually changed and this message
     * is that entry's last chat. Exceptions are logged.
     */
    private static void markAsRead(final BaseChatModel chatModel) {
        ThreadPool.post(new Runnable() {

            @Override
            public void run() {
                try {
                    BaseChatModel toUpdate = (BaseChatModel) chatModel.getDao().queryBuilder().where()
                            .eq("id", chatModel.getId()).queryForFirst();
                    if (toUpdate != null) {
                        // Checked before the flag is set, so a message that was already read
                        // causes no chat-list write.
                        boolean changed = toUpdate.isReaded() != true;
                        toUpdate.setReaded(true);
                        chatModel.getDao().createOrUpdate(toUpdate);
                        if (changed) {
                            ChatListModel chatListModel = DatabaseHelper.getChatListDao().query(chatModel.getType(), chatModel.getGroupId());
                            if (chatListModel != null && chatListModel.lastChatId == chatModel.getId()) {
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
     * Requesting sets the key unconditionally. Releasing clears it only when it still equals key.
     * For example, if "A" is downloading and "B" is then requested, A's finish leaves "B" in
     * place. StageManager gets the same key and flag either way.
     */
    private static void setRequestedSong(String key, String path, boolean requested) {
        MusicPlayer.requestedSongMid = requested ? key : (TextUtils.equals(MusicPlayer.requestedSongMid, key) ? null : MusicPlayer.requestedSongMid);
        StageManager.setRequestedStage(StageManager.Scene.MUSIC, key, requested);
        StageManager.cleanupListeners();
    }

    /**
     * Updates the same state, in the same order, as MusicPlayer.play but starts no playback.
     * Passing nulls marks nothing as playing.
     */
    private static void setPlayingSong(String key, String path) {
        MusicPlayer.currentSongMid = key;
        StageManager.setPlayingStage(StageManager.Scene.MUSIC, MusicPlayer.currentSongMid);
        MusicPlayer.currentPath = path;
        StageManager.cleanupListeners();
    }

}
