package com.tencent.cymini.social.module.anchor;

import com.java.module_trtc.TRTCManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.GMERoomAudioManager;
import com.tencent.cymini.social.core.audio.GMERoomManager;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.audio.gme.module.GMEAudioCtrl;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.web.proto.SetMicFlagParam;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.controller.AnchorGameController;
import com.tencent.cymini.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.cymini.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.cymini.social.module.anchor.emoji.EmojiPanel;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.fm.FmProgramManager;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import solromex.Chat;
import solromex.Common;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {

    public static final String TAG;


    public interface RoomListener{
        void onEnterRoomResult(boolean isHost, int voiceSwitch);
        void onOnlineCountChanged(int count);
        void onExitRoomResult(boolean isHost, int errorCode, String errorMessage);
        void onUserError(long userId, int errorCode, String errorMessage);
        void onRoomError(int errorCode, int subCode, String errorMessage);
        void onChatMessage(FMChatModel chatModel);
        void onChatMessageRemoved(FMChatModel chatModel);
        void onSeatUpdated(SeatInfo seat);
        void onRoomWarning(int warningCode);
        void onChatListLoaded(ArrayList<FMChatModel> chatList,EnterType type);
        void onUserStateChanged(long uid,long aliasUid, int updateType, int voiceStatus, boolean enabled);
        void onSpeakingPosChanged(ArrayList<SeatInfo> speakingUidList, ArrayList<Chat.SpeakingPosInfo> speakingPosInfoList, SeatInfo.ChangeType changeType);
        void onEmojiPlayed(long sendUid, long receiveUid, EmojiPanel.EmojiItem emojiItem);
    }

    public static class SeatInfo{

        public enum ChangeType{
            gameStatusChange,
            MicChange,
            OtherChange
        }

        public Common.ChatGameGrade gameGrade;
        public int gameExit;
        public boolean isOwner = false;
        public int gameRank;
        public int seatIndex;
        public long joinTime;
        public int voiceSwitch;
        public int deathCount;
        public long uid;
        public int count = 0;
        public String voiceId;
        public int voiceStatus;
        public int gameStatus = ReadyState.None.ordinal();
        public long lastActiveTime = 0;
        public boolean isEnabled = true;

        public int leaveStatus = 0;
        public int seatIndex2;

        public SeatInfo copy(){
            SeatInfo seat = new SeatInfo();
            seat.isOwner = isOwner;
            seat.uid = uid;
            seat.gameRank = gameRank;
            seat.seatIndex = seatIndex;
            seat.isEnabled = isEnabled;
            seat.voiceId = voiceId;
            seat.voiceStatus = voiceStatus;
            seat.voiceSwitch = voiceSwitch;
            seat.deathCount = deathCount;
            seat.count = count;
            seat.gameStatus = gameStatus;
            seat.gameGrade = gameGrade;
            seat.lastActiveTime = lastActiveTime;
            seat.leaveStatus = this.leaveStatus;
            seat.seatIndex2 = this.seatIndex2;
            seat.joinTime = this.joinTime;
            seat.gameGrade = this.gameGrade;
            seat.gameExit = this.gameExit;
            return seat;
        }
    }

    public static enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal,
    }

    public static enum GameState {
        READY(0),
        PLAYING(1),
        SETTLING(2);

        private int value;

        private GameState(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    public static enum ReadyState {
        None,//初始状态无状态
        notReady,
        Ready,
        Gaming,
    }

    private CopyOnWriteArrayList<KtvGameLogic.Listener> ktvListeners = new CopyOnWriteArrayList<>();
    private AnchorGameController anchorGameController;

    private MatchLogic battleGameManager;
    private AppGameLogic appGameLogic;

    private volatile int gameId;
    private volatile String pendingGameInfo;
    private String gameMinVersion;
    private boolean fromFm;
    private long anchorUid;
    private int onlineCount;
    private boolean isEntered;
    private int roomType;
    private SeatInfo anchorSeat;
    private long roomId = -1L;
    private ArrayList<Long> roomUserList = new ArrayList<>();
    private ArrayList<Long> blackUidList = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    public boolean isInBackground = false;
    private boolean isReconnecting = false;
    private long pendingUid = -1L;
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    // set when the host switches the game while this user is still in a running battle
    private volatile boolean forceSwitched = false;
    private volatile long lastBattleId = 0L;
    private volatile Common.GamePara gamePara = null;

    public void enableAllSpeakerMic(IResultListener<String> callback) {
        AnchorProtocolUtil.enableAllSpeakerMic(this.getGameRoundId(), new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess("success");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    public void switchMicVoiceStatus(SetMicFlagParam micFlagParam, IResultListener<String> callback) {
        Logger.i(TAG, "switchMicVoiceStatus - " + micFlagParam.micOpen + " - " + micFlagParam.openTillTime + " - " + TimeUtils.formatDate(micFlagParam.openTillTime * 1000L));
        if (micFlagParam.micOpen == 1) {
            //开麦
            GMERoomAudioManager.setMicDisabledByWebGame(false);
            // Any earlier pending cleanup is dropped first, so only the newest open window can
            // re-enable the mic when it ends.
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(cleanupRunnable);
            long curServerTime = TimeUtils.getCurrentServerTime();
            // openTillTime arrives in seconds and is scaled to milliseconds to compare with server
            // time, e.g. 1700000060 s becomes 1700000060000 ms, and a server time 60000 ms earlier
            // posts the cleanup one minute later.
            long openTillTime = micFlagParam.openTillTime * 1000L;
            // When the window has already passed, no cleanup is posted and the mic stays enabled
            // by this flag until another call changes it.
            if (openTillTime > curServerTime) {
                HandlerFactory.getHandler("handler_thread_ui").postDelayed(cleanupRunnable, openTillTime - curServerTime);
            } else {
                Logger.e(TAG, "switchMicVoiceStatus enabledMic but openTillTime is smaller curServerTime = " + curServerTime + ", openTillTime = " + openTillTime);
            }
        } else {
            //禁麦
            GMERoomAudioManager.setMicDisabledByWebGame(true);
            // A disable cancels a pending cleanup, otherwise that cleanup would later re-enable a
            // mic the web game has just disabled.
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(cleanupRunnable);
        }
        // The callback reports success in every branch, including an open window that has already
        // expired.
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    private Runnable cleanupRunnable;

    private void clearOpenMicByWebGameFlag(String reason) {
        Logger.i(TAG, "clearOpenMicByWebGameFlag  - " + reason);
        // The pending callback is removed before the flag is cleared, so a delayed run cannot
        // repeat the clear later.
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(cleanupRunnable);
        GMERoomAudioManager.setMicDisabledByWebGame(false);
    }


    private void clearVoiceBlackList() {
        GMEAudioCtrl gmeAudioCtrl = GMEManager.getGmeACtrl();
        if (gmeAudioCtrl != null) {
            StringBuilder verifyStatus = new StringBuilder("clearVoiceBlackList result: ");
            boolean hasError = false;
            verifyStatus.append("\nRemove_");
            for (Long uid : blackUidList) {
                int result = gmeAudioCtrl.removeAudioBlackList(uid);
                if (result != 0) {
                    hasError = true;
                }
                verifyStatus.append(uid).append("_ret_").append(result).append("-- ");
            }
            if (hasError) {
                verifyStatus.append("\nhasError!!!");
                Logger.e(TAG, verifyStatus.toString());
            } else {
                Logger.i(TAG, verifyStatus.toString());
            }
        } else {
            Logger.e(TAG, "clearVoiceBlackList, but gmeAudioCtrl is null!!!");
        }
        // The list is emptied even when the GME control is null or a removal fails, so the local
        // list and the engine can drift apart.
        blackUidList.clear();
    }

    public void setVoiceBlackListFromWebGame(List<Long> newList, IResultListener<String> callback) {
        // oldList is the same list object as blackUidList, so the diff below must be complete
        // before blackUidList is cleared.
        List<Long> oldList = this.blackUidList;

        // Example: old [1,2] and new [2,3] give addList [3] and removeList [1]; uid 2 is already
        // blocked and is left alone.
        List<Long> addList = new ArrayList<>();
        List<Long> removeList = new ArrayList<>();
        if (newList != null && newList.size() > 0) {
            addList.addAll(newList);
        }

        if (oldList != null && oldList.size() > 0) {
            if (newList == null || newList.size() == 0) {
                removeList.addAll(oldList);
            } else {
                for (Long uid : oldList) {
                    if (!newList.contains(uid)) {
                        removeList.add(uid);
                    } else {
                        // remove(Object) is used with a Long, so this removes by value rather than
                        // by index.
                        addList.remove(uid);
                    }
                }
            }
        }

        // The local list takes the new contents before the engine calls run, so it reflects the
        // request even when an engine call fails.
        blackUidList.clear();
        if (newList != null && newList.size() > 0) {
            blackUidList.addAll(newList);
        }

        GMEAudioCtrl gmeAudioCtrl = GMEManager.getGmeACtrl();

        if (gmeAudioCtrl != null) {
            StringBuilder verifyStatus = new StringBuilder("setVoiceBlackListFromWebGame result: ");
            boolean hasError = false;

            verifyStatus.append("\nAdd_");
            for (Long uid : addList) {
                int result = gmeAudioCtrl.addAudioBlackList(uid);
                if (result != 0) {
                    hasError = true;
                }
                verifyStatus.append(uid).append("_ret_").append(result).append("-- ");
            }
            verifyStatus.append("\nRemove_");
            for (Long uid : removeList) {
                int result = gmeAudioCtrl.removeAudioBlackList(uid);
                if (result != 0) {
                    hasError = true;
                }
                verifyStatus.append(uid).append("_ret_").append(result).append("-- ");
            }

            if (hasError) {
                verifyStatus.append("\nhasError!!!");
                Logger.e(TAG, verifyStatus.toString());
                if (callback != null) {
                    // One bad result from any add or remove makes the whole call report -1001,
                    // while the other changes are still applied.
                    callback.onError(-1001, "setBlackList hasError");
                }
            } else {
                Logger.i(TAG, verifyStatus.toString());
                if (callback != null) {
                    callback.onSuccess("success");
                }
            }
        } else {
            if (callback != null) {
                callback.onError(-1002, "gmeAudioCtrl is null");
            }
            Logger.e(TAG, "setVoiceBlackListFromWebGame, but gmeAudioCtrl is null!!!");
        }
    }

    private void onEnableAllSpeakerMicByHost(boolean needNotifyUI) {
        Logger.i("qmx_AnchorRoomManager", "onEnableAllSpeakerMicByHost  - " + needNotifyUI);

        boolean isMicOpen = false;
        // Every seat's voiceStatus is reset, but only the current user's earlier state decides
        // whether the mic is restored.
        for (int index = 0 ; index < seatList.size() ; index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == AccountManager.getInstance().getUserId() && info.voiceStatus == 1) {
                isMicOpen = true;
            }
            info.voiceStatus = 0;//自己要恢复麦
            seatList.set(index, info);
        }
        if (isMicOpen && !isChatBanned()) {
            // The restored value is the mic state saved when this user was disabled, and false
            // when none was saved.
            setMicOpen(SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_anchor", false), true);
        }
        if (needNotifyUI)
            notifyChange(SeatInfo.ChangeType.MicChange);
    }

    private void onModifySpeakingPositionStatus(int speakingPos, int status) {
        Logger.i("qmx_AnchorRoomManager", "onModifySpeakingPositionStatus speakingPos:" + speakingPos + " status:" + status);
        int index = -1;
        // A speaking position is identified by its posId, and the loop stops at the first match,
        // so at most one entry is replaced.
        for (int tmp = 0 ; tmp < speakingPosList.size() ; tmp++) {
            if (speakingPosList.get(tmp).getPosId() == speakingPos) {
                index = tmp;
                break;
            }
        }

        if (index >= 0) {
            // The updated entry is appended at the end, so after a change the list order no longer
            // follows the position order.
            speakingPosList.remove(index);
        }
        Chat.SpeakingPosInfo posInfo = Chat.SpeakingPosInfo.newBuilder().setPosId(speakingPos).setOpenStatus(status).build();
        this.speakingPosList.add(posInfo);

        notifyOtherChangeToListeners();
    }


    private void onModifyVoiceSwitchBySys(long speakingUid, int voiceSwitch, boolean needNotifyUI) {
        Logger.i("qmx_AnchorRoomManager", "Special!!! onModifyVoiceSwitchBySys speakingUid:" + speakingUid + " voiceSwitch:" + voiceSwitch + " " + needNotifyUI);

        int index = 0;
        for (; index < seatList.size(); index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == speakingUid) {
                // deathCount records every system switch value, while voiceSwitch is raised to 1
                // and never lowered here.
                info.deathCount = voiceSwitch;
                if (voiceSwitch == 1){
                    info.voiceSwitch = voiceSwitch;
                }
                seatList.set(index, info);
                break;
            }
        }

        if (speakingUid == AccountManager.getInstance().getUserId()) {
            // 只有被禁的时候影响麦的状态，解禁后状态恢复到被禁之前
            if (voiceSwitch == 1) {
                // The pre-disable mic state is saved only while the user can still speak, so a
                // repeated disable does not overwrite it with the muted state.
                if (!canSpeak())
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("voice_before_disabled_anchor", GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
                // The mic is closed locally without telling the server, because the server itself
                // sent this change.
                setMicOpen(false, false);
                if (getAnchorUid() == speakingUid){
                    //房主禁麦把BGM停了
                    BgmPlayManager.stop();
                }
            } else {
                if (!canSpeak())
                    setMicOpen(SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_anchor", false), true);
            }
        }

        if (needNotifyUI) {
            // The anchor's change goes to listeners as an enter-room result carrying the new
            // voiceSwitch, not as a seat change.
            if (speakingUid == getAnchorUid()) {
                if (anchorSeat != null) {
                    anchorSeat.deathCount = voiceSwitch;
                    if (voiceSwitch == 1){
                        anchorSeat.voiceSwitch = voiceSwitch;
                    }
                    if (roomListeners != null) {
                        for (RoomListener listener : roomListeners) {
                            listener.onEnterRoomResult(true, anchorSeat.voiceSwitch);
                        }
                    }
                }
            } else {
                notifyChange(SeatInfo.ChangeType.MicChange);
            }
        }
    }

    private void onModifyVoiceStatus(long speakingUid, int voiceStatus, boolean needNotifyUI) {
        Logger.i("qmx_AnchorRoomManager", "onModifyVoiceStatus speakingUid:" + speakingUid + " voiceStatus:" + voiceStatus + " " + needNotifyUI);

        for (int index = 0 ; index < seatList.size() ; index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == speakingUid) {
                info.voiceStatus = voiceStatus;
                seatList.set(index, info);
                break;
            }
        }

        if (speakingUid == AccountManager.getInstance().getUserId()) {
            if (voiceStatus == 1) {
                // A chat ban takes priority, so the saved state is neither stored nor restored
                // while the user is banned.
                if (!isChatBanned())
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("voice_before_disabled_anchor", GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
                setMicOpen(false, false);
            } else {
                if (!isChatBanned())
                    setMicOpen(SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_anchor", false), true);
            }
        }


        if (needNotifyUI) {
            notifyChange(SeatInfo.ChangeType.MicChange);
        }
    }

    private void onModifyVoiceSwitch(long speakingUid, int voiceSwitch, boolean needNotifyUI) {
        Logger.i("qmx_AnchorRoomManager", "onModifyVoiceSwitch speakingUid:" + speakingUid + " voiceSwitch:" + voiceSwitch + " " + needNotifyUI);

        boolean isChanged = false;
        for (int index = 0 ; index < seatList.size() ; index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == speakingUid) {
                // A repeated value changes nothing and sends no notification for non-anchor seats.
                if (info.voiceSwitch != voiceSwitch) {
                    info.voiceSwitch = voiceSwitch;
                    seatList.set(index, info);
                    isChanged = true;
                } else {
                    Logger.i("qmx_AnchorRoomManager", "onModifyVoiceSwitch the same ");
                }
                break;
            }
        }

        if (needNotifyUI) {
            if (speakingUid == getAnchorUid()) {
                if (anchorSeat != null) {
                    // The anchor seat is checked on its own, because the anchor may hold
                    // anchorSeat without a matching entry in seatList.
                    if (anchorSeat.voiceSwitch != voiceSwitch) {
                        anchorSeat.voiceSwitch = voiceSwitch;
                        if (roomListeners != null) {
                            for (RoomListener listener : roomListeners) {
                                listener.onEnterRoomResult(false, anchorSeat.voiceSwitch);
                            }
                        }
                        notifyChange(SeatInfo.ChangeType.MicChange);
                    } else {
                        Logger.i("qmx_AnchorRoomManager", "onModifyVoiceSwitch Anchor the same ");
                    }

                }
            } else {
                if (isChanged) {
                    notifyChange(SeatInfo.ChangeType.MicChange);
                }
            }
        }
    }

    public void setMicOpen(boolean open, boolean notifyServer) {
        // type is 0 for the room owner and 1 for everyone else.
        MtaReporter.trackCustomEvent(open ? "gameroom_mic_open" : "gameroom_mic_close", new Properties() {{
            put("type", isRoomOwner() ? 0 : 1);
            put("gameid", getGameId());
        }}, true);

        GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, open);
        KtvGameLogic.setMicEnabled(open);
        if (notifyServer) {
            // The server is told only when the change starts locally; changes that arrive from the
            // server pass false so no echo is sent.
            AnchorProtocolUtil.modifyMyVoiceSwitch(AnchorRoomManager.getInstance().getGameRoundId(), open, null);
        }
    }

    private void playDiceEmoji(long uid, int result) {
        // Dice emojis use item id -1 and guess emojis use -2, and the result message builder
        // receives the same id.
        notifyEmojiPlayed(uid, 0L, new EmojiPanel.EmojiItem(-1, result));
        // the result message follows once the emoji has played
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                addNormalChatMessage(buildEmojiResultMsg(uid, -1, result));
            }
        }, 2700L);
    }

    private void playGuessEmoji(long uid, int result) {
        notifyEmojiPlayed(uid, 0L, new EmojiPanel.EmojiItem(-2, result));
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                addNormalChatMessage(buildEmojiResultMsg(uid, -2, result));
            }
        }, 2700L);
    }

    private void notifyOtherChange() {
        notifyChange(SeatInfo.ChangeType.OtherChange);
    }

    /**
     * Besides the listeners and the bus event, each change reapplies the GME and TRTC mic state
     * from shouldEnableMic, so seat changes are enforced on audio.
     */
    private void notifyChange(SeatInfo.ChangeType changeType) {
        if (roomListeners != null) {
            for (RoomListener listener : roomListeners) {
                listener.onSpeakingPosChanged(seatList, speakingPosList, changeType);
            }
        }
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.SPEAKING_USER_CHANGE));
        String programId = FmProgramManager.getInstance().getCurrentProgramId();
        if (GMEManager.getGmeRTime() != null) {
            GMEManager.getGmeRTime().enableMicWhenJoinRoom(getInstance().getGmeRoomId(fromFm, programId, roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, getInstance().shouldEnableMic());
        }
        TRTCManager.operateLocalAudio(getInstance().shouldEnableMic());
        KtvGameLogic.onSpeakingUserChanged();
    }

    /**
     * This path informs listeners only and leaves the audio mic state alone, unlike notifyChange.
     */
    private void notifyOtherChangeToListeners() {
        if (roomListeners != null) {
            for (RoomListener listener : roomListeners) {
                listener.onSpeakingPosChanged(seatList, speakingPosList, SeatInfo.ChangeType.OtherChange);
            }
        }
    }

    private void onAnchorReportVoiceId(SeatInfo seat) {
        if (seat != null) {
            Logger.e("Logger", "onAnchorReportVoiceId:" + seat.uid + " " + seat.voiceId);
            if (seat.uid == anchorUid) {
                // keep the anchor's known seat state, only the voice id is new
                if (this.anchorSeat != null) {
                    seat.seatIndex = this.anchorSeat.seatIndex;
                    seat.voiceSwitch = this.anchorSeat.voiceSwitch;
                    seat.deathCount = this.anchorSeat.deathCount;
                    seat.isEnabled = this.anchorSeat.isEnabled;
                    seat.gameGrade = this.anchorSeat.gameGrade;
                    seat.leaveStatus = this.anchorSeat.leaveStatus;
                    seat.lastActiveTime = this.anchorSeat.lastActiveTime;
                    seat.seatIndex2 = this.anchorSeat.seatIndex2;
                }
                // The incoming seat object replaces anchorSeat, and the earlier fields are copied
                // into it first so that they are kept.
                this.anchorSeat = seat;
            }
            for (int index = 0; index < seatList.size(); index++) {
                if (seatList.get(index).uid == seat.uid) {
                    seatList.get(index).voiceId = seat.voiceId;
                }
            }
            if (roomListeners != null) {
                for (RoomListener listener : roomListeners) {
                    listener.onSeatUpdated(seat);
                }
            }
        }
    }

    public FMChatModel onUserEnter(long uid, Common.UserDescInfo info) {
        // The user is listed at most once, even when the enter event repeats.
        if (!roomUserList.contains(uid)) {
            roomUserList.add(Long.valueOf(uid));
        }
        // The anchor's entry produces no chat message and returns null, so callers must handle
        // null.
        if (uid != getAnchorUid()) {
            if (uid == AccountManager.getInstance().getUserId()) {
                reportWelcomeShow(UserInfoManager.getUserInfo(uid), info);
            } else {
                UserInfoManager.fetchUserInfo(uid, null);
            }
            return buildEnterRoomMsg(uid, info);
        }
        return null;
    }

    private void reportWelcomeShow(AllUserInfoModel userInfo, Common.UserDescInfo info) {
        if (info.getBehaviorId() == 0 && info.getStatusId() == 0) {
            MtaReporter.trackCustomEvent("welcome_show", new Properties() {{
                put("room", "party");
                put("content", userInfo != null && userInfo.areaCode != 0 ? String.valueOf(userInfo.areaCode) : "none");
            }});
        }
    }

    private void onUserRemoved(long uid) {
        if (uid == AccountManager.getInstance().getUserId()) {
            SharePreferenceManager.getInstance().getUserSP().putLong("time_been_kick_out_from_anchor_room_" + roomId, TimeUtils.getCurrentServerTime());
            String kickedRooms = SharePreferenceManager.getInstance().getUserSP().getString("kicked_anchor_room", "");
            // the cached list of kicked rooms is reset once it grows too long
            if (kickedRooms.split("_").length >= 50) {
                Logger.e("AnchorRoomManager", "clear anchor room kicked cache - " + kickedRooms);
                kickedRooms = "";
            }
            // This is a substring check, so an id contained in a longer stored id counts as
            // already present.
            if (!kickedRooms.contains("" + roomId)) {
                String newKickedRooms = kickedRooms + "_" + roomId;
                SharePreferenceManager.getInstance().getUserSP().putString("kicked_anchor_room", newKickedRooms);
            }
            CustomToastView.showToastView("\u4f60\u5df2\u88ab\u623f\u4e3b\u8e22\u51fa\u623f\u95f4");
            exitRoom(0, "remove by anchor");
        } else {
            boolean removed = this.roomUserList.remove(Long.valueOf(uid));
            // The count goes down even if the uid was not listed, but listeners hear about it only
            // when an entry was actually removed.
            this.onlineCount--;
            if (removed && roomListeners != null) {
                for (RoomListener listener : roomListeners) {
                    listener.onOnlineCountChanged(this.onlineCount);
                }
            }
        }
    }

    private void onForceSwitchGame(Chat.ForceSwitchGameAction action) {
        // Only a non-owner who was ready is marked, and the battle id in progress is kept so that
        // the old battle can still be identified.
        if (!isRoomOwner() && isSelfReady()) {
            forceSwitched = true;
            if (isMatchGame()) {
                lastBattleId = battleGameManager.getBattleInitInfo().getBattleId();
            } else if (isAppGame() && appGameLogic.getCurrentGame() != null) {
                lastBattleId = appGameLogic.getCurrentGame().getBattleGameId();
            }
        }
        String gameName = ConfigUtil.getGameName(action.getGameId());
        // The same game id means the host started a new round, while a different id means the game
        // was switched; each gets its own system message.
        if (gameId == action.getGameId()) {
            addNormalChatMessage(buildSystemTextMsg("\u623f\u4e3b\u5f00\u542f\u4e86\u65b0\u7684" + gameName + "\u5bf9\u5c40"));
        } else {
            addNormalChatMessage(buildSystemTextMsg("\u623f\u4e3b\u5c06\u623f\u95f4\u6e38\u620f\u5207\u6362\u4e3a" + gameName));
        }
        gameId = action.getGameId();
        gameMinVersion = action.getGameMinVersion();
        gamePara = action.getGamePara();
        // This line assumes anchorSeat is already set when a force switch arrives.
        anchorSeat.gameGrade = action.getRoomOwnerGrade();
        if (isMatchGame()) {
            if (battleGameManager == null) {
                initMatchLogic((Common.CBattleInitInfo) null);
            }
        } else if (isAppGame()) {
            AppGameLogic logic = appGameLogic;
        }
        updateGameStatus(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
        if (action.getKickoutSpeakingUsers() == 1) {
            // With kickout set, every seat is cleared and the positions are replaced by the
            // server's list before listeners hear of it.
            seatList.clear();
            speakingPosList.clear();
            speakingPosList.addAll(action.getSpeakingPosListList());
            notifyOtherChange();
        }
    }

    private void notifyChatListLoaded(ArrayList<FMChatModel> chatList, EnterType type) {
        // The last message is pushed first, so an empty chatList would throw here; callers must
        // pass at least one item.
        pushBackgroundMessage(chatList.get(chatList.size() - 1));
        for (RoomListener listener : roomListeners) {
            listener.onChatListLoaded(chatList, type);
        }
    }
}
