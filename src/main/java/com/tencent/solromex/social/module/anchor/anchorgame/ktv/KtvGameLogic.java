/*
 * Mirrors a server-driven KTV room on the client and drives TRTC audio and video playback from it.
 * The constructor records the entertainment room's GME settings in RoomModeRegistry, silences GME,
 * joins a TRTC room and requests full state. Server actions then arrive in handleBattleAction,
 * which edits the song queue and the chorus-apply list, updates scene and video mode, and calls
 * handleSceneChange to start, pause or tear down local playback. Client requests go out through
 * sendKtvRequest, which carries cmdSeqNo from each successful response into the next call. Mic,
 * accompaniment, pause and volume settings live in user SharedPreferences behind static accessors,
 * so every instance shares them; onDestroy restores the recorded GME settings and leaves TRTC.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.java.module_trtc.AppTRTCCloudListener;
import com.java.module_trtc.TRTCManager;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.event.MicEnableEvent;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.ktv.KtvSongModel;
import com.tencent.solromex.social.core.download.KtvFileDownloadManager;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.BattleGameDataLogic;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.RoomModeRegistry;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Battle;
import solromex.BattleKtv;
import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KtvGameLogic extends BattleGameDataLogic {
    /**
     * Preference keys for the KTV mic switch and the stored playout volume, read and written only
     * by the static accessors further down.
     */
    private static String micEnableKey = "trtc_ktv_mic";
    private static String playoutVolumeKey = "trtc_ktv_volumn";

    private Listener listener;

    @NonNull
    private BattleKtv.KtvScene scene = BattleKtv.KtvScene.KTV_SCENE_IDLE; //当前场景
    private BattleKtv.KtvVideoMode videoMode = BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF;
    /**
     * The last scene-change payload, kept so getSceneChangeAction can hand it to views that open
     * after the change arrived.
     */
    private BattleKtv.KtvSceneChangeAction sceneChangeAction; //当前场景其他信息

    /**
     * musicList is the working queue, and its index 0 is the song being sung or about to be sung.
     * displayMusicList is what the listener and getMusicList receive. Queue edits in
     * handleBattleAction replace displayMusicList with a fresh copy, so a list the listener
     * already holds is not changed under it. In-place set(0) edits are written to both lists.
     */
    private ArrayList<BattleKtv.KtvMusicInfo> musicList = new ArrayList<>(); //歌单
    private ArrayList<BattleKtv.KtvMusicInfo> displayMusicList = new ArrayList<>(); //防止刷新的歌单
    /**
     * Pending chorus applications, mirrored the same way. Case 17 removes the same index from both
     * lists, so both lists must keep the same order.
     */
    private ArrayList<BattleKtv.KtvApplyChorusInfo> applyChorusList = new ArrayList<>(); //合唱申请列表
    private ArrayList<BattleKtv.KtvApplyChorusInfo> displayApplyChorusList = new ArrayList<>(); //防止刷新的申请列表

    /**
     * Sequence number sent with every command. It starts at 0 and is replaced by
     * getCurrentCmdSeqNo from each successful response.
     */
    private long cmdSeqNo = 0;

    /**
     * Audience operation types already seen from each sender uid during the current song.
     * isOperationAllowed reads it, so each sender/type pair produces at most one chat notice per
     * song. It is cleared on room init and when SHOW_SINGER brings a different song number.
     */
    private HashMap<Long, ArrayList<Integer>> audienceOperations = new HashMap<>(); //记录本轮次观众操作

    /**
     * -1 means no song. SHOW_SINGER compares against it to detect that the song changed.
     */
    private int currentMusicNo = -1; //当前演唱的歌曲编号
    /**
     * Keeps sendChorusNotice from announcing the same chorus twice. It is reset to -1 on init and
     * on IDLE, so a song number seen again after those can be announced again.
     */
    private int lastNotifiedMusicNo = -1; //上次通知合唱的歌曲编号

    /**
     * Singer of the previous song. It stays -1 until the first SHOW_SINGER or SINGING, so the
     * first song never forces video mode off.
     */
    private long lastSingUid = -1; //上轮唱歌的uid

    /**
     * Queue capacity checked by isMusicListFull. It defaults to 50 and is replaced only by a
     * positive limit in the init action.
     */
    private volatile int musicListLimit = 50;

    /**
     * suspended follows the SUSPEND scene. singStarted lets the SINGING branch start playback only
     * once per song, and resetScene clears it.
     */
    boolean suspended = false; //是否处于暂停状态
    boolean singStarted = false;

    /**
     * Set when this client itself requested a suspend because the app went to background or the
     * room was hidden, so the matching foreground or visible event knows it should ask to resume.
     */
    boolean pausedByBackground; //因切后台自动暂停
    boolean pausedByRoomVisibility; //因房间屏幕切换自动暂停
    boolean inBackground; //是否处于后台状态

    /**
     * Static because the static applyMicVolume reads it. It is true only while this user is the
     * active singer and playback has been set up.
     */
    private static boolean selfSinging = false;

    /**
     * Kept in a field so onDestroy can unregister the same instance that was registered.
     */
    private final AppTRTCCloudListener trtcListener;

    /**
     * Sets up KTV for one battle route in this order: ask for full state, move the entertainment
     * mic switch into the KTV preference, record the GME settings, silence GME, then join TRTC.
     * The RoomModeConfig must be built before the mic, speaker and device calls that follow it.
     * Built afterwards, it would hold the muted values, and onDestroy would restore silence.
     */
    public KtvGameLogic(Common.GamePara gamePara, Battle.BattleRouteInfo battleRouteInfo, Listener listener) {
        super(30001, gamePara, battleRouteInfo);

        this.listener = listener;

        //请求一份全量数据
        requestBattleData(false);

        //保存麦克风状态，并关闭麦克风
        boolean isEnable = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        // Copies the entertainment mic switch into the KTV preference. setMicEnabled also runs
        // refreshMicState, so the TRTC capture volume and the MicEnableEvent update right away.
        setMicEnabled(isEnable);
        GMERoomManager.RoomConfig.RoomType roomType = GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT;
        RoomModeRegistry.RoomModeConfig roomModeConfig = new RoomModeRegistry.RoomModeConfig(roomType, GMERoomAudioManager.getMicEnable(roomType), GMERoomAudioManager.getSpeakerVolume(roomType), GMEManager.getGmeACtrl().isAudioCaptureDeviceEnabled(), GMEManager.getGmeACtrl().isAudioPlayDeviceEnabled());
        GMERoomAudioManager.setMicEnable(roomType, false);
        GMERoomAudioManager.setSpeakerVolume(roomType, 0);
        GMEManager.getGmeACtrl().enableAudioCaptureDevice(false);
        GMEManager.getGmeACtrl().enableAudioPlayDevice(false);
        RoomModeRegistry.setConfig(RoomModeRegistry.RoomMode.KTV, roomModeConfig);

        // TRTC callbacks. On room entry, local audio is turned on or off by whether this user is
        // in the anchor room, and then the mic state and playout volume are applied again.
        trtcListener = new AppTRTCCloudListener() {
            // Starts at construction time, so no network toast can appear during the first 10
            // seconds. After that, toasts are at least 10 seconds apart. Example: a poor reading
            // at 4 s is dropped, a toast at 12 s is shown, and the next one can appear only after
            // 22 s.
            long lastToastTime = System.currentTimeMillis();

            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);

                TRTCManager.operateLocalAudio(AnchorRoomManager.getInstance().isSelfInRoom());

                refreshMicState();

                applyPlayoutVolume();
            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcLocalQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                // The singer is the queue head's singUid, or 0 when the queue is empty. TRTC user
                // ids here are decimal uid strings, so the comparisons below use singUid + "".
                long singUid = musicList != null && musicList.size() > 0 ? musicList.get(0).getSingUid() : 0;
                boolean me = singUid == AccountManager.getInstance().getUserId2();

                TRTCCloudDef.TRTCQuality changQuality = TextUtils.equals(trtcLocalQuality.userId, singUid + "") ? trtcLocalQuality : null;
                TRTCCloudDef.TRTCQuality selfQuality = trtcLocalQuality;

                // Remote stats are scanned only when the local entry is not the singer's.
                // selfQuality starts as the local entry and is replaced if this user's uid also
                // appears in the remote list.
                if (changQuality == null && arrayList != null) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (TextUtils.equals(arrayList.get(i).userId, singUid + "")) {
                            changQuality = arrayList.get(i);
                        }
                        if (TextUtils.equals(arrayList.get(i).userId, AccountManager.getInstance().getUserId2() + "")) {
                            selfQuality = arrayList.get(i);
                        }
                    }
                }

                //根据网络质量提示
                //如果唱歌的是自己，判断自己的网络，否则先判断自己的网络，再判断唱歌的人的网络
                String toastStr = null;
                if (me) {
                    if (isPoorQuality(trtcLocalQuality)) {
                        toastStr = "当前你的网络环境不佳";
                    }
                } else {
                    if (isPoorQuality(selfQuality)) {
                        toastStr = "当前网络环境不佳";
                    } else if (isPoorQuality(changQuality)) {
                        toastStr = "当前网络环境不佳";
                    }
                }

                // If neither check above chose a message, a poor local reading still produces the
                // generic one. This happens, for example, when selfQuality was replaced by a
                // remote entry that reported good quality.
                if (TextUtils.isEmpty(toastStr)) {
                    if (isPoorQuality(trtcLocalQuality)) {
                        toastStr = "当前网络环境不佳";
                    }
                }

                if (!TextUtils.isEmpty(toastStr)) {
                    if (System.currentTimeMillis() - lastToastTime > 10 * 1000L) {
                        CustomToastView.showToastView(toastStr);
                        lastToastTime = System.currentTimeMillis();
                    }
                }
            }

            // TRTC quality levels 4 to 6 count as poor. Null, meaning the singer was not found in
            // the stats, counts as not poor.
            boolean isPoorQuality(TRTCCloudDef.TRTCQuality changQuality) {
                if (changQuality != null) {
                    switch (changQuality.quality) {
                        case 4:     //很差
                        case 5:     //很卡
                        case 6:     //不可用
                            return true;
                        default:
                            return false;
                    }
                }

                return false;
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                super.onRemoteUserEnterRoom(userId);
                // A non-numeric TRTC user id leaves remoteUser at 0, and isAudienceAllowed then
                // judges 0 like any other uid.
                long remoteUser = 0;
                try {
                    remoteUser = Long.parseLong(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // During a chorus song only the singer and the partners stay audible, so anyone
                // else is muted as soon as they join.
                if (!isAudienceAllowed(remoteUser)) {
                    TRTCManager.muteRemoteAudio(remoteUser, true);
                }
            }
        };

        TRTCManager.start(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2() + "", ConfigUtil.getTrtcAppId(), ConfigUtil.getTrtcAppKey());
        // TRTC room name: the current GME room name (empty when there is none), the battle server
        // id, the battle room id and the literal KTV, joined by underscores. Example: GME room
        // "r1", server 3 and room 8 give "r1_3_8_KTV".
        String newRoomId = (GMERoomManager.getCurrentConfig() != null ? GMERoomManager.getCurrentConfig().roomName : "") + "_" + battleRouteInfo.getBattleSvrId() + "_" + battleRouteInfo.getBattleRoomId() + "_" + "KTV";

        TRTCCloudDef.TRTCParams trtcParams = TRTCManager.createTRTCParam(AccountManager.getInstance().getUserId2() + "", newRoomId, 20);
        TRTCManager.enterRoom(trtcParams);
        TRTCManager.register(trtcListener);

        KtvDataManager.Companion.postUpdateCheck();
    }

    @Override
    protected void handleBattleAction(Battle.BattleAction battleAction) {
        BattleKtv.KtvAction action = battleAction.getKtvAction();
        switch (action.getActionType()) {
            case 1: { //ktv_battle_init_room_action = 1;  //初始化
                //初始化歌单时才更新歌单数量上限
                if (action.getInitRoom().getMusicListLimitNum() > 0) {
                    musicListLimit = action.getInitRoom().getMusicListLimitNum();
                }
                // Full reset from the server snapshot: song numbers, queue, display copy and
                // per-song audience records all start over. The init's client period is stored in
                // the inherited retryDelayMs. Here the display list is cleared and refilled in
                // place rather than replaced.
                currentMusicNo = -1;
                lastNotifiedMusicNo = -1;
                musicList.clear();
                musicList.addAll(action.getInitRoom().getMusicListList());
                displayMusicList.clear();
                displayMusicList.addAll(musicList);
                audienceOperations.clear(); //清空上轮操作
                retryDelayMs = action.getInitRoom().getClientGetPeriod();
                notifyMusicListChanged();

                //初始化合唱列表
                applyChorusList.clear();
                applyChorusList.addAll(action.getInitRoom().getApplyChorusListList());
                displayApplyChorusList.clear();
                displayApplyChorusList.addAll(applyChorusList);
                // An init with no chorus applications sends no chorus notification.
                if (displayApplyChorusList.size() > 0) {
                    notifyChorusListChanged(false);
                }

                // forNumber returns null for a number the enum does not know. isVideoModeOn then
                // reports false.
                videoMode = BattleKtv.KtvVideoMode.forNumber(action.getInitRoom().getVideoMode());
            }
            break;
            case 2: {//ktv_battle_scene_change_action = 2;  //场景切换
                // The scene and payload are stored before handleSceneChange runs, because that
                // method switches on the field.
                scene = BattleKtv.KtvScene.forNumber(action.getSceneChange().getScene());
                sceneChangeAction = action.getSceneChange();
                handleSceneChange(action.getSceneChange());

                // Mic and playout volume are applied again after the scene change because
                // isAudienceAllowed depends on the scene. Entering SINGING with a chorus song
                // mutes non-singers, and leaving it lets them speak again.
                refreshMicState();

                applyPlayoutVolume();

                //切场景的时候，清空合唱列表
                applyChorusList.clear();
                displayApplyChorusList.clear();
                notifyChorusListChanged(true);
            }
            break;
            case 4: {//ktv_battle_next_music_action = 4; //进入下首歌曲
                //防止重复推送，比较第一首歌和即将切换到哪首歌
                if (musicList.size() > 0 && musicList.get(0).getMusicNo() != action.getNextMusic().getMusicInfo().getMusicNo()) {
                    BattleKtv.KtvMusicInfo lastMusicInfo = musicList.remove(0);//删除第一首歌
                    displayMusicList = new ArrayList<>(musicList);

                    if (displayMusicList.size() > 0) {
                        BattleKtv.KtvMusicInfo nextMusicInfo = displayMusicList.get(0);
                        // Video duet mode survives only when the same user sings two songs in a
                        // row and the new song is not a chorus.
                        if (lastMusicInfo.getSingUid() != nextMusicInfo.getSingUid() //上一首歌歌手和这首歌的歌手不是同一个人
                                || nextMusicInfo.getSingMode() == 1                //或者这首歌还有其他歌手（合唱）
                        ) {                                                         //则关闭视频对唱功能
                            videoMode = BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF;
                        }
                    }

                    notifyMusicListChanged();
                } else {
                    Logger.e("KtvLogic", "nextMusicAction received,but musicList is empty");
                }
            }
            break;
            case 5: {//ktv_battle_add_music_action = 5; //添加歌曲
                // Appends the song to the tail, refreshes the display copy, and then posts a chat
                // line announcing who picked which song.
                musicList.add(action.getAddMusic().getMusicInfo()); //添加歌曲到队尾
                displayMusicList = new ArrayList<>(musicList);
                notifyMusicListChanged();
                notifyMusicAdded(action.getAddMusic());
            }
            break;
            case 6: {//ktv_battle_delete_music_action = 6; //删除歌曲
                BattleKtv.KtvMusicInfo deleteMusicInfo = action.getDeleteMusic().getMusicInfo();

                boolean musicIsMatch = false;
                // Searches from the tail and removes only the first song whose music number
                // matches. A number not in the queue leaves it unchanged and is logged.
                for (int i = musicList.size() - 1; i >= 0; i--) {
                    BattleKtv.KtvMusicInfo musicInfo = musicList.get(i);
                    if (deleteMusicInfo.getMusicNo() == musicInfo.getMusicNo()) {
                        musicList.remove(i);
                        musicIsMatch = true;
                        break;
                    }
                }

                //防止异常情况
                if (musicIsMatch) {
                    displayMusicList = new ArrayList<>(musicList);
                    notifyMusicListChanged();
                } else {
                    Logger.e("KtvLogic", "deleteMusicAction received,but not match");
                }

                notifyMusicListChanged();
            }
            break;
            case 7: {//ktv_battle_move_to_top_action = 7; //歌曲置顶
                BattleKtv.KtvMusicInfo sendToTopMusicInfo = action.getMoveToTop().getMusicInfo();

                // Removes the song from its current place and puts it back at index 1, right
                // behind the head, because index 0 is the song being sung. Example: moving 8 in
                // [3, 5, 8] gives [3, 8, 5]. If the queue is empty after the removal, the song is
                // simply appended.
                for (int i = musicList.size() - 1; i >= 0; i--) {
                    BattleKtv.KtvMusicInfo musicInfo = musicList.get(i);
                    if (sendToTopMusicInfo.getMusicNo() == musicInfo.getMusicNo()) {
                        musicList.remove(i);
                        break;
                    }
                }

                //插入到第二个位置
                if (musicList.size() > 0) {
                    musicList.add(1, sendToTopMusicInfo);
                } else {
                    //防止出现异常
                    musicList.add(sendToTopMusicInfo);
                    Logger.e("KtvLogic", "moveToTopAction received,but list is empty after remove");
                }

                displayMusicList = new ArrayList<>(musicList);
                notifyMusicListChanged();
            }
            break;
            case 8: {//ktv_battle_suspend_action = 8; //暂停演唱
                // These two cases only set the stored pause flag and tell the listener. Playback
                // itself is paused and resumed in handleSceneChange for the SUSPEND and SINGING
                // scenes.
                setPaused(true);
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
            break;
            case 9: {//ktv_battle_continue_play_action = 9; //继续播放
                setPaused(false);
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
            break;
            case 10: {
                // The local BGM is advanced before the listener hears of the fast-forward.
                TRTCManager.fastFowardBgm(30);
                if (listener != null) {
                    listener.onFastForward(action.getFastForward());
                }
            }
            break;
            case 12: { //观众操作，敲锣打鼓，拖鞋
                if (listener != null) {
                    listener.onAudienceOperation(action.getAudienceOperation());
                }
                //这里忽略自己的消息
                if (action.getAudienceOperation().getFromUid() != AccountManager.getInstance().getUserId2()) {
                    long fromUid = action.getAudienceOperation().getFromUid();
                    long toUid = action.getAudienceOperation().getToUid();
                    int opType = action.getAudienceOperation().getOperationType();

                    // Target list: the named receiver plus the current song's chorus partners.
                    // sendAudienceOperationToast leaves the sender out of this list when writing
                    // the line.
                    BattleKtv.KtvMusicInfo currentMusic = musicList.size() > 0 ? musicList.get(0) : null;

                    //生成可被操作的人名单
                    ArrayList<Long> targetList = new ArrayList<>();
                    targetList.add(toUid);
                    if (currentMusic != null) {
                        targetList.addAll(currentMusic.getSingPartnerListList());
                    }

                    // The chat notice appears only the first time this sender uses this type
                    // during the current song, but the operation is recorded either way. The
                    // listener above receives every operation, including repeats and this user's
                    // own.
                    if (isOperationAllowed(fromUid, opType)) { //本轮次未操作过才提示
                        sendAudienceOperationToast(fromUid, targetList, opType);
                    }

                    addAudienceOperation(action.getAudienceOperation().getFromUid(), action.getAudienceOperation().getOperationType());
                }
            }
            break;
            //合唱逻辑
            case 13: { //ktv_battle_apply_chorus_action       = 13;//申请合唱
                // Only uid and music number are kept. The entry is added to both lists at the same
                // position, so later removals by index stay aligned.
                BattleKtv.KtvApplyChorusInfo applyChorusInfo = BattleKtv.KtvApplyChorusInfo.newBuilder().setUid(action.getApplyChorus().getUid())
                        .setMusicNo(action.getApplyChorus().getMusicNo())
                        .build();
                applyChorusList.add(applyChorusInfo);
                displayApplyChorusList.add(applyChorusInfo);
                notifyChorusListChanged(false);
            }
            break;
            case 14: { //ktv_battle_accept_apply_chorus_action = 14;//接受合唱
                // The accepted partner is appended to the head song's partner list. The protobuf
                // message is rebuilt and the new one replaces index 0 in both lists. With an empty
                // queue the action is dropped.
                if (musicList.size() > 0) {
                    BattleKtv.KtvMusicInfo musicInfo = BattleKtv.KtvMusicInfo.newBuilder(musicList.get(0)).addSingPartnerList(action.getAcceptApplyChorus().getPartnerUid()).build();
                    musicList.set(0, musicInfo);
                    displayMusicList.set(0, musicInfo);
                    notifyMusicListChanged();
                }
            }
            break;
            case 15: { //ktv_battle_change_video_mode_action = 15;//切换视频通话/音频通话模式
                handleVideoModeChange(action.getChangeVideoMode());
            }
            break;
            case 16: { //ktv_battle_change_song_flag_action = 16;//切换伴唱/原唱
                if (musicList.size() > 0) {
                    BattleKtv.KtvMusicInfo musicInfo = musicList.get(0);
                    // The new song flag is stored only when the queue head has the named music
                    // number.
                    if (musicInfo.getMusicNo() == action.getChangeSongFlag().getMusicNo()) {
                        musicInfo = BattleKtv.KtvMusicInfo.newBuilder(musicInfo).setSongFlag(action.getChangeSongFlag().getSongFlag()).build();
                        musicList.set(0, musicInfo);
                        displayMusicList.set(0, musicInfo);
                        notifyMusicListChanged();
                    }
                }
                //如果是当前人演唱，则切换播放模式
                if (musicList.size() > 0 && musicList.get(0).getSingUid() == AccountManager.getInstance().getUserId2()) {
                    // Song flag 2 selects the accompaniment track. The choice is saved to
                    // preferences, the BGM is switched while keeping its current paused state, and
                    // then the stored BGM volume is applied again.
                    boolean isUseAccompany1 = action.getChangeSongFlag().getSongFlag() == 2;
                    setUseAccompany(isUseAccompany1);
                    TRTCManager.switchBgm(suspended, isUseAccompany());

                    applyBgmVolume();
                }
                if (listener != null) {
                    listener.onSongFlagChanged(action.getChangeSongFlag());
                }
            }
            break;
            case 17:{
                // Cancels an application by removing the newest entry that matches both the music
                // number and the partner uid. The same index is removed from the display list, and
                // the listener is notified only when a match was found.
                for (int i = applyChorusList.size() - 1; i >= 0; i--) {
                    if (applyChorusList.get(i).getMusicNo() == action.getCancelApply().getMusicNo()
                            && applyChorusList.get(i).getUid() == action.getCancelApply().getPartnerUid()
                            ) {
                        applyChorusList.remove(i);
                        displayApplyChorusList.remove(i);
                        notifyChorusListChanged(false);
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * Always hands the listener the display copy, never the working queue.
     */
    private void notifyMusicListChanged() {
        if (listener != null) {
            listener.onMusicListChanged(displayMusicList);
        }
    }

    private void notifyChorusListChanged(boolean refreshAll) {
        if (listener != null) {
            listener.onChorusListChanged(refreshAll, displayApplyChorusList);
        }
    }


    /**
     * Runs the local side effects of the scene already stored in the scene field. Every branch
     * ends at the onSceneChanged callback at the bottom, including the break taken when the song
     * is missing from the catalogue.
     */
    private void handleSceneChange(BattleKtv.KtvSceneChangeAction action) {
        switch (scene) {
            case KTV_SCENE_IDLE: { //进入空闲状态
                // IDLE stops all local media, turns video mode off, and forgets both the current
                // song and the chorus notice guard.
                videoMode = BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF; //重置视频模式
                resetScene();  //重置演唱状态

                currentMusicNo = -1;
                lastNotifiedMusicNo = -1;
            }
            break;
            case KTV_SCENE_SHOW_SINGER: { //进入等待演唱

                //换歌时清空上次的本场记录
                if (currentMusicNo != action.getCurrentMusic().getMusicNo()) {
                    audienceOperations.clear();
                }

                currentMusicNo = action.getCurrentMusic().getMusicNo(); //赋值这个变量不能被上一句条件语句束缚
                BattleKtv.KtvMusicInfo firstMusic = musicList.size() > 0 ? musicList.get(0) : null;
                // The server's sing mode for the current song overrides the queue head's, so
                // isAudienceAllowed and sendChorusNotice use the latest mode.
                if (firstMusic != null && action.getCurrentMusic().getSingMode() != firstMusic.getSingMode()) {
                    BattleKtv.KtvMusicInfo musicInfo = BattleKtv.KtvMusicInfo.newBuilder(firstMusic).setSingMode(action.getCurrentMusic().getSingMode()).build();
                    musicList.set(0, musicInfo);
                    displayMusicList.set(0, musicInfo);
                    notifyMusicListChanged();
                }

                resetScene();  //上一个场景可能还在演唱，所以这里宣布演唱结束，容错

                // Video mode is forced off when the singer differs from the previous song's
                // singer. The -1 initial value exempts the first song.
                if (lastSingUid != -1 && lastSingUid != getCurrentSingerUid()) {
                    videoMode = BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF;
                }

                lastSingUid = getCurrentSingerUid();

                // Only the active singer starts a local preview this early, and only in video
                // mode.
                if (isSelfSinger()) {
                    if (isVideoModeOn()) { //视频模式下启动本地预览
                        TRTCManager.startLocalPreview(BaseAppLike.getGlobalContext(), true, true); //启动本地预览，但不播放
                    }
                }
            }
            break;
            case KTV_SCENE_SINGING: { //进入演唱状态，播放视频，播放播放器，设置播放器暂停状态
                /**
                 * 首次设置标记
                 * 不管暂停与否都可以认为是首次调用
                 */
                setPaused(false); //首先来一波解暂停
                // singStarted keeps a repeated SINGING push for the same song from starting
                // playback again. After a SUSPEND, the else branch resumes playback instead.
                if (!singStarted) {
                    singStarted = true;
                    if (musicList != null && musicList.size() > 0) {

                        BattleKtv.KtvMusicInfo firstMusic = getMusicList().get(0);
                        lastSingUid = getCurrentSingerUid();

                        // Only the singer plays media locally. Everyone else just sets selfSinging
                        // to false, which puts their capture volume back to the non-singer value.
                        if (firstMusic.getSingUid() == AccountManager.getInstance().getUserId2()) { //如果本场唱歌的人是自己
                            setSelfSinging(true);

                            // Warns the singer when the stored vocal volume is 0, because
                            // applyMicVolume would then capture at 0.
                            if (getVocalVolume() == 0) {
                                CustomToastView.showToastView("演唱开始，请在设置里打开人声音量");
                            }

                            KtvSongModel ktvSongModel = KtvDataManager.Companion.getSongById(firstMusic.getSongId());
                            // A song missing from KtvDataManager cannot be played, so the singer
                            // asks for the next song, with no toast if that fails. The break
                            // leaves the switch, so suspended and the chorus notice are handled
                            // here first.
                            if (ktvSongModel == null) {
                                requestNextMusic(false);
                                suspended = false;
                                sendChorusNotice();
                                break;
                            }
                            String videoUrl = ktvSongModel.getSpUrl();
                            String musicUrl = ktvSongModel.getYcUrl();
                            String bgmUrl = ktvSongModel.getBzUrl();

                            // Local file paths for the video, original-vocal and accompaniment
                            // URLs come from the download manager's path scheme.
                            String videoPath = KtvFileDownloadManager.Companion.getInstance().generateFileSaveFullPath(videoUrl);
                            String musicPath = KtvFileDownloadManager.Companion.getInstance().generateFileSaveFullPath(musicUrl);
                            String bgmPath = KtvFileDownloadManager.Companion.getInstance().generateFileSaveFullPath(bgmUrl);

                            // The BGM starts at 0 and runs for the song's duration, converted from
                            // seconds to milliseconds. When it completes, the singer's client
                            // reports the end using the head song's number, through the controller
                            // held by AnchorRoomManager rather than through this instance.
                            TRTCManager.BgmInfo bgmInfo = new TRTCManager.BgmInfo(musicPath, bgmPath, isUseAccompany(), 0, firstMusic.getDuration() * 1000L, new TRTCCloud.BGMNotify() {
                                @Override
                                public void onBGMStart(int errCode) {

                                }

                                @Override
                                public void onBGMProgress(long progressMS, long durationMS) {

                                }

                                @Override
                                public void onBGMComplete(int err) {
                                    sendEndMusic();
                                }

                                private void sendEndMusic() {
                                    BattleKtv.KtvEndMusicReq.Builder builder = BattleKtv.KtvEndMusicReq.newBuilder();
                                    // If the queue is empty by then, the end request is sent
                                    // without a music number.
                                    if (AnchorRoomManager.getInstance().getKtvGameController().musicList != null && AnchorRoomManager.getInstance().getKtvGameController().musicList.size() > 0) {
                                        builder.setMusicNo(AnchorRoomManager.getInstance().getKtvGameController().musicList.get(0).getMusicNo());
                                    }
                                    BattleKtv.ClientKtvReq req = BattleKtv.ClientKtvReq.newBuilder().setEndMusicReq(builder).build();
                                    AnchorRoomManager.getInstance().getKtvGameController().sendKtvRequest(req, 109, null);
                                }
                            });


                            // In video mode the preview is started once, custom playback starts
                            // with its final argument false, and local video is unmuted.
                            // Audio-only mode passes true instead.
                            if (isVideoModeOn()) { //开启对唱模式，本地预览
                                //启动本地预览，但不播放
                                if (!TRTCManager.isLocalPreview()) {
                                    //当第一次用视频开始演唱时，用TRTC启动本地预览
                                    TRTCManager.startLocalPreview(BaseAppLike.getGlobalContext(), true, true);
                                }

                                TRTCManager.startLocalCustom(BaseAppLike.getGlobalContext(), videoPath, ConfigUtil.getKtvZhenlv(), bgmInfo, firstMusic.getSingUid() + "", false);
                                TRTCManager.muteLocalVideo(false);
                            } else { //关闭对唱模式
                                TRTCManager.startLocalCustom(BaseAppLike.getGlobalContext(), videoPath, ConfigUtil.getKtvZhenlv(), bgmInfo, firstMusic.getSingUid() + "", true);
                            }

                            // The capture volume now comes from the stored vocal volume, because
                            // selfSinging was set to true above. The BGM volume is applied after
                            // it.
                            applyMicVolume();

                            applyBgmVolume();

                            //快进
                            int startTimeS = (int) (firstMusic.getDuration() - (action.getSceneEndTm() - TimeUtils.getCurrentServerTime()) / 1000);
                            if (startTimeS > 5) {
                                TRTCManager.fastFowardBgm(startTimeS);
                            }

                            // If the app is already in background when singing starts, the
                            // background handler is run by hand, so the song is suspended as if
                            // the user had just left.
                            if (inBackground) { //如果在后台，手动触发切后台事件
                                onEventMainThread(new AppBecomeBackgroundEvent());
                            }

                        } else {
                            setSelfSinging(false);
                        }
                    }
                } else {
                    // Coming back from SUSPEND with playback already started resumes the custom
                    // media and, in video mode, starts the preview again, because SUSPEND stopped
                    // it.
                    if (suspended) { //从暂停状态回到演唱场景，需要手动恢复播放MP3和视频流，保证状态同步
                        TRTCManager.operationLocalCustom(false);
                        if (isVideoModeOn()) { //如果是视频演唱，则播放视频
                            if (!TRTCManager.isLocalPreview()) {
                                TRTCManager.startLocalPreview(BaseAppLike.getGlobalContext(), true, false);
                            }
                        }
                    }
                }
                suspended = false;
                sendChorusNotice();
            }
            break;
            // SUSPEND pauses the custom media and, in video mode, drops the camera view and the
            // preview. The next SINGING scene undoes both.
            case KTV_SCENE_SUSPEND: { //进入暂停状态
                setPaused(true);
                suspended = true;
                TRTCManager.operationLocalCustom(true);
                //视频演唱时关闭本地预览
                if (isVideoModeOn()) {
                    TRTCManager.unbindCameraView();
                    TRTCManager.stopLocalPreview();
                }
            }
            break;
            // Any other scene stops local media like IDLE does, but keeps the song numbers and the
            // video mode.
            default: {
                resetScene();
            }
            break;
        }
        if (listener != null) {
            listener.onSceneChanged(scene, action);
        }
    }

    /**
     * 处理视频模式
     *
     * @param action
     */
    private void handleVideoModeChange(BattleKtv.KtvChangeVideoModeAction action) {
        if (action == null) {
            return;
        }

        BattleKtv.KtvVideoMode videoMode = BattleKtv.KtvVideoMode.forNumber(action.getVideoMode());
        if (this.videoMode != videoMode) {
            this.videoMode = videoMode;
            //如果处于演唱状态，自己作为演唱人，需要直接切换视频/音频通话模式
            if (isSingStarted() && isSelfSinger()) {
                TRTCManager.switchVideoMode(BaseAppLike.getGlobalContext(), isVideoModeOn());
            }
        }

        if (listener != null) {
            listener.onVideoModeChanged(action);
        }
    }

    /**
     * Clears the singing flags and tears down all local media: MV and camera views, preview,
     * custom playback, and remote bindings. setSelfSinging(false) also applies the capture volume
     * again.
     */
    private void resetScene() {
        suspended = false;
        singStarted = false;
        setSelfSinging(false);

        //解除绑定，关闭本地预览
        TRTCManager.unbindMvView();
        TRTCManager.unbindCameraView();
        TRTCManager.stopLocalPreview();

        //结束演唱，MP3暂停和退出
        TRTCManager.stopLocalCustom();

        //解除所有视频绑定，重置状态
        TRTCManager.clearRemoteBind();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        isDestroyed = true;
        listener = null;
        //恢复变更前的麦克风状态
        if (RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.KTV) != null) {
            RoomModeRegistry.RoomModeConfig oldConfig = RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.KTV);
            RoomModeRegistry.setConfig(RoomModeRegistry.RoomMode.KTV, null);

            GMERoomAudioManager.setMicEnable(oldConfig.getRoomType(), oldConfig.isVoiceEnabled());
            GMERoomAudioManager.setSpeakerVolume(oldConfig.getRoomType(), oldConfig.getMaxPlayers());
            GMEManager.getGmeACtrl().enableAudioCaptureDevice(oldConfig.isKtvEnabled());
            GMEManager.getGmeACtrl().enableAudioPlayDevice(oldConfig.isPinned());
            if (RoomManager.getInstance().getGameCore() != null) {
                RoomManager.getInstance().getGameCore().setMicEnable(oldConfig.isVoiceEnabled());
            } else {
                AnchorRoomManager.getInstance().setMicOpen(oldConfig.isVoiceEnabled(), true);
            }
        }

        TRTCManager.stopLocalPreview();
        TRTCManager.stopLocalCustom();
        TRTCManager.exitRoom();
        TRTCManager.destroy();

        // The KTV mic switch, which may have changed during the session, is written back to the
        // entertainment room setting.
        GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, isMicEnabled());

        TRTCManager.unregister(trtcListener);
    }

    /**
     * Accompaniment choice, persisted per user with a default of true. It is read when the BGM is
     * built and when the song flag switches.
     */
    public static void setUseAccompany(boolean useProduceSound) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("key_use_accompany", useProduceSound);
    }

    public static boolean isUseAccompany() {
        return SharePreferenceManager.getInstance().getUserSP().getBoolean("key_use_accompany", true);
    }

    /**
     * Pause flag kept in preferences with a default of false. togglePlayback reads it to choose
     * between the continue request and the suspend request.
     */
    public static void setPaused(boolean pause) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("key_is_pause", pause);
    }

    public static boolean isPaused() {
        return SharePreferenceManager.getInstance().getUserSP().getBoolean("key_is_pause", false);
    }


    /**
     * Stored vocal volume, default 100. Setting it applies it to the capture volume at once.
     */
    public static void setVocalVolume(int vocalVolume) {
        SharePreferenceManager.getInstance().getUserSP().putInt("key_rensheng_volumn", vocalVolume);
        applyMicVolume();
    }

    public static int getVocalVolume() {
        return SharePreferenceManager.getInstance().getUserSP().getInt("key_rensheng_volumn", 100);
    }

    /**
     * The TRTC capture volume is 0 unless the mic switch is on, GME is connected and
     * shouldPublishLocal agrees. When all three hold, a non-singer captures at 100 and the active
     * singer captures at the stored vocal volume. Example: with vocal volume 30, the singer
     * captures at 30 and a seated listener at 100.
     */
    public static void applyMicVolume() {
        int newMicVolume = getVocalVolume();

        boolean isMicOpenForPublish = isMicEnabled() //本地开关打开
                && GMERoomAudioManager.isApolloConnected         //GME连上
                && shouldPublishLocal(); //在座位上且允许发言

        if (!isMicOpenForPublish) {
            newMicVolume = 0;
        } else {
            if (!selfSinging) {
                //宣布开始唱歌时才调整麦克风
                newMicVolume = 100;
            }
        }
        TRTCManager.setAudioCaptureVolume(newMicVolume);
    }

    public static void setSelfSinging(boolean selfSinging) {
        KtvGameLogic.selfSinging = selfSinging;
        applyMicVolume();
    }

    /**
     * Stored BGM volume, default 50. Setting it applies it to the TRTC BGM at once.
     */
    public static void setBgmVolume(int musicVolume) {
        SharePreferenceManager.getInstance().getUserSP().putInt("key_banzou_volumn", musicVolume);
        applyBgmVolume();
    }

    public static int getBgmVolume() {
        return SharePreferenceManager.getInstance().getUserSP().getInt("key_banzou_volumn", 50);
    }

    public static void applyBgmVolume() {
        TRTCManager.setBgmVolume(KtvGameLogic.getBgmVolume());
    }

    public static void setMicEnabled(boolean enable) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean(micEnableKey, enable);

        refreshMicState();
    }

    /**
     * A post ban overrides the stored switch. With no stored value, the entertainment room's
     * default mic setting applies.
     */
    public static boolean isMicEnabled() {
        if (GMERoomAudioManager.isBannedPost) {
            return false;
        }
        return SharePreferenceManager.getInstance().getUserSP().getBoolean(micEnableKey, GMERoomAudioManager.getDefaultMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
    }

    /**
     * The capture volume is applied first. The posted event carries the mic switch combined with
     * GME connection state.
     */
    public static void refreshMicState() {
        boolean newMocEnable = isMicEnabled() && GMERoomAudioManager.isApolloConnected;

        applyMicVolume();

        EventBus.getDefault().post(new MicEnableEvent(newMocEnable));
    }

    /**
     * Sets the TRTC playout volume. When it is above 0, everyone is unmuted first and then seats
     * that isAudienceAllowed rejects are muted again. The reverse order would undo the selective
     * mutes. Without a controller in AnchorRoomManager, no one is muted again. A volume of 0 mutes
     * everyone.
     */
    public void applyPlayoutVolume() {
        int newPlayoutVolume = getPlayoutVolume();

        TRTCManager.setAudioPlayoutVolume(newPlayoutVolume);

        if (newPlayoutVolume > 0) { //如果播放音量>0，则需要放开每个用户的声音
            TRTCManager.muteAllRemoteAudio(false);

            ArrayList<AnchorRoomManager.SeatInfo> seatList = AnchorRoomManager.getInstance().getSeatListWithSelf(true);
            KtvGameLogic battle = AnchorRoomManager.getInstance().getKtvGameController();
            if (battle != null) {
                for (AnchorRoomManager.SeatInfo seat : seatList) {
                    if (!battle.isAudienceAllowed(seat.uid)) {
                        TRTCManager.muteRemoteAudio(seat.uid, true);
                    }
                }
            }
        } else {
            TRTCManager.muteAllRemoteAudio(true);
        }
    }

    public void setPlayoutVolume(int volume) {
        SharePreferenceManager.getInstance().getUserSP().putInt(playoutVolumeKey, volume);

        applyPlayoutVolume();
    }

    /**
     * Doubles the stored volume, and returns 0 while GME is not connected. Example: stored 50
     * gives 100, and the default 100 gives 200.
     */
    public static int getPlayoutVolume() {
        return GMERoomAudioManager.isApolloConnected ? (int) (2.0f * SharePreferenceManager.getInstance().getUserSP().getInt(playoutVolumeKey, 100)) : 0;
    }

    /**
     * Records each operation type at most once per uid, so the lists stay small and contains
     * checks stay meaningful.
     */
    private void addAudienceOperation(long uid, int opType) {
        ArrayList<Integer> operationList = audienceOperations.get(uid);
        if (operationList == null) {
            operationList = new ArrayList<Integer>();
            audienceOperations.put(uid, operationList);
        }
        if (!operationList.contains(opType)) {
            operationList.add(opType);
        }
    }

    /**
     * A uid with no record yet may trigger a notice for any type.
     */
    public boolean isOperationAllowed(long uid, int opType) {
        ArrayList<Integer> operationList = audienceOperations.get(uid);
        if (operationList == null) {
            return true;
        }

        return !operationList.contains(opType);
    }

    /**
     * Only a seated user publishes. Even then the mic switch must be on, and while a KTV
     * controller exists its chorus rule must allow this uid.
     */
    private static boolean shouldPublishLocal() {
        long uid = AccountManager.getInstance().getUserId2();
        boolean isMicOpenForPublish = false;
        if (AnchorRoomManager.getInstance().getSeatByUid(uid) != null) {
            //在座位上时，按麦克风开关和演唱权限决定
            isMicOpenForPublish = isMicEnabled();

            KtvGameLogic battle = AnchorRoomManager.getInstance().getKtvGameController();
            if (isMicOpenForPublish && battle != null) {
                isMicOpenForPublish = battle.isAudienceAllowed(uid);
            }
        }
        return isMicOpenForPublish;
    }

    /**
     * Restricts only while the scene is SINGING and the queue head is a chorus song. Then only the
     * singer and the partners are allowed. In every other case, including an empty queue, any uid
     * is allowed.
     */
    public boolean isAudienceAllowed(long uid) {

        if (scene == BattleKtv.KtvScene.KTV_SCENE_SINGING && musicList.size() > 0) {
            BattleKtv.KtvMusicInfo musicInfo = musicList.get(0);
            if (musicInfo.getSingMode() == 1) { //合唱
                return musicInfo.getSingUid() == uid || musicInfo.getSingPartnerListList().contains(uid);
            }
        }
        return true;
    }


    /**
     * These helpers read the head of the displayed queue, and return false when the queue is
     * empty.
     */
    public boolean isSelfSinger() {
        return musicList != null && musicList.size() > 0 && getMusicList().get(0).getSingUid() == AccountManager.getInstance().getUserId2();
    }

    public boolean isDuetMode() {
        return musicList != null && musicList.size() > 0 &&getMusicList().get(0).getSingMode() == 1;
    }

    /**
     * Returns -1 for an empty queue, the same value lastSingUid starts with.
     */
    public long getCurrentSingerUid() {
        if (musicList != null && musicList.size() > 0) {
            return getMusicList().get(0).getSingUid();
        }
        return -1;
    }

    public boolean isSingStarted() {
        return singStarted;
    }

    /**
     * Callbacks for the UI. Every method has an empty default body, so an implementer overrides
     * only what it needs.
     */
    public abstract static class Listener {
        /*
            不是场景切换
            但是state发生了变化
            比如:单个或全部播放状态的改变
         */
        public void onStateChanged() {
        }


        public void onAudienceOperation(BattleKtv.KtvAudienceOperationAction action) {

        }

        public void onSongFlagChanged(BattleKtv.KtvChangeSongFlagAction action) {

        }

        public void onVideoModeChanged(BattleKtv.KtvChangeVideoModeAction action) {

        }

        public void onFastForward(BattleKtv.KtvFastForwardAction action) {

        }

        //场景发生了切换
        public void onSceneChanged(BattleKtv.KtvScene scene, @Nullable BattleKtv.KtvSceneChangeAction action) {

        }

        public void onMusicListChanged(ArrayList<BattleKtv.KtvMusicInfo> musicList) {

        }

        /**
         * clear is true when a scene change wiped every application, and false for single
         * additions or removals.
         */
        public void onChorusListChanged(boolean clear, ArrayList<BattleKtv.KtvApplyChorusInfo> musicList) {

        }

    }

    public BattleKtv.KtvScene getScene2() {
        return scene;
    }

    public boolean isSuspended() {
        return suspended;
    }

    @NonNull
    public boolean isVideoModeOn() {
        return videoMode == BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_ON;
    }

    public BattleKtv.KtvSceneChangeAction getSceneChangeAction() {
        return sceneChangeAction;
    }

    /**
     * Returns the display list itself, not a copy. Queue edits later replace the field, so a
     * caller keeps the old list.
     */
    public ArrayList<BattleKtv.KtvMusicInfo> getMusicList() {
        return displayMusicList;
    }

    public ArrayList<BattleKtv.KtvApplyChorusInfo> getApplyChorusList() {
        return displayApplyChorusList;
    }


    /**
     * Counts the displayed queue against the limit from the last init, or 50 by default.
     */
    public boolean isMusicListFull() {
        return displayMusicList.size() >= musicListLimit;
    }

    @Override
    protected void onBattleError(int subCode, String errMsg) {
        if (subCode == 1900001) {
            CustomToastView.showToastView("拉取ktv数据失败，房间不存在");
        } else if (subCode == 1900002) {
            CustomToastView.showToastView("拉取ktv数据失败，逻辑异常");
        }
    }

    /**
     * Wraps the KTV request in a ClientBattleReq and sends it with the given command and the
     * current sequence number. It returns false only when there is no route, after reporting -1 to
     * the listener. True means the request was sent, not that it succeeded.
     */
    public boolean sendKtvRequest(BattleKtv.ClientKtvReq req, int cmd, final IResultListener<DoClientBattleCmdRequestBase.ResponseInfo> listener) {
        if (battleRouteInfo == null) {
            if (listener != null) {
                listener.onError(-1, "路由信息为空");
            }
            return false;
        }

        Battle.ClientBattleReq clientReq = Battle.ClientBattleReq.newBuilder().setClientKtvReq(req).build();

        Logger.d("KtvLogic", "doBattleKtvRequest,cmd:" + cmd + ",req:" + clientReq.toString());

        DoClientBattleCmdRequestUtil.DoClientBattleCmd(battleRouteInfo, cmd, clientReq, cmdSeqNo, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {

                // The sequence number is updated before the caller's listener runs, so a request
                // issued from that listener already uses the new number.
                cmdSeqNo = responseInfo.response.getCurrentCmdSeqNo();
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }

                // A successful own audience operation is recorded here, because handleBattleAction
                // skips this user's own operation pushes.
                if (req.hasAudienceOperationReq()) {
                    addAudienceOperation(AccountManager.getInstance().getUserId2(), req.getAudienceOperationReq().getOperationType());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
        return true;
    }

    /**
     * When this user is singing and not paused, going to background asks the server to suspend.
     * The pause flag is set to false first, so togglePlayback chooses the suspend request. Local
     * playback then stops through the SUSPEND scene.
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        pausedByBackground = !isPaused() && selfSinging;
        if (pausedByBackground) {
            setPaused(false);
            togglePlayback();
        }
        inBackground = true;
    }

    /**
     * Returning to foreground after such a suspend sets the pause flag to true, so togglePlayback
     * chooses the continue request.
     */
    public void onEventMainThread(AppBecomeForegroundEvent event) {
        if (pausedByBackground) {
            setPaused(true);
            togglePlayback();
        }

        inBackground = false;
    }

    /**
     * Visibility changes are handled 100 ms later on ThreadPool. Hiding the room suspends only a
     * video song this user is singing, and showing it again resumes that song and clears the flag.
     */
    public void onEventMainThread(RoomEvent event) {
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.type == RoomEvent.RoomEventType.ROOM_INVISIBLE) { //如果房间切回状态，则挂起
                    //没挂起&&自己在唱&&切换到视频模式下，才把视频挂起
                    pausedByRoomVisibility = !isPaused() && selfSinging && isVideoModeOn();
                    if (pausedByRoomVisibility) {
                        setPaused(false);
                        togglePlayback();
                    }
                } else if (event.type == RoomEvent.RoomEventType.ROOM_VISIBLE) { //恢复可见，则继续
                    if (pausedByRoomVisibility) {
                        setPaused(true);
                        togglePlayback();
                        pausedByRoomVisibility = false;
                    }
                }
            }
        }, 100);
    }

    /**
     * The request is chosen by the stored pause flag: when it is set, a continue request goes out
     * with command 106, otherwise a suspend request with 105. Both carry the head song's number,
     * and nothing is sent for an empty queue. Local state is left for the server's resulting
     * actions to change; a failure only shows a toast.
     */
    public void togglePlayback() {
        BattleKtv.KtvMusicInfo firstMusic = musicList.size() > 0 ? musicList.get(0) : null;
        if (firstMusic != null) {
            BattleKtv.ClientKtvReq.Builder clientReq = BattleKtv.ClientKtvReq.newBuilder();
            int cmdId = 106;

            if (isPaused()) {
                clientReq.setContinuePlayReq(BattleKtv.KtvContinuePlayReq.newBuilder().setMusicNo(firstMusic.getMusicNo()));
            } else {
                clientReq.setSuspendReq(BattleKtv.KtvSuspendReq.newBuilder().setMusicNo(firstMusic.getMusicNo()));
                cmdId = 105;
            }

            sendKtvRequest(clientReq.build(), cmdId, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {

                }

                @Override
                public void onError(int errorCode, String message) {
                    CustomToastView.showToastView("操作失败，请稍后再试");
                }
            });
        }
    }

    /**
     * Asks the server to move past the head song, identified by its music number. Nothing is sent
     * for an empty queue. On failure, a toast appears only when alwaysSwitch is true, so the
     * automatic skip of a missing song fails silently.
     */
    public void requestNextMusic(boolean alwaysSwitch) {
        BattleKtv.KtvMusicInfo currentMusicInfo = musicList.size() > 0 ? musicList.get(0) : null;
        if (currentMusicInfo != null) {
            BattleKtv.KtvNextMusicReq.Builder req = BattleKtv.KtvNextMusicReq.newBuilder();
            req.setCurrentMusicNo(currentMusicInfo.getMusicNo());

            BattleKtv.ClientKtvReq.Builder clientReq = BattleKtv.ClientKtvReq.newBuilder();
            clientReq.setNextMusicReq(req);
            sendKtvRequest(clientReq.build(), 101, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {

                }

                @Override
                public void onError(int errorCode, String message) {
                    if (alwaysSwitch) {
                        CustomToastView.showToastView("操作失败，请稍后再试");
                    }
                }
            });
        }
    }

    /**
     * Posts one chat line per chorus song naming the singer and every partner in [uid] markup. If
     * the song is not in KtvDataManager, a generic word stands in for its name. Songs that are not
     * in chorus mode produce nothing.
     */
    private void sendChorusNotice() {
        if (musicList.size() > 0) {
            BattleKtv.KtvMusicInfo musicInfo = musicList.get(0);
            if (musicInfo.getSingMode() == 1) {
                if (lastNotifiedMusicNo == musicInfo.getMusicNo()) { //防止重复提示
                    return;
                }
                lastNotifiedMusicNo = musicInfo.getMusicNo();

                StringBuilder builder = new StringBuilder();
                builder.append("当前由 ");

                builder.append("[uid]");
                builder.append(musicInfo.getSingUid());
                builder.append("[/uid] ");

                List<Long> singPartnerList = musicInfo.getSingPartnerListList();
                for (long uid : singPartnerList) {
                    builder.append("和 ");
                    builder.append("[uid]");
                    builder.append(uid);
                    builder.append("[/uid] ");
                }

                KtvSongModel songModel = KtvDataManager.Companion.getSongById(musicInfo.getSongId());
                builder.append("合唱歌曲《").append(songModel == null ? "歌曲" :songModel.getName()).append("》，其他用户麦克风暂时关闭");

                FMChatModel chatMessage = AnchorRoomManager.getInstance().buildUbbTextMsg(musicInfo.getSingUid(), 0, false, false, builder.toString(), "开始合唱");
                AnchorRoomManager.getInstance().addNormalChatMessage(chatMessage);
            }
        }
    }

    /**
     * Builds a chat line with the sender, the targets and an icon. Operation types 1 and 2 each
     * pick a drawable and a label, and any other type leaves icon 0 and an empty label. The sender
     * is left out of the targets unless they are the only one. Example: sender 7 with targets [7,
     * 9] lists only 9, and with [7] it lists 7.
     */
    public static void sendAudienceOperationToast(long fromUid, ArrayList<Long> targetUid, int operation) {
        int icon = 0;
        if (operation == 1) {
            icon = R.drawable.nishuowocai_icon_guzhang2;
        } else if (operation == 2) {
            icon = R.drawable.nishuowocai_icon_tuoxie2;
        }

        String operateStr = "";
        if (operation == 1) {
            operateStr = "鼓掌";
        } else if (operation == 2) {
            operateStr = "拖鞋";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[uid]");
        builder.append(fromUid);
        builder.append("[/uid] 向");

        int validIndex = 0;
        for (int i = 0; i < targetUid.size(); i++) {
            if (targetUid.size() == 1 || fromUid != targetUid.get(i)) {
                builder.append(validIndex > 0 ? "和" : "");
                builder.append(" [uid]");
                builder.append(targetUid.get(i));
                builder.append("[/uid] ");
                validIndex++;
            }
        }

        builder.append("送出了 ");
        builder.append("[resImg]");
        builder.append(icon);
        builder.append("[/resImg]");

        String logicStr = "送出了" + operateStr + "，请在" + BaseAppLike.getGlobalContext().getString(R.string.appname) + "房间中查看";

        FMChatModel chatMessage = AnchorRoomManager.getInstance().buildUbbTextMsg(fromUid, 0, false, false, builder.toString(), logicStr);
        AnchorRoomManager.getInstance().addNormalChatMessage(chatMessage);
    }

    /**
     * Announces an added song in chat under the picker's uid, with a fallback name when the song
     * is not in KtvDataManager.
     */
    private void notifyMusicAdded(BattleKtv.KtvAddMusicAction addMusic) {
        KtvSongModel songModel = KtvDataManager.Companion.getSongById(addMusic.getMusicInfo().getSongId());
        String songName = songModel == null ? "未知歌曲" : songModel.getName();
        String text = "[uid]" + addMusic.getMusicInfo().getSingUid() + "[/uid] 点了歌曲《" + songName + "》";
        String logicStr = "点了歌曲《" + songName + "》";
        FMChatModel message = AnchorRoomManager.getInstance().buildUbbTextMsg(addMusic.getMusicInfo().getSingUid(), 0, false, false, text, logicStr);
        AnchorRoomManager.getInstance().addNormalChatMessage(message);
    }
}
