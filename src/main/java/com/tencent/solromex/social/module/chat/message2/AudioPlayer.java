/*
 * Plays chat, article and sound-wave voice clips through the GME voice engine, toggling playback
 * per stage id and first downloading the file from COS when no non-empty local copy exists. The
 * three public play methods all go through togglePlay, which shares the static maps
 * playToggleStates and downloadingStages with the download callback, so taps made during a
 * download flip whether the clip plays on arrival instead of starting another download. When a
 * local file is played, a play-complete listener takes the next model from playQueue and plays it,
 * which gives continuous playback. Chat playback also writes the download path and the read flag
 * back to the database on ThreadPool, while syncMusicPlay and syncMusicDownload copy the current
 * state into GMEManager and StageManager.
 */
package com.tencent.solromex.social.module.chat.message2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TMG.ITMGContext;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.solromex.social.core.audio.AudioHelper;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.tcloud.cos.QCloudCosXmlUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class AudioPlayer {

    /**
     * When true, togglePlay shows a raise-volume toast before starting if the music volume is zero
     * or below; the clip still plays.
     */
    private static boolean volumeHintEnabled = true;

    /**
     * Per stage id, whether a clip should play once its pending download finishes; a missing key
     * counts as play, and success or failure removes the entry.
     */
    public static HashMap<String, Boolean> playToggleStates = new HashMap<>();
    /**
     * Stage ids with a download in flight; a true entry stops togglePlay from starting a second
     * download, and the entry is removed when the download succeeds or fails.
     */
    public static HashMap<String, Boolean> downloadingStages = new HashMap<>();

    /**
     * The kind picks the COS folder name in getAudioKindName and the path layout in
     * buildAudioFilePath.
     */
    public enum AudioKind {
        SOUNDWAVE,
        ARTICLE,
        MESSAGE
    }

    public static Object lock = new Object(); //锁对象
    /**
     * Consumed from index 0 by the play-complete listener in togglePlay; null entries are skipped.
     */
    public static ArrayList<BaseChatModel> playQueue = new ArrayList<>(); //用来播放语音, 为连续播放

    /**
     * Stores a message's downloaded audio location; the download callback must set path before
     * posting the task, because run writes whatever path holds.
     */
    private static class AudioPathUpdateTask implements Runnable {
        private final BaseChatModel model;

        public String path;

        public AudioPathUpdateTask(BaseChatModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            try {
                // Re-reads the stored row by id and changes only its download path; if no row
                // matches, nothing is written.
                BaseChatModel localModel = (BaseChatModel) model.getDao().queryBuilder().where().eq("id", model.getId()).queryForFirst();
                if (localModel != null) {
                    localModel.setAudioDownloadPath(path);
                    model.getDao().createOrUpdate(localModel);
                }
            } catch (Exception e) {
                // Runs on a pool thread, so database errors are only logged.
                TraceLogger.e(6, e.toString());
            }
        }
    }

    public static String getAudioFileId(Message.AudioMsg audioMsg) {
        if (audioMsg != null) {
            audioMsg.getFileId();
        }
        if (audioMsg != null) {
            audioMsg.getPermanentFileId();
        }
        // Null message gives null; otherwise the new file id is the one used for downloading.
        return audioMsg != null ? audioMsg.getNewFileId() : null;
    }

    public static String getSoundWaveFileId(Message.SoundWaveMsg audioMsg) {
        if (audioMsg != null) {
            audioMsg.getFileId();
        }
        return audioMsg != null ? audioMsg.getNewFileId() : null;
    }

    //------------------------------------------ public ---

    public static void setPlayQueue(ArrayList<BaseChatModel> playQueue) {
        // Keeps the caller's list reference, so removals by the play-complete listener change that
        // same list.
        AudioPlayer.playQueue = playQueue;
    }

    public static void clearPlayQueue() {
        AudioPlayer.playQueue.clear();
    }

    /**
     * Keys the toggle by the model id and passes an AudioPathUpdateTask so a fresh download path
     * is saved; any exception, such as missing record content, is logged and false is returned.
     */
    public static boolean playMessageAudio(BaseChatModel chatModel) {
        boolean isPlay = false;
        try {
            String fileId = getAudioFileId(chatModel.getMsgRecord().getContent().getAudioMsg());
            String path = chatModel.getAudioDownloadPath();
            isPlay = togglePlay(AudioKind.MESSAGE, "" + chatModel.getId(), fileId, path, new AudioPathUpdateTask(chatModel));
            // Runs whether the tap started playback, started a download or stopped playback.
            markAudioRead(chatModel);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
        return isPlay;
    }

    /**
     * Article clips are keyed by stageId, and no download path is saved back.
     */
    public static boolean playArticleAudio(String stageId, String fileId, String path) {
        return togglePlay(AudioKind.ARTICLE, stageId, fileId, path, null);
    }

    public static boolean playSoundWaveAudio(String stageId, String fileId, String path) {
        return togglePlay(AudioKind.SOUNDWAVE, stageId, fileId, path, null);
    }

    //------------------------------------------ private ---

    private static boolean togglePlay(AudioKind audioKind, final String stageId, String fileId, String path, final AudioPathUpdateTask task) {
        boolean isPlay = false;
        // An empty id, or the id already playing, makes this tap a stop; isPlay stays false.
        if (TextUtils.isEmpty(stageId) || stageId.equals(GMEManager.getGmeBuss().currentPlayStageId)) {//消息播放,点语音播放.停止正在播放就好
            Log.e("Danny","stop play:"+stageId);
            GMEManager.getGmePTT().stopPlayFile();
        } else {
            if (volumeHintEnabled && AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext()) <= 0) {
                CustomToastView.showToastView("请调大音量后播放");
            }

            File audioFile = null;
            if (!TextUtils.isEmpty(path)) {
                audioFile = new File(path);
            }
            // A missing, empty-path or zero-length file counts as not downloaded; for example, a
            // zero-byte leftover file is downloaded again to the same path.
            if (TextUtils.isEmpty(path) || audioFile == null || !audioFile.exists() || audioFile.length() <= 0) {//未下到本地,先下到本地
                if (TextUtils.isEmpty(fileId)) {
                    CustomToastView.showToastView("fileId为空，请稍后重试");
                    Logger.e("AudioPlayList", "doRealToggle fileId is empty, audioDownloadPath = " + path + " stageId = " + stageId);
                    return false;
                }

                // First tap during a download stores true (play on arrival), a second flips it to
                // false (cancel), and a third flips it back to true.
                boolean playAfterDownload;
                //判断播放还是取消播放
                if (playToggleStates.containsKey(stageId)) {
                    playAfterDownload = !playToggleStates.get(stageId);
                } else {
                    playAfterDownload = true;
                }
                playToggleStates.put(stageId, playAfterDownload);

                boolean downloading = false;
                if (downloadingStages.containsKey(stageId)) {
                    downloading = downloadingStages.get(stageId);
                }
                // Only the first tap for a stage starts a download; later taps just flip the
                // toggle above.
                if (!downloading) {
                    downloadingStages.put(stageId, true);

                    Log.e("Danny","start download:"+stageId+playAfterDownload);
                    // Marks the stage as downloading in StageManager before the request starts.
                    syncMusicDownload(stageId, path, true);
                    // Downloads from the kind's folder to the given path, or to a file in the GME
                    // folder named by the current millisecond time when path is empty.
                    QCloudCosXmlUtil.downloadFile(AudioPlayer.getAudioKindName(audioKind), fileId,
                            !TextUtils.isEmpty(path) ? path : GMEManager.getGmeBuss().getFolder() + File.separator + System.currentTimeMillis(),
                            new QCloudCosXmlUtil.DownloadListener() {

                                @Override
                                public void onStateChanged(TransferState state) {

                                }

                                @Override
                                public void onProgress(float progress, long complete, long total) {

                                }

                                @Override
                                public void onSuccess(String cosUrl) {
                                    Logger.i("AudioPlayList", "QCloudCosXmlUtil download success - " + cosUrl);

                                    // For chat messages the downloaded location is saved so the
                                    // next tap finds the local file and plays it directly.
                                    if (task != null) {
                                        task.path = cosUrl;
                                        ThreadPool.post(task);
                                    }

                                    //获取播放状态
                                    boolean currentPlayAfterDownload;
                                    // Reads the toggle at completion time, so the last tap made
                                    // during the download decides between play and cancel.
                                    if (playToggleStates.containsKey(stageId)) {
                                        currentPlayAfterDownload = playToggleStates.get(stageId);
                                    } else {
                                        currentPlayAfterDownload = true;
                                    }
                                    Log.e("Danny","download success:"+stageId+currentPlayAfterDownload);

                                    // Sets the current stage before playing, so a later tap on
                                    // this stage takes the stop branch; no callback is passed
                                    // here, so no queue continuation follows.
                                    if (currentPlayAfterDownload) { //播放文件
                                        syncMusicPlay(stageId, cosUrl);
                                        GMEManager.getGmeBuss().beforePlayRecordFile(stageId, cosUrl);
                                        GMEManager.getGmePTT().playRecordedFile(cosUrl, null);
                                        syncMusicDownload(stageId, path, false);

                                    } else { //取消播放
                                        syncMusicPlay(null, null);
                                        syncMusicDownload(stageId, path, false);
                                    }
                                    // Clearing both maps lets the next tap on this stage start
                                    // from scratch.
                                    playToggleStates.remove(stageId);
                                    downloadingStages.remove(stageId);
                                }

                                @Override
                                public void onFail(int errorCode, String msg) {
                                    Logger.e("AudioPlayList", "QCloudCosXmlUtil download fail errorCode - " + errorCode + " - " + msg);
                                    Log.e("Danny","download error:"+stageId);
                                    CustomToastView.showToastView("播放失败");
                                    // Failure clears the current playing stage as well as the
                                    // downloading flag.
                                    syncMusicPlay(null, null);
                                    syncMusicDownload(stageId, path, false);
                                    playToggleStates.remove(stageId);
                                    downloadingStages.remove(stageId);
                                }
                            }
                    );
                } else {
                    // Already downloading: only the toggle flip above is recorded.
                    Logger.e(Logger.TAG, "语音正在下载中:" + stageId);
                }
            } else {
                Log.e("Danny","start play:"+stageId);
                //开始播放
                GMEManager.getGmeBuss().beforePlayRecordFile(stageId, path);
                // The callback registers a play-complete listener each time it fires, using a
                // fresh Object as the listener key.
                GMEManager.getGmePTT().playRecordedFile(path, new IGMECallback() {
                    @Override
                    public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                        if (GMEManager.getGMEEvent() != null) {
                            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, new Object(), new IGMECallback() {
                                @Override
                                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                                    int requestId = data.getIntExtra("result", -1);
                                    // A result of -9999 empties the queue instead of moving on to
                                    // the next clip.
                                    if (requestId == -9999) {//清理一下队列
                                        clearPlayQueue();
                                    } else {
                                        BaseChatModel chatModel = null;
                                        // Removes entries until a non-null model is found or the
                                        // queue runs out.
                                        do {
                                            if (playQueue.size() > 0) chatModel = playQueue.remove(0);
                                            else break;
                                        } while (chatModel == null);
                                        //还有没播完的语音,就继续播放下一条
                                        if (chatModel != null) {
                                            playMessageAudio(chatModel);
                                        }
                                    }

                                }
                            });
                        }
                    }
                });
                // The only path that reports true: a local file was handed to the player.
                isPlay = true;
            }
        }
        return isPlay;
    }

    /**
     * Sets the read flag on the stored row; only when it was unread and the message is the chat
     * list's last chat id is the chat list entry saved again.
     */
    private static void markAudioRead(final BaseChatModel chatModel) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseChatModel localModel = (BaseChatModel) chatModel.getDao().queryBuilder().where().eq("id", chatModel.getId()).queryForFirst();
                    if (localModel != null) {
                        boolean isReadedOld = localModel.isReaded();
                        localModel.setReaded(true);
                        chatModel.getDao().createOrUpdate(localModel);

                        if (!isReadedOld) {
                            ChatListModel chatListModel = DatabaseHelper.getChatListDao().query(chatModel.getType(), chatModel.getGroupId());
                            if (chatListModel != null) {
                                if (chatListModel.lastChatId == chatModel.getId()) {
                                    DatabaseHelper.getChatListDao().insertOrUpdate(chatListModel);
                                }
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
     * path不在GME目录下时，补全为GME目录下的路径
     */
    public static String resolveAudioPath(String path) {
        // Prefixes the GME folder when path is empty or outside it; for folder "/data/gme",
        // "a.amr" becomes "/data/gme/a.amr" and an empty path becomes "/data/gme/".
        if (TextUtils.isEmpty(path) || !path.startsWith(GMEManager.getGmeBuss().getFolder())) {
            path = GMEManager.getGmeBuss().getFolder() + File.separator + path;
        }
        return path;
    }

    public static String buildAudioFilePath(AudioKind kind) {
        String path;
        long userId = AccountManager.getInstance().getUserId();
        switch (kind) {
            case SOUNDWAVE:
            case ARTICLE: {
                // For userId 123456 this gives "/456/123456/<seconds>_<0..9999>", bucketing by
                // userId % 1000.
                path = File.separator + (userId % 1000) + File.separator + userId + File.separator + System.currentTimeMillis() / 1000 + "_" + new Random().nextInt(10000);
                break;
            }
            default: {
                String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                // Messages use a day folder in yyyyMMdd form, then the user id, epoch seconds and
                // a random suffix below 10000.
                path = File.separator + date + File.separator + userId + File.separator + System.currentTimeMillis() / 1000 + "_" + new Random().nextInt(10000);
                break;
            }
        }

        return path;
    }

    public static void setVolumeHintEnabled(boolean enabled) {
        volumeHintEnabled = enabled;
    }

    /**
     * Maps each kind to its lowercase name; anything else falls back to "message".
     */
    public static String getAudioKindName(AudioKind kind) {
        String name;
        switch (kind) {
            case SOUNDWAVE: {
                name = "soundwave";
                break;
            }
            case ARTICLE: {
                name = "article";
                break;
            }
            case MESSAGE: {
                name = "message";
                break;
            }
            default: {
                name = "message";
                break;
            }
        }

        return name;
    }


    /**
     * Pushes the downloading flag to StageManager's GCLOUD scene; audioPath is only logged.
     */
    private static void syncMusicDownload(String stageId, String audioPath, boolean isDownloading) {
        Log.e("Danny","syncMusicDownload:"+stageId+" "+audioPath+" "+isDownloading);
        StageManager.updateDownloadState(StageManager.Scene.GCLOUD, stageId, isDownloading);
        StageManager.cleanupListeners();
    }

    /**
     * A null stageId records that nothing is playing, in both GMEManager and StageManager.
     */
    private static void syncMusicPlay(String stageId, String audioPath) {
        Log.e("Danny","syncMusicPlay:"+stageId+" "+audioPath);
        GMEManager.getGmeBuss().currentPlayStageId = stageId;
        StageManager.updatePlayingStage(StageManager.Scene.GCLOUD, GMEManager.getGmeBuss().currentPlayStageId);

        GMEManager.getGmeBuss().currentPlayFilePath = audioPath;
        StageManager.cleanupListeners();
    }

}
