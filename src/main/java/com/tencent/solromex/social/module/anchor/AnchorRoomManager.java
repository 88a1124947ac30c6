package com.tencent.solromex.social.module.anchor;

import android.text.TextUtils;
import com.tencent.solromex.architecture.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorGameStartEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.web.GameWebViewManager;
import com.tencent.solromex.social.module.anchor.anchorgame.MatchGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieGameManager;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {
    public static final String TAG;

    private static AnchorRoomManager instance;

    private AppGameLogic appGameLogic;
    private MatchGameLogic battleGameManager;
    //ktv game 管理
    private KtvGameLogic ktvGame;
    private MovieDataLogic mMovieGame;

    private volatile int gameId;
    private volatile String gameName;
    private String gameMinVersion;

    // =============room======================
    private boolean fmMode; // fm 模式
    private long creatorUid;
    private int mRoomTitleIndex;//房间标题索引
    private String roomName;
    private int onlineNum;
    private int createTime;
    private int background;
    private boolean privateRoom;
    private int anchorStatus;
    private boolean roomLocked;
    private SeatInfo anchorSeat;  // 主播自己的信息
    private int checkIntervalMs = 3000;//查询房间数据的间隔（毫秒）
    private long roomId = -1L;

    private ArrayList<Long> speakingUids = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();//聊天消息列表

    private long enterMessageId = 0L;
    private long maxServerMsgId = 0L;
    private long enterActionId = 0L;
    private long maxServerActionId = 0L;

    private volatile boolean closing = false;
    private volatile boolean reEntering = false;
    private volatile boolean forceRefresh = false;
    private volatile boolean isGameReady = false;
    private volatile boolean requestingRoomData = false;

    private volatile long clientEnterTime = 0L;
    private volatile long anchorEnterTime = 0L;
    public volatile long anchorRoomId = 0L;

    private volatile boolean hasShownTip = false;

    public boolean prepared = false;
    private long backgroundTime = -1L;

    private CopyOnWriteArrayList<KtvGameLogic.Listener> ktvListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameListener> gameListeners = new CopyOnWriteArrayList<>();

    private volatile int gameStatusCode = 0;
    private volatile AnchorGameRouteInfo gameRouteInfo = null;
    private volatile Common.CommonGameRoleId gameRoleId = null;
    private boolean leaving;

    public static class SeatInfo {
        public long uid;
        public int sex;
        public String voiceId;
        public int voiceStatus;
        public int voiceSwitch;
        public int micPos;
        public int teamId;
        public long updateTime;
        public int seatIndex;
        public Common.ChatGameGrade grade;
        public int gameExit;
        public boolean highlighted = false;
        public int extraStatus = 0;
        public int readyStatus = ReadyStatus.None.ordinal();
        public long lastActiveTime = 0L;
        public boolean online = true;
        public int leaveStatus = 0;

        public SeatInfo copy() {
            SeatInfo copy = new SeatInfo();
            copy.highlighted = highlighted;
            copy.uid = uid;
            copy.seatIndex = seatIndex;
            copy.sex = sex;
            copy.online = online;
            copy.voiceId = voiceId;
            copy.voiceStatus = voiceStatus;
            copy.voiceSwitch = voiceSwitch;
            copy.micPos = micPos;
            copy.extraStatus = extraStatus;
            copy.readyStatus = readyStatus;
            copy.grade = grade;
            copy.lastActiveTime = lastActiveTime;
            copy.leaveStatus = leaveStatus;
            copy.teamId = teamId;
            copy.updateTime = updateTime;
            copy.grade = grade;
            copy.gameExit = gameExit;
            return copy;
        }

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }
    }

    public interface GameListener {
        void onGameReset();

        void onGameStarted(int gameId, long roundId, int status, GameConf.ResGameListType type);

        void onGameStatusChanged(int status, AnchorGameRouteInfo routeInfo, boolean routeChanged);

        void onGameParaChanged(int gameId, Common.GamePara para, GameConf.ResGameListType type);

        void onGameConfigChanged(int gameId, String first, String second, GameConf.ResGameListType type);

        void onGameRoundChanged(long roundId);

        void onRouteInfoUpdated(AnchorGameRouteInfo routeInfo);
    }

    public interface RoomListener {
        void onOnlineNumChanged(int onlineNum);

        void onRoomError(int type, int code, String msg);

        void onUserMessage(long uid, int type, String text);

        void onUserActionChanged(long uid, long targetUid, int type, int value, boolean flag);

        void onEmojiReceived(long senderUid, long targetUid, com.tencent.solromex.social.module.anchor.emoji.EmojiConfig.EmojiInfo emoji);

        void onMessageAdded(FMChatModel model);

        void onAnchorInfoUpdated(SeatInfo anchorSeat);

        void onMessagesLoaded(ArrayList<FMChatModel> messages, EnterType enterType);

        void onSpeakingListChanged(ArrayList<SeatInfo> seats, ArrayList<Chat.SpeakingPosInfo> posList, SeatInfo.ChangeType changeType);

        void onAnchorMicChanged(boolean changed, int voiceSwitch);

        void onRoomResult(boolean isLeave, int code, String msg);

        void onRoomStatusChanged(int status);

        void onMessageUpdated(FMChatModel model);
    }

    public interface RoomCallback {
        void onSuccess();

        void onFail();
    }

    public enum GameStage {
        READY(0),
        PLAYING(1),
        SETTLING(2);

        private int value;

        GameStage(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    public enum ReadyStatus {
        None,
        notReady,
        Ready,
        Gaming
    }

    public enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal
    }

    /**
     * Applies a successful enter response to this manager; the same path serves a first entry and
     * a re-entry (reEntering true), and the reEntering flag picks which state is reset and which
     * is kept.
     */
    private void handleEnterRoomSuccess(boolean isFm, long roomId, int scene, Chat.EnterChatRoomRsp rsp,
            IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener) {
        EnterChatRoomRequestBase.ResponseInfo response = new EnterChatRoomRequestBase.ResponseInfo();
        response.response = rsp;
        closing = false;
        AnchorGameRouteInfo result1 = AnchorGameRouteInfo.fromRoomInfo(rsp.getRoomInfo());
        boolean gameRouteInfoChanged;
        boolean gameChanged;
        // On re-entry the old route and game id are compared with the new ones. A change only
        // counts when the old value existed and the room reports a non-zero game status, so a room
        // that dropped to status 0 is not treated as a game switch.
        if (reEntering) {
            AnchorGameRouteInfo old = getGameRouteInfo();
            gameRouteInfoChanged = old != null && rsp.getRoomInfo().getGameStatus() != 0
                    && (result1.getGameId() != old.getGameId()
                    || result1.getSubModeId() != old.getSubModeId()
                    || result1.getModeId() != old.getModeId());
            gameChanged = gameId != 0 && rsp.getRoomInfo().getGameStatus() != 0 && gameId != result1.getGameId();
            // On re-entry only the server maxima move forward; enterActionId and enterMessageId
            // keep their first-entry values.
            maxServerActionId = rsp.getCurActionId();
            maxServerMsgId = rsp.getCurMessageId();
            Logger.i(TAG, "gameChanged:" + gameChanged + ",gameRouteInfoChanged:" + gameRouteInfoChanged + ",maxServerActionId:" + maxServerActionId + ",maxServerMsgId:" + maxServerMsgId);
        } else {
            gameRouteInfoChanged = false;
            gameChanged = false;
        }

        // A first entry wipes the previous room state and records the server's current action and
        // message ids as the starting point; a re-entry keeps history and only clears the
        // in-flight room-data flag so polling can resume.
        if (!reEntering) {
            resetRoomState();
            // Any entertainment speaker volume under 100 is set to 50 on first entry; 100 or above
            // is left untouched.
            if (GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) < 100)
                GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, 50);
            enterActionId = rsp.getCurActionId();
            enterMessageId = rsp.getCurMessageId();
        } else {
            requestingRoomData = false;
            Logger.e(TAG, "reset requestingRoomData to false");
        }

        // Game logics are released and game state reset before the new room fields are written, so
        // nothing tied to the old game reads the new values.
        if (gameChanged || gameRouteInfoChanged) {
            //有游戏切换就全部停了吧
            releaseGameLogics(false);
            resetGameState(false);
        }

        instance.fmMode = isFm;
        instance.roomId = roomId;
        instance.anchorStatus = isFm ? 1 : rsp.getRoomInfo().getStatus();
        instance.creatorUid = rsp.getRoomInfo().getCreateUid();
        instance.mRoomTitleIndex = rsp.getRoomInfo().getTheme();
        instance.roomName = rsp.getRoomInfo().getIntroduce();
        instance.onlineNum = rsp.getRoomInfo().getOnlineNum();
        instance.createTime = rsp.getRoomInfo().getCreateTime();
        instance.background = rsp.getRoomInfo().getBackground();
        instance.privateRoom = rsp.getRoomInfo().getIsPrivate() == 1;
        instance.clientEnterTime = System.currentTimeMillis();
        // The server interval is in seconds; a value of 3 gives 3000 ms. It replaces the 3000 ms
        // default on every entry.
        instance.checkIntervalMs = rsp.getGetRoomDataInterval() * 1000;

        instance.anchorSeat = new SeatInfo() {{
            uid = rsp.getRoomInfo().getCreateUid();
            voiceId = rsp.getRoomInfo().getVoiceId();
            voiceSwitch = rsp.getRoomInfo().getVoiceSwitch();
            sex = rsp.getRoomInfo().getOwnerInfo().getSex();
            grade = rsp.getRoomInfo().getOwnerInfo().getGrade();
            leaveStatus = rsp.getRoomInfo().getOwnerInfo().getLeaveStatus();
            lastActiveTime = 0;
            gameExit = rsp.getRoomInfo().getOwnerInfo().getGameExit();
            teamId = rsp.getRoomInfo().getOwnerInfo().getTeamId();
        }};

        // Starts true when the current user is the room owner and the owner's voiceSwitch is 1;
        // the loop below can also set it from the speaking list, and the mic is closed near the
        // end if it ends true.
        boolean isSelfInSpeakAndMicDisabled = (instance.anchorSeat.uid == AccountManager.getInstance().getUserId()) && (instance.anchorSeat.voiceSwitch == 1);
        if (!reEntering) {
            instance.enterActionId = rsp.getCurActionId();
        }
        instance.gameStatusCode = rsp.getRoomInfo().getGameStatus();
        instance.gameRouteInfo = result1;
        instance.gameId = result1 != null ? result1.getGameId() : 0;
        instance.setGamePara(rsp.getRoomInfo().getGamePara());
        instance.gameRoleId = rsp.getRoomInfo().getGameRoleId();
        instance.gameMinVersion = rsp.getGameMinVersion();

        // The speaking list is rebuilt from the response on every entry, so seats from the
        // previous entry never survive.
        speakingUids.clear();
        seatList.clear();
        for (int i = 0; i < rsp.getSpeakingListList().size(); i++) {
            final int index = i;
            seatList.add(new SeatInfo() {{
                uid = rsp.getSpeakingListList().get(index).getUid();
                sex = rsp.getSpeakingListList().get(index).getSex();
                voiceId = rsp.getSpeakingListList().get(index).getVoiceId();
                voiceStatus = rsp.getSpeakingListList().get(index).getVoiceStatus();
                voiceSwitch = rsp.getSpeakingListList().get(index).getVoiceSwitch();
                readyStatus = rsp.getSpeakingListList().get(index).getReadyStatus();
                leaveStatus = rsp.getSpeakingListList().get(index).getLeaveStatus();
                grade = rsp.getSpeakingListList().get(index).getGrade();
                lastActiveTime = 0;
                teamId = rsp.getSpeakingListList().get(index).getTeamId();
                updateTime = rsp.getSpeakingListList().get(index).getUpdateTime();
            }});

            Chat.SpeakingUserInfo userInfo = rsp.getSpeakingListList().get(i);
            // Either a voiceSwitch of 1 or a voiceStatus of 1 on the user's own seat is enough to
            // close the mic after entry.
            if (userInfo.getUid() == AccountManager.getInstance().getUserId()
                    && (userInfo.getVoiceSwitch() == 1 || userInfo.getVoiceStatus() == 1)) {
                isSelfInSpeakAndMicDisabled = true;
            }
        }
        speakingPosList.clear();
        speakingPosList.addAll(rsp.getSpeakingPosListList());

        // Listeners hear the enter result first, then the online count (only when positive) and
        // the anchor info, before any game callbacks below.
        for (RoomListener roomListener : roomListeners) {
            roomListener.onRoomResult(false, 0, "enter success");
            if (onlineNum > 0) {
                roomListener.onOnlineNumChanged(onlineNum);
            }
            if (anchorSeat != null) {
                roomListener.onAnchorInfoUpdated(anchorSeat);
                roomListener.onAnchorMicChanged(false, anchorSeat.voiceSwitch);
            }
        }

        // A changed game id tells listeners the game went to status 0 with no route, then tears
        // down the shared web view and movie player before the new status is sent.
        if (gameChanged) {
            for (GameListener gameListener : gameListeners) {
                gameListener.onGameStatusChanged(0, null, true);
            }
            GameWebViewManager.getInstance().destroy();
            MovieGameManager.getInstance().release();
        }

        // Match logic gets the battle init info only when the route carries it and the room is
        // ready; otherwise it is started with null.
        if(isGameModeEnabled() && isMatchGame()){
            if(result1 != null && result1.getBattleInitInfo() != null && isReady()){
                initMatchLogic(result1.getBattleInitInfo());
            }else {
                initMatchLogic((Common.CBattleInitInfo)null);
            }
        }

        for (GameListener gameListener : gameListeners) {
            gameListener.onGameStatusChanged(instance.gameStatusCode, instance.gameRouteInfo, gameRouteInfoChanged);
            gameListener.onRouteInfoUpdated(instance.gameRouteInfo);
        }

        // System tips are inserted at the head of the list only on first entry; a re-entry keeps
        // the existing history without adding them again.
        if (!reEntering) {
            if(isGameModeEnabled() && isMatchGame() && isNotReady() && isRoomOwner()) {
                startGameTipTimer();
            }

            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(getAnchorUid());
            if(getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME){
                // For app games three tips take indices 0 to 2; for other types one tip takes
                // index 0. The nick falls back to an empty string when no local user info exists.
                chatMessages.add(0, buildSystemTextMsg((userInfo != null ? userInfo.nick : "") + " 发起了 " + ConfigUtil.getGameName(getGameTypeId()) + "的" + getGameModeName() + "，点击准备一起玩吧！"));
                chatMessages.add(1, buildSystemTextMsg(ConfigUtil.getClientTextById(10010)));
                chatMessages.add(2, buildSystemTextMsg(ConfigUtil.getClientTextById(10027)));
            }else {
                chatMessages.add(0, buildSystemTextMsg(ConfigUtil.getClientTextById(10010)));
            }
        }

        //房主进房时麦上已有人，只提示一次
        if (isRoomOwner() && seatList.size() > 0 && !hasShownTip) {
            hasShownTip = true;
            chatMessages.add(1, buildSystemTextMsg(ConfigUtil.getClientTextById(10011)));
        }

        onHistoryLoaded(chatMessages, EnterType.EnterRoom);

        isGameReady = true;
        // Scene 8 forces the first room-data request to refresh and also posts a game-start event
        // below.
        forceRefresh = scene == 8;
        postRoomDataRequest(true);
        if (!reEntering) {
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ENTER_ROOM));
            DataReportProtocolUtil.recordAnchorRoomTime(true);
            // The enter time is only kept when the room has the new-user flag set or matches
            // anchorRoomId; otherwise both values are zeroed.
            if (rsp.getRoomInfo().getNewUserOpeRoom() != 1 && rsp.getRoomInfo().getRoomId() != anchorRoomId) {
                anchorEnterTime = 0;
                anchorRoomId = 0;
            } else {
                anchorEnterTime = System.currentTimeMillis();
            }
        }

        if (scene == 8) {
            EventBus.getDefault().post(new AnchorGameStartEvent(true));
        }

        if (listener != null) {
            listener.onSuccess(response);
        }
        //提前获取一下用户资料
        ArrayList<Long> uidList = new ArrayList<>(seatList.size());
        for (int i = 0; i < seatList.size(); i++) {
            uidList.add(seatList.get(i).uid);
        }
        uidList.add(getAnchorUid());
        UserInfoManager.fetchUserInfoList(uidList, null);

        if (isRoomOwner()) {
            AnchorProtocolUtil.getChatRoomUserList(getRoomId(), null);
        }
        if(isSelfInSpeakAndMicDisabled){
            Logger.e(TAG, "isSelfInSpeakAndMicDisabled disable mic default");
            setMicOpen(false, false);
        }

        // reEntering is cleared only after every branch above has read it; moving this earlier
        // would make a re-entry run the first-entry steps.
        reEntering = false;
        GMERoomManager.pushConfig(new GMERoomManager.RoomConfig(chooseNameOrUid(isFm, FmProgramManager.getInstance().getTitle(), roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
        notifyOtherChange();

        //拿到房间数据后再清理与新路由不一致的游戏逻辑
        if (gameRouteInfoChanged) {
            if (appGameLogic != null && !appGameLogic.isSameRoute(result1 != null ? result1.getRouteInfo() : null)) {
                Logger.e(TAG, "reEnterRoom gameRouteInfoChanged, old appGameLogic exist, getAction and destroy!");
                appGameLogic.finishGame();
                appGameLogic.onDestroy();
                appGameLogic = null;
            }

            if (battleGameManager != null && !battleGameManager.isSameBattle(result1 != null ? result1.getBattleInitInfo() : null)) {
                Logger.e(TAG, "reEnterRoom gameRouteInfoChanged, old matchLogic exist, getAction and destroy!");
                battleGameManager.release();
                battleGameManager = null;
            }

            if (ktvGame != null && !ktvGame.isSameRoute(result1 != null ? result1.getRouteInfo() : null)) {
                ktvGame.onDestroy();
                ktvGame = null;
            }

            if (mMovieGame != null && !mMovieGame.isSameRoute(result1 != null ? result1.getRouteInfo() : null)) {
                mMovieGame.onDestroy();
                mMovieGame = null;
            }
        }
        // Game ids 30001 and 30002 pick the KTV and movie logic; any other id uses the app game
        // logic. Nothing starts unless the room is ready and a route exists.
        if (result1 != null && result1.getRouteInfo() != null && isReady()) {
            if (result1.getGameId() == 30001) {
                initKtvLogic(result1.getRouteInfo());
            }else if(result1.getGameId() == 30002){
                initMovieLogic(result1.getRouteInfo());
            } else {
                initAppGameLogic(result1.getRouteInfo());
            }
        }

        // Leave status is only cleared while the app is in the foreground.
        if(ActivityManager.isForeground()) {
            clearLeaveStatus(getRoomId());
        }
    }

    /**
     * Returns an empty string for an empty name or for the mode name "神秘模式", so that mode is left
     * out of the tip text.
     */
    private String getGameModeName() {
        String modeName = GameModeTextUtil.getModeName(getInstance().getGameTypeId(), getInstance().getGameModeId());
        return !TextUtils.isEmpty(modeName) && !modeName.equals("神秘模式") ? modeName : "";
    }

    /**
     * When not in a room, the listener gets success with a null response at once. The listener
     * must not be null on that path.
     */
    public void leaveRoom(IResultListener<LeaveChatRoomRequestBase.ResponseInfo> listener) {
        if (!isInRoom()) {
            listener.onSuccess(null);
            return;
        }
        doLeaveRoom(false, roomId, true, listener);
    }

    /**
     * Forced leave of a given room, with no current-room flag and no callback.
     */
    public void exitRoom(long leaveRoomId) {
        doLeaveRoom(true, leaveRoomId, false, null);
    }

    /**
     * Does nothing, and never calls the listener, unless leaveRoomId is the current roomId.
     * leaving stays true until the request either succeeds or fails.
     */
    public void doLeaveRoom(final boolean forceLeave, final long leaveRoomId, boolean leaveCurrent, final IResultListener<LeaveChatRoomRequestBase.ResponseInfo> listener) {
        Logger.d(TAG, String.format(Locale.CHINA, "exit room %d；isFm: %s；isRoomOwner: %s", leaveRoomId, isFmMode(), isRoomOwner()));
        if (leaveRoomId == roomId) {
            leaving = true;
            AnchorProtocolUtil.leaveChatRoomRequest(leaveRoomId, leaveCurrent, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo response) {
                    // Leave listeners are told first; leaving is cleared before the caller's
                    // listener runs, so that listener sees leaving as false.
                    notifyLeaveResult(0, "leave room success");
                    leaving = false;
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    notifyLeaveResult(errorCode, errorMsg);
                    leaving = false;
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

}
