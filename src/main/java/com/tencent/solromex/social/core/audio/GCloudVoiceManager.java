/*
 * Wraps a native voice engine behind static calls for recording, uploading, downloading and
 * playing voice files, and for joining, leaving and talking in voice rooms. File operations switch
 * the engine to mode 0 and room operations to mode 1, and setVoiceMode only calls the native
 * setMode when the mode actually changes. The native side reports back through the static On* and
 * on* methods, which look up the callbacks that were registered by file path, file ID or room
 * name. A shared invokeCount keeps a 500 ms poll loop running on the "thread_unity" handler while
 * any operation or room is active. That loop also tracks who is speaking and retries the room
 * config while the room is offline.
 */
package com.tencent.solromex.social.core.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;

import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.chat.view.message.normal.VoiceMessageView;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.PermissionUtils;
import com.zennoren.lib.view.ApolloDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GCloudVoiceManager {
    private static final String TAG = "GCloudVoiceManager";
    /**
     * Marks that no room member ID is known. leaveRoom sets it, and a failed join passes it to
     * callbacks; callbacks compare against it to decide whether the user is in a room.
     */
    public static final int MEMBER_UNKNOW = -999;

    public static int MIN_AUDIO_TIME = 1;
    public static int MAX_AUDIO_TIME = 60;

    /**
     * Counts pending operations plus open rooms. Calls that start work add one, and their
     * completion callbacks or leaveRoom subtract one. It is clamped at zero and drives whether
     * pollRunnable reschedules itself.
     */
    private static int invokeCount = 0;

    /**
     * Holds the most recently posted background-audio task so that the next enableBackgroundAudio
     * call can cancel it before posting its own.
     */
    private static Runnable enableBackgroundRunnable;

    /**
     * Set by onStatusUpdate on status 22 and cleared by a successful onJoinRoom; while set,
     * pollRunnable calls GCloudRoomManager.refreshConfig at most every 15 seconds.
     */
    private static boolean isRoomOffline = false;

    /**
     * Upload callbacks are keyed by the local file path given to upload, download callbacks by
     * file ID, and room callbacks by room name. Registering the same key again replaces the
     * earlier callback.
     */
    private static ConcurrentHashMap<String, ICallBack> uploadCallback = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, ICallBack> downloadCallback = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, IJoinRoomCallback> joinRoomCallback = new ConcurrentHashMap<>();

    private static ArrayList<IOnVoiceStateChangeCallback> voiceStateChangeCallbacks = new ArrayList<IOnVoiceStateChangeCallback>();

    private static HashMap<String, WeakReference<VoiceMessageView>> managedMessage = new HashMap<String, WeakReference<VoiceMessageView>>();

    public interface IOnVoiceStateChangeCallback {
        void OnUserStop();

        void OnPlayRecordedFile(int errorCode, String filePath);
    }

    public interface ICallBack {
        void callback(int error, String fileId, String filePath);
    }

    public interface IJoinRoomCallback {
        void onJoinRoom(int code, String roomID, int memberID);

        void onMemberVoice(int[] members, int count);

        void onQuitRoom(int code, String roomName);

        void onSetMode(int nNewMode);
    }

    /**
     * Maps a zero-based member ID, as a string, to that member's last voice state. onMemberVoice
     * keeps only states above 0. The map is cleared on join, quit and leave.
     */
    private static ConcurrentHashMap<String, Integer> currentSpeakPlayer = new ConcurrentHashMap<>();

    private static String KEY_GVOICE_LOG_ENABLE = "gvoice_log_enable";

    public static String currentPlayFilePath;
    public static String currentPlayStageId;
    public static String currentDownloadFilePath;

    /**
     * Fixed recording directory under the app's parent path. getFolder creates it on demand.
     */
    public static final String RECORD_PATH = EnvironmentUtil.getApolloParentPath() + "/audio/record";

    static {
        // The shared C++ runtime is loaded before the voice libraries, and all of them are loaded
        // in this static block so that they are in place before any native method below is first
        // called.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("GCloudVoice");
        System.loadLibrary("uglview");
        GVoiceLogger.setContext(BaseAppLike.getGlobalContext());
    }

    /**
     * Does nothing if the global context is null. Otherwise it starts the engine, registers the
     * app and the current open ID, then runs the native init and applies the stored log setting. A
     * toast warns the user whenever logging comes up enabled.
     */
    public static void initJava(Activity mainActivity) {
        Context context = BaseAppLike.getGlobalContext();
        if (context != null) {
            GCloudVoiceEngine.getInstance().init(context, mainActivity);
            HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.d(5, "init with openid:" + String.valueOf(AccountManager.getInstance().getOpenId()));
                }
            });
            GCloudVoiceManager.setAppInfo("YOUR_GCLOUD_APP_ID", "YOUR_GCLOUD_APP_KEY", String.valueOf(AccountManager.getInstance().getOpenId()));
            GCloudVoiceManager.init();
            GCloudVoiceManager.enableLog(getEnableLog());
            if (getEnableLog()) {
                CustomToastView.showToastView("GVoiceLog开启中，应用可能造成些许卡顿，可在\"设置-长按反馈\"处关闭");
            }
        }
    }

    /**
     * Returns RECORD_PATH, creating the directory first if it does not exist. The result of mkdirs
     * is not checked, so the path can come back even when creation failed.
     */
    public static String getFolder() {
        String folder = RECORD_PATH;
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return folder;
    }

    /**
     * Switches to file mode before recording, and asks for background audio to be disabled with no
     * delay.
     */
    public static void startRecord(String path) {
        GCloudVoiceManager.setVoiceMode(0);
        GCloudVoiceManager.startRecording(path);
        enableBackgroundAudio(false);
    }

    /**
     * Leaves file mode set and then stops. The WithoutSetVoiceMode variant lets a caller stop
     * without touching the current mode.
     */
    public static void stopRecord() {
        GCloudVoiceManager.setVoiceMode(0);
        stopRecordWithoutSetVoiceMode();
    }

    public static void stopRecordWithoutSetVoiceMode() {
        GCloudVoiceManager.stopRecording();
        enableBackgroundAudio(true);
    }

    /**
     * The callback is stored under fileName, so OnUploadFile can only find it if the native layer
     * reports the same path string. The invoke count goes up here and back down in OnUploadFile.
     */
    public static void upload(String fileName, ICallBack callBack) {
        GCloudVoiceManager.setVoiceMode(0);
        uploadCallback.put(fileName, callBack);
        modifyInvokeCount(1);
        GCloudVoiceManager.uploadRecordedFile(fileName);
    }

    /**
     * The url is passed as the native download path argument with a 60000 ms timeout. The callback
     * is matched later in OnDownloadFile by fileID.
     */
    public static void download(String fileID, String url, ICallBack callBack) {
        GCloudVoiceManager.setVoiceMode(0);
        downloadCallback.put(fileID, callBack);
        modifyInvokeCount(1);
        GCloudVoiceManager.downloadRecordedFile(fileID, url, 60000);
    }

    /**
     * Stops music playback first so that the two players do not overlap. It then sets mode 0,
     * opens the speaker at volume 100 and starts the file. The stage and path are recorded so that
     * StageManager and other code can see what is playing. The invoke count taken here is released
     * in OnPlayRecordedFile, and background audio is disabled immediately.
     */
    public static void playFile(String stageId, String fileName) {
        MusicPlayer.stop();
        GCloudVoiceManager.setVoiceMode(0);
        GCloudVoiceManager.setMode(0);
        GCloudVoiceManager.nativeOpenSpeaker();
        GCloudVoiceManager.setSpeakerVolume(100);
        GCloudVoiceManager.playRecordedFile(fileName);
        currentPlayStageId = stageId;
        StageManager.setPlayingStage(StageManager.Scene.GCLOUD, currentPlayStageId);
        currentPlayFilePath = fileName;
        modifyInvokeCount(1);

        enableBackgroundAudio(false);
    }

    public static void stopFile() {
        GCloudVoiceManager.setVoiceMode(0);
        stopFileWithoutSetVoiceMode();
    }

    /**
     * Notifies listeners with OnUserStop before the native playback stops. It then clears the
     * playing stage and path, and asks to re-enable background audio after the default 1000 ms
     * delay.
     */
    public static void stopFileWithoutSetVoiceMode() {
        for (int i = 0; i < voiceStateChangeCallbacks.size(); i++) {
            voiceStateChangeCallbacks.get(i).OnUserStop();
        }
        GCloudVoiceManager.stopPlayFile();
        currentPlayStageId = null;
        StageManager.setPlayingStage(StageManager.Scene.GCLOUD, currentPlayStageId);
        currentPlayFilePath = null;
        enableBackgroundAudio(true);
    }

    /**
     * Switches to room mode and joins a national room; the callback is registered by room name for
     * onJoinRoom, onQuitRoom and the other room events. The invoke count added here is only
     * released by leaveRoom.
     */
    public static void joinRoom(String roomID, IJoinRoomCallback callback) {
        GCloudVoiceManager.setVoiceMode(1);
        GCloudVoiceManager.joinNationalRoom(roomID);
        joinRoomCallback.put(roomID, callback);
        modifyInvokeCount(1);
    }

    /**
     * Forwards the native changeRole result unchanged. Role values are RoleAnchor (1) or
     * RoleAudience (2).
     */
    public static int changeRoomRole(String roomName, int role) {
        GCloudVoiceManager.setVoiceMode(1);
        return GCloudVoiceManager.changeRole(roomName, role);
    }

    /**
     * Zero-based member ID of this user in the current room, or MEMBER_UNKNOW when not in a room.
     * Outward-facing IDs add one to it.
     */
    public static int currentMemberId = MEMBER_UNKNOW;

    /**
     * Returns the native quitRoom code. Local state is reset whatever that code is: member ID,
     * speaker map, speaker and mic. The count from joinRoom is also released, so calling this
     * twice is harmless because the count is clamped at zero.
     */
    public static int leaveRoom(String roomName) {
        GCloudVoiceManager.setVoiceMode(1);
        int code = GCloudVoiceManager.quitRoom(roomName);
        currentMemberId = MEMBER_UNKNOW;
        currentSpeakPlayer.clear();

        closeSpeaker();
        closeMic();

        modifyInvokeCount(-1);
        return code;
    }

    /**
     * Enabling waits 1000 ms and disabling runs at once. So a quick stop followed by a new play
     * cancels the pending enable before it fires.
     */
    public static void enableBackgroundAudio(boolean enable) {
        enableBackgroundAudio(enable, enable ? 1000L : 0L);
    }

    /**
     * Any task still waiting is removed before the new one is posted on "thread_ui", so only the
     * latest request is left pending.
     */
    public static void enableBackgroundAudio(boolean enable, long delay) {
        if (enableBackgroundRunnable != null) {
            HandlerFactory.getHandler("thread_ui").removeCallbacks(enableBackgroundRunnable);
        }
        HandlerFactory.getHandler("thread_ui").postDelayed(enableBackgroundRunnable = new EnableBackgroundRunnable(enable), delay);
    }

    private static class EnableBackgroundRunnable implements Runnable {
        private boolean enable;

        public EnableBackgroundRunnable(boolean enable) {
            this.enable = enable;
        }

        @Override
        public void run() {
            try {
                JSONObject object = new JSONObject();
                object.put("enable", enable);
            } catch (Exception e) {
                Logger.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * Returns true only when RECORD_AUDIO is granted. With a null activity it returns false and
     * shows nothing. When the permission is missing, it reports an exposure event and shows a
     * dialog naming the app. The dialog's positive button opens the permission settings page, and
     * each button reports its own click event.
     */
    public static boolean checkVoicePermission(Activity mActivity) {
        boolean isPermitted = false;
        if (mActivity != null) {
            isPermitted = PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            if (!isPermitted) {
                ApolloDialog.Builder builder = new ApolloDialog.Builder(mActivity);
                PackageManager packageManager = null;
                ApplicationInfo applicationInfo = null;
                try {
                    packageManager = BaseAppLike.getGlobalContext().getPackageManager();
                    applicationInfo = packageManager.getApplicationInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {

                }
                MtaReporter.trackCustomEvent("kaiheiroom_micauthor_expose");
                String appName = (String) packageManager.getApplicationLabel(applicationInfo);
                builder.setTitle("无法访问麦克风")
                        .setMessage("请前往设置->应用权限管理->" + appName + ", 将麦克风权限打开");

                builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MtaReporter.trackCustomEvent("kaiheiroom_miceauthor_notallow_click");
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MtaReporter.trackCustomEvent("kaiheiroom_micauthor_allow_click");
                        PermissionUtils mPermissionUtils = new PermissionUtils(mActivity);
                        mPermissionUtils.jumpPermissionPage();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
        return isPermitted;
    }

    /**
     * Number of members whose last reported voice state was above 0. The count can include this
     * user, because own states also pass through onMemberVoice.
     */
    public static int getSpeakPlayerCount() {
        return currentSpeakPlayer.size();
    }

    /**
     * Expects a zero-based member ID, because that is how onMemberVoice stores keys. It returns
     * the stored voice state, or 0 when the member is not currently speaking.
     */
    public static int getMemberVoice(int memberId) {
        String key = memberId + "";
        if (!TextUtils.isEmpty(key) && currentSpeakPlayer.containsKey(key)) {
            return currentSpeakPlayer.get(key);
        }
        return 0;
    }

    /**
     * Stores the flag in the global shared preferences so that initJava re-applies it on the next
     * start, and applies it to the engine immediately.
     */
    public static void setEnableLog(boolean bEnable) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean(KEY_GVOICE_LOG_ENABLE, bEnable);
        GCloudVoiceManager.enableLog(bEnable);
        if (bEnable) {
            CustomToastView.showToastView("GVoiceLog开启中，应用可能造成些许卡顿，可在\"设置-长按反馈\"处关闭");
        }
    }

    public static boolean getEnableLog() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean(KEY_GVOICE_LOG_ENABLE, false);
    }

    /**
     * Runs on "thread_unity": each pass pumps native events with poll, so engine callbacks arrive
     * only while this loop runs. At most once per 1000 ms it builds a flat list of (memberId,
     * state) pairs and sends them through onMemberVoice. For example, if this user is 3 with mic
     * level above 0 and member 5 has state 1, it sends [3,2,5,1].
     */
    private static Runnable pollRunnable = new Runnable() {

        int oldMicState = 0;

        long lastTimeMemberVoice = 0;
        final long MIN_VOICE_GAP = 1000;
        long lastSelfInvokeTime = 0;
        final long SELF_INVOKE_INTERVAL = 1000;

        ArrayList<Integer> memberData = new ArrayList<>();

        long lastTimeRoomOfflineRetry = 0;
        final long OFFLINE_RETRY_INTERVAL = 15000;

        @Override
        public void run() {
            GCloudVoiceManager.poll();
            if (System.currentTimeMillis() - lastTimeMemberVoice > MIN_VOICE_GAP) {
                lastTimeMemberVoice = System.currentTimeMillis();
                memberData.clear();
                {
                    //当前用户是否说话
                    if (currentMemberId != MEMBER_UNKNOW) {
                        // Own state is 2 when the mic picks up any level and 0 otherwise. It is
                        // sent when it changes, or when more than 1000 ms have passed since the
                        // last self report.
                        int state = getMicLevel() > 0 ? 2 : 0;
                        if (oldMicState != state || (System.currentTimeMillis() - lastSelfInvokeTime > SELF_INVOKE_INTERVAL)) {
                            oldMicState = state;
                            lastSelfInvokeTime = System.currentTimeMillis();
                            memberData.add(currentMemberId);
                            memberData.add(state);
                        }
                    }
                }
                {
                    //房间其他人是否说话
                    for (Map.Entry<String, Integer> entry : currentSpeakPlayer.entrySet()) {
                        int key = Integer.valueOf(entry.getKey());
                        Integer state = entry.getValue();
                        // Skips this user here because the self entry above already carries the
                        // fresh mic-based state.
                        if (key != currentMemberId) {
                            //不包含自己
                            memberData.add(key);
                            memberData.add(state);
                        }
                    }
                }
                if (memberData.size() > 0) {
                    int[] members = new int[memberData.size()];
                    for (int i = 0; i < memberData.size(); i++) {
                        members[i] = memberData.get(i);
                    }
                    onMemberVoice(members, members.length);
                }
            }
            if (isRoomOffline) {
                if (System.currentTimeMillis() - lastTimeRoomOfflineRetry > OFFLINE_RETRY_INTERVAL) {
                    lastTimeRoomOfflineRetry = System.currentTimeMillis();
                    GCloudRoomManager.refreshConfig();
                }
            }
            // Reschedules itself every 500 ms only while work is pending. Once invokeCount reaches
            // 0 the loop stops, and modifyInvokeCount restarts it.
            if (invokeCount > 0) {
                HandlerFactory.getHandler("thread_unity").postDelayed(this, 500);
            }
        }
    };

    /**
     * Starts polling only on the step from 0 to a positive count. The removal beforehand keeps a
     * single copy of pollRunnable queued. Example: count 0 plus 1 gives 1 and starts the loop; 1
     * plus 1 gives 2 and posts nothing.
     */
    private static void modifyInvokeCount(int change) {
        int oldCount = invokeCount;
        invokeCount += change;
        invokeCount = Math.max(0, invokeCount);
        if (oldCount == 0 && invokeCount > 0) {
            //空闲->占用，push消息保活
            HandlerFactory.getHandler("thread_unity").removeCallbacks(pollRunnable);
            HandlerFactory.getHandler("thread_unity").post(pollRunnable);
        }
    }

    /**
     * Called from native code when an upload ends. Matching callbacks are collected first and
     * removed after the loop, so the map is not changed while it is iterated. Afterwards the
     * method returns to room mode if the user is still in a room.
     */
    public static void OnUploadFile(int errorCode, String filePath, String fileID) {
        // 根据错误码更新状态
        handleErrorCode(errorCode);

        Iterator<Map.Entry<String, ICallBack>> it = uploadCallback.entrySet().iterator();
        ArrayList<String> keyList = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, ICallBack> entry = it.next();
            if (filePath.equals(entry.getKey())) {
                entry.getValue().callback(errorCode, filePath, fileID);
                keyList.add(entry.getKey());
            }
        }
        for (int i = 0; i < keyList.size(); i++) {
            uploadCallback.remove(keyList.get(i));
        }

        modifyInvokeCount(-1);

        if (currentMemberId != GCloudVoiceManager.MEMBER_UNKNOW) {
            GCloudVoiceManager.setVoiceMode(1);
        }
    }

    /**
     * Same flow as OnUploadFile, but the callback is matched by fileID because download registers
     * it under the file ID.
     */
    public static void OnDownloadFile(int errorCode, String filePath, String fileID) {
        // 根据错误码更新状态
        handleErrorCode(errorCode);

        Iterator<Map.Entry<String, ICallBack>> it = downloadCallback.entrySet().iterator();
        ArrayList<String> keyList = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, ICallBack> entry = it.next();
            if (fileID.equals(entry.getKey())) {
                entry.getValue().callback(errorCode, filePath, fileID);
                keyList.add(entry.getKey());
            }
        }
        for (int i = 0; i < keyList.size(); i++) {
            downloadCallback.remove(keyList.get(i));
        }

        modifyInvokeCount(-1);

        if (currentMemberId != GCloudVoiceManager.MEMBER_UNKNOW) {
            GCloudVoiceManager.setVoiceMode(1);
        }
    }

    /**
     * Clears the playing state, releases the count taken in playFile and schedules background
     * audio to come back. Then it tells every listener with the error code, and returns to room
     * mode if the user is in a room.
     */
    public static void OnPlayRecordedFile(int errorCode, String filePath) {
        // 根据错误码更新状态
        handleErrorCode(errorCode);

        currentPlayStageId = null;
        StageManager.setPlayingStage(StageManager.Scene.GCLOUD, currentPlayStageId);
        currentPlayFilePath = null;
        modifyInvokeCount(-1);
        enableBackgroundAudio(true);
        for (int i = 0; i < voiceStateChangeCallbacks.size(); i++) {
            voiceStateChangeCallbacks.get(i).OnPlayRecordedFile(errorCode, filePath);
        }
        if (GCloudVoiceManager.currentMemberId != GCloudVoiceManager.MEMBER_UNKNOW) {
            GCloudVoiceManager.setVoiceMode(1);
        }
    }

    public static void OnLogCallback(String log) {
        GVoiceLogger.d("GVoice", log);
    }

    private static int needSetMode;

    /**
     * Code 4102 resets currentVoiceMode to -1, so that setVoiceMode passes its change check and
     * re-sends the last requested mode to the engine. Code 12292 re-runs the native init; other
     * codes change nothing.
     */
    private static void handleErrorCode(int errorCode) {
        switch (errorCode) {
            case 4102:
                currentVoiceMode = -1;
                setVoiceMode(needSetMode);
                break;
            case 12292:
                //重新初始化
                init();
                break;
        }
    }

    public static void addOnVoiceStateChangeCallback(IOnVoiceStateChangeCallback voicePlayEndCallback) {
        voiceStateChangeCallbacks.add(voicePlayEndCallback);
    }

    public static void removeOnVoicePlayEndCallback(IOnVoiceStateChangeCallback voicePlayEndCallback) {
        voiceStateChangeCallbacks.remove(voicePlayEndCallback);
    }

    /**
     * Code 1 counts as success: it clears the offline flag and speaker map, stores the zero-based
     * ID, and hands callbacks the ID plus one. Example: native ID 0 becomes member 1 for the
     * callback. Any other code passes MEMBER_UNKNOW, and only callbacks for the same room name are
     * called.
     */
    public static void onJoinRoom(int code, String roomName, int memberId) {
        Logger.e(TAG, "onJoinRoom " + code + " " + roomName + " " + memberId);
        //GCloud的user是0开始计数, 需要+1
        if (code == 1) {
            isRoomOffline = false;
            currentSpeakPlayer.clear();
            currentMemberId = memberId;
            memberId++;
        } else {
            memberId = MEMBER_UNKNOW;
        }
        for (Map.Entry<String, IJoinRoomCallback> entry : joinRoomCallback.entrySet()) {
            if (entry.getKey().equals(roomName)) {
                entry.getValue().onJoinRoom(code, roomName, memberId);
            }
        }
    }

    /**
     * Status 22 marks the room offline, which makes pollRunnable start refreshing the room config.
     * All other statuses are only logged.
     */
    public static void onStatusUpdate(int status, String roomName, int memberId) {
        Logger.e(TAG, "onStatusUpdate,code:" + status + ",roomName:" + roomName + ",memberId:" + memberId);
        if (status == 22) {
            isRoomOffline = true;
        }
    }

    /**
     * Reads members as (id, state) pairs. The manual i++ together with the loop increment steps
     * two at a time, and a trailing unpaired value is left as 0 in result. The speaker map is
     * updated with zero-based IDs, while result carries IDs plus one for callbacks. Example:
     * [0,2,4,0] stores "0"→2, removes "4", and sends [1,2,5,0]. Every room callback receives this,
     * whatever room it joined.
     */
    public static void onMemberVoice(int[] members, int count) {
        int[] result = new int[members.length];
        for (int i = 0; i < members.length; i++) {
            if (i + 1 < members.length) {
                int memberId = members[i];
                String mID = memberId + "";
                memberId++;
                String httpMID = memberId + "";
                result[i] = memberId;
                result[i + 1] = members[i + 1];
                int state = members[i + 1];
                if (state > 0) {
                    currentSpeakPlayer.put(mID, state);
                } else {
                    currentSpeakPlayer.remove(mID);
                }
            }
            i++;
        }
        for (Map.Entry<String, IJoinRoomCallback> entry : joinRoomCallback.entrySet()) {
            entry.getValue().onMemberVoice(result, count);
        }
    }

    /**
     * Gives the one-based ID as text, for example internal 0 becomes "1", or "-999" when not in a
     * room.
     */
    public static String getCurrentMemberId() {
        return currentMemberId == MEMBER_UNKNOW ? currentMemberId + "" : (currentMemberId + 1) + "";
    }

    /**
     * Speaker and mic controls first switch to room mode, then return the native result code
     * unchanged.
     */
    public static int openSpeaker() {
        GCloudVoiceManager.setVoiceMode(1);
        return GCloudVoiceManager.nativeOpenSpeaker();
    }

    public static int openMic() {
        GCloudVoiceManager.setVoiceMode(1);
        return GCloudVoiceManager.nativeOpenMic();
    }

    public static int muteSpeaker() {
        GCloudVoiceManager.setVoiceMode(1);
        return GCloudVoiceManager.closeSpeaker();
    }

    public static int muteMic() {
        GCloudVoiceManager.setVoiceMode(1);
        return GCloudVoiceManager.closeMic();
    }

    public static void changeSpeakerVolume(int volume) {
        GCloudVoiceManager.setVoiceMode(1);
        GCloudVoiceManager.setSpeakerVolume(volume);
    }

    /**
     * -1 means no mode has been applied yet, so the first setVoiceMode call always reaches the
     * native layer.
     */
    private static int currentVoiceMode = -1;

    public static int getCurrentVoiceMode() {
        return currentVoiceMode;
    }

    /**
     * Always records the requested mode so that handleErrorCode can re-apply it. The native call
     * and the onSetMode notifications only happen when the mode really changes.
     */
    public static void setVoiceMode(int nNewMode) {
        needSetMode = nNewMode;
        if (currentVoiceMode != nNewMode) {
            currentVoiceMode = nNewMode;
            GCloudVoiceManager.setMode(nNewMode);
            for (Map.Entry<String, IJoinRoomCallback> entry : joinRoomCallback.entrySet()) {
                entry.getValue().onSetMode(nNewMode);
            }
        }
    }

    /**
     * Running peak used to scale mic levels; it only grows and is never reset here.
     */
    private static float tempMaxLevel = 0;

    /**
     * Scales the mic level against a peak of half the largest level seen, capped at 5000, and
     * returns 0 to 100. Example: a first level of 3000 sets the peak to 1500 and returns 100. A
     * later level of 600 returns 40. If the peak is still 0, it returns 0 so there is no division
     * by zero.
     */
    public static int getMicVolume() {
        int volume = getMicLevel();
        tempMaxLevel = Math.max(tempMaxLevel, Math.min(volume / 2, 5000));
        return tempMaxLevel == 0 ? 0 : (int) (Math.min((float) volume / tempMaxLevel, 1.0f) * 100);
    }

    /**
     * Clears the speaker map and notifies only callbacks registered for this room name. Unlike
     * leaveRoom, it leaves currentMemberId and invokeCount as they are.
     */
    public static void onQuitRoom(int code, String roomName) {
        Logger.e(TAG, "onQuitRoom " + code + " " + roomName);
        currentSpeakPlayer.clear();


        for (Map.Entry<String, IJoinRoomCallback> entry : joinRoomCallback.entrySet()) {
            if (entry.getKey().equals(roomName)) {
                entry.getValue().onQuitRoom(code, roomName);
            }
        }
    }

    public static void onAppBecomeForeground() {
        Logger.d(TAG, "onAppBecomeForeground");
    }


    /**
     * API列表
     */
    public static native void setAppInfo(String id, String key, String openID);

    /**
     * Native entry points. handleErrorCode calls init again after error code 12292, and poll must
     * be pumped for the engine's callbacks to arrive.
     */
    public static native void init();

    public static native void enableLog(boolean bEnable);

    public static native void pause();

    public static native void resume();

    public static native float getVoiceDuration(String fileID);

    public static native long getVoiceSize(String fileID);

    public static native void poll();

    private static native void forbidMemberVoice(int memberID, boolean forbid);

    private static native int joinTeamRoom(String RoomName);

    private static native int joinNationalRoom(String RoomName);

    private static native int quitRoom(String RoomName);

    private static native int changeRole(String RoomName, int Role);

    private static native void uploadRecordedFile(String FilePath);

    private static native void downloadRecordedFile(String FileID, String FilePath, int nMsTimeout);

    private static native void playRecordedFile(String FilePath);

    private static native void stopPlayFile();

    private static native void startRecording(String FilePath);

    private static native void stopRecording();

    private static native void invoke(int id, int v1, int v2, int v3);

    private static native int setMode(int EventType);

    private static native int setSpeakerVolume(int Volume);

    private static native int getMicLevel();

    private static native int getSpeakerLevel();

    private static native int nativeOpenSpeaker();

    private static native int closeSpeaker();

    private static native int nativeOpenMic();

    private static native int closeMic();

    /**
     * Role values forwarded unchanged through changeRoomRole to the native changeRole.
     */
    public static int RoleAnchor = 1;
    public static int RoleAudience = 2;
}
