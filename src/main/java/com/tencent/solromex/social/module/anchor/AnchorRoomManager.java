package com.tencent.solromex.social.module.anchor;

import android.text.TextUtils;
import android.graphics.Bitmap;
import android.util.LongSparseArray;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.module.GMEAudioCtrl;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorGameStartEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.web.GameWebViewManager;
import com.tencent.solromex.social.module.anchor.anchorgame.MatchGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieGameManager;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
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
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.search.lyrics.LyricMatch;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearcher;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;
import java.io.File;
import java.util.Iterator;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorUbbMessage;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import solromex.Battle;
import solromex.BattleCfm;
import solromex.BattleQsm;
import solromex.BattleSnake;
import solromex.CfmConf;
import solromex.SnakeConf;
import java.util.List;
import java.util.Properties;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.event.anchor.AnchorSendMsgEvent;
import com.tencent.solromex.social.core.event.kaihei.AudioDirtyRoomEvent;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestUtil;
import com.tencent.solromex.social.core.web.proto.GameControlParam;
import com.tencent.solromex.social.core.web.proto.PostMsgParams;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.env.Env;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import solromex.Fm;
import solromex.GameModeConfOuterClass;
import solromex.BattleKtv;
import solromex.BattleMovie;
import cn.finalteam.galleryfinal.model.PhotoInfo;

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

    /**
     * Copy-on-write so listeners can be walked while others add or remove themselves, without a
     * concurrent modification error.
     */
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameListener> gameListeners = new CopyOnWriteArrayList<>();

    private volatile int gameStatusCode = 0;
    private volatile AnchorGameRouteInfo gameRouteInfo = null;
    private volatile Common.CommonGameRoleId gameRoleId = null;
    private volatile Common.GamePara gamePara = null;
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
        /**
         * 0 means the user has not left, 1 means left; these are the values sent to the server.
         */
        public int leaveStatus = 0;    // 0未离开 1已离开

        /**
         * Field by field copy; gameGrade and voiceId are shared with the source, not cloned.
         * copy returns a new SeatInfo with the same field values; gameGrade is an object
         * reference, so the copy shares the same grade instance.
         */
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
            copy.isOwner = isOwner;
            copy.gameRank = gameRank;
            copy.isEnabled = isEnabled;
            copy.deathCount = deathCount;
            copy.count = count;
            copy.gameStatus = gameStatus;
            copy.gameGrade = gameGrade;
            copy.seatIndex2 = seatIndex2;
            copy.joinTime = joinTime;
            return copy;
        }

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }

        public boolean isOwner = false;
        public int gameRank;
        public boolean isEnabled = true;
        public int deathCount;
        public int count = 0;
        /**
         * Holds a ReadyState ordinal, so reordering that enum changes what stored values mean.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public Common.ChatGameGrade gameGrade;
        public int seatIndex2;
        public long joinTime;
    }

    public interface GameListener {
        void onGameReset();

        void onGameStarted(int gameId, long roundId, int status, GameConf.ResGameListType type);

        void onGameStatusChanged(int status, AnchorGameRouteInfo routeInfo, boolean routeChanged);

        void onGameParaChanged(int gameId, Common.GamePara para, GameConf.ResGameListType type);

        void onGameConfigChanged(int gameId, String first, String second, GameConf.ResGameListType type);

        void onGameRoundChanged(long roundId);

        void onRouteInfoUpdated(AnchorGameRouteInfo routeInfo);


        void onReset();

        void onGameApplied(int gameId, Common.GamePara para, GameConf.ResGameListType type);

        void onGameApplyFailed(int gameId, String matchId, String msg, GameConf.ResGameListType type);


        void onGameStart(int gameId, final long uid, final int matchType, GameConf.ResGameListType type);

        void onGameUidChanged(long uid);

        void onChangeTypeUpdated(AnchorGameRouteInfo info);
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


        public void onEnterRoomResult(boolean isEnterSuccess, int errorCode);
        public void onExitRoomResult(boolean isExitSuccess, int errorCode, String msg);
        public void onUserError(long errorUid, int errorCode, String errorMsg);
        public void onRoomWarning(int errorCode);
        public void onErrorCode(int errorCode);
        public void onChatListLoaded(ArrayList<FMChatModel> models, EnterType enterType);
        public void onChatMessage(FMChatModel message);
        public void onChatMessageRemoved(FMChatModel message);
        public void onEmojiPlayed(long toUin, long fromUin, EmojiPanel.EmojiItem emoji);
        public void onSeatUpdated(SeatInfo info);
        public void onUserStateChanged(long oldUin, long newUin, int pos, int roomSeatType, boolean isScrollList);
        public void onSpeakingPosChanged(ArrayList<SeatInfo> seatInfoList, ArrayList<Chat.SpeakingPosInfo> uins, SeatInfo.ChangeType changeType);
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
     * 重置数据
     * Returns the room fields to their no-room values (roomId -1, empty lists, game state READY)
     * and releases the game logic objects of the previous room before dropping them.
     */
    private void resetRoomState() {
        roomId = -1;
        mRoomTitleIndex = 0;
        roomName = "";
        gameId2 = 0;
        createTime = 0;
        background = 0;
        lastMatchTime = 0;
        isGaming = false;
        chatMessages.clear();
        chatMessages2.clear();
        speakingUids.clear();
        seatList.clear();
        anchorSeat = null;
        requestingRoomData = false;
        hasShownTip = false;
        clientEnterTime = 0;
        gameStartTime = -1;
        mRoomSeq = 0;
        mSeatCheckMap.clear();
        gameStatusCode = 0;
        gameMode = GameState.READY.getValue();
        gameId = 0;
        isReady = false;
        changeType = null;
        setGamePara((Common.GamePara) null);
        gameName = null;
        gameRoleId = null;
        if (appGameLogic != null) {
            appGameLogic.onDestroy();
            appGameLogic = null;
        }
        if (battleGameManager != null) {
            battleGameManager.release();
            battleGameManager = null;
        }
        if (ktvGame != null) {
            ktvGame.onDestroy();
            ktvGame = null;
        }
        if (mMovieGame != null) {
            mMovieGame.onDestroy();
            mMovieGame = null;
        }
        inForeground = false;
        closing = false;
        mHasShowRecentGames = false;
        battleActive = false;
        isGameReady = false;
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

    public boolean isGaming = false;
    private ArrayList<FMChatModel> chatMessages2 = new ArrayList<>();


    /**
     * 用户的准备状态
     */
    public enum ReadyState {
        None,
        notReady,
        Ready,
        Gaming,
    }

    public enum GameState {
        READY(0),
        PLAYING(1),
        SETTLING(2);

        private int value;

        GameState(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    public boolean isReady = false;
    /**
     * Decremented before each use, so the first local message gets -1, the next -2, and so on.
     * Local ids stay negative and distinct from one another until a server id replaces them.
     */
    private long lastMatchTime = 0; // 本地消息的 messageId，每次递减，始终为负数

    /**
     * Builds a GameCapInfoMsg for item.gameId (101, 102, 103 or 104) from freshly loaded role data
     * and posts it to the room. Any other id, or missing local user info, does nothing.
     */
    public void sendGameCapInfo(CreateRoomWindow.GameShortcutItem item) {
        Message.GameCapInfoMsg.Builder capInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder();
        capInfoMsgBuilder.setGameId(item.gameId);
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfo != null) {
            switch (item.gameId) {
                case 102:
                    // A game counts as bound only when the sum of its area, partition and platform
                    // fields is positive. Otherwise the user sees the "no game account" toast and
                    // nothing is sent.
                    if (userInfo.cfmAreaCode + userInfo.cfmPartition + userInfo.cfmPlatfrom > 0) {
                        GameRoleDataRepository.loadCfmRoleBaseInfo(userInfo.uid, userInfo.cfmAreaCode, userInfo.cfmPartition, userInfo.cfmPlatfrom, userInfo.getCfmOpenid(), new IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetCfmRoleBaseInfoRequestBase.ResponseInfo result) {
                                // After a successful load the record is read back through the
                                // query call. A null result still counts as a failure.
                                CfmRoleInfoModel roleInfoModel = GameRoleDataRepository.queryCfmRoleBaseInfo(userInfo.uid, userInfo.cfmAreaCode, userInfo.cfmPartition, userInfo.cfmPlatfrom, userInfo.getCfmOpenid());
                                if (roleInfoModel != null) {
                                    CfmRoleInfoOuterClass.CfmSeanInfo cfmSeanInfo = roleInfoModel.getCfmRoleBaseInfo().getProSeanHistoryInfo();
                                    Message.CfmCapInfoMsg.Builder builder = Message.CfmCapInfoMsg.newBuilder();
                                    builder.setGameTimes(cfmSeanInfo.getGameTimes())
                                            .setLadderId(cfmSeanInfo.getLadderId())
                                            .setLadderScore(cfmSeanInfo.getLastLadderScore())
                                            .setWinTimes(cfmSeanInfo.getWinTimes());
                                    capInfoMsgBuilder.setCfmCapInfoMsg(builder);
                                    sendCapInfoMessage(capInfoMsgBuilder);
                                } else {
                                    CustomToastView.showToastView("获取CFM战绩失败，请稍后重试");
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                CustomToastView.showToastView("获取CFM战绩失败，请稍后重试");
                            }
                        }
                        );
                    } else {
                        CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                    }
                    break;
                case 101:
                    if (userInfo.gamePartition + userInfo.gamePlatform > 0) {
                        GameRoleDataRepository.loadGameRoleInfo(userInfo.uid, userInfo.gamePlatform,
                                userInfo.gamePartition, userInfo.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GetGameRoleInfoRequest.ResponseInfo result) {
                                        final GameRoleInfoModel infoModel = GameRoleDataRepository.queryGameRoleInfo(userInfo.uid,
                                                userInfo.gamePlatform, userInfo.gamePartition, userInfo.getSmobaOpenId());
                                        if (infoModel != null) {
                                            Message.SmobaCapInfoMsg.Builder builder = Message.SmobaCapInfoMsg.newBuilder();
                                            // The mvp field is sent as mvp plus lose_soul.
                                            builder.setWinNum(infoModel.win_num).setLoseNum(infoModel.lose_num).setMvp(infoModel.mvp + infoModel.lose_soul);
                                            GameRoleDataRepository.loadGameRoleHeroListForChat(userInfo.uid, userInfo.gamePlatform, userInfo.gamePartition, userInfo.getSmobaOpenId(), new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                                                @Override
                                                public void onSuccess(ArrayList<GameRoleHeroInfoModel> result) {
                                                    ArrayList<GameRoleHeroInfoModel> dbInfo = result;
                                                    for (GameRoleHeroInfoModel infoModel : dbInfo) {
                                                        GameRoleInfoOuterClass.GameRoleHeroInfo.Builder infoBuilder = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder();
                                                        infoBuilder.setHeroId(infoModel.heroId).setFailNum(infoModel.failNum).setWinNum(infoModel.winNum)
                                                                .setFightScore(infoModel.fightScore)
                                                                .setSkilled(infoModel.skilledValue).setSkilledLevel(infoModel.skilledLevel).setSkilledTitle(infoModel.skilledTitle);
                                                        builder.addHeroList(infoBuilder);
                                                    }
                                                    capInfoMsgBuilder.setSmobaCapInfoMsg(builder);
                                                    // For game 101 the message is sent only after both
                                                    // the role info and the hero list have loaded. A
                                                    // hero list failure drops the whole message.
                                                    sendCapInfoMessage(capInfoMsgBuilder); // 请求到战绩后再发
                                                }

                                                @Override
                                                public void onError(int errCode, String errMsg) {
                                                    CustomToastView.showToastView("获取王者荣耀英雄列表失败，请稍后重试");
                                                }
                                            });
                                        } else {
                                            Logger.e("Logger", "gamerole info db search no");
                                            CustomToastView.showToastView("获取王者荣耀战绩失败，请稍后重试");
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        CustomToastView.showToastView("获取王者荣耀战绩失败，请稍后重试");
                                    }

                                }
                        );
                    } else {
                        CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                    }
                    break;
                case 103:
                    if (userInfo.snakeAreaCode + userInfo.snakePartition + userInfo.snakePlatfrom > 0) {
                        GameRoleDataRepository.loadSnakeMiniInfo(userInfo.uid, userInfo.snakeAreaCode, userInfo.snakePartition, userInfo.snakePlatfrom, userInfo.getSnakeOpenId(), new IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetSnakeMiniInfoRequestBase.ResponseInfo result) {
                                SnakeMiniInfoModel roleInfoModel = GameRoleDataRepository.querySnakeMiniInfo(userInfo.uid, userInfo.snakeAreaCode, userInfo.snakePartition, userInfo.snakePlatfrom, userInfo.getSnakeOpenId());
                                if (roleInfoModel != null) {
                                    SnakeRoleInfoOuterClass.SnakeMiniInfo minInfo = roleInfoModel.getSnakeRoleBaseInfo();
                                    Message.SnakeCapInfoMsg.Builder builder = Message.SnakeCapInfoMsg.newBuilder();
                                    builder.setGrade(minInfo.getGrade())
                                            .setLevel(minInfo.getLevel())
                                            .setMvpCnt(minInfo.getMvpCnt())
                                            .setTotalKillNumber(minInfo.getTotalKillNumber())
                                            .setTotalRoundTimes(minInfo.getTotalRoundTimes());
                                    capInfoMsgBuilder.setSnakeCapInfoMsg(builder);
                                    sendCapInfoMessage(capInfoMsgBuilder);
                                } else {
                                    CustomToastView.showToastView("获取贪吃蛇战绩失败，请稍后重试");
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                CustomToastView.showToastView("获取贪吃蛇战绩失败，请稍后重试");
                            }
                        }
                        );
                    } else {
                        CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                    }
                    break;

                case 104:
                    if (userInfo.qsmAreaCode + userInfo.qsmPartition + userInfo.qsmPlatfrom > 0) {
                        GameRoleDataRepository.loadQsmMiniInfo(userInfo.uid, userInfo.qsmAreaCode, userInfo.qsmPartition, userInfo.qsmPlatfrom, userInfo.getQsmOpenid(), new IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetQsmMiniInfoRequestBase.ResponseInfo result) {
                                QsmMiniInfoModel roleInfoModel = GameRoleDataRepository.queryQsmMiniInfo(userInfo.uid, userInfo.qsmAreaCode, userInfo.qsmPartition, userInfo.qsmPlatfrom, userInfo.getQsmOpenid());
                                if (roleInfoModel != null) {
                                    QsmRoleInfoOuterClass.QsmMiniInfo qsmMiniInfo = roleInfoModel.getQsmMiniBaseInfo();
                                    Message.QsmCapInfoMsg.Builder builder = Message.QsmCapInfoMsg.newBuilder();
                                    builder.setQsmMiniInfo(qsmMiniInfo);
                                    capInfoMsgBuilder.setQsmCapInfoMsg(builder);
                                    sendCapInfoMessage(capInfoMsgBuilder);
                                } else {
                                    CustomToastView.showToastView("获取QQ飞车战绩失败，请稍后重试");
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                CustomToastView.showToastView("获取QQ飞车战绩失败，请稍后重试");
                            }
                        }
                        );
                    } else {
                        CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Wraps the cap info into a type 26 chat record tagged with the current roomId. It then goes
     * through the normal new-message path, so it is appended to the list and shown before it is
     * sent.
     */
    void sendCapInfoMessage(Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder) {
        Chat.ChatMsgRecord.Builder record = Chat.ChatMsgRecord.newBuilder();
        // The pre-decrement gives this record a fresh negative id. The same value feeds serverId,
        // which saveMessage and uploadImageMessage match on, so two local messages must never
        // share it.
        record.setMessageId(--lastMatchTime).setMsgType(26).setSendUid(AccountManager.getInstance().getUserId2())
                .setContent(Message.MsgContent.newBuilder().setGameCapinfoMsg(gameCapInfoMsgBuilder));
        FMChatModel message = new FMChatModel(record.build(), roomId);
        saveMessage(message, false);
    }

    /**
     * Re-sends an existing message. Copies whose serverId matches are replaced in place rather
     * than appended, and listeners get onChatMessage instead of a history load.
     */
    public void updateMessage(FMChatModel message) {
        saveMessage(message, true);
    }

    /**
     * Marks the message SENDING. Then it either replaces the stored copy and notifies listeners
     * (isReload), or appends it and reports it as a one-item Normal history load. After that it
     * dispatches by fmMessageType: 21 fills in lyric timing, 2 uploads the image, 16 fills in game
     * card data, and anything else is sent at once.
     */
    private void saveMessage(FMChatModel message, boolean isReload) {
        message.state = BaseChatModel.State.SENDING.ordinal();
        if (isReload) {
            // Both lists are walked with one index, so chatMessages2 is only checked at positions
            // that also exist in chatMessages. Every entry whose serverId matches is replaced, not
            // just the first.
            for (int i = 0; i < chatMessages.size(); i++) {
                if (chatMessages.get(i).serverId == message.serverId) {
                    chatMessages.set(i, message);
                }
                if (i < chatMessages2.size()) {
                    if (chatMessages2.get(i).serverId == message.serverId) {
                        chatMessages2.set(i, message);
                    }
                }
            }
            Iterator<RoomListener> iterator = roomListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onChatMessage(message);
            }
        } else {
            chatMessages.add(message);
            // Type 2 messages are the image messages uploaded below. Only they are also kept in
            // chatMessages2.
            if (message.fmMessageType == 2) {
                chatMessages2.add(message);
            }
            // A new message goes through the same onHistoryLoaded path as a history page of one
            // item, tagged EnterType.Normal.
            ArrayList<FMChatModel> firstList = new ArrayList<>();
            firstList.add(message);
            onHistoryLoaded(firstList, EnterType.Normal);
        }

        if (message.fmMessageType == 21) {
            if (message.getChatMsgContent() != null) {
                final Message.MusicSliceMsg musicSliceMsg = message.getChatMsgContent().getMusicSliceMsg();
                if (musicSliceMsg != null) {
                    LyricsSearcher.findLyricTime(musicSliceMsg.getKeyLyric(), Long.valueOf(musicSliceMsg.getSongId()), new LyricsSearcher.LyricCallback() {
                        @Override
                        public void onResult(LyricMatch match) {
                            Message.MusicSliceMsg.Builder builder = Message.MusicSliceMsg.newBuilder(musicSliceMsg);
                            if (match.found) {
                                // The slice window comes from the matched lyric line. For example,
                                // start 12000 ms and end 19500 ms give beginTime 12000 and
                                // duration 7500. Both values are cast to int.
                                builder.setBeginTime((int) match.startMillis);
                                builder.setDuration((int) (match.endMillis - match.startMillis));
                            } else {
                                // When no lyric matches, the slice falls back to the first 10000
                                // ms of the song.
                                builder.setBeginTime(0);
                                builder.setDuration(10000);
                            }
                            message.setNewChatMsgContent(Message.MsgContent.newBuilder().setMusicSliceMsg(builder).build());
                            // Type 21 messages are sent only from this callback. If the content or
                            // the MusicSliceMsg is null, the message stays SENDING and is never
                            // sent.
                            sendRoomChatMsg(message);
                        }
                    });
                }
            }
        } else if (message.fmMessageType == 2) {
            if (message.getChatMsgContent() != null) {
                // An image message with null content is never uploaded or sent and stays SENDING.
                uploadImageMessage(message);
            }

        } else if (message.fmMessageType == 16) {
            final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // With no content or no local user info, a type 16 message returns without being sent
            // and stays SENDING.
            if (message.getChatMsgContent() == null || userInfo == null) {
                return;
            }

            final Message.CardInfoMsg cardInfoMsg = message.getChatMsgContent().getCardInfoMsg();
            if (cardInfoMsg != null) {
                GameRoleDataRepository.loadGameRoleInfo(AccountManager.getInstance().getUserId2(),
                        userInfo.gamePlatform, userInfo.gamePartition, userInfo.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetGameRoleInfoRequest.ResponseInfo result) {
                                // The database query runs on ThreadPool, so applyGameRoleModel,
                                // and the send, may run off the thread that delivered onSuccess.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The lookup uses only uid and partition, while the load
                                        // above also passed platform and openid.
                                        GameRoleInfoModel infoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfo.uid, userInfo.gamePartition);
                                        applyGameRoleModel(infoModel);
                                    }
                                });
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                applyGameRoleModel(null);
                            }

                            // The card is sent either way. When role info is present, the grade
                            // and first position are first copied onto a copy of the original
                            // CardInfoMsg.
                            private void applyGameRoleModel(GameRoleInfoModel infoModel) {
                                if (infoModel != null) {
                                    Message.CardInfoMsg.Builder builder = Message.CardInfoMsg.newBuilder(cardInfoMsg);
                                    builder.setGrade(infoModel.grade_level).setFirstPosition(infoModel.first_position);
                                    message.setNewChatMsgContent(Message.MsgContent.newBuilder().setCardInfoMsg(builder).build());
                                    sendRoomChatMsg(message);
                                } else {
                                    sendRoomChatMsg(message);
                                }
                            }
                        });
            }
        } else {
            sendRoomChatMsg(message);
        }
    }

    /**
     * 发送图片消息
     */
    private void uploadImageMessage(final FMChatModel message) {
        if (message.getChatMsgContent() == null) {
            return;
        }

        final Message.ImgMsg imgMsg = message.getOriginImgMsg();
        if (imgMsg == null || !new File(imgMsg.getImgUrl()).exists()) {
            return;
        }

        HandlerFactory.getHandler("handler_thread_upload").post(new Runnable() {
            @Override
            public void run() {
                ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.compressImageForChatIfNecessary(imgMsg.getImgUrl());
                // A retCode of -100 means the image is too large to send. The message is marked
                // ERROR, written back into both lists by serverId, and pushed to listeners. The
                // toast is posted to the UI thread because this runs on the upload handler.
                if (resizeResult != null && resizeResult.retCode == -100) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            CustomToastView.showErrorToastView("图片尺寸过大，不能发送");
                        }
                    });
                    message.state = BaseChatModel.State.ERROR.ordinal();
                    for (int i = 0; i < chatMessages.size(); i++) {
                        if (chatMessages.get(i).serverId == message.serverId) {
                            chatMessages.set(i, message);
                        }
                        if (i < chatMessages2.size()) {
                            if (chatMessages2.get(i).serverId == message.serverId) {
                                chatMessages2.set(i, message);
                            }
                        }
                    }
                    Iterator<RoomListener> iterator = roomListeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onChatMessage(message);
                    }
                    return;
                }
                // destImgMsg keeps the compressed path and size. On success the path is
                // overwritten with the uploaded file id, and only width, height and that id go out
                // in the message.
                final Message.ImgMsg destImgMsg = Message.ImgMsg.newBuilder()
                        .setImgUrl(resizeResult.path)
                        .setImgWidth(resizeResult.imageWidth)
                        .setImgHeight(resizeResult.imageHeight)
                        .build();
                final Message.ImgMsg.Builder tempImgMsg = Message.ImgMsg.newBuilder()
                        .setImgWidth(resizeResult.imageWidth)
                        .setImgHeight(resizeResult.imageHeight);
                Message.MsgContent.Builder builder = Message.MsgContent.newBuilder().setImgMsg(tempImgMsg);

                ImageUploader uploader = new ImageUploader(BaseAppLike.getGlobalContext(),
                        AccountManager.getInstance().getUserId2(),
                        ApolloJniUtil.getToken(1));
                uploader.uploadImage(resizeResult.path, "cgi/upload_chat", false, new ImageUploader.UploadListener() {
                    @Override
                    public void onProgress(int progress) {
                        Outbox.getInstance().setChatImgUploading(message.getUploadImageKey(), progress);
                    }

                    @Override
                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean imageUploadResponseBean) {
                        String url = imageUploadResponseBean.getFileId();
                        Logger.e("kaiheiImage", "upload success, " + message.getUploadImageKey() + " url = " + url);
                        Message.ImgMsg.Builder newImgMsg = Message.ImgMsg.newBuilder(destImgMsg);
                        newImgMsg.setImgUrl(url);
                        Message.MsgContent.Builder builder = Message.MsgContent.newBuilder().setImgMsg(newImgMsg);
                        message.setNewChatMsgContent(builder.build());
                        sendRoomChatMsg(message);

                        // The Outbox upload entry keyed by getUploadImageKey is cleared on both
                        // success and error, after onProgress has updated it during the upload.
                        finishUpload();
                    }

                    @Override
                    public void OnError(String s, int i, String s1) {
                        CustomToastView.showToastView("图片上传失败");
                        // On upload failure the message is marked ERROR and listeners are told.
                        // Unlike the oversize path, the stored copies in the lists are not
                        // replaced here.
                        message.state = BaseChatModel.State.ERROR.ordinal();
                        if (roomListeners != null) {
                            Iterator<RoomListener> iterator = roomListeners.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().onChatMessage(message);
                            }
                        }

                        finishUpload();
                    }

                    private void finishUpload() {
                        Outbox.getInstance().finishUploading(message.getUploadImageKey());
                    }
                });
            }
        });
    }


    public interface StateListener {
        public void onStart();

        public void onStop();
    }

    private final int appId;

    public FMChatModel buildOnlineOfflineMsg(String text) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = getAnchorUid2();
        msg.fmMessageType = ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode();
        msg.text = text;
        // Timestamps are whole seconds since the epoch, cast to int, like all builders here.
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildVideoModeOpenMsg(long senderUid) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = senderUid;
        msg.fmMessageType = ChatMessageType.KTV_VIDEO_MODE_OPEN.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildSystemTextMsg(String text) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode();
        msg.text = text;
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildRoomEnterMsg(long senderUid, Common.UserDescInfo userDescInfo) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = senderUid;
        msg.fmMessageType = ChatMessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.joinUserBehaviorId = userDescInfo.getBehaviorId();
        msg.joinUserStatusId = userDescInfo.getStatusId();
        List<Integer> tagList = userDescInfo.getTagIdListList();
        // Tag ids are copied into a new list so later changes to the protobuf list do not reach
        // the message.
        if (tagList != null) {
            msg.tagIdList = new ArrayList<>(tagList);
        }
        return msg;
    }

    public FMChatModel buildTruthApplyMsg(long senderUid) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = senderUid;
        msg.fmMessageType = ChatMessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildTruthStartMsg(long applyUid) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = getAnchorUid2();
        msg.anchorTruthApplyUid = applyUid;
        msg.fmMessageType = ChatMessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildTruthChosenMsg(List<Long> choseList, int topicId) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = getAnchorUid2();
        msg.anchorTruthTopicId = topicId;
        // The chosen uids are copied into a new list; a null list throws here.
        msg.anchorTruthChosenUidList = new ArrayList<>(choseList);
        msg.fmMessageType = ChatMessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildAniEmojiActionMsg(long senderId, int aniEmojiId, int emojiActionResult) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_ANI_EMOJI_ACTION_MSG.getCode();
        msg.senderUid = senderId;
        msg.aniEmojiId = aniEmojiId;
        msg.emojiActionResult = emojiActionResult;
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        return msg;
    }

    public FMChatModel buildStatusTextMsg(boolean isInSeat, String text) {
        // Picks client text 10017 when the user is in a seat, otherwise 10016; the text argument
        // is not used.
        return buildOnlineOfflineMsg(ConfigUtil.getClientTextById(isInSeat ? 10017 : 10016));
    }

    public FMChatModel buildGiftSystemMsg(long sendUid, long receiveUid, int giftId, int giftCount) {
        Logger.d("gift", "gift system msg in db senderUid_reciverUid_giftId_sendCount" +
                sendUid + "_" + receiveUid + "_" + giftId + "_" + giftCount);
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.giftCount = giftCount;
        msg.senderUid = sendUid;
        msg.giftSenderUid = sendUid;
        msg.giftReceiverUid = receiveUid;
        msg.giftId = giftId;
        return msg;
    }

    public FMChatModel buildLaunchGameMsg(int gameId, long launchUid, Common.GamePara para) {
        FMChatModel msg = new FMChatModel();
        msg.senderUid = getAnchorUid2();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.gameId = gameId;
        // modeId is set only when a match game parameter is present; otherwise it keeps its
        // default.
        if (para != null && para.hasMatchGamePara()) {
            msg.modeId = para.getMatchGamePara().getModeId();
        }
        msg.gameApplyUid = launchUid;
        return msg;
    }

    public FMChatModel buildApplyGameMsg(int gameId, long applyUid, Common.GamePara para) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_APPLY_GAME_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.gameId = gameId;
        if (para != null && para.hasMatchGamePara()) {
            msg.modeId = para.getMatchGamePara().getModeId();
        }
        msg.gameApplyUid = applyUid;
        return msg;
    }

    public FMChatModel buildUbbTextMsg(long sendUid, long receiveUid, boolean needShowFollowHost,
                                       boolean needShowNickHeader, String ubbText, String gameZoneText) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_UBB_TEXT_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = sendUid;
        msg.receiveUid = receiveUid;
        msg.needShowFollow = needShowFollowHost;
        msg.needShowNickHeader = needShowNickHeader;

        msg.gameUbbText = ubbText;
        msg.description = gameZoneText;
        return msg;
    }

    public FMChatModel buildGameImageMsg(long senderUid, long receiverUid, String imageUrl,
                                         int imageWidth, int imageHeight) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = senderUid;
        msg.receiveUid = receiverUid;
        // A fresh client id is used as the upload key so each image message can be told apart.
        msg.setUploadImageKey(ChatMessageSender.generateClientTid());
        Message.ImgMsg.Builder builder = Message.ImgMsg.newBuilder();
        builder.setImgUrl(imageUrl).setImgWidth(imageWidth).setImgHeight(imageHeight);
        Message.MsgContent newContent = Message.MsgContent.newBuilder().
                setImgMsg(builder).build();
        msg.setNewChatMsgContent(newContent);
        return msg;
    }

    public FMChatModel buildFollowHostGuideMsg(long senderId) {
        Logger.i("AnchorRoomManager", "generateFollowHostGuideMessage " + senderId);
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_GUIDE_FOLLOW_HOST_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = senderId;
        return msg;
    }

    public FMChatModel buildAppGameInstallMsg(int gameId) {
        Logger.i("AnchorRoomManager", "generateAppGameInstallMessage " + gameId);
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_APP_GAME_INSTALL_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.gameId = gameId;
        return msg;
    }

    public FMChatModel buildCfmGameResultMsg(Battle.BattleRouteInfo gameRouteInfo,
                                             BattleCfm.CFMBattleResultData gameResultData) {
        Logger.i("AnchorRoomManager", "generateCfmGameResultMsg ");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.CFM_GAME_RESULT_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = getAnchorUid2();
        // The mode name is filled in only when a CFM game parameter and its gangup config both
        // exist; otherwise description stays unset.
        if (getGamePara2() != null && getGamePara2().getCfmPara() != null) {
            CfmConf.CfmGangupConf conf = CfmConfigUtil.getGangupConf(getGamePara2().getCfmPara().getGameModeId());
            if (conf != null) {
                // The match module config found here is used without a null check, so the gangup
                // config must point to a module that exists.
                msg.description = CfmConfigUtil.getMatchModuleConf(conf.getMatchModule().getNumber()).getShowName();
            }
        }
        // Same gameId_svrId_roomId key that call messages match against later.
        msg.gameExtraText = gameRouteInfo.getBattleGameId() + "_" + gameRouteInfo.getBattleSvrId() + "_" + gameRouteInfo.getBattleRoomId();
        msg.appGameEndedActionData = gameResultData.toByteArray();
        msg.battleRouteInfo = gameRouteInfo.toByteArray();
        return msg;
    }

    public FMChatModel buildSnakeGameResultMsg(Battle.BattleRouteInfo battleRouteInfo,
                                               BattleSnake.SnakeBattleResultData gameResultData) {
        Logger.i("AnchorRoomManager", "generateSnakeGameResultMsg");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = getAnchorUid2();
        msg.gameExtraText = battleRouteInfo.getBattleGameId() + "_" + battleRouteInfo.getBattleSvrId() + "_" + battleRouteInfo.getBattleRoomId();

        // The snake mode name is filled in only when the snake parameter and its config are found.
        if (getGamePara2() != null && getGamePara2().getSnakePara() != null) {
            SnakeConf.SnakeGangupConf conf = SnakeConfigUtil.findGangupConf(getGamePara2().getSnakePara().getGameModeId());
            if (conf != null) {
                msg.description = conf.getName();
            }
        }
        msg.appGameEndedActionData = gameResultData.toByteArray();
        msg.battleRouteInfo = battleRouteInfo.toByteArray();
        return msg;
    }

    public FMChatModel buildSnakePlayerResultMsg(Battle.BattleRouteInfo battleRouteInfo,
                                                 BattleSnake.SnakePlayerResultAction playerResultAction) {
        Logger.i("AnchorRoomManager", "generateSnakeGameResultMsg");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.SNAKE_PLAYER_RESULT_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = getAnchorUid2();
        msg.gameExtraText = battleRouteInfo.getBattleGameId() + "_" + battleRouteInfo.getBattleSvrId() + "_" + battleRouteInfo.getBattleRoomId();
        msg.appGameEndedActionData = playerResultAction.toByteArray();
        msg.battleRouteInfo = battleRouteInfo.toByteArray();
        return msg;
    }

    public FMChatModel buildQsmGameResultMsg(Battle.BattleRouteInfo battleRouteInfo,
                                                   BattleQsm.QsmBattleResultAction battleResultAction) {
        Logger.i("AnchorRoomManager", "generateQsmGameResultMsg");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.QSM_GAME_RESULT_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = getAnchorUid2();
        msg.gameExtraText = battleRouteInfo.getBattleGameId() + "_" + battleRouteInfo.getBattleSvrId() + "_" + battleRouteInfo.getBattleRoomId();
        // Appends the current time in milliseconds so each round result gets its own sub key, e.g.
        // 12_3_4567-1700000000000, while gameExtraText stays shared by all rounds of the battle.
        msg.gameSubExtraText = msg.gameExtraText + "-" + System.currentTimeMillis();
        // Only the inner battle result is serialized here, not the whole action; the round number
        // is stored apart.
        msg.appGameEndedActionData = battleResultAction.getBattleResult().toByteArray();
        msg.battleRouteInfo = battleRouteInfo.toByteArray();
        msg.gameRoundNo = battleResultAction.getRoundNo();
        return msg;
    }

    public FMChatModel buildBattleEndMsg(Chat.BattleGameEndAction battleEndAction) {
        Logger.i("AnchorRoomManager", "generateBattleEndMsg");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_GAME_END_MSG.getCode();
        msg.battleResultInfo = battleEndAction.getBattleResult().toByteArray();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        // Sender is the game round id rather than a user who sent a message.
        msg.senderUid = getGameRoundId();
        msg.gameId = battleEndAction.getBattleResult().getGameId();
        return msg;
    }

    private void buildBattleCallMsg(Chat.BattleCallAction battleCallAction) {
        if (battleCallAction.hasBattleRouteInfo()) {
            Battle.BattleRouteInfo battleRouteInfo = battleCallAction.getBattleRouteInfo();
            // Route key as gameId_svrId_roomId, the same format the result builders store in
            // gameExtraText, e.g. 12_3_4567. Matching depends on both sides keeping it.
            String str = battleRouteInfo.getBattleGameId() + "_" + battleRouteInfo.getBattleSvrId() + "_" + battleRouteInfo.getBattleRoomId();

            // Only the first CFM result message whose route key matches is updated and re-sent to
            // listeners, then the search stops.
            for (int i = 0; i < chatMessages.size(); i++) {
                FMChatModel chatModel = chatMessages.get(i);
                if (chatModel.getMsgType() == ChatMessageType.CFM_GAME_RESULT_MSG.getCode()) {
                    if (TextUtils.equals(chatModel.gameExtraText, str)) {
                        List<Chat.BattleCallInfo> infoList = battleCallAction.getCallListList();
                        if (battleCallAction.hasBattleRouteInfo() && infoList.size() > 0) {
                            for (int j = 0; j < infoList.size(); j++) {
                                Chat.BattleCallInfo info = infoList.get(j);
                                // A repeated uid overwrites the earlier call count rather than
                                // adding to it.
                                chatModel.callMap.put(info.getUid(), info.getCallNum());
                            }
                        }
                        for (RoomListener listener : roomListeners) {
                            listener.onChatMessage(chatModel);
                        }
                        break;
                    }
                }
            }
        } else {
            Logger.i("AnchorRoomManager", "hasBattleRouteInfo == false ");
        }

        // The call message is built whether or not a matching result message was found.
        FMChatModel chatModel = new FMChatModel();
        chatModel.roomId = roomId;
        chatModel.fmMessageType = ChatMessageType.ANCHOR_CALL_MESSAGE.getCode();
        chatModel.timestamp = (int) (System.currentTimeMillis() / 1000);
        chatModel.senderUid = battleCallAction.getCallUid();
        chatModel.receiveUid = battleCallAction.getRecvUid();
        // The call message is added only when client text 10031 is configured; with no text it is
        // dropped silently.
        if (!TextUtils.isEmpty(ConfigUtil.getClientTextById(10031))) {
            addNormalChatMessage(chatModel);
        }
    }


    public FMChatModel buildResetGameStatusMsg() {
        Logger.i("AnchorRoomManager", "generateResetGameStatusMsg");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.RESET_ROOM_STATUS_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        // Sender is the game round id, and gameId is the value held by this manager.
        msg.senderUid = getGameRoundId();
        msg.gameId = gameId;
        return msg;
    }
    private boolean isEntering;


    /**
     * 延时未能退出，那么就尝试发送退出
     *
     * @param force 是否强制触发
     */
    public void updateLeavingStatusDelayed(long uid, boolean force) {
        // Checked before scheduling so no delayed task is queued when there is no game round or
        // the user holds no seat; the same conditions are checked again when it runs.
        if (!hasGameRound() || !isSelfInRoom()) {
            return;
        }
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 5000 ms delay this acts only if the room fragment is no longer alive
                // or force is set, so returning to the room within five seconds cancels the leave
                // update.
                if (!AnchorRoomFragment.isAlive || force) {
                    // The game round may have ended or changed owner during the delay, so both are
                    // checked again before marking anything; a stale uid is ignored.
                    if (hasGameRound() && uid == getGameRoundId()) {
                        // Rechecked after the delay because the user may have left the seat while
                        // the runnable was pending.
                        if (!isSelfInRoom()) {
                            return;
                        }
                        //更新内存
                        boolean hasUpdated = false;
                        // Only the current user's seat is marked, even though uid is the game
                        // round id; the loop stops at the first match.
                        for (SeatInfo seatInfo : getSeatListWithSelf(true)) {
                            if (seatInfo.uid == AccountManager.getInstance().getUserId2()) {
                                seatInfo.leaveStatus = 1;
                                hasUpdated = true;
                                break;
                            }
                        }
                        // Listeners are notified only when a seat really changed, but the server
                        // update below is sent either way.
                        if (hasUpdated) {
                            //更新UI
                            notifyOtherChange();
                        }
                        //更新后台
                        AnchorProtocolUtil.updateLeavingStatus(uid, 1);
                    }
                }
            }
        }, 5000);
    }

    /**
     * 退出房间,从延迟一段时间后再发送
     */
    public void setLeaving(long uid) {
        //五秒后才发
        updateLeavingStatusDelayed(uid, false);
    }

    /**
     * 重置离开状态
     */
    public void clearLeaveStatus(long uid) {
        Logger.i(TAG, "resetLeaveStatus " + uid + " isInRoom() " + hasGameRound() + " isInSpeakingSeat() " + isSelfInRoom());
        // Leave status is reset only while a game round exists and the user holds a seat;
        // otherwise neither memory nor server is touched.
        if (hasGameRound() && isSelfInRoom()) {//需要在麦上才可以重置离开状态
            //更新内存
            boolean hasUpdated = false;
            for (SeatInfo seatInfo : getSeatListWithSelf(true)) {
                if (seatInfo.uid == AccountManager.getInstance().getUserId2()) {
                    seatInfo.leaveStatus = 0;
                    hasUpdated = true;
                    break;
                }
            }
            if (hasUpdated) {
                //更新UI
                notifyOtherChange();
            }
            //更新后台
            AnchorProtocolUtil.updateLeavingStatus(uid, 0);
        }
    }


    /**
     * Keeps the ready status and grade from a ready action; teamId is only filled from a combined
     * ready action and stays 0 otherwise.
     */
    private static class ReadyInfo {
        public ReadyInfo(Chat.DoGameReadyAction req) {
            readyStatus = req.getReadyStatus();
            grade = req.getGrade();
        }

        public ReadyInfo(Chat.DoCombineReadyAction req) {
            readyStatus = req.getReadyStatus();
            grade = req.getGrade();
            teamId = req.getTeamId();
        }

        public int readyStatus;
        public Common.ChatGameGrade grade;
        public int teamId;
    }
    private boolean isOwner;
    private volatile boolean inForeground;
    /**
     * Volatile because it is read from the delayed reset and callback paths as well as where it is
     * set.
     */
    private volatile AnchorGameRouteInfo changeType = null;
    private volatile boolean anchorCloseScore;

    public void showExitError(int code, String msg) {
        /*
        6000016	游戏已开始，不能退出哦
        6000021	游戏已开始，不能退出哦
        6000070	电影放映厅房主不能退房，请联系运营同学处理
         */

        String info;
        // Exit failure codes map to user-facing text; 6000016 and 6000021 share one message, the
        // two negative codes share a network message, and any other code falls back to a generic
        // failure text.
        switch (code) {
            case 6000016:
            case 6000021:
                info = "游戏已开始，不能退出哦";
                break;
            case -8000:
            case -8020:
                info = "网络异常，退出失败，请稍后重试";
                break;
            case 6000070:
                info = "电影放映厅房主不能退房，请联系运营同学处理";
                break;
            default:
                info = "退出失败，请稍后再试";
                break;
        }

        CustomToastView.showToastView(info);
    }

    public void onEventMainThread(AnchorSendMsgEvent sendMsgEvent) {
        Logger.i(TAG, "AnchorSendMsgEvent - " + sendMsgEvent.msgString);
        if (!TextUtils.isEmpty(sendMsgEvent.msgString)) {
            // Blank messages are dropped and never sent.
            getInstance().sendTextMsg(sendMsgEvent.msgString);
        }
    }

    /**
     * 进入后台逻辑
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        // The room-entered mark is set before the delayed check is scheduled, whether or not a
        // game round is running.
        markRoomEntered();

        if (AnchorRoomFragment.isAlive && hasGameRound() && isSelfInRoom()) {
            // Leaving status is only marked after the app has stayed in the background for 5000
            // ms, so a brief switch away does not show the player as leaving to others.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed check re-validates every condition because five seconds may have
                    // passed: the app may be back in front, the fragment gone, or the round now
                    // belongs to a different room than roomId, and any of these cancels the
                    // leaving mark.
                    if (ActivityManager.isForeground() || !AnchorRoomFragment.isAlive || !hasGameRound() || roomId != getGameRoundId() || !isSelfInRoom()) {
                        return;
                    }
                    // 设置离开中的状态
                    boolean needSync = false;
                    // Only the entry whose uid matches the current user is marked; if the user has
                    // no seat in the list, no local change is broadcast, but the server is still
                    // told.
                    for (SeatInfo seatItem : getSeatListWithSelf(true)) {
                        if (seatItem.uid == AccountManager.getInstance().getUserId2()) {
                            seatItem.leaveStatus = 1;
                            needSync = true;
                            break;
                        }
                    }
                    if (needSync) {
                        notifyOtherChange();
                    }

                    // 同步SERVER状态
                    AnchorProtocolUtil.updateLeavingStatus(roomId, 1);
                }
            }, 5000l);
        }
    }

    /**
     * 返回前台逻辑
     */
    public void onEventMainThread(AppBecomeForegroundEvent event) {
        // Returning to the foreground always clears the room mark; the leave status is cleared
        // only while the room fragment is alive, and the background timestamp is reset to -1
        // either way.
        markRoomLeft();

        if (AnchorRoomFragment.isAlive) {
            clearLeaveStatus(getGameRoundId());
        }
        backgroundTime = -1;
    }

    public void onEventMainThread(AudioDirtyRoomEvent event) {
        GMERoomManager.RoomConfig config = GMERoomManager.getConfig(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        // The warning is only shown when the flagged voice room matches the current entertainment
        // room config, so events for other voice rooms are ignored.
        if (config != null && config.roomName.equals(event.mVoiceRoomId)) {
            Logger.e(TAG, "AudioDirtyRoomEvent - " + event.mVoiceRoomId);
            addNormalChatMessage(buildSystemTextMsg("你的语音涉嫌违规，多次违规会被禁言或封号哦"));
        }
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isAnchorCloseScore() {
        return anchorCloseScore;
    }

    public void setAnchorCloseScore(boolean anchorCloseScore) {
        this.anchorCloseScore = anchorCloseScore;
    }

    /**
     * 房主重置房间内的游戏状态
     */
    public void resetRoom() {
        // Only the room owner may reset; every other caller gets a toast and no request is sent.
        if (!isRoomOwner()) {
            CustomToastView.showToastView("非房主，无法重置");
            return;
        }
        if (appGameLogic != null && appGameLogic.canReset()) {
            Battle.ClientBattleReq.Builder reqBuilder = Battle.ClientBattleReq.newBuilder();
            Battle.ClientCommonReq.Builder commonReqBuilder = Battle.ClientCommonReq.newBuilder();
            commonReqBuilder.setResetRouteReq(Battle.ResetRouteReq.newBuilder().build());
            reqBuilder.setClientCommonReq(commonReqBuilder);
            // A reset needs battle route info; a route built only from game route info has none,
            // so the request stops here with an error toast.
            Battle.BattleRouteInfo battleRouteInfo = changeType != null ? changeType.getBattleRouteInfo() : null;
            if (battleRouteInfo == null) {
                CustomToastView.showToastView("游戏数据错误，请稍后重试");
                return;
            }
            // Local listeners are told of the reset only after the server confirms it, so a failed
            // request leaves the local game state unchanged.
            DoClientBattleCmdRequestUtil.DoClientBattleCmd(battleRouteInfo, 2, reqBuilder.build(), 0L, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {
                    AnchorRoomManager.this.notifyGameReset(true);
                    CustomToastView.showToastView("已重置");
                }

                @Override
                public void onError(int code, String msg) {
                    CustomToastView.showToastView("重置失败 " + msg);
                }
            });
        } else {
            CustomToastView.showToastView("现在不能重置房间状态");
        }
    }

    /**
     * Holds the route for the current game in one of three forms: game route only, battle route
     * only, or battle init plus game route.
     */
    public static class AnchorGameRouteInfo {
        private Common.GameRouteInfo gameRouteInfo;
        private Battle.BattleRouteInfo battleRouteInfo;
        private Common.CBattleInitInfo battleInitInfo;

        public AnchorGameRouteInfo(Common.GameRouteInfo gameRouteInfo) {
            this.gameRouteInfo = gameRouteInfo;
        }

        public AnchorGameRouteInfo(Battle.BattleRouteInfo battleRouteInfo) {
            this.battleRouteInfo = battleRouteInfo;
        }

        public AnchorGameRouteInfo(Common.CBattleInitInfo battleInitInfo, Common.GameRouteInfo gameRouteInfo) {
            this.battleInitInfo = battleInitInfo;
            this.gameRouteInfo = gameRouteInfo;
        }

        public Common.GameRouteInfo getGameRouteInfo() {
            return gameRouteInfo;
        }

        public Battle.BattleRouteInfo getBattleRouteInfo() {
            return battleRouteInfo;
        }

        public Common.CBattleInitInfo getBattleInitInfo() {
            return battleInitInfo;
        }

        /**
         * Sources are tried in a fixed order: battle init plus game route, then game route alone,
         * then battle route. A game route counts only with a positive game id, and a battle route
         * only with a positive battle game id; otherwise null is returned.
         */
        public static AnchorGameRouteInfo fromEntertainmentRoom(Chat.EntertainmentRoomInfo entertainmentRoomInfo) {
            if (entertainmentRoomInfo != null) {
                if (entertainmentRoomInfo.hasBattleInitInfo() && entertainmentRoomInfo.hasGameRouteInfo() && entertainmentRoomInfo.getGameRouteInfo().getGameId() > 0) {
                    return fromBattleInit(entertainmentRoomInfo.getBattleInitInfo(), entertainmentRoomInfo.getGameRouteInfo());
                }else if (entertainmentRoomInfo.hasGameRouteInfo() && entertainmentRoomInfo.getGameRouteInfo().getGameId() > 0) {
                    return new AnchorGameRouteInfo(entertainmentRoomInfo.getGameRouteInfo());
                } else if (entertainmentRoomInfo.hasBattleRouteInfo() && entertainmentRoomInfo.getBattleRouteInfo().getBattleGameId() > 0) {
                    return new AnchorGameRouteInfo(entertainmentRoomInfo.getBattleRouteInfo());
                }
            }
            return null;

        }

        /**
         * Game route info wins over battle route info when both carry a positive id; null input or
         * no usable route gives null.
         */
        public static AnchorGameRouteInfo fromStartChatGame(Chat.StartChatGameAction startChatGameAction) {
            if (startChatGameAction != null) {

                if (startChatGameAction.hasGameRouteInfo() && startChatGameAction.getGameRouteInfo().getGameId() > 0) {
                    return new AnchorGameRouteInfo(startChatGameAction.getGameRouteInfo());
                } else if (startChatGameAction.hasBattleRouteInfo() && startChatGameAction.getBattleRouteInfo().getBattleGameId() > 0) {
                    return new AnchorGameRouteInfo(startChatGameAction.getBattleRouteInfo());
                }
            }
            return null;
        }

        /**
         * battleInitInfo must not be null, as its battle info is read directly; null is returned
         * when that battle info is null.
         */
        public static AnchorGameRouteInfo fromBattleInit(Common.CBattleInitInfo battleInitInfo, Common.GameRouteInfo gameRouteInfo) {

            if (battleInitInfo.getBattleInfo() != null) {
                return new AnchorGameRouteInfo(battleInitInfo, gameRouteInfo);
            }

            return null;
        }

        /**
         * Game route info is checked before battle route info; with neither set, 0 is returned.
         * getGameSvrId and getGameRoomId follow the same order.
         */
        public int getGameId() {
            if (this.gameRouteInfo != null) {
                return this.gameRouteInfo.getGameId();
            }

            if (this.battleRouteInfo != null) {
                return this.battleRouteInfo.getBattleGameId();
            }

            return 0;
        }

        public int getGameSvrId() {
            if (this.gameRouteInfo != null) {
                return this.gameRouteInfo.getGameSvrId();
            }

            if (this.battleRouteInfo != null) {
                return this.battleRouteInfo.getBattleSvrId();
            }

            return 0;
        }

        public long getGameRoomId() {
            if (this.gameRouteInfo != null) {
                return this.gameRouteInfo.getGameRoomId();
            }

            if (this.battleRouteInfo != null) {
                return this.battleRouteInfo.getBattleRoomId();
            }

            return 0;
        }
    }

    public void controlGame(GameControlParam param, IResultListener<String> listener) {
    }

    @Override
    public void onAccountLogin(long userId) {
    }

    @Override
    public void onLogout() {
        // roomId is -1 when not in a room, so an exit is only triggered on logout while inside
        // one.
        if (roomId >= 0) {
            onExitRoom(0, "exit when logout");
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The constructor registers with the default EventBus, so the object stays reachable from the
     * bus after it is created.
     */
    private AnchorRoomManager() {
        super("anchorRoomManager");

        EventBus.getDefault().register(this);
    }

    /**
     * Lazy singleton. synchronized makes sure only one instance is created across threads.
     */
    public static synchronized AnchorRoomManager getInstance() {
        if (instance == null) {
            instance = new AnchorRoomManager();
        }
        return instance;
    }

    /**
     * In FM mode the anchor comes from the current program, and -1 means no program. Otherwise the
     * room creator (the anchor) is used.
     */
    public long getAnchorUid2() {
        if (fmMode) {
            Fm.FmProgramInfo fmProgramInfo = FmProgramManager.getInstance().getCurrentProgram();
            if (fmProgramInfo != null) {
                return fmProgramInfo.getAnchorInfo().getAnchorUid();
            } else {
                return -1;
            }
        } else {
            return creatorUid;
        }
    }

    public boolean isRoomOwner() {
        return getAnchorUid2() == AccountManager.getInstance().getUserId2();
    }

    public long getGameRoundId() {
        return roomId;
    }

    public boolean hasGameRound() {
        return roomId >= 0;
    }

    /**
     * With addMeInfo the result is a fresh list with an anchor entry at index 0. That entry is the
     * real anchorSeat only when the anchor is open (status 1). Otherwise it is a disabled
     * placeholder holding only the anchor uid, so its other fields keep their defaults. Without
     * addMeInfo the live seatList itself is returned, and changes to it change this manager's
     * state.
     */
    public ArrayList<SeatInfo> getSeatListWithSelf(boolean addMeInfo) {
        if (addMeInfo) {
            ArrayList<SeatInfo> returnList = new ArrayList<>();
            returnList.addAll(seatList);
            if (anchorStatus == 1 && anchorSeat != null) {
                returnList.add(0, anchorSeat);
            } else {
                SeatInfo waitInfo = new SeatInfo();
                waitInfo.uid = getAnchorUid2();
                waitInfo.isEnabled = false;
                returnList.add(0, waitInfo);
            }
            return returnList;
        } else {
            return seatList;
        }
    }

    public ArrayList<Chat.SpeakingPosInfo> getSpeakingPosList() {
        return speakingPosList;
    }

    /**
     * gameStatusCode 0 means no game. 1 is not ready, 2 is ready and 3 is gaming. Every is*Game
     * check requires a nonzero code first.
     */
    public boolean hasGameStatus() {
        return gameStatusCode != 0;
    }

    /**
     * gameId 30001 is mapped straight to KTV without a config lookup. Otherwise the cached config
     * decides, and null is returned if none is cached.
     */
    public GameConf.ResGameListType getGameResType() {
        if (gameId == 30001) {
            return GameConf.ResGameListType.RES_GAME_LIST_TYPE_KTV;
        }
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(getGameId2());
        return gameListConf != null ? gameListConf.getGameType() : null;
    }

    public boolean isAppGame() {
        return hasGameStatus() && getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME;
    }

    public boolean isMatchGameWithCamp() {
        boolean isMatchGameWithCamp = false;
        if (isMatchGame()) {
            GameModeConfOuterClass.GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(getGameId2(), getModeId2());
            if (gameModeConf != null) {
                if (GameModeConfigUtil.isSupportRoomTeam(gameModeConf)) {
                    isMatchGameWithCamp = true;
                }
            }
        }
        return isMatchGameWithCamp;
    }

    public boolean isMatchGame() {
        return hasGameStatus() && getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME;
    }

    public int getGameStatusCode() {
        return gameStatusCode;
    }

    public int getGameId2() {
        return gameId;
    }

    /**
     * Returns 0 when there is no match parameter. setGamePara then skips saving the mode.
     */
    public int getModeId2() {
        if (getGamePara2() != null && getGamePara2().hasMatchGamePara()) {
            return getGamePara2().getMatchGamePara().getModeId();
        }
        return 0;
    }

    public void setGamePara(Common.GamePara gamePara) {
        this.gamePara = gamePara;

        // The last chosen mode for a match game is saved per gameId in the user preferences, under
        // a key with the gameId appended.
        if (ConfigUtil.isMatchGame(gameId) && getModeId2() != 0) {
            SharePreferenceManager.getInstance().getUserSP().putInt("last_select_game_mode_" + gameId, getModeId2());
        }
    }

    public Common.GamePara getGamePara2() {
        return gamePara;
    }

    public String getGameKey() {
        return gameName;
    }

    // ---- members of the cymini copy that the program calls ----

    /**
     * Adding ignores null and duplicates, so each listener is notified once. Removing an unknown
     * listener does nothing.
     */
    public void addRoomListener(RoomListener listener) {
        if (listener != null) {
            if (roomListeners != null && !roomListeners.contains(listener)) {
                roomListeners.add(listener);
            }
        }
    }

    public void removeRoomListener(RoomListener listener) {
        if (listener != null) {
            if (roomListeners != null && roomListeners.contains(listener)) {
                roomListeners.remove(listener);
            }
        }
    }

    public void addGameListener(GameListener listener) {
        if (listener != null) {
            if (!gameListeners.contains(listener)) {
                gameListeners.add(listener);
            }
        }
    }

    public void removeGameListener(GameListener listener) {
        if (listener != null) {
            if (gameListeners.contains(listener)) {
                gameListeners.remove(listener);
            }
        }
    }

    public void addKtvListener(KtvGameLogic.Listener listener) {
        if (listener != null) {
            if (!ktvListeners.contains(listener)) {
                ktvListeners.add(listener);
            }
        }
    }

    public void removeKtvListener(KtvGameLogic.Listener listener) {
        if (listener != null) {
            if (ktvListeners.contains(listener)) {
                ktvListeners.remove(listener);
            }
        }
    }

    public void exitRoomOnLogin() {
        //带入当前进入的房间号
        Logger.i(TAG, "exitWhenLogin current manager roomId " + getGameRoundId());
        // roomId is -1 after reset, so this only leaves when a room id has been set. Zero still
        // passes.
        if (getGameRoundId() >= 0) {
            leaveRoomById(getGameRoundId());
        }
    }

    /**
     * The message is given a local timestamp in whole seconds, cast to int. Its text is the key
     * lyric with Unicode control characters removed.
     */
    public void sendMusicSliceMsg(Message.MusicSliceMsg musicSliceMsg) {
        Chat.ChatMsgRecord.Builder builder = Chat.ChatMsgRecord.newBuilder();
        builder
                .setMessageId(--lastMatchTime)
                .setMsgType(21)
                .setSendUid(AccountManager.getInstance().getUserId2())
                .setContent(Message.MsgContent.newBuilder().setMusicSliceMsg(musicSliceMsg));
        FMChatModel model = new FMChatModel(builder.build(), roomId);
        model.text = Utils.replaceControlUniCode(musicSliceMsg.getKeyLyric());
        model.setLocalTimestamp((int) (System.currentTimeMillis() / 1000));
        saveMessage(model, false);
    }

    /**
     * A null list sends nothing. Each photo becomes its own message with its own decreasing
     * negative id and its own upload key from ChatMessageSender.generateClientTid.
     */
    public void sendImageMsgs(ArrayList<PhotoInfo> photoList) {
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                PhotoInfo photo = photoList.get(i);
                Chat.ChatMsgRecord.Builder builder = Chat.ChatMsgRecord.newBuilder();
                Message.ImgMsg imgMsg = Message.ImgMsg.newBuilder().setImgUrl(photo.getPhotoPath()).setImgWidth(photo.getWidth()).setImgHeight(photo.getHeight()).build();
                builder
                        .setMessageId(--lastMatchTime)
                        .setMsgType(2)
                        .setSendUid(AccountManager.getInstance().getUserId2())
                        .setContent(Message.MsgContent.newBuilder().setImgMsg(imgMsg));
                FMChatModel model = new FMChatModel(builder.build(), roomId);
                // The serialized image message is kept on the model as originImageBytes, together
                // with the upload key set next.
                model.originImageBytes = imgMsg.toByteArray();
                model.setUploadImageKey(ChatMessageSender.generateClientTid());
                saveMessage(model, false);
            }
        }
    }

    /**
     * Sends the user's own card. If the local profile is not cached, nothing is sent and an error
     * toast is shown instead.
     */
    public void sendCardInfoMsg() {
        AllUserInfoModel selfModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (selfModel != null) {
            Message.CardInfoMsg cardInfoMsg = selfModel.generateCardInfoMsg();

            Chat.ChatMsgRecord.Builder builder = Chat.ChatMsgRecord.newBuilder();
            builder
                    .setMessageId(--lastMatchTime)
                    .setMsgType(16)
                    .setSendUid(AccountManager.getInstance().getUserId2())
                    .setContent(Message.MsgContent.newBuilder().setCardInfoMsg(cardInfoMsg));
            FMChatModel model = new FMChatModel(builder.build(), roomId);
            saveMessage(model, false);
        } else {
            CustomToastView.showErrorToastView("数据异常");
        }
    }

    public void removeMessage(FMChatModel model) {
        // Walks backwards so removing by index does not skip items. Every entry with the same
        // server id is removed, and listeners are told even when nothing matched.
        for (int index = chatMessages.size() - 1; index >= 0; index--) {
            FMChatModel item = chatMessages.get(index);
            if (item.serverId == model.serverId) {
                chatMessages.remove(index);
            }
        }

        for (RoomListener roomListener : roomListeners) {
            roomListener.onChatMessageRemoved(model);
        }
    }

    public String chooseNameOrUid(boolean isAppGame, String gamePlayerDes, long uid) {
        if (isAppGame) {
            return gamePlayerDes;
        } else {
            return "" + uid;
        }
    }

    public boolean isFmMode() {
        return fmMode;
    }

    public boolean isLoading() {
        return closing;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isInRoom2() {
        return isGaming;
    }

    public int getSeatCount() {
        return background;
    }

    public ArrayList<Long> getAudienceUids() {
        return speakingUids;
    }

    public boolean isOpenStatus() {
        return anchorStatus == 1;
    }

    public SeatInfo getAnchorSeat() {
        return anchorSeat;
    }

    public ArrayList<SeatInfo> getSeatList() {
        return getSeatListWithSelf(false);
    }

    /**
     * Returns a copy, so callers cannot change the stored history. getChatMessages returns the
     * live second list.
     */
    public ArrayList<FMChatModel> getChatHistory() {
        ArrayList<FMChatModel> newList = new ArrayList<>(chatMessages);
        FMChatModel fmChatModel = new FMChatModel();
        return newList;
    }

    public ArrayList<FMChatModel> getChatMessages() {
        return chatMessages2;
    }

    /**
     * Audience uids minus seated uids and the anchor. Each remove drops only the first occurrence.
     */
    public ArrayList<Long> getCandidateUids() {
        ArrayList<Long> candidateList = new ArrayList<>(speakingUids);
        int posCount = seatList.size();
        for (int i = 0; i < posCount; i++) {
            // The Long cast makes this call remove(Object). A plain long would not widen to the
            // remove(int) index overload, so the cast keeps the intent explicit.
            candidateList.remove((Long) seatList.get(i).uid);
        }
        candidateList.remove(getAnchorUid2());
        return candidateList;
    }

    public boolean isSelfInRoom() {
        // Owner status is checked first. Seated users are found through the seat list only.
        return isRoomOwner() || isUidInSeats(AccountManager.getInstance().getUserId2());
    }

    /**
     * The owner is always reported as unable to speak here. Others can speak unless they are
     * seated with voiceStatus 0, and anyone without a seat gets true.
     */
    public boolean canSpeak() {

        if (isRoomOwner()) {
            return false;
        }

        SeatInfo seatInfo = getSeatByUid(AccountManager.getInstance().getUserId2());

        return seatInfo == null || seatInfo.voiceStatus != 0;
    }

    /**
     * A seat with deathCount 0 is never banned. In every other case, including no seat, the input
     * box's global ban state decides.
     */
    public boolean isChatBanned() {
        SeatInfo seatInfo = isRoomOwner() ? anchorSeat : getSeatByUid(AccountManager.getInstance().getUserId2());

        if (seatInfo != null && seatInfo.deathCount == 0) {
            return false;
        }

        return BaseInputBox.isBanedPost();
    }

    public boolean isUidInSeats(long uid) {
        boolean find = false;
        for (SeatInfo seat : this.seatList) {
            if (seat.uid == uid) {
                find = true;
            } else {
                find = false;
            }
            if (find) {
                break;
            }
        }
        return find;
    }

    /**
     * The anchor uid maps to anchorSeat, which may be null, even if the anchor also appears in
     * seatList.
     */
    public SeatInfo getSeatByUid(long uid) {
        if (uid == getAnchorUid2()) {
            return this.anchorSeat;
        }
        for (SeatInfo seatInfo : seatList) {
            if (seatInfo.uid == uid) {
                return seatInfo;
            }
        }
        return null;
    }

    public boolean isNotReady() {
        return gameStatusCode == 1;
    }

    public int getMatchCampMaxNum() {
        if (isMatchGameWithCamp()) {
            GameModeConfOuterClass.GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(getGameId2(), getModeId2());
            GameModeConfOuterClass.GameCampConf gameCampConf = GameModeConfigUtil.getGameCampConf(gameModeConf.getMatchCampId());
            if (gameCampConf != null && gameCampConf.getCampListCount() > 0) {
                return gameCampConf.getCampList(0).getCampMaxPlayerNum();
            }
        }
        return 0;
    }

    public boolean isRoomGameEnabled() {
        if (hasGameStatus()) {
            return ConfigUtil.isRoomGameConfigured(getGameId2());
        } else {
            return false;
        }
    }

    public boolean isRoomGame() {
        return hasGameStatus() && getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME;
    }

    /**
     * The platform-ready state means not-ready status in a game that has a room-game config.
     */
    public boolean isPlatformReadyState() {
        return isNotReady() && isRoomGameEnabled();
    }

    public boolean isRoomGameReady() {
        return isReady() && isRoomGame();
    }

    public boolean isKtvGame() {
        return hasGameStatus() && getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_KTV;
    }

    public boolean isMovieGame() {
        return hasGameStatus() && getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MOVIE;
    }

    public boolean isMicEnabled() {
        if (isKtvGame()) {
            return KtvGameLogic.isMicEnabled();
        } else {
            return GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        }
    }

    public AnchorGameRouteInfo getChangeType() {
        return changeType;
    }

    public String getGameDesc() {
        return GameResourcePaths.getResourceUrl(gameId);
    }

    public KtvGameLogic getKtvGameController() {
        return ktvGame;
    }

    public BattleKtv.KtvScene getKtvScene() {
        if (ktvGame == null) {
            return null;
        }
        return ktvGame.getScene2();
    }

    public boolean isKtvReady() {
        return ktvGame != null && ktvGame.isVideoModeOn();
    }

    public boolean isKtvSinging() {
        return ktvGame != null && ktvGame.isSelfSinger();
    }

    public boolean isKtvChorus() {
        return ktvGame != null && ktvGame.isSingStarted();
    }

    public boolean isKtvScoring() {
        return ktvGame != null && ktvGame.isSuspended();
    }

    public boolean isKtvPlaying() {
        return ktvGame != null && ktvGame.isDuetMode();
    }

    public BattleKtv.KtvSceneChangeAction getKtvSceneChange() {
        if (ktvGame == null) {
            return null;
        }
        return ktvGame.getSceneChangeAction();
    }

    public ArrayList<BattleKtv.KtvMusicInfo> getKtvMusicList() {
        return ktvGame == null ? null : ktvGame.getMusicList();
    }

    public ArrayList<BattleKtv.KtvApplyChorusInfo> getKtvChorusList() {
        if (ktvGame == null) {
            return null;
        }
        return ktvGame.getApplyChorusList();
    }

    public boolean isKtvSinger(long uid) {
        if (ktvGame == null) {
            return false;
        }

        ArrayList<BattleKtv.KtvMusicInfo> musicInfoList = ktvGame.getMusicList();
        if (musicInfoList != null && musicInfoList.size() > 0) {
            for (int i = 0; i < musicInfoList.size(); i++) {
                BattleKtv.KtvMusicInfo music = musicInfoList.get(i);
                if (music.getSingUid() == uid) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only the first song in the list, the one in progress, is checked for partners. isKtvSinger
     * checks every song's singer.
     */
    public boolean isKtvPartner(long uid) {
        if (ktvGame == null) {
            return false;
        }

        ArrayList<BattleKtv.KtvMusicInfo> musicInfoList = ktvGame.getMusicList();
        if (musicInfoList != null && musicInfoList.size() > 0) {
            BattleKtv.KtvMusicInfo music = musicInfoList.get(0);
            return music.getSingPartnerListList().contains(uid);
        }

        return false;
    }

    public BattleKtv.KtvMusicInfo getFirstKtvMusic() {
        ArrayList<BattleKtv.KtvMusicInfo> musicList = getKtvMusicList();
        if (musicList != null && musicList.size() > 0) {
            return musicList.get(0);
        }
        return null;
    }

    public BattleMovie.MovieSceneChangeAction getMovieSceneChange() {
        return mMovieGame == null ? null : mMovieGame.getSceneChangeAction();
    }

    public MovieDataLogic getMovieGameController() {
        return mMovieGame;
    }

    public BattleMovie.MovieScene getMovieScene() {
        if (mMovieGame == null) {
            return null;
        }
        return mMovieGame.getScene3();
    }

    public BattleMovie.MovieInfo getMovieInfo() {
        return mMovieGame == null ? null : mMovieGame.getCurrentMovie2();
    }

    public long getMovieProgress() {
        return mMovieGame == null ? 0 : mMovieGame.getCurrentProgress();
    }

    public ArrayList<BattleMovie.MovieInfo> getMovieList() {
        return mMovieGame == null ? null : mMovieGame.getPlaylist();
    }

    /**
     * Unlike the other checks, an unknown local config counts as invalid only when a minimum
     * version is set.
     */
    public boolean isGameConfigInvalid() {
        //空的minversion,当前正常
        if (TextUtils.isEmpty(gameMinVersion)) {
            return false;
        }
        //gameId非法,视为正常
        if (gameId <= 0) {
            return false;
        }
        //minversion不空,本地gameConf为空,异常
        if (ConfigUtil.getGameConfCached(gameId) == null) {
            return true;
        }

        String curWebVersion = ConfigUtil.getGameWebVersion(gameId);
        //下面minversion非空,gameConf非空,如果webversion小于minversion,异常,否则正常
        return ResourceUpdateManager.compareVersion(curWebVersion, gameMinVersion) < 0;
    }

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

    // 邀请上麦被拒绝
    public void onMicInviteRejected(long uid) {
        // The toast shows only when the local user is the anchor and a room has been entered
        // (roomId stays -1 until then). It is also skipped when the rejecting user is not in the
        // local cache.
        if (getAnchorUid2() == AccountManager.getInstance().getUserId2() && (roomId > 0)) {
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
            if (userInfoModel != null) {
                CustomToastView.showToastView(userInfoModel.getShowName() + "拒绝了你的上麦邀请");
            }
        }
    }

    public void setGameInfo(int gameId, Common.GamePara gamePara) {
        this.gameId = gameId;
        this.setGamePara(gamePara);
    }
    private ArrayList<Long> blackUidList = new ArrayList<>();
    private int gameMode;
    private int gameId2;
    private boolean hasPendingSwitch;

    private StateListener lifecycleListener;
    private long gameStartTime = -1;
    private ArrayList<AppGameLogic.Listener> appGameListeners = new ArrayList<>();
    private volatile boolean battleActive = false;

    private volatile long mRoomSeq = 0;

    private LongSparseArray<Boolean> mSeatCheckMap = new LongSparseArray<>();
    private  boolean           mHasShowRecentGames;
    private int roomLevel;
    private ArrayList<Long> uidList = new ArrayList<>();
    private int gameExit;

    boolean shouldShowRecentGames() {
        Logger.d(TAG, "shouldShowRecentGames -> mHasShowRecentGames: " + mHasShowRecentGames);
        Logger.d(TAG, "shouldShowRecentGames -> online num: " + (gameId2 >= 2));
        Logger.d(TAG, "shouldShowRecentGames -> isInGame: " + isInGame());
        Logger.d(TAG, "shouldShowRecentGames -> isRoomOwner: " + isRoomOwner());
        Logger.d(TAG, "shouldShowRecentGames -> isInKtvGame: " + isKtvGame());
        // Once a game has been seen, the flag latches, and the prompt stays hidden until
        // resetRoomState clears it.
        mHasShowRecentGames = mHasShowRecentGames || isInGame();
        // All must hold: not shown yet, gameId2 at least 2, not in a game, caller is room owner,
        // and not a KTV game.
        return !mHasShowRecentGames && gameId2 >= 2 && !isInGame() && isRoomOwner() && !isKtvGame();
    }

    void markRecentGamesShown() {
        mHasShowRecentGames = true;
    }

    void setStateListener(StateListener listener) {
        this.lifecycleListener = listener;
    }

    void clearStateListener() {
        this.lifecycleListener = null;
    }

    public void addAppGameListener(AppGameLogic.Listener listener) {
        if (listener != null) {
            if (!appGameListeners.contains(listener)) {
                appGameListeners.add(listener);
            }
        }
    }

    public void removeAppGameListener(AppGameLogic.Listener listener) {
        if (listener != null) {
            if (appGameListeners.contains(listener)) {
                appGameListeners.remove(listener);
            }
        }
    }

    /**
     * Only the room owner's game start time is cleared. backgroundTime is cleared for everyone.
     */
    public void markRoomLeft() {
        if (isRoomOwner()) {
            gameStartTime = -1;
        }
        backgroundTime = -1;
    }

    /**
     * Timestamps are wall clock in milliseconds. The start time is kept only for the room owner,
     * matching markRoomLeft.
     */
    public void markRoomEntered() {
        if (isRoomOwner()) {
            gameStartTime = System.currentTimeMillis();
        }
        backgroundTime = System.currentTimeMillis();
    }

    /**
     * hasPendingSwitch only records the request. These two methods only set or clear it.
     */
    public void pauseAutoExit() {
        hasPendingSwitch = true;
    }

    public void resumeAutoExit() {
        hasPendingSwitch = false;
    }

    /**
     * Reserves the next room sequence and records it in mSeatCheckMap as pending, so a response
     * carrying this sequence is accepted by handleCmdResponse. Example: with mRoomSeq at 41 this
     * returns 42 and marks 42 as pending.
     */
    public long nextSequence() {
        long seq = mRoomSeq + 1;
        mSeatCheckMap.put(seq, true);
        mRoomSeq = seq;
        return seq;
    }

    /**
     * Local messages take ids from --lastMatchTime, which starts at 0, so they are -1, -2, and so
     * on. Ids from this path never reach zero or go positive, so they stay apart from non-negative
     * ids.
     */
    public void sendTextMsg(String msg) {
        Chat.ChatMsgRecord.Builder builder = Chat.ChatMsgRecord.newBuilder();
        builder
                .setMessageId(--lastMatchTime)
                .setMsgType(1)
                .setSendUid(AccountManager.getInstance().getUserId2())
                .setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText(msg)));
        FMChatModel model = new FMChatModel(builder.build(), roomId);
        saveMessage(model, false);

        // Only in real debug mode, text containing the marker phrase also injects a locally built
        // battle-end message. The first digit found, checked in the order 3, 4, 5, picks the mode;
        // otherwise the mode stays at 3.
        if (Env.isRealDebugMode() && msg.contains("吃鸡测试")) {
            int mode = 3;
            if (msg.contains("3")) {
                mode = 3;
            } else if (msg.contains("4")) {
                mode = 4;
            } else if (msg.contains("5")) {
                mode = 5;
            }
            // Every value in this result is fixed, so the injected message is always the same
            // apart from the mode.
            Chat.BattleGameEndAction.Builder battleMsgBuilder = Chat.BattleGameEndAction.newBuilder().setGameStatus(0).setBattleResult(
                    Common.CBattleResult.newBuilder()
                            .setBattleId(122222)
                            .setBattleResultFlag(0)
                            .setGameId(2006)
                            .setModeId(mode)
                            .setGameTime(1234)
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(1)
                                            .setRank(1)
                                            .setUid(1921413072)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(1)
                                            .setRank(1)
                                            .setUid(1375425666)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(1)
                                            .setRank(1)
                                            .setUid(955276605)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(1)
                                            .setRank(1)
                                            .setUid(1944036185)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(1)
                                            .setRank(1)
                                            .setUid(1944036185)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(2)
                                            .setRank(2)
                                            .setUid(2032167984)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(2)
                                            .setRank(2)
                                            .setUid(1921413072)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(2)
                                            .setRank(2)
                                            .setUid(1921413072)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(2)
                                            .setRank(2)
                                            .setUid(1921413072)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(2)
                                            .setRank(2)
                                            .setUid(1921413072)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(3)
                                            .setRank(3)
                                            .setUid(259826106)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(3)
                                            .setRank(3)
                                            .setUid(259826106)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(3)
                                            .setRank(3)
                                            .setUid(259826106)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(3)
                                            .setRank(3)
                                            .setUid(259826106)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(3)
                                            .setRank(3)
                                            .setUid(259826106)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(4)
                                            .setRank(4)
                                            .setUid(1240640582)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(4)
                                            .setRank(4)
                                            .setUid(1240640582)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(4)
                                            .setRank(4)
                                            .setUid(1240640582)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(4)
                                            .setRank(4)
                                            .setUid(1240640582)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            )
                            .addUserResultList(
                                    Common.CUserResult.newBuilder()
                                            .setCampId(4)
                                            .setRank(4)
                                            .setUid(1240640582)
                                            .setResult(0)
                                            .setUserResultFlag(0)
                                            .build()
                            ).build());
            addNormalChatMessage(buildBattleEndMsg(battleMsgBuilder.build()));
        }
    }

    public long getAnchorUidField() {
        return creatorUid;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public int getRoomType() {
        return gameId2;
    }

    public ArrayList<Long> getMicUids() {
        return blackUidList;
    }

    public int getOpenStatus() {
        return anchorStatus;
    }

    public boolean isInited() {
        return battleActive;
    }

    /**
     * The list contents are copied in, and null clears the list.
     */
    public void setAudienceUids(List<Long> uidList) {
        speakingUids.clear();
        if (uidList != null) {
            speakingUids.addAll(uidList);
        }
    }

    /**
     * Six is the seat limit, with posIds 1 to 6. Seat i maps to posId i+1. Only positions after
     * the filled count are checked. A position counts as free when it has no SpeakingPosInfo, or
     * when its openStatus is neither 1 nor 2. The first match for a posId decides.
     */
    public boolean hasEmptySeat() {
        if (seatList.size() >= 6) {
            return false;
        }
        int posPos = seatList.size();
        for (int i = posPos; i < 6; i++) {
            boolean impossible = true;
            for (Chat.SpeakingPosInfo speakingPosInfo : speakingPosList) {
                if (speakingPosInfo.getPosId() == i + 1) {
                    if (speakingPosInfo.getOpenStatus() == 1 || speakingPosInfo.getOpenStatus() == 2) {
                        impossible = false;
                    }
                    break;
                }
            }
            if (impossible) {
                return true;
            }
        }
        return false;
    }

    /**
     * The anchor is ready when gameExit is 0. Others need a seat with gameStatus 1. A status code
     * of 0 is never ready.
     */
    public boolean isSelfReady() {
        if (getGameStatusCode() == 0) {
            return false;
        }
        //主播的gameExit为0就是准备好了
        if (isRoomOwner()) {
            // The owner is only ready if a seat object exists for the anchor.
            return anchorSeat != null && anchorSeat.gameExit == 0;
        }

        if (isSelfInRoom()) {
            SeatInfo seatInfo = getSeatByUid(AccountManager.getInstance().getUserId2());
            return seatInfo != null && seatInfo.gameStatus == 1;
        }
        return false;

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

    public void sendPostMessage(final PostMsgParams params) {
        // Text takes priority over image, and at most one of them is handled. The text message is
        // added on the UI thread, and the uid lookup runs off it.
        if (!TextUtils.isEmpty(params.text)) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    addNormalChatMessage(buildUbbTextMsg(params.sendUid, params.recieveUid, params.needFollow, params.needHead, params.text, params.description));
                    final List<Long> list = AnchorUbbMessage.getUidList(params.text);
                    if (list != null && list.size() > 0) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                UserInfoManager.fetchUserInfoList(list, null);
                            }
                        });
                    }
                }
            });
        } else if (!TextUtils.isEmpty(params.image)) {
            // Decoding and saving the image happen on a worker thread. The model is added on the
            // UI thread, both to chatMessages2 and through addNormalChatMessage.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(params.image);
                    // A bitmap that fails to decode or has zero size is dropped quietly.
                    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                        return;
                    }
                    String path = ImageUtils.saveBitmap(bitmap, "game_msg_img_" + System.currentTimeMillis());
                    final FMChatModel model = buildGameImageMsg(params.sendUid, params.recieveUid, path, bitmap.getWidth(), bitmap.getHeight());
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            chatMessages2.add(model);
                            addNormalChatMessage(model);
                        }
                    });
                }
            });
        } else {
            CustomToastView.showToastView("暂不支持");
        }
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void addNormalChatMessage(FMChatModel message) {
        addChatMessage(message, EnterType.Normal);
    }

    public void addChatMessage(FMChatModel message, EnterType type) {
        // The message is stored and also handed to listeners as a one-item list, the same path
        // used for history.
        ArrayList<FMChatModel> array = new ArrayList<>();
        array.add(message);
        chatMessages.add(message);
        onHistoryLoaded(array, type);
    }

    public void sendGameLaunchTip() {
        // Only viewers of an app game get the install hint, and only when that game is not
        // installed.
        if (!isRoomOwner() && isAppGame()) {
            final int gameId = getGameId2();
            if (!AnchorGameUtil.isAppGameInstalled(gameId)) {
                addNormalChatMessage(buildAppGameInstallMsg(gameId));
            }
        }
    }

    // ---- the names the callers use for the state above ----

    /**
     * Game status 2 (see hasGameStatus) is "ready".
     */
    public boolean isReady() {
        return gameStatusCode == 2;
    }

    /**
     * Game status 3 (see hasGameStatus) is "gaming".
     */
    public boolean isInGame() {
        return gameStatusCode == 3;
    }

    public boolean isGaming() {
        return isInGame();
    }

    public boolean isGameRunning() {
        return isInGame();
    }

    public boolean isGameInProgress() {
        return isInGame();
    }

    public boolean isGameActive() {
        return hasGameStatus();
    }

    public boolean hasActiveGame() {
        return hasGameStatus();
    }

    public int getGameId() {
        return getGameId2();
    }

    public int getCurrentGameId() {
        return getGameId2();
    }

    public int getModeId() {
        return getModeId2();
    }

    public Common.GamePara getGamePara() {
        return getGamePara2();
    }

    public AnchorGameRouteInfo getRouteInfo() {
        return gameRouteInfo;
    }

    public Common.GameRouteInfo getGameRouteInfo() {
        return gameRouteInfo != null ? gameRouteInfo.getGameRouteInfo() : null;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * roomId is -1 while not in a room.
     */
    public boolean hasRoom() {
        return roomId >= 0;
    }

    public boolean isInRoom() {
        return hasRoom();
    }

    public boolean isAnchorRoomOpen() {
        return hasRoom();
    }

    public boolean isAnchorRoomActive() {
        return hasRoom();
    }

    public boolean isRoomActive() {
        return hasRoom();
    }

    public boolean isRoomOpened() {
        return hasRoom();
    }

    /**
     * Anchor status 1 is "open" (live).
     */
    public int getRoomStatus() {
        return anchorStatus;
    }

    public boolean isAnchorLive() {
        return isOpenStatus();
    }

    public long getAnchorUid() {
        return getAnchorUid2();
    }

    public long getHostUid() {
        return getAnchorUid2();
    }

    public long getRoomOwnerUid() {
        return getAnchorUid2();
    }

    public boolean isSelfHost() {
        return isRoomOwner();
    }

    public boolean isFmRoom() {
        return fmMode;
    }

    public boolean isRadioRoom() {
        return fmMode;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public ArrayList<SeatInfo> getSeatInfoList() {
        return getSeatList();
    }

    public ArrayList<Chat.SpeakingPosInfo> getSpeakingPosInfoList() {
        return getSpeakingPosList();
    }

    public SeatInfo getSeatInfo(long uid) {
        return getSeatByUid(uid);
    }

    public SeatInfo getSelfSeatInfo() {
        return getSeatByUid(AccountManager.getInstance().getUserId2());
    }

    public boolean isOnSeat(long uid) {
        return isUidInSeats(uid);
    }

    public boolean isSelfOnSeat() {
        return isUidInSeats(AccountManager.getInstance().getUserId2());
    }

    /**
     * The owner or a seated user is on the mic.
     */
    public boolean isSelfOnMic() {
        return isSelfInRoom();
    }

    public boolean isGameRoom() {
        return isRoomGame();
    }

    public ArrayList<Long> getBlackUserList() {
        return blackUidList;
    }

    /**
     * Set once the room data of the entered room has been applied.
     */
    public boolean isGameReady() {
        return isGameReady;
    }

    public void sendTextMessage(String msg) {
        sendTextMsg(msg);
    }

    public ArrayList<BattleMovie.MovieInfo> getRoomMovieList() {
        return getMovieList();
    }

    public BattleMovie.MovieInfo getPlayingMovieInfo() {
        return getMovieInfo();
    }

    /**
     * Online users that are neither seated nor the anchor.
     */
    public ArrayList<Long> getNonSpeakingOnlineUids() {
        return getCandidateUids();
    }

    public ArrayList<Long> getOnlineUserIds() {
        return getAudienceUids();
    }

    public boolean isSeatAvailable() {
        return hasEmptySeat();
    }

    public int getBackground2() {
        return background;
    }

    public void onLeaveRoomError(int code, String msg) {
        showExitError(code, msg);
    }
}
