/*
 * Plays voice clips for chat messages, articles and sound waves through the GME PTT player, and a
 * second tap on the clip that is playing stops it. togglePlay is the shared path: a non-empty
 * local file plays at once, otherwise the file is fetched with QCloudCosXmlUtil and played on
 * success, unless the user tapped again meanwhile. Static maps keyed by the clip id record whether
 * playback is still wanted and whether a download is running, and syncMusicPlay and
 * syncMusicDownload copy that state into AudioPlaybackManager. When a chat clip ends, the
 * completion listener takes the next model from playQueue, so a queue set with setPlayQueue is
 * played one item per completion.
 */
package com.tencent.solromex.social.module.chat.message;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TMG.ITMGContext;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.solromex.MediaCenter;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.AudioHelper;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.audio.gme.module.GMEPTT;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tcloud.cos.QCloudCosXmlUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class AudioPlayList {

    /**
     * When true, togglePlay shows a toast if the music volume is zero or below, but playback still
     * goes ahead; setShowVolumeWarning changes it.
     */
    private static boolean showVolumeWarning = true;

    /**
     * Per-id flag for whether playback is wanted once a pending download ends; each extra tap
     * during the download flips it, and the entry is removed when the download succeeds or fails.
     */
    public static HashMap<String, Boolean> playingStates = new HashMap<>();

    /**
     * Per-id marker of a running download, so repeated taps start only one fetch; both download
     * callbacks remove the entry.
     */
    public static HashMap<String, Boolean> downloadingStageIds = new HashMap<>();

    public static Object lock = new Object();

    /**
     * Chat messages waiting to play after the current one completes, taken from the front by the
     * completion listener and trimmed by onMessageRevoked. setPlayQueue stores the caller's list
     * itself, so clearing or removing here changes that list too.
     */
    public static ArrayList<BaseChatModel> playQueue = new ArrayList<>();
    /**
     * Last chat model for which togglePlay returned true; onMessageRevoked compares revoked ids
     * against it, and a completion result of -9999 resets it.
     */
    private static BaseChatModel currentPlayModel = null;

    /**
     * Returns the message's new file id whenever audioMsg is non-null and null otherwise;
     * togglePlay uses that id as the download key.
     */
    public static String getAudioFileId(Message.AudioMsg audioMsg) {
        if (audioMsg != null) {
            String url = audioMsg.getFileId();
        }
        if (audioMsg != null) {
            String url = audioMsg.getPermanentFileId();
        }
        if (audioMsg != null) {
            String url = audioMsg.getNewFileId();
            return url;
        }
        return null;
    }

    /**
     * Like getAudioFileId: the new file id of a non-null message, else null.
     */
    public static String getSoundWaveFileId(Message.SoundWaveMsg soundWaveMsg) {
        if (soundWaveMsg != null) {
            String url = soundWaveMsg.getFileId();
        }
        if (soundWaveMsg != null) {
            String url = soundWaveMsg.getNewFileId();
            return url;
        }
        return null;
    }

    public static void setPlayQueue(ArrayList<BaseChatModel> playList) {
        playQueue = playList;
    }

    public static void clearPlayQueue() {
        playQueue.clear();
    }

    /**
     * Plays or stops one chat voice message, keyed by the model id as a string, and downloads it
     * first when its stored path is empty, missing or zero bytes. The message is marked read even
     * when the tap stops playback, and any exception is logged and gives false.
     */
    public static boolean playChatAudio(BaseChatModel chatModel) {
        boolean isPlay = false;
        try {
            Message.AudioMsg audioMsg = chatModel.getMsgRecord().getContent().getAudioMsg();
            String downloadKey = getAudioFileId(audioMsg);
            String audioFilePath = chatModel.getAudioDownloadPath();
            isPlay = togglePlay(AudioType.MESSAGE,chatModel.getId()+"", downloadKey, audioFilePath, new DownloadPathUpdater(chatModel));

            // Only a call that starts playback or a wanted download updates the current model; a
            // stop leaves the previous one in place.
            if (isPlay) {
                currentPlayModel = chatModel;
            }
            markChatModelReaded(chatModel);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
        return isPlay;
    }


    /**
     * Writes the downloaded file path back to the chat message row, so later taps find the local
     * file and skip the download; togglePlay sets downloadPath before posting this to the thread
     * pool.
     */
    private static class DownloadPathUpdater implements Runnable {

        public String downloadPath;
        private final BaseChatModel chatModel;


        public DownloadPathUpdater(BaseChatModel chatModel) {
            this.chatModel = chatModel;
        }

        @Override
        public void run() {
            try {
                // 存到数据库
                BaseChatModel model = (BaseChatModel) chatModel.getDao().queryBuilder().where().eq("id", chatModel.getId()).queryForFirst();
                // The row is re-read by id and only its path is changed; if the message row no
                // longer exists, nothing is written.
                if (model == null)
                    return;

                model.setAudioDownloadPath(downloadPath);
                chatModel.getDao().createOrUpdate(model);
            } catch (Exception e) {
                TraceLogger.e(6, e.toString());
            }
        }
    }


    /**
     * 创意的语音播放
     */
    public static boolean playArticle(String identify, String downloadKey,String audioFilePath) {
        // Articles and sound waves pass no updater, so this class stores their downloaded path
        // nowhere.
        return togglePlay(AudioType.ARTICLE,identify, downloadKey, audioFilePath, null);
    }


    public static boolean playSoundWave(String identify, String downloadKey,String audioFilePath) {
        return togglePlay(AudioType.SOUNDWAVE, identify,downloadKey, audioFilePath, null);
    }


    /**
     * 对语音文件操作：从远程下载或者播放本地文件
     *
     * @param identify：语音标识
     * @param downloadKey：下载地址
     * @param audioDownloadPath：下载保存地址
     * @param downloadUpdater ： 下载完成后的操作
     */
    private static boolean  togglePlay(AudioType audioType, String identify, String downloadKey, String audioDownloadPath, DownloadPathUpdater downloadUpdater) {
        boolean playState = false;
        // Tapping the clip whose id syncMusicPlay recorded as current stops it, and an empty id
        // also takes this stop branch.
        if (TextUtils.isEmpty(identify) || identify.equals(GMEManager.getGmeBuss().currentPlayStageId)) {

            Log.i("Tobin","stop play:"+identify);
            //停止播放操作
            stopPlayInner(audioType, identify);

        } else {
            // 在播放前验证音量，如果音量为0，提示用户
            if (showVolumeWarning && AudioHelper.getMusicVolume(BaseAppLike.getGlobalContext()) <= 0)
                CustomToastView.showToastView("请调大音量后播放");

            //1.有本地缓存,直接播放...
            boolean isExistLocalAudio = true;
            File audioFile = null;
            if (!TextUtils.isEmpty(audioDownloadPath) ) {
                audioFile = new File(audioDownloadPath);
            }

            boolean isDownLoading = false;
            // A path that is empty, missing on disk or zero bytes long counts as not cached and
            // goes to the download branch.
            if ( TextUtils.isEmpty(audioDownloadPath) || audioFile == null || !audioFile.exists() || audioFile.length() <= 0) {
                isExistLocalAudio = false;
            }

            if (isExistLocalAudio) {
                playState = true;
                Log.i("Tobin","start play:"+identify);

                // Local file: plays at once and returns true without touching either state map.
                startPlayInner(audioDownloadPath, identify);

            } else {


                // Without a file key nothing can be fetched, so the call returns false after a
                // toast and skips the MediaCenter notification at the end.
                if (TextUtils.isEmpty(downloadKey)) {
                    CustomToastView.showToastView("录音失败，请稍后重试");
                    Logger.e("AudioPlayList", "doRealToggle fileId is empty, audioDownloadPath = " + audioDownloadPath+" stageId = "+identify);
                    return false;
                }

                //标记本地播放状态
                if(playingStates.containsKey(identify)&&playingStates.get(identify)){
                    // A tap while playback of this id is still wanted cancels it: the flag flips
                    // to false and the call returns false. Example: the first tap puts true and
                    // starts the download; a second tap before it ends puts false and starts no
                    // new fetch, so onSuccess skips playback.
                    playingStates.put(identify,false);
                    playState = false;

                }else{
                    playingStates.put(identify, true);
                    playState = true;
                }


                // Reads whether a fetch for this id is already running, so only the first tap
                // starts one.
                if(downloadingStageIds.containsKey(identify)){
                    isDownLoading = downloadingStageIds.get(identify);
                }


                if(!isDownLoading) {
                    downloadingStageIds.put(identify, true);
                    Log.i("Tobin","start download:"+identify+playState);

                    // Marks the id as downloading in AudioPlaybackManager before the fetch begins.
                    syncMusicDownload(identify, audioDownloadPath, true);
                    String audioFolder = getAudioTypeName(audioType);

                    // With no target path, the file is saved in the GME folder under the current
                    // time in milliseconds.
                    String savePath;
                    if (!TextUtils.isEmpty(audioDownloadPath)) {
                        savePath = audioDownloadPath;
                    } else {
                        savePath = GMEManager.getGmeBuss().getFolder() + File.separator + System.currentTimeMillis();
                    }

                    // The COS folder comes from the audio type, for example "message" for chat
                    // clips.
                    QCloudCosXmlUtil.downloadFile(audioFolder, downloadKey, savePath, new QCloudCosXmlUtil.DownloadListener() {
                        @Override
                        public void onSuccess(String localPath) {
                            Logger.i("AudioPlayList", "QCloudCosXmlUtil download success - " + localPath);

                            // Only chat messages carry an updater; it stores localPath on a worker
                            // thread.
                            if (downloadUpdater != null) {
                                downloadUpdater.downloadPath = localPath;
                                ThreadPool.post(downloadUpdater);
                            }


                            //如果当前状态是播放 下载完主动播放，否则不操作
                            boolean isPlay = true;
                            // A missing flag counts as wanting playback.
                            if(playingStates.containsKey(identify)){
                                isPlay = playingStates.get(identify);
                            }


                            Log.i("Tobin","download success:"+identify+isPlay);

                            // Playing: records the id and path as current, then starts GME
                            // playback of the new file directly, without the startPlayInner
                            // callback.
                            if(isPlay){
                                syncMusicPlay(identify,localPath);
                                GMEManager.getGmeBuss().beforePlayRecordFile(identify,localPath);
                                GMEManager.getGmePTT().playRecordedFile(localPath,null);
                                syncMusicDownload(identify, audioDownloadPath, false);
                            }else{
                                // Not playing: clears the current id, so the next tap on this clip
                                // plays it instead of stopping it.
                                syncMusicPlay(null,null);
                                syncMusicDownload(identify, audioDownloadPath, false);
                            }
                            // Both maps drop the id, so the next tap starts from a clean state.
                            playingStates.remove(identify);
                            downloadingStageIds.remove(identify);



                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            Logger.e("AudioPlayList", "QCloudCosXmlUtil download fail errorCode - " + errorCode + " - " +
                                    errorMsg);
                            Log.i("Tobin","download error:"+identify);

                            CustomToastView.showToastView("播放失败");

                            // Failure clears the current id and the download flag and forgets the
                            // id, so the next tap tries the download again.
                            syncMusicPlay(null,null);
                            syncMusicDownload(identify, audioDownloadPath, false);
                            //下载失败 策略是不播放 下次再点播放重新播放逻辑
                            playingStates.remove(identify);
                            downloadingStageIds.remove(identify);
                        }

                        @Override
                        public void onProgress(float progress, long cur, long max) {
                            // 不监听进度
                        }

                        @Override
                        public void onStateChanged(TransferState state) {
                        }
                    });
                }else{
                    Logger.e("Logger","语音正在下载中:"+identify);
                }
            }
        }
        // Every path except the empty-key return gets here; playState is true for local play or a
        // wanted download, and false for a stop or a cancelled download.
        MediaCenter.getInstance().onAudioPlay();
        return playState;
    }


    /**
     * 实际停止操作
     */
    private static void stopPlayInner(AudioType audioType,String identify){
        // Stops whatever file GME is playing.
        GMEManager.getGmePTT().stopPlayFile();
    }

    /**
     * Records the id and path with GME, then plays the file; the callback passed here installs the
     * completion listener that works through playQueue.
     */
    private static void startPlayInner(String audioFilePath,String stageId){
        GMEManager.getGmeBuss().beforePlayRecordFile(stageId, audioFilePath);
        // The completion listener is registered inside the playback event callback, once for each
        // GME event instance.
        GMEManager.getGmePTT().playRecordedFile(audioFilePath, new IGMECallback() {
            @Override
            public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent intent) {
                if (shouldRegisterComplete(GMEManager.getGMEEvent()))
                    GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, new Object(), new IGMECallback() {
                        @Override
                        public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE completeType, Intent event) {
                            // Any result other than -9999, including the -1 default when the extra
                            // is absent, moves on through the queue; -9999 clears the queue and
                            // the current model instead.
                            int errorCode = event.getIntExtra("result", -1);
                            if (errorCode != -9999) {
                                // 播放完成后依次播放队列中的下一条
                                do {
                                    // Takes from the head and skips null entries until one model
                                    // goes to playChatAudio or the queue is empty. Example: [null,
                                    // A, B] drops null, plays A and leaves [B].
                                    if (playQueue.size() <= 0) break;
                                    BaseChatModel chatModel = playQueue.remove(0);
                                    if (chatModel == null) continue;
                                    playChatAudio(chatModel);
                                    break;
                                } while (true);

                            } else {
                                currentPlayModel = null;
                                clearPlayQueue();
                            }
                        }
                    });
            }
        });
    }

    private static Object registeredCompleteEvent = null;

    /**
     * Returns true once for each distinct event object, compared by identity, and remembers it, so
     * a listener is added only when GME hands out a new event instance; null never registers.
     */
    private static boolean shouldRegisterComplete(Object gmeEvent) {
        if (gmeEvent == null || gmeEvent == registeredCompleteEvent)
            return false;
        registeredCompleteEvent = gmeEvent;
        return true;
    }

    /**
     * 提供给系统播放系统调用
     */
    public static void stopPlayWhenBackground() {
        Logger.i("AudioPlayList", "forceStopPlayWhenBackground  stopPlayFile");
        // This only stops playback; the state maps and the current id stay as they are.
        GMEPTT gmePTT = GMEManager.getGmePTT();
        if (gmePTT != null)
            gmePTT.stopPlayFile();
    }


    /**
     * 设置聊天消息为已读
     */
    private static void markChatModelReaded(BaseChatModel chatModel) {
        // On the thread pool: re-reads the row by id, sets it read and saves it.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseChatModel dbChatModel = (BaseChatModel) chatModel.getDao().queryBuilder()
                            .where().eq("id", chatModel.getId()).queryForFirst();
                    if (dbChatModel == null)
                        return;

                    boolean isUnreaded = !dbChatModel.isReaded();
                    dbChatModel.setReaded(true);
                    chatModel.getDao().createOrUpdate(dbChatModel);

                    // When the message was unread and is the last chat of its conversation, the
                    // chat list row is written again through insertOrUpdate.
                    if (isUnreaded) {
                        ChatListModel chatListModel = DatabaseHelper.getChatListDao().query(chatModel.getType(), chatModel.getGroupId());
                        if (chatListModel != null && chatListModel.lastChatId == chatModel.getId()) {
                            DatabaseHelper.getChatListDao().insertOrUpdate(chatListModel);
                        }
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }


    /**
     * Prefixes the GME folder and a separator to any path that does not already start with the
     * folder; an empty path becomes the folder plus separator. Example: "/456/123456/x" becomes
     * folder + separator + "/456/123456/x".
     */
    public static String resolveAudioPath(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath) || !downloadPath.startsWith(GMEManager.getGmeBuss().getFolder())) {
            String path = GMEManager.getGmeBuss().getFolder() + File.separator + downloadPath;
            downloadPath = path;
        }
        return downloadPath;
    }

    /**
     * 创建用于存放语音的位置
     */
    public static String generateAudioPath(AudioType audioType) {

        long uid = AccountManager.getInstance().getUserId2();

        // Builds a relative path that starts with a separator and ends in <seconds>_<random
        // 0-9999>. Sound wave and article clips go under uid % 1000 and then uid, so uid 123456
        // gives /456/123456/<seconds>_<n>; chat messages go under the current yyyyMMdd date and
        // then uid.
        switch (audioType) {
            case SOUNDWAVE:
            case ARTICLE:
                return File.separator +
                        uid % 1000 + File.separator + uid + File.separator + "" +
                        System.currentTimeMillis() / 1000 + "_" + new Random().nextInt(10000);
            default:
                String dataFormat = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                return File.separator + dataFormat + File.separator + uid + File.separator + System.currentTimeMillis() / 1000 +
                        "_" + new Random().nextInt(10000);
        }
    }


    public static void setShowVolumeWarning(boolean shouldShowWarning) {
        showVolumeWarning = shouldShowWarning;
    }

    /**
     * Maps the type to the COS folder passed to downloadFile; MESSAGE and the default both give
     * "message".
     */
    public static String getAudioTypeName(AudioType audioType) {
        String audioFolder;
        switch (audioType) {
            case SOUNDWAVE:
                audioFolder = "soundwave";
                break;
            case ARTICLE:
                audioFolder = "article";
                break;
            case MESSAGE:
                audioFolder = "message";
                break;
            default:
                audioFolder = "message";
                break;
        }
        return  audioFolder;
    }

    public enum AudioType {
        SOUNDWAVE, ARTICLE,MESSAGE
    }


    /**
     * Pushes the download flag for this id to AudioPlaybackManager as the GCLOUD player and asks
     * it to refresh; filePath is only logged.
     */
    private static void syncMusicDownload(String stageId,String filePath,boolean isDownLoading){
        Log.i("Tobin","syncMusicDownload:"+stageId+" "+filePath+" "+isDownLoading);
        AudioPlaybackManager.updateDownloadState(AudioPlaybackManager.PlayerType.GCLOUD,stageId,isDownLoading);

        AudioPlaybackManager.notifyStateChanged();
    }


    /**
     * Sets GME's current stage id, which togglePlay compares to choose between stop and play, and
     * its file path, then copies them to AudioPlaybackManager; null for both clears the current
     * clip.
     */
    private static void syncMusicPlay(String stageId,String filePath){
        Log.i("Tobin","syncMusicPlay:"+stageId+" "+filePath);


        GMEManager.getGmeBuss().currentPlayStageId = stageId;
        AudioPlaybackManager.updatePlayState(AudioPlaybackManager.PlayerType.GCLOUD,GMEManager.getGmeBuss().currentPlayStageId);

        GMEManager.getGmeBuss().currentPlayFilePath = filePath;

        AudioPlaybackManager.notifyStateChanged();
    }


    /**
     * Only messages with msgType 3 are handled as audio. If the revoked message is the one
     * playing, playback stops; otherwise the message is looked up in playQueue by id.
     */
    public static void onMessageRevoked(ChatModel chatModel){
        boolean isAudio = chatModel.msgType == 3;


        if(!isAudio){
            return;
        }

        if(currentPlayModel!=null&&chatModel.id==currentPlayModel.getId()) {
            Logger.e("AudioPlayList", "playing audio has been revocation,stop playFile");
            GMEManager.getGmePTT().stopPlayFile();
        }else{
            if(playQueue==null||playQueue.size()==0){
                return;
            }

            int index = -1;
            for(int i = 0;i<playQueue.size();i++){
                BaseChatModel model = playQueue.get(i);
                if(model instanceof ChatModel){
                    if(model.getId()==chatModel.id){
                        index = i;
                        break;
                    }
                }
            }

            Logger.e("AudioPlayList", "remove from chatPlayList,index:"+index );

            // Removes the revoked message and every message queued after it, working from the
            // tail. Example: queue [A, B, C, D] with C revoked leaves [A, B].
            if(index>=0) {
                for (int i = playQueue.size() - 1; i >= index; i--) {
                    playQueue.remove(i);
                }
            }
        }
    }

}
