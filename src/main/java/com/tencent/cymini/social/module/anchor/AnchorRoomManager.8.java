package com.tencent.cymini.social.module.anchor;

import androidx.annotation.Nullable;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.GMERoomManager;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestBase;
import com.tencent.cymini.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestUtil;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.web.GameWebViewManager;
import com.tencent.cymini.social.core.web.proxy.GameUdpServerManager;
import com.tencent.cymini.social.module.anchor.anchorgame.controller.AnchorGameController;
import com.tencent.cymini.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameStatusViewWrapper;
import com.tencent.cymini.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.movie.MovieDataLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.movie.MovieDataManager;
import com.tencent.cymini.social.module.anchor.anchorgame.movie.MovieGameManager;
import com.tencent.cymini.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.cymini.social.module.anchor.emoji.EmojiPanel;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.tencent.cymini.social.module.chat.view.message.anchor.AnchorOnlineOfflineMessage;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.friend.FriendDataManager;
import com.tencent.cymini.social.module.home.HomeDataManager;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.Profile;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {

    public static final String TAG;

    private final int appId;
    /**
     * -1 marks that no room has been entered.
     */
    private long roomId = -1; //房间ID
    private ArrayList<Long> speakingUids = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();
    private volatile boolean closing = false;
    private volatile boolean forceRefresh = false;
    private volatile long anchorEnterTime = 0L;
    private AppGameLogic appGameLogic;
    private MatchLogic matchLogic;
    private KtvGameLogic ktvGameLogic;
    private MovieDataLogic mMovieGame;
    private AnchorGameController anchorGameController;
    private StateListener lifecycleListener;
    private Runnable followCheckTask;
    private Runnable delayedTask;
    private MatchLogic.MatchCallback matchListener;
    private MovieDataLogic.MovieDataListener movieListener;
    private KtvGameLogic.Listener ktvListener;

    /**
     * A null route leaves any existing movie logic in place.
     */
    private void initMovieLogic(Battle.BattleRouteInfo routeInfo) {
        if (routeInfo != null) {
            // Re-entering with the same route reuses the current movie logic; a different route
            // destroys the old one first, so only one instance ever exists.
            if (mMovieGame != null && mMovieGame.isSameRoute(routeInfo)) {
                Logger.e(TAG, "initMovieLogic already exist, maybe ReEnterRoom");
                mMovieGame.handleReEnter("reEnter");
                return;
            }else {
                if (mMovieGame != null) {
                    Logger.e(TAG, "initKtvLogic but not null! old: " + mMovieGame.getBattleRouteInfo() + " new: " + routeInfo);
                    mMovieGame.onDestroy();
                    mMovieGame = null;
                }
                mMovieGame = new MovieDataLogic(getGamePara2(), routeInfo, movieListener);
                // Movie data is reloaded only when a new logic instance is created, not on
                // re-entry.
                MovieDataManager.Companion.getInstance().reloadData();
            }
        }
    }

    private void initKtvLogic(Battle.BattleRouteInfo routeInfo) {
        if (routeInfo != null) {

            // Same rule as the movie logic: same route means re-entry, a different route replaces
            // the old instance.
            if (ktvGameLogic != null && ktvGameLogic.isSameRoute(routeInfo)) {
                Logger.e(TAG, "initAppGameLogicForKtv already exist, maybe ReEnterRoom");
                ktvGameLogic.handleReEnter("reEnter");
                return;
            }else {
                if (ktvGameLogic != null) {
                    Logger.e(TAG, "initKtvLogic but not null! old: " + ktvGameLogic.getBattleRouteInfo() + " new: " + routeInfo);
                    ktvGameLogic.onDestroy();
                    ktvGameLogic = null;
                }
                ktvGameLogic = new KtvGameLogic(getGamePara2(), routeInfo, ktvListener);
            }
        }

    }

    private void initMatchLogic(@Nullable Common.CBattleInitInfo battleInfo) {
        // An existing match logic for the same battle is kept untouched, which covers re-entering
        // the room.
        if (matchLogic != null && matchLogic.isSameBattle(battleInfo)) {
            Logger.e(TAG, "init  matchLogic already exist, maybe ReEnterRoom");
        }else {
            // Without match game parameters nothing is created, and any old match logic stays as
            // it is.
            if (getGamePara2() == null || !getGamePara2().hasMatchGamePara()) {
                Logger.e(TAG, "initMatchLogic error getGameParam == null");
                return;
            }
            // An existing match logic is replaced only when it already holds battle info; one
            // without battle info is reused and just receives the new data.
            if (matchLogic != null) {
                if (matchLogic.getBattleInfo() != null) {
                    matchLogic.release();
                    matchLogic = null;
                    matchLogic = new MatchLogic(isRoomOwner(), matchListener);
                }
            } else {
                matchLogic = new MatchLogic(isRoomOwner(), matchListener);
            }

            if (battleInfo != null) {
                matchLogic.setBattleData(battleInfo);
            }
        }
    }

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop runs.
     */
    private CopyOnWriteArrayList<KtvGameLogic.Listener> ktvListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameListener> gameListeners = new CopyOnWriteArrayList<>();

    /**
     * The int values match the enum order 0 to 2.
     */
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

    public static class SeatInfo {
        public long uid;
        public int voiceStatus;
        public int voiceSwitch;
        public String voiceId; //音频id
        public int seatIndex;
        public int deathCount;
        public int count = 0;
        /**
         * Stores a ReadyState ordinal, so reordering that enum changes the meaning of stored
         * values.
         */
        public int gameStatus = ReadyState.None.ordinal() ;//ReadyState 记录成员的游戏状态
        public Common.ChatGameGrade gameGrade; // 记录成员的游戏等级
        public long lastActiveTime = 0;
        public boolean isEnabled = true;
        public boolean isOwner = false;
        public int leaveStatus = 0; //离开状态
        public int seatIndex2;

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }

        public int gameRank;

        /**
         * Field-for-field copy; gameGrade is shared with the original, not duplicated.
         */
        public SeatInfo copy() {
            SeatInfo info = new SeatInfo();
            info.isOwner = this.isOwner;
            info.uid = this.uid;
            info.gameRank = this.gameRank;
            info.seatIndex = this.seatIndex;
            info.isEnabled = this.isEnabled;
            info.voiceId = this.voiceId;
            info.voiceStatus = this.voiceStatus;
            info.voiceSwitch = this.voiceSwitch;
            info.deathCount = this.deathCount;
            info.count = this.count;
            info.gameStatus = this.gameStatus;

            info.gameGrade = this.gameGrade;
            info.lastActiveTime = this.lastActiveTime;
            info.leaveStatus = this.leaveStatus;
            info.seatIndex2 = this.seatIndex2;
            info.joinTime = this.joinTime;
            info.gameGrade = this.gameGrade;
            info.gameExit = gameExit;
            return info;
        }

        public int gameExit;
        public long joinTime;
    }

    private static class ReadyInfo {
        public int readyStatus;
        public Common.ChatGameGrade grade;
        public int teamId;

        /**
         * Plain ready actions carry no team, so teamId stays 0.
         */
        public ReadyInfo(Chat.DoGameReadyAction action) {
            this.readyStatus = action.getReadyStatus();
            this.grade = action.getGrade();
        }

        public ReadyInfo(Chat.DoCombineReadyAction action) {
            this.readyStatus = action.getReadyStatus();
            this.grade = action.getGrade();
            this.teamId = action.getTeamId();
        }
    }

    //聊天消息的类型
    public enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal,
    }

    private volatile int gameId;
    private volatile int gameMode; //场上游戏模式
    private volatile String gameName;
    private int gameId2;

    private String gameMinVersion;
    private boolean isGaming;
    private String roomName;
    private SeatInfo anchorSeat; //主播角色
    private int anchorStatus; //主播在线状态
    private int gameExit;


    public boolean roomReady = false;

    public enum ReadyState {
        None,
        notReady,   //未准备
        Ready,      //已准备
        Gaming,     //游戏中
    }

    //监听函数
    public interface RoomListener {
        //房间错误
        void onRoomError(int errorType, int error, String msg);

        void onExitRoomResult(boolean finish, int error, String msg);

        void onEnterRoomResult(boolean finish, int error);

        //聊天数据变更监听
        void onChatMessage(FMChatModel msg);

        //麦位数据变更监听
        void onSeatUpdated(SeatInfo seat);

        void onChatListLoaded(ArrayList<FMChatModel> msgList, EnterType enterType);

        void onSpeakingPosChanged(ArrayList<SeatInfo> speakingUsers, ArrayList<Chat.SpeakingPosInfo> speakingPosInfos, SeatInfo.ChangeType type);

        void onErrorCode(int code);

        void onRoomWarning(int status);

        void onChatMessageRemoved(FMChatModel msg);

        void onUserError(long roomId, int error, String msg);

        void onUserStateChanged(long roomId, long uid, int tag, int status, boolean isUnlock);

        void onEmojiPlayed(long roomId, long senderUid, EmojiPanel.EmojiItem emojiItem);
    }

    public interface GameListener {
        void onGameStart(int gameId, long anchorUid, int gameMode, GameConf.ResGameListType gameType);

        void onGameStatusChanged(int gameState, AnchorGameRouteInfo mLastAnchorGameRouteInfo, boolean changed);

        void onGameApplied(int gameId, Common.GamePara gamePara, GameConf.ResGameListType type);

        void onGameApplyFailed(int gameId, String weebVersion, String mMinVersion, GameConf.ResGameListType type);

        void onGameUidChanged(long anchorUid);

        void onGameReset();

        void onChangeTypeUpdated(AnchorGameRouteInfo routeInfo);
    }

    /**
     * Holds the raw ChatRoomGameStatus number, 0 when the status is null.
     */
    private volatile int gameStatusCode = 0; // 游戏状态码
    /**
     * Last seen route, used to detect route changes; null when no game route is known.
     */
    private volatile AnchorGameRouteInfo changeType = null;

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * 主播房间中的游戏状态改变
     *
     * @param chatRoomGameStatus ChatRoomGameStatus值，如kChatRoomGameing、kChatRoomGameFinished
     * @param route              对应的玩法携带的数据
     */
    private void onRoomGameStatusChange(Chat.ChatRoomGameStatus chatRoomGameStatus, AnchorGameRouteInfo route) {
        final boolean shouldDestroyLogic;

        boolean isAppOrMatch = ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.InAppOrMatchGame);

        // The previous status code is kept so a Ready status arriving right after code 3 does not
        // wipe the seats' ready flags below.
        int lastGameStatusCode = gameStatusCode;
        this.gameStatusCode = chatRoomGameStatus == null ? 0 : chatRoomGameStatus.getNumber();
        // The route counts as changed when it appears, disappears, or differs in game mode, mode
        // id or game id; other route fields are not compared.
        boolean needNotify = (this.changeType == null && route != null)
                || (this.changeType != null && route == null)
                || (this.changeType != null && route != null && (this.changeType.getGameMode() != route.getGameMode() || this.changeType.getModeId() != route.getModeId() || this.changeType.getGameId() != route.getGameId()));
        // The previous route must be read into needNotify before this assignment, otherwise the
        // comparison would always see the new route against itself.
        this.changeType = route;

        // Returning to Normal tears down the running game: the UDP listener is stopped only for
        // room games, and it must be stopped while gameId still holds the old id, before it is
        // zeroed.
        if (chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameNormal) {
            if (isRoomGame()) {
                GameUdpServerManager.getInstance().stopListen(gameId);
            }
            gameId = 0;
            setGamePara((Common.GamePara) null);
            GameWebViewManager.getInstance().destroy();
            MovieGameManager.getInstance().clear();
        }

        if (isReady()) {
            HomeDataManager.getInstance().recordRecentGame(getGameId2());
        }

        if (isRoomOwner() && null != anchorSeat) {
            anchorSeat.leaveStatus = 0;
            anchorSeat.gameExit = 0;
        }

        notifyGameStatusChanged(needNotify);
        // Seat flags are left alone when the config reports an app or match game in progress.
        if (!isAppOrMatch) {
            for (SeatInfo seat : seatList) {
                // Seat ready state and activity time reset on Normal, or on Ready unless the
                // previous code was 3.
                if ((chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameReady && lastGameStatusCode != 3)
                        || chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameNormal) {
                    seat.gameStatus = ReadyState.None.ordinal();
                    seat.lastActiveTime = 0;
                }

                // Leave flags are cleared only when the room returns to Normal or a game starts.
                if (chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameNormal ||
                        chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameing) {
                    seat.leaveStatus = 0;
                }
            }
        }

        notifyOtherChange();
        // Outside the ready state, voice blacklists and mic flags set by web games are cleared and
        // background music is allowed again; in a game whose config has playBgmInGame 0, music is
        // disabled.
        if (!isRoomGameReady()) {
            clearVoiceBlackList();
            clearOpenMicByWebGameFlag("onRoomGameStatusChange - " + chatRoomGameStatus);
            BgmPlayManager.resetEnableBgmPlay();
        } else {
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(getGameId2());
            if (gameConf != null && gameConf.getPlayBgmInGame() == 0) {
                BgmPlayManager.disableWhenPlayGame();
            } else {
                BgmPlayManager.resetEnableBgmPlay();
            }
        }

        // 只有游戏中且路由未变时才保留已有的玩法逻辑
        if (chatRoomGameStatus != Chat.ChatRoomGameStatus.kChatRoomGameing) {
            gameName = null;
            shouldDestroyLogic = true;
        } else {
            // While gaming, existing app, KTV and movie logic is kept only when the route did not
            // change, or when it changed but every live logic already matches the new battle
            // route; otherwise all three are destroyed below.
            shouldDestroyLogic = !needNotify || (this.changeType != null && this.changeType.getBattleRouteInfo() != null) &&
                    (appGameLogic == null || appGameLogic.isSameRoute(this.changeType.getBattleRouteInfo()))
                    && (ktvGameLogic == null || ktvGameLogic.isSameRoute(this.changeType.getBattleRouteInfo()))
                    && (mMovieGame == null || mMovieGame.isSameRoute(this.changeType.getBattleRouteInfo())) ? false : true;
        }
        // Recent games start or stop according to the state just computed.
        if (lifecycleListener != null && shouldShowRecentGames()) {
            lifecycleListener.onStart();
        } else if (lifecycleListener != null && !shouldShowRecentGames()) {
            lifecycleListener.onStop();
        }

        if (shouldDestroyLogic) {
            if (appGameLogic != null) {
                Logger.e(TAG, "destroy old AppGameLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + appGameLogic.getBattleRouteInfo());
                appGameLogic.onDestroy();
                appGameLogic = null;
                if (this.changeType != null) {
                    this.changeType.getBattleRouteInfo();
                }
            }

            if (ktvGameLogic != null) {
                Logger.e(TAG, "destroy old ktvDataLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + ktvGameLogic.getBattleRouteInfo());
                ktvGameLogic.onDestroy();
                ktvGameLogic = null;
            }

            if (mMovieGame != null) {
                Logger.e(TAG, "destroy old movieDataLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + mMovieGame.getBattleRouteInfo());
                mMovieGame.onDestroy();
                mMovieGame = null;
            }

        }


        // Match logic is released on its own rule, whenever the room is no longer a match room,
        // independent of shouldDestroyLogic.
        if (!isMatchGameRoom() && matchLogic != null) {
            Logger.e(TAG, "destroy old MatchGameLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + matchLogic.getBattleInfo());
            matchLogic.release();
            matchLogic = null;
        }
    }

    /**
     * Passes whether the route changed, so listeners can skip rebuilding when only the status
     * moved.
     */
    private void notifyGameStatusChanged(boolean needNotify) {
        for (GameListener listener : gameListeners) {
            listener.onGameStatusChanged(gameStatusCode, changeType, needNotify);
        }
    }

    private void notifyOnLaunchGame(int gameId, Common.GamePara gamePara) {
        Logger.i(TAG, "notifyOnLaunchGame - " + gameId + ", launchGamePara = " + gamePara);
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        GameConf.ResGameListType gameType = gameConf != null ? gameConf.getGameType() : null;
        for (GameListener listener : gameListeners) {
            listener.onGameApplied(gameId, gamePara, gameType);
        }
        DataReportProtocolUtil.recordAnchorGameEnterTimeIfNecessary("onLaunchGame");
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_INFO_CHANGE, getGameRoundId()));
    }

    private void notifyOnCloseGame() {
        Logger.i(TAG, "notifyOnCloseGame");
        for (GameListener listener : gameListeners) {
            listener.onGameReset();
        }
        DataReportProtocolUtil.recordAnchorGameExitTimeIfNecessary("onCloseGame");
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_INFO_CHANGE, getGameRoundId()));
    }

    /**
     * Reports a launch that could not start, with the local web version and the required minimum
     * version for comparison.
     */
    private void notifyOnLaunchGameByName(int gameId) {
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        String gameWebVersion = ConfigUtil.getGameWebVersion(gameId);
        GameConf.ResGameListType gameType = gameConf != null ? gameConf.getGameType() : null;
        for (GameListener listener : gameListeners) {
            listener.onGameApplyFailed(gameId, gameWebVersion, gameMinVersion, gameType);
        }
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

    /**
     * 主播离开
     *
     * @param action 麦位信息Action
     */
    private FMChatModel onAnchorOut(Chat.AnchorOutAction action) {
        Logger.d(TAG, "onAnchorOut called");
        FMChatModel msg = null;
        if (getAnchorSeat() != null) {
            getAnchorSeat().leaveStatus = 0;
        }

        // For the owner only a null action means the owner really left, and only then is room
        // state reset and exit posted; a non-null action changes nothing for the owner.
        if (isRoomOwner()) {
            if (action == null) {
                resetRoomState();

                // Listeners are iterated over a copy so a callback may unregister itself during
                // the loop.
                List<RoomListener> list = new ArrayList<>();
                list.addAll(roomListeners);
                for (RoomListener listener : list) {
                    listener.onUserError(roomId, 0, "");
                }
                EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.EXIT_ROOM, roomId));
                //  清理状态提示信息
                AppGameStatusViewWrapper.clearShownTips();
                DataReportProtocolUtil.recordAnchorRoomTime(false);
            }
        } else {

            //主播离开 触发主播离开回调
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(getAnchorUid2());
            // Falls back to the uid as text when no local user info exists for the anchor.
            msg = buildStatusTextMsg(false, allUserInfoModel != null ? allUserInfoModel.getShowName() : String.valueOf(getAnchorUid2()));
            AnchorOnlineOfflineMessage.buildMessage(msg.text, msg.senderUid, allUserInfoModel);

            anchorStatus = 0;
            // Placeholder seat with voiceId "unknow" tells listeners the anchor's mic slot is now
            // empty.
            SeatInfo info = new SeatInfo() {
                {
                    uid = getAnchorUid2();
                    voiceId = String.valueOf("unknow");
                }
            };
            for (RoomListener listener : roomListeners) {
                listener.onRoomWarning(anchorStatus);
                listener.onSeatUpdated(info);
            }


            if (action != null) {

                //广播麦位信息变更
                seatList.clear();
                for (int i = 0; i < action.getSpeakingUserListCount(); i++) {
                    Chat.SpeakingUserInfo info2 = action.getSpeakingUserList(i);
                    SeatInfo seat = new SeatInfo() {
                        {
                            uid = info2.getUid();
                            voiceId = info2.getVoiceId();
                            voiceStatus = info2.getVoiceStatus();
                            voiceSwitch = info2.getVoiceSwitch();
                            gameStatus = info2.getReadyStatus();
                        }
                    };
                    seatList.add(seat);
                }
                speakingPosList.clear();
                speakingPosList.addAll(action.getSpeakingPosListList());
                notifyOtherChange();
            }
        }
        return msg;
    }

    private void onGiveGiftBySelf(long receiver, int giftId, int count) {
        Logger.d("gift", "onGiveGiftBySelf");
        addNormalChatMessage(buildGiftSystemMsg(AccountManager.getInstance().getUserId2(), receiver, giftId, count));
    }

    public void startGameTipTimer() {

        // Any pending tip is cancelled first, so repeated calls never stack more than one timer.
        cancelGameTipTimer();
        if (isRoomOwner()) {
            delayedTask = new Runnable() {
                @Override
                public void run() {
                    // Checked when the 60 s timer fires, not when it is scheduled, so the tip
                    // shows only if the room is still not ready in a match game.
                    if (isNotReady() && isMatchGame()) {
                        addNormalChatMessage(buildSystemTextMsg("点击开始游戏，也可以快速匹配玩家进入游戏哦！"));
                    }
                }
            };
            ThreadPool.postUIDelayed(delayedTask, 60 * 1000);
        }
    }

    public void cancelGameTipTimer() {
        if (delayedTask != null) {
            ThreadPool.removeUICallback(delayedTask);
        }

    }

    public void startFollowCheck() {
        cancelFollowCheck();
        // Only non-owners are checked, 60 s after start, for whether they follow the anchor.
        if (!isRoomOwner()) {
            followCheckTask = new Runnable() {
                @Override
                public void run() {
                    long uid = getAnchorUid2();
                    // A uid of 0 or less means no anchor is known, so no follow tip is sent.
                    if (uid > 0L) {
                        FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(uid);
                        // Missing friend info counts as not following.
                        if (info == null || !info.follow) {
                            sendAnchorLeaveTip();
                        }
                    }
                    // Cleared after running so cancelFollowCheck does not try to remove a finished
                    // task.
                    followCheckTask = null;
                }
            };
            ThreadPool.postUIDelayed(followCheckTask, 60 * 1000);
        }
    }

    private void cancelFollowCheck() {
        if (followCheckTask != null) {
            ThreadPool.removeUICallback(followCheckTask);
        }
    }

    public void sendAnchorLeaveTip() {

        addNormalChatMessage(buildFollowHostGuideMsg(getAnchorUid2()));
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

    private void notifyEmojiSent(long roomId, long senderUid, EmojiPanel.EmojiItem emojiItem) {
        for (RoomListener listener : roomListeners) {
            listener.onEmojiPlayed(roomId, senderUid, emojiItem);
        }

    }


    /**
     * 退出房间请求的结果
     *
     * @param code 0成功，其他失败
     */
    private void onExitRoom(int code, String msg) {
        Logger.d(TAG, "onExitRoom," + "code:" + code + "," + "message:" + msg + ", " + " " + roomId);
        // Kept before resetRoomState, which may change roomId, so the exit event still carries the
        // room that was left.
        long enterRoomId = roomId;
        cancelGameTipTimer();
        cancelFollowCheck();
        if (code == 0) {
            //退出房间成功

            if (roomListeners != null) {
                List<RoomListener> list = new ArrayList<>();
                list.addAll(roomListeners);
                for (RoomListener listener : list) {
                    listener.onUserError(roomId, 0, "");
                }
            }
            if (anchorGameController != null) {
                anchorGameController.onRoomExit(AnchorGameController.AnchorGameData.exitRoom);
            }
            resetRoomState();
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.EXIT_ROOM, enterRoomId));
            //  清理状态提示信息
            AppGameStatusViewWrapper.clearShownTips();
            DataReportProtocolUtil.recordAnchorRoomTime(false);
            BgmPlayManager.stop();
            // Pops the audio config pushed for the entertainment room type, so each pop must match
            // an earlier push.
            GMERoomManager.popConfig(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
            GameWebViewManager.getInstance().destroy();
            MovieGameManager.getInstance().clear();

            // Stay time in whole seconds, e.g. entering at 1000000 ms and leaving at 1125500 ms
            // reports 125; the reset makes it report at most once per entry.
            if (anchorEnterTime > 0L) {
                long time = (System.currentTimeMillis() - anchorEnterTime) / 1000;
                anchorEnterTime = 0L;
                Properties prop = new Properties();
                prop.put("staytime", time);
                MtaReporter.trackCustomEvent("qaroom_staytime", prop);
            }
        } else {
            //退出房间失败
            onExitError(code, msg);
        }
    }

    public void updateMatchSpeakerGrader(int frequency) {
        Logger.i(TAG, "updateMatchSpeakerGrader call");
        // Uids come from the seat list including the local user, so the local score is requested
        // too.
        List<SeatInfo> seatListJoyWithSelf = AnchorRoomManager.getInstance().getSeatListWithSelf(true);

        List<Long> uidList = new ArrayList<>();
        for (int i = 0; i < seatListJoyWithSelf.size(); i++) {
            uidList.add(seatListJoyWithSelf.get(i).uid);
        }
        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object obj) {
                BatchGetWebGameGradeScoreRequestBase.ResponseInfo resp = (BatchGetWebGameGradeScoreRequestBase.ResponseInfo) obj;
                updateGradeScores(resp);
            }


            public void updateGradeScores(BatchGetWebGameGradeScoreRequestBase.ResponseInfo resp) {
                if (resp.response != null) {
                    for (int i = 0; i < resp.response.getGradeScoreListCount(); i++) {
                        Profile.WebGamePlayerGradeScore gradeScore = resp.response.getGradeScoreList(i);
                        // A score for the anchor updates only the anchor seat; others are matched
                        // by uid in seatList.
                        if (anchorSeat != null && gradeScore.getUid() == anchorSeat.uid) {
                            // Only seats already holding a match grade get the new score; other
                            // grade fields are replaced by a match grade with only the score set.
                            if (anchorSeat.gameGrade != null && anchorSeat.gameGrade.hasMatchGameGrade()) {
                                anchorSeat.gameGrade = anchorSeat.gameGrade.toBuilder().setMatchGameGrade(Common.ChatMatchGameGrade.newBuilder().setGradeScore(gradeScore.getGradeScore()).build()).build();
                            }
                        } else {
                            for (int i2 = 0; i2 < seatList.size(); i2++) {
                                SeatInfo seat = seatList.get(i2);
                                if (seat != null && seat.uid == gradeScore.getUid()) {
                                    if (seat.gameGrade != null && seat.gameGrade.hasMatchGameGrade()) {
                                        seat.gameGrade = seat.gameGrade.toBuilder().setMatchGameGrade(Common.ChatMatchGameGrade.newBuilder().setGradeScore(gradeScore.getGradeScore()).build()).build();
                                    }
                                }
                            }

                        }
                    }
                    // Listeners are notified once after all scores, and only when the response is
                    // present.
                    notifyOtherChange();
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                Logger.i(TAG, "updateMatchSpeakerGrader error " + errno + " " + errmsg);
            }
        };

        BatchGetWebGameGradeScoreRequestUtil.BatchGetWebGameGradeScore(uidList, frequency, listener);


    }

    public interface StateListener {

        void onStart();

        void onStop();
    }

}
