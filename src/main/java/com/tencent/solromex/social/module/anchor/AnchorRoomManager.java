/*
 * Keeps the client-side state of one entertainment chat room as a process-wide singleton: room
 * info, the anchor seat, the speaking seats and positions, the chat history and the game launched
 * in the room. enterRoom either replays the cached state for the same room or sends an enter
 * request, and handleEnterRoomSuccess applies the response and starts polling. requestRoomData
 * then fetches new actions and messages, sorts them by time and applies each one to the shared
 * lists, while handleCmdResponse applies the accepted commands of this user. Outgoing chat goes
 * through saveMessage to sendRoomChatMsg. Changes fan out to the registered room, game, KTV, movie
 * and match listeners, and the app, match, KTV and movie logic objects are created or destroyed as
 * the room's game status and route change.
 */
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
import androidx.annotation.Nullable;
import com.tencent.solromex.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.AnchorGameController;
import com.tencent.solromex.social.module.room.UserEnterRoomEvent;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.team.room.RoomVHHelper;
import com.zennoren.lib.utils.TimeUtils;
import com.tencent.solromex.social.core.event.anchor.AnchorGameMatchEvent;
import com.tencent.solromex.social.core.protocol.request.message.GetChatRoomDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.SendChatMsgRequestBase;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import com.tencent.solromex.social.core.event.kaihei.KaiheiDialogTipsEvent;
import com.java.module_trtc.TRTCManager;
import com.tencent.solromex.social.core.web.proto.SetMicFlagParam;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorOnlineOfflineMessage;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetWebGameGradeScoreRequestUtil;
import com.tencent.solromex.social.core.web.proxy.GameUdpServerManager;
import com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameStatusViewWrapper;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.home.HomeDataManager;
import solromex.Profile;
import com.tencent.solromex.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.module.config.OfflinePushConfigUtil;
import com.tencent.solromex.social.module.push.XGPushUtils;
import solromex.OfflinePushConfOuterClass;

public class AnchorRoomManager extends EventListenerBase {
    /**
     * Log tag used by most log calls in this class.
     */
    public static final String TAG = "d";

    /**
     * The only instance, created lazily by getInstance because the constructor is private;
     * handleEnterRoomSuccess writes many room fields through this reference.
     */
    private static AnchorRoomManager instance;

    /**
     * At most one logic object of each kind exists at a time. The init methods create it for a
     * battle route, and resetRoomState, releaseGameLogics and onRoomGameStatusChange destroy it
     * and drop the reference.
     */
    private AppGameLogic appGameLogic;
    private MatchLogic battleGameManager;
    //ktv game 管理
    private KtvGameLogic ktvGame;
    private MovieDataLogic mMovieGame;

    /**
     * Id of the game launched in the room, 0 when there is none. 30001 selects the KTV logic and
     * 30002 the movie logic in handleEnterRoomSuccess and onGameStart; any other id with a battle
     * route gets app game logic.
     */
    private volatile int gameId;
    /**
     * Returned by getGameKey; onRoomGameStatusChange sets it to null whenever the new status is
     * not gaming, and resetRoomState clears it as well.
     */
    private volatile String gameName;
    /**
     * Minimum web version the server asks for this game; isGameConfigInvalid compares the local
     * web version against it, and onGameLaunch replaces it only when the action carries a non-null
     * value.
     */
    private String gameMinVersion;

    // =============room======================
    private boolean fmMode; // fm 模式
    /**
     * Creator uid from the enter response; outside FM mode getAnchorUid2 returns it, so it decides
     * who counts as room owner.
     */
    private long creatorUid;
    private int mRoomTitleIndex;//房间标题索引
    private String roomName;
    /**
     * Online count copied from the enter response; onUserRemoved lowers it by one for each other
     * user that is removed.
     */
    private int onlineNum;
    private int createTime;
    /**
     * Background id of the room; buildRoomChangeMessage compares a new background against it and
     * only writes it when it differs.
     */
    private int background;
    private boolean privateRoom;
    /**
     * 1 while the anchor is present. FM rooms start at 1, other rooms take the status from the
     * enter response; onAnchorOut sets 0 for viewers and handleAnchorEnd sets 1 again.
     */
    private int anchorStatus;
    private boolean roomLocked;
    /**
     * Held apart from seatList; getSeatListWithSelf(true) puts this object at the head of its
     * result while anchorStatus is 1.
     */
    private SeatInfo anchorSeat;  // 主播自己的信息
    /**
     * handleEnterRoomSuccess replaces it with the server's interval in seconds times 1000.
     * postRoomDataRequest waits twice this value unless fastPolling is set, so an interval of 3
     * gives 3000 here and a 6000 ms gap between polls.
     */
    private int checkIntervalMs = 3000;//查询房间数据的间隔（毫秒）
    /**
     * -1 while not in a room; hasRoom, hasGameRound, onLogout and the poll task all test roomId >=
     * 0.
     */
    private long roomId = -1L;

    /**
     * Filled by setAudienceUids and returned by getAudienceUids; getCandidateUids starts from a
     * copy of it and subtracts the seated users and the anchor.
     */
    private ArrayList<Long> speakingUids = new ArrayList<>();
    /**
     * Seated users other than the anchor. getSeatListWithSelf(false) hands out this live list, so
     * callers see later in-place changes.
     */
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    /**
     * Open status of each speaking position as the server reported it;
     * onModifySpeakingPositionStatus replaces one entry by posId and hasEmptySeat reads it.
     */
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    /**
     * Full chat history of the room. resetRoomState clears it, opening system texts are inserted
     * at its head on a fresh enter, and polled or local messages are appended.
     */
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();//聊天消息列表

    /**
     * Message and action ids from the enter response. The enter* pair is set only on a fresh
     * enter, the maxServer* pair only on a re-enter.
     */
    private long enterMessageId = 0L;
    private long maxServerMsgId = 0L;
    private long enterActionId = 0L;
    private long maxServerActionId = 0L;

    /**
     * True while an enter request is in flight; a second enterRoom for another room fails with
     * -90003 until the response or the error clears it. isLoading returns this flag.
     */
    private volatile boolean closing = false;
    /**
     * Set by loginResumeRoom when it resumes the current room, so enterRoom sends a real request
     * and handleEnterRoomSuccess keeps the chat and seat history; cleared near the end of
     * handleEnterRoomSuccess.
     */
    private volatile boolean reEntering = false;
    /**
     * Set when entering with scene 8; requestRoomData passes it to the server with the first poll
     * and the success handler clears it.
     */
    private volatile boolean forceRefresh = false;
    /**
     * False from the start of a real enter until handleEnterRoomSuccess has applied the response;
     * isGameReady() returns it.
     */
    private volatile boolean isGameReady = false;
    /**
     * Guards against overlapping polls. A poll that finds it set only marks ended, so the running
     * poll reschedules at once when it finishes.
     */
    private volatile boolean requestingRoomData = false;

    /**
     * Time of the last applied enter. A poll captures it before the request and drops its response
     * when the value has changed, so a late answer for an earlier enter is ignored.
     */
    private volatile long clientEnterTime = 0L;
    /**
     * Start of the stay that onExitRoom reports as qaroom_staytime in seconds; 0 means no report
     * is made.
     */
    private volatile long anchorEnterTime = 0L;
    public volatile long anchorRoomId = 0L;

    /**
     * Lets the owner's seat tip (client text 10011) appear once per room, whether it comes from
     * entering with seats already taken or from the first onInSpeaking.
     */
    private volatile boolean hasShownTip = false;

    public boolean prepared = false;
    /**
     * Time the app went to background, -1 in foreground; pushBackgroundMessage sends no push
     * within 5 seconds of that time.
     */
    private long backgroundTime = -1L;

    /**
     * Copy-on-write lists, so a listener may add or remove itself while a notification loop
     * iterates.
     */
    private CopyOnWriteArrayList<KtvGameLogic.Listener> ktvListeners = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameListener> gameListeners = new CopyOnWriteArrayList<>();

    /**
     * Chat room game status number: 0 means no game (hasGameStatus false), 1 not ready
     * (isNotReady), 2 ready (isReady) and 3 gaming (isGaming); isInGame treats 2 and higher as
     * launched.
     */
    private volatile int gameStatusCode = 0;
    /**
     * Route from the enter response, returned by getRouteInfo; routes from later status changes go
     * into changeType instead.
     */
    private volatile AnchorGameRouteInfo gameRouteInfo = null;
    private volatile Common.CommonGameRoleId gameRoleId = null;
    private volatile Common.GamePara gamePara = null;
    private boolean leaving;

    /**
     * Mutable record of one seat. The same objects sit in seatList, in the lists from
     * getSeatListWithSelf and in listener callbacks, so a field write shows everywhere the seat is
     * referenced.
     */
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
        /**
         * Default is the ordinal of ReadyStatus.None, that is 0.
         */
        public int readyStatus = ReadyStatus.None.ordinal();
        public long lastActiveTime = 0L;
        public boolean online = true;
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

        /**
         * Tells speaking-position listeners what changed: a game ready status, a mic flag, or
         * anything else such as seats joining or leaving.
         */
        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }

        public boolean isOwner = false;
        public int gameRank;
        public boolean isEnabled = true;
        /**
         * Holds the system voice-switch flag set by onModifyVoiceSwitchBySys. isChatBanned reports
         * not banned when it is 0 and otherwise asks the input box.
         */
        public int deathCount;
        public int count = 0;
        /**
         * 1 means ready for the game (see onGameReady); isSelfReady and shouldShowUrgeButton look
         * for exactly 1, and onRoomGameStatusChange resets it to None.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public Common.ChatGameGrade gameGrade;
        /**
         * Team id of the seat; onChangeTeam and onGameReady write it, and onGameLaunch puts the
         * anchor on team 1.
         */
        public int seatIndex2;
        /**
         * Action time of the last seat take or team change.
         */
        public long joinTime;
    }

    /**
     * Game callbacks; each has an empty default so a listener implements only what it shows.
     */
    public interface GameListener {
        default void onGameReset() {
        }

        default void onGameStarted(int gameId, long roundId, int status, GameConf.ResGameListType type) {
        }

        /**
         * routeChanged is true when the game id, battle type or mode id of the route differs from
         * the previous route, or one of the two routes is missing.
         */
        default void onGameStatusChanged(int status, AnchorGameRouteInfo routeInfo, boolean routeChanged) {
        }

        default void onGameParaChanged(int gameId, Common.GamePara para, GameConf.ResGameListType type) {
        }

        default void onGameConfigChanged(int gameId, String first, String second, GameConf.ResGameListType type) {
        }

        default void onGameRoundChanged(long roundId) {
        }

        default void onRouteInfoUpdated(AnchorGameRouteInfo routeInfo) {
        }


        default void onReset() {
        }

        default void onGameApplied(int gameId, Common.GamePara para, GameConf.ResGameListType type) {
        }

        default void onGameApplyFailed(int gameId, String matchId, String msg, GameConf.ResGameListType type) {
        }


        default void onGameStart(int gameId, final long uid, final int matchType, GameConf.ResGameListType type) {
        }

        default void onGameUidChanged(long uid) {
        }

        default void onChangeTypeUpdated(AnchorGameRouteInfo info) {
        }
    }

    /**
     * Room callbacks; each has an empty default so a listener implements only what it shows.
     */
    public interface RoomListener {
        default void onOnlineNumChanged(int onlineNum) {
        }

        /**
         * buildRoomChangeMessage calls it with the new theme, background and introduction whenever
         * any of them changed.
         */
        default void onRoomError(int type, int code, String msg) {
        }

        default void onUserMessage(long uid, int type, String text) {
        }

        default void onUserActionChanged(long uid, long targetUid, int type, int value, boolean flag) {
        }

        default void onEmojiReceived(long senderUid, long targetUid, EmojiPanel.EmojiItem emoji) {
        }

        default void onMessageAdded(FMChatModel model) {
        }

        default void onAnchorInfoUpdated(SeatInfo anchorSeat) {
        }

        default void onMessagesLoaded(ArrayList<FMChatModel> messages, EnterType enterType) {
        }

        default void onSpeakingListChanged(ArrayList<SeatInfo> seats, ArrayList<Chat.SpeakingPosInfo> posList, SeatInfo.ChangeType changeType) {
        }

        default void onAnchorMicChanged(boolean changed, int voiceSwitch) {
        }

        default void onRoomResult(boolean isLeave, int code, String msg) {
        }

        default void onRoomStatusChanged(int status) {
        }

        default void onMessageUpdated(FMChatModel model) {
        }


        default void onEnterRoomResult(boolean isEnterSuccess, int errorCode) {
        }
        default void onExitRoomResult(boolean isExitSuccess, int errorCode, String msg) {
        }
        /**
         * onExitRoom and onAnchorOut call it with the room id and code 0 after the room is left.
         */
        default void onUserError(long errorUid, int errorCode, String errorMsg) {
        }
        /**
         * Called with anchorStatus when the anchor leaves (0) or returns (1).
         */
        default void onRoomWarning(int errorCode) {
        }
        /**
         * Called with the online user count from the last poll and, when that count is positive,
         * on re-entering the same room.
         */
        default void onErrorCode(int errorCode) {
        }
        default void onChatListLoaded(ArrayList<FMChatModel> models, EnterType enterType) {
        }
        default void onChatMessage(FMChatModel message) {
        }
        default void onChatMessageRemoved(FMChatModel message) {
        }
        default void onEmojiPlayed(long toUin, long fromUin, EmojiPanel.EmojiItem emoji) {
        }
        default void onSeatUpdated(SeatInfo info) {
        }
        default void onUserStateChanged(long oldUin, long newUin, int pos, int roomSeatType, boolean isScrollList) {
        }
        default void onSpeakingPosChanged(ArrayList<SeatInfo> seatInfoList, ArrayList<Chat.SpeakingPosInfo> uins, SeatInfo.ChangeType changeType) {
        }

        default void onEnterRoomResult(boolean isEnterSuccess, int errorCode, String msg) {
        }

        default void onUserCountChanged(boolean changed, int count) {
        }

        default void onRoomInfoModified(int type, int value, String text) {
        }

        default void onAnchorStatusChanged(int status) {
        }

        default void onGiftAction(long fromUid, long toUid, int giftId, int giftNum, boolean needAnimation) {
        }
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

    /**
     * Passed along with chat lists: EnterRoom for the history built on entering, FirstReceive for
     * the first poll after entering, Normal afterwards.
     */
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
        // -1 marks the manager as outside any room for hasRoom and the poll task.
        roomId = -1;
        forceSwitched = false;
        lastBattleId = 0L;
        matching = false;
        applying = false;
        gameResultReceived = false;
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
        actionNextId = 0;
        lastAcceptTime = 0;
        // With enabled true the next poll counts as the first one, so its messages arrive as
        // FirstReceive and the version mismatch tip can be added once.
        enabled = true;
        isGameReady = false;
    }

    /**
     * Applies an enter response. Only on a re-enter does it compare the old and new game routes; a
     * fresh enter resets all room state first. It then copies room info and seats, notifies room
     * and game listeners, builds opening system messages, starts polling, and finally creates,
     * keeps or drops the game logic objects to match the new route. The listener succeeds before
     * the user info prefetch and before reEntering is cleared.
     */
    private void handleEnterRoomSuccess(boolean isFm, long roomId, int scene, Chat.EnterChatRoomRsp rsp,
            IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener) {
        EnterChatRoomRequestBase.ResponseInfo response = new EnterChatRoomRequestBase.ResponseInfo();
        response.response = rsp;
        closing = false;
        // Null when the room info holds no usable game or battle route.
        AnchorGameRouteInfo result1 = AnchorGameRouteInfo.fromRoomInfo(rsp.getRoomInfo());
        boolean gameRouteInfoChanged;
        boolean gameChanged;
        if (reEntering) {
            AnchorGameRouteInfo old = getRouteInfo();
            // The route counts as changed only when an old route exists, the room still has a game
            // status, and the game id, battle type or mode id differs; for example old game 5 mode
            // 3 against new game 5 mode 4 gives true.
            gameRouteInfoChanged = old != null && rsp.getRoomInfo().getGameStatus() != 0
                    && (result1.getGameId() != old.getGameId()
                    || result1.getGameMode() != old.getGameMode()
                    || result1.getModeId() != old.getModeId());
            // The game counts as changed only when a game was known, the room still has one, and
            // its id differs.
            gameChanged = gameId != 0 && rsp.getRoomInfo().getGameStatus() != 0 && gameId != result1.getGameId();
            maxServerActionId = rsp.getCurActionId();
            maxServerMsgId = rsp.getCurMessageId();
            Logger.i(TAG, "gameChanged:" + gameChanged + ",gameRouteInfoChanged:" + gameRouteInfoChanged + ",maxServerActionId:" + maxServerActionId + ",maxServerMsgId:" + maxServerMsgId);
        } else {
            gameRouteInfoChanged = false;
            gameChanged = false;
        }

        // A fresh enter wipes the previous room's state before the new values are copied in. A
        // re-enter keeps chat and seat state and only clears the poll guard, so a poll left over
        // from before does not block the new one.
        if (!reEntering) {
            resetRoomState();
            if (GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) < 100)
                GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, 50);
            enterActionId = rsp.getCurActionId();
            enterMessageId = rsp.getCurMessageId();
        } else {
            requestingRoomData = false;
            Logger.e(TAG, "reset requestingRoomData to false");
        }

        if (gameChanged || gameRouteInfoChanged) {
            //有游戏切换就全部停了吧
            releaseGameLogics(false);
            // Clears status, route and parameters without telling game listeners; they hear the
            // new status further down.
            resetGameState(false);
        }

        instance.fmMode = isFm;
        instance.roomId = roomId;
        // FM rooms count the anchor as present; other rooms take the status from the response.
        instance.anchorStatus = isFm ? 1 : rsp.getRoomInfo().getStatus();
        instance.creatorUid = rsp.getRoomInfo().getCreateUid();
        instance.mRoomTitleIndex = rsp.getRoomInfo().getTheme();
        instance.roomName = rsp.getRoomInfo().getIntroduce();
        instance.onlineNum = rsp.getRoomInfo().getOnlineNum();
        instance.createTime = rsp.getRoomInfo().getCreateTime();
        instance.background = rsp.getRoomInfo().getBackground();
        instance.privateRoom = rsp.getRoomInfo().getIsPrivate() == 1;
        instance.clientEnterTime = System.currentTimeMillis();
        // The server sends seconds. A value of 3 becomes 3000 ms, and a 0 from the server gives
        // polls with no delay.
        instance.checkIntervalMs = rsp.getGetRoomDataInterval() * 1000;

        // The anchor seat is rebuilt from the owner info on every enter; fields the response does
        // not carry keep their SeatInfo defaults.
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

        // Starts true when this user is the anchor with voiceSwitch 1. The seat loop below also
        // sets it when this user sits with voiceSwitch or voiceStatus 1, and then the mic is
        // closed locally near the end without telling the server.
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

        // The seats are rebuilt from the response on both a fresh enter and a re-enter, so local
        // seat state such as gameStatus is replaced.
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
            if (userInfo.getUid() == AccountManager.getInstance().getUserId()
                    && (userInfo.getVoiceSwitch() == 1 || userInfo.getVoiceStatus() == 1)) {
                isSelfInSpeakAndMicDisabled = true;
            }
        }
        speakingPosList.clear();
        speakingPosList.addAll(rsp.getSpeakingPosListList());

        // Both onEnterRoomResult overloads are called so listeners written against either form see
        // success; the online count goes out only when it is positive.
        for (RoomListener roomListener : roomListeners) {
            roomListener.onEnterRoomResult(true, 0, "enter success");
            roomListener.onEnterRoomResult(true, 0);
            if (onlineNum > 0) {
                roomListener.onOnlineNumChanged(onlineNum);
            }
            if (anchorSeat != null) {
                roomListener.onAnchorInfoUpdated(anchorSeat);
                roomListener.onAnchorMicChanged(false, anchorSeat.voiceSwitch);
            }
        }

        // Listeners first see status 0 with no route so they can drop the old game's views, then
        // the shared web view and movie player are torn down.
        if (gameChanged) {
            for (GameListener gameListener : gameListeners) {
                gameListener.onGameStatusChanged(0, null, true);
            }
            GameWebViewManager.getInstance().destroy();
            MovieGameManager.getInstance().release();
        }

        // For a match game the match logic gets the battle init info only when the room is ready
        // (status 2); otherwise it is created without data. initMatchLogic returns early when the
        // game parameters hold no match parameters.
        if(isRoomGameEnabled() && isMatchGame()){
            if(result1 != null && result1.getBattleInitInfo() != null && isReady()){
                initMatchLogic(result1.getBattleInitInfo());
            }else {
                initMatchLogic((Common.CBattleInitInfo)null);
            }
        }

        // Every game listener gets the new status and route, with the change flag computed above.
        for (GameListener gameListener : gameListeners) {
            gameListener.onGameStatusChanged(instance.gameStatusCode, instance.gameRouteInfo, gameRouteInfoChanged);
            gameListener.onRouteInfoUpdated(instance.gameRouteInfo);
        }

        // Only a fresh enter builds the opening messages and, for the owner of a not-ready match
        // game, starts the 60 second start-game tip.
        if (!reEntering) {
            if(isRoomGameEnabled() && isMatchGame() && isNotReady() && isRoomOwner()) {
                startGameTipTimer();
            }

            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(getAnchorUid());
            // chatMessages was emptied by resetRoomState, so an app game gets three system texts
            // at positions 0, 1 and 2, and any other room one text at position 0.
            if(getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME){
                chatMessages.add(0, buildSystemTextMsg((userInfo != null ? userInfo.nick : "") + " 发起了 " + ConfigUtil.getGameName(getGameId2()) + "的" + getGameModeName() + "，点击准备一起玩吧！"));
                chatMessages.add(1, buildSystemTextMsg(ConfigUtil.getClientTextById(10010)));
                chatMessages.add(2, buildSystemTextMsg(ConfigUtil.getClientTextById(10027)));
            }else {
                chatMessages.add(0, buildSystemTextMsg(ConfigUtil.getClientTextById(10010)));
            }
        }

        //房主进房时麦上已有人，只提示一次
        if (isRoomOwner() && seatList.size() > 0 && !hasShownTip) {
            hasShownTip = true;
            // Placed at index 1, right after the first opening message.
            chatMessages.add(1, buildSystemTextMsg(ConfigUtil.getClientTextById(10011)));
        }

        // notifyChatListLoaded also offers the last message of the list for a background push.
        notifyChatListLoaded(chatMessages, EnterType.EnterRoom);

        // Scene 8, which loginResumeRoom uses, makes the first poll ask for a forced refresh; that
        // poll starts at once.
        isGameReady = true;
        forceRefresh = scene == 8;
        postRoomDataRequest(true);
        if (!reEntering) {
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ENTER_ROOM));
            DataReportProtocolUtil.recordAnchorRoomTime(true);
            // The stay clock starts when getNewUserOpeRoom() is 1 or the room is the one recorded
            // in anchorRoomId; otherwise both fields are cleared and no stay time is reported on
            // exit.
            if (rsp.getRoomInfo().getNewUserOpeRoom() != 1 && rsp.getRoomInfo().getRoomId() != anchorRoomId) {
                anchorEnterTime = 0;
                anchorRoomId = 0;
            } else {
                anchorEnterTime = System.currentTimeMillis();
            }
        }

        // A scene 8 enter also posts AnchorGameStartEvent(true).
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
        // The anchor uid is appended after the seated uids so one batch fetch covers everyone on a
        // seat.
        uidList.add(getAnchorUid());
        UserInfoManager.fetchUserInfoList(uidList, null);

        // The owner also fetches the room's user list.
        if (isRoomOwner()) {
            AnchorProtocolUtil.getChatRoomUserList(getRoomId(), null);
        }
        if(isSelfInSpeakAndMicDisabled){
            Logger.e(TAG, "isSelfInSpeakAndMicDisabled disable mic default");
            setMicOpen(false, false);
        }

        // Cleared only after the steps above, so everything called from here still sees the
        // re-enter flag.
        reEntering = false;
        // The voice room name is the FM program title in FM mode and the room id as text
        // otherwise, see chooseNameOrUid.
        GMERoomManager.pushConfig(new GMERoomManager.RoomConfig(chooseNameOrUid(isFm, FmProgramManager.getInstance().getTitle(), roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
        notifyOtherChange();

        //拿到房间数据后再清理与新路由不一致的游戏逻辑
        if (gameRouteInfoChanged) {
            // A logic object survives the route change only when it already serves the new route;
            // for example an app game on the same battle route keeps running, while one on a
            // different route is finished and destroyed.
            if (appGameLogic != null && !appGameLogic.isSameRoute(result1 != null ? result1.getBattleRouteInfo() : null)) {
                Logger.e(TAG, "reEnterRoom gameRouteInfoChanged, old appGameLogic exist, getAction and destroy!");
                appGameLogic.finishGame();
                appGameLogic.onDestroy();
                appGameLogic = null;
            }

            if (battleGameManager != null && !battleGameManager.isSameBattle(result1 != null ? result1.getBattleInitInfo() : null)) {
                Logger.e(TAG, "reEnterRoom gameRouteInfoChanged, old battleGameManager exist, getAction and destroy!");
                battleGameManager.release();
                battleGameManager = null;
            }

            if (ktvGame != null && !ktvGame.isSameRoute(result1 != null ? result1.getBattleRouteInfo() : null)) {
                ktvGame.onDestroy();
                ktvGame = null;
            }

            if (mMovieGame != null && !mMovieGame.isSameRoute(result1 != null ? result1.getBattleRouteInfo() : null)) {
                mMovieGame.onDestroy();
                mMovieGame = null;
            }
        }
        // With a battle route and status 2, game 30001 gets KTV logic, 30002 movie logic and any
        // other id app game logic; each init method returns early when its object already serves
        // that route.
        if (result1 != null && result1.getBattleRouteInfo() != null && isReady()) {
            if (result1.getGameId() == 30001) {
                initKtvLogic(result1.getBattleRouteInfo());
            }else if(result1.getGameId() == 30002){
                initMovieLogic(result1.getBattleRouteInfo());
            } else {
                initAppGameLogic(result1.getBattleRouteInfo());
            }
        }

        // In the foreground the leaving flag of this user is cleared on the seat and on the
        // server.
        if(ActivityManager.isForeground()) {
            clearLeaveStatus(getRoomId());
        }
    }

    /**
     * Empty when the configured mode name is empty or equals 神秘模式, so the launch text then leaves
     * the mode out.
     */
    private String getGameModeName() {
        String modeName = GameModeTextUtil.getModeName(getInstance().getGameId2(), getInstance().getModeId2());
        return !TextUtils.isEmpty(modeName) && !modeName.equals("神秘模式") ? modeName : "";
    }

    /**
     * Outside a room the listener succeeds at once with a null response, so listener must not be
     * null in that case; otherwise the current room is left with leaveCurrent true.
     */
    public void leaveRoom(IResultListener<LeaveChatRoomRequestBase.ResponseInfo> listener) {
        if (!isInRoom()) {
            listener.onSuccess(null);
            return;
        }
        doLeaveRoom(false, roomId, true, listener);
    }

    /**
     * Leaves the given room with the force flag set, leaveCurrent false and no listener.
     */
    public void exitRoom(long leaveRoomId) {
        doLeaveRoom(true, leaveRoomId, false, null);
    }

    /**
     * Sends the leave request only when leaveRoomId is the current room; any other id does nothing
     * and the listener is not called. On success the listeners hear the result before onExitRoom
     * resets the room; on error the room stays as it is and leaving is cleared.
     */
    public void doLeaveRoom(final boolean forceLeave, final long leaveRoomId, boolean leaveCurrent, final IResultListener<LeaveChatRoomRequestBase.ResponseInfo> listener) {
        Logger.d(TAG, String.format(Locale.CHINA, "exit room %d；isFm: %s；isRoomOwner: %s", leaveRoomId, isFmMode(), isRoomOwner()));
        if (leaveRoomId == roomId) {
            leaving = true;
            AnchorProtocolUtil.leaveChatRoomRequest(leaveRoomId, leaveCurrent, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo response) {
                    notifyLeaveResult(0, "leave room success");
                    leaving = false;
                    onExitRoom(0, "leave room success");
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
    /**
     * Image messages kept apart from chatMessages: local type 2 messages, polled messages with an
     * image and game image messages; getChatMessages returns this live list.
     */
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

    /**
     * resetRoomState stores READY's value in gameMode.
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

    public boolean isReady = false;
    /**
     * Pre-decremented for each local message, so local ids run -1, -2, -3 and so on;
     * resetRoomState sets it back to 0.
     */
    private long lastMatchTime = 0; // 本地消息的 messageId，每次递减，始终为负数

    /**
     * Builds a game record card for the game id of the item (101, 102, 103 or 104), fetches this
     * user's role data for that game and sends the card only once the data arrived. A missing game
     * account, a failed fetch or an empty result shows a toast and sends nothing; other ids and a
     * missing local user do nothing.
     */
    public void sendGameCapInfo(CreateRoomWindow.GameShortcutItem item) {
        Message.GameCapInfoMsg.Builder capInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder();
        capInfoMsgBuilder.setGameId(item.gameId);
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfo != null) {
            switch (item.gameId) {
                case 102:
                    // The account counts as created when area, partition and platform add up to
                    // more than 0; all zeros mean no role.
                    if (userInfo.cfmAreaCode + userInfo.cfmPartition + userInfo.cfmPlatfrom > 0) {
                        GameRoleDataRepository.loadCfmRoleBaseInfo(userInfo.uid, userInfo.cfmAreaCode, userInfo.cfmPartition, userInfo.cfmPlatfrom, userInfo.getCfmOpenid(), new IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetCfmRoleBaseInfoRequestBase.ResponseInfo result) {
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
                                            builder.setWinNum(infoModel.win_num).setLoseNum(infoModel.lose_num).setMvp(infoModel.mvp + infoModel.lose_soul);
                                            // The hero list is fetched after the role record, and
                                            // the card is sent only when both are in.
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
     * Wraps the card in a local record of type 26 with the next negative id and this user as
     * sender, then stores and sends it as a new message.
     */
    void sendCapInfoMessage(Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder) {
        Chat.ChatMsgRecord.Builder record = Chat.ChatMsgRecord.newBuilder();
        record.setMessageId(--lastMatchTime).setMsgType(26).setSendUid(AccountManager.getInstance().getUserId2())
                .setContent(Message.MsgContent.newBuilder().setGameCapinfoMsg(gameCapInfoMsgBuilder));
        FMChatModel message = new FMChatModel(record.build(), roomId);
        saveMessage(message, false);
    }

    /**
     * Sends an existing message again; saveMessage replaces the entries with the same serverId in
     * place instead of appending.
     */
    public void updateMessage(FMChatModel message) {
        saveMessage(message, true);
    }

    /**
     * Marks the message SENDING, then stores or replaces it, then routes it by type: 21 gets lyric
     * timing first, 2 uploads its image, 16 adds this user's game grade, any other type is sent
     * directly. Each route that sends ends in sendRoomChatMsg, which sets the state to SUCCESS or
     * ERROR.
     */
    private void saveMessage(FMChatModel message, boolean isReload) {
        message.state = BaseChatModel.State.SENDING.ordinal();
        if (isReload) {
            // Every entry with the same serverId is replaced and listeners get onChatMessage for
            // the update.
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
            // A new message goes to the end of chatMessages, an image message (type 2) also to
            // chatMessages2, and listeners get a one-element list as Normal.
            chatMessages.add(message);
            if (message.fmMessageType == 2) {
                chatMessages2.add(message);
            }
            ArrayList<FMChatModel> firstList = new ArrayList<>();
            firstList.add(message);
            notifyChatListLoaded(firstList, EnterType.Normal);
        }

        if (message.fmMessageType == 21) {
            if (message.getChatMsgContent() != null) {
                final Message.MusicSliceMsg musicSliceMsg = message.getChatMsgContent().getMusicSliceMsg();
                if (musicSliceMsg != null) {
                    // Looks up the key lyric in the song. A match gives its start and length, for
                    // example start 62000 and end 70500 give begin 62000 and duration 8500; no
                    // match gives begin 0 and 10000 ms.
                    LyricsSearcher.findLyricTime(musicSliceMsg.getKeyLyric(), Long.valueOf(musicSliceMsg.getSongId()), new LyricsSearcher.LyricCallback() {
                        @Override
                        public void onResult(LyricMatch match) {
                            Message.MusicSliceMsg.Builder builder = Message.MusicSliceMsg.newBuilder(musicSliceMsg);
                            if (match.found) {
                                builder.setBeginTime((int) match.startMillis);
                                builder.setDuration((int) (match.endMillis - match.startMillis));
                            } else {
                                builder.setBeginTime(0);
                                builder.setDuration(10000);
                            }
                            message.setNewChatMsgContent(Message.MsgContent.newBuilder().setMusicSliceMsg(builder).build());
                            sendRoomChatMsg(message);
                        }
                    });
                }
            }
        } else if (message.fmMessageType == 2) {
            if (message.getChatMsgContent() != null) {
                uploadImageMessage(message);
            }

        } else if (message.fmMessageType == 16) {
            final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // Without content or a local user record the method returns without sending, so the
            // message stays SENDING.
            if (message.getChatMsgContent() == null || userInfo == null) {
                return;
            }

            final Message.CardInfoMsg cardInfoMsg = message.getChatMsgContent().getCardInfoMsg();
            if (cardInfoMsg != null) {
                GameRoleDataRepository.loadGameRoleInfo(AccountManager.getInstance().getUserId2(),
                        userInfo.gamePlatform, userInfo.gamePartition, userInfo.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetGameRoleInfoRequest.ResponseInfo result) {
                                // The database read runs on the pool thread; applyGameRoleModel
                                // then sends from that thread.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameRoleInfoModel infoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfo.uid, userInfo.gamePartition);
                                        applyGameRoleModel(infoModel);
                                    }
                                });
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                applyGameRoleModel(null);
                            }

                            // With a record the card gets the grade level and first position;
                            // without one the card is sent unchanged.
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

        // The original image must still exist on disk; otherwise the method returns and the
        // message stays SENDING.
        final Message.ImgMsg imgMsg = message.getOriginImgMsg();
        if (imgMsg == null || !new File(imgMsg.getImgUrl()).exists()) {
            return;
        }

        // Compression and upload run on the named upload handler thread; UI updates are posted
        // back with ThreadPool.postUI.
        HandlerFactory.getHandler("handler_thread_upload").post(new Runnable() {
            @Override
            public void run() {
                ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.compressImageForChatIfNecessary(imgMsg.getImgUrl());
                // A retCode of -100 means the image is too large to send; a null result also
                // fails. The message is marked ERROR, written back into both lists by serverId,
                // and pushed to listeners. This is posted to the UI thread because this runs on
                // the upload handler.
                if (resizeResult == null || resizeResult.retCode == -100) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (resizeResult != null) {
                                CustomToastView.showErrorToastView("图片尺寸过大，不能发送");
                            }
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
                        }
                    });
                    return;
                }
                // Keeps the compressed size; after the upload its url is replaced by the returned
                // file id.
                final Message.ImgMsg destImgMsg = Message.ImgMsg.newBuilder()
                        .setImgUrl(resizeResult.path)
                        .setImgWidth(resizeResult.imageWidth)
                        .setImgHeight(resizeResult.imageHeight)
                        .build();
                final Message.ImgMsg.Builder tempImgMsg = Message.ImgMsg.newBuilder()
                        .setImgWidth(resizeResult.imageWidth)
                        .setImgHeight(resizeResult.imageHeight);
                Message.MsgContent.Builder builder = Message.MsgContent.newBuilder().setImgMsg(tempImgMsg);

                // Progress is reported to the Outbox under the message's upload key, and
                // finishUpload clears that entry after both success and error.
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
                        // The returned file id replaces the local path as the image url before the
                        // message is sent.
                        String url = imageUploadResponseBean.getFileId();
                        Logger.e("kaiheiImage", "upload success, " + message.getUploadImageKey() + " url = " + url);
                        Message.ImgMsg.Builder newImgMsg = Message.ImgMsg.newBuilder(destImgMsg);
                        newImgMsg.setImgUrl(url);
                        Message.MsgContent.Builder builder = Message.MsgContent.newBuilder().setImgMsg(newImgMsg);
                        message.setNewChatMsgContent(builder.build());
                        sendRoomChatMsg(message);

                        finishUpload();
                    }

                    @Override
                    public void OnError(String s, int i, String s1) {
                        CustomToastView.showToastView("图片上传失败");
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

    private final int appId = 10000;

    /**
     * The build* helpers make local FMChatModel records for the current room, stamped with the
     * current time in seconds; nothing is stored until a caller passes the result to
     * addNormalChatMessage or a similar method.
     */
    public FMChatModel buildOnlineOfflineMsg(String text) {
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.senderUid = getAnchorUid2();
        msg.fmMessageType = ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode();
        msg.text = text;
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

    /**
     * isInSeat picks client text 10017 (true) or 10016 (false), and the result is built as an
     * online/offline message from the anchor.
     */
    public FMChatModel buildStatusTextMsg(boolean isInSeat, String text) {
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

    /**
     * The mode id is filled only when the parameters carry match parameters; otherwise it keeps
     * its default.
     */
    public FMChatModel buildLaunchGameMsg(int gameId, long launchUid, Common.GamePara para) {
        FMChatModel msg = new FMChatModel();
        msg.senderUid = getAnchorUid2();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.gameId = gameId;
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

    /**
     * gameExtraText is the route key gameId_svrId_roomId, for example 12_3_4567;
     * buildBattleCallMsg finds this message again by that key.
     */
    public FMChatModel buildCfmGameResultMsg(Battle.BattleRouteInfo gameRouteInfo,
                                             BattleCfm.CFMBattleResultData gameResultData) {
        Logger.i("AnchorRoomManager", "generateCfmGameResultMsg ");
        FMChatModel msg = new FMChatModel();
        msg.roomId = roomId;
        msg.fmMessageType = ChatMessageType.CFM_GAME_RESULT_MSG.getCode();
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.senderUid = getAnchorUid2();
        if (getGamePara2() != null && getGamePara2().getCfmPara() != null) {
            CfmConf.CfmGangupConf conf = CfmConfigUtil.getGangupConf(getGamePara2().getCfmPara().getGameModeId());
            if (conf != null) {
                msg.description = CfmConfigUtil.getMatchModuleConf(conf.getMatchModule().getNumber()).getShowName();
            }
        }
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
        // The time suffix gives each result of the same route a distinct sub key.
        msg.gameSubExtraText = msg.gameExtraText + "-" + System.currentTimeMillis();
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
        msg.senderUid = getGameRoundId();
        msg.gameId = battleEndAction.getBattleResult().getGameId();
        return msg;
    }

    /**
     * Adds the call counts to the first CFM result message whose route key matches and tells
     * listeners to redraw it, then appends a call message when client text 10031 is set. Without a
     * route only the call message part runs.
     */
    private void buildBattleCallMsg(Chat.BattleCallAction battleCallAction) {
        if (battleCallAction.hasBattleRouteInfo()) {
            Battle.BattleRouteInfo battleRouteInfo = battleCallAction.getBattleRouteInfo();
            String routeKey = battleRouteInfo.getBattleGameId() + "_" + battleRouteInfo.getBattleSvrId() + "_" + battleRouteInfo.getBattleRoomId();

            for (int i = 0; i < chatMessages.size(); i++) {
                FMChatModel chatModel = chatMessages.get(i);
                if (chatModel.getMsgType() == ChatMessageType.CFM_GAME_RESULT_MSG.getCode()) {
                    if (TextUtils.equals(chatModel.gameExtraText, routeKey)) {
                        List<Chat.BattleCallInfo> infoList = battleCallAction.getCallListList();
                        if (battleCallAction.hasBattleRouteInfo() && infoList.size() > 0) {
                            for (int j = 0; j < infoList.size(); j++) {
                                Chat.BattleCallInfo info = infoList.get(j);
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

        FMChatModel chatModel = new FMChatModel();
        chatModel.roomId = roomId;
        chatModel.fmMessageType = ChatMessageType.ANCHOR_CALL_MESSAGE.getCode();
        chatModel.timestamp = (int) (System.currentTimeMillis() / 1000);
        chatModel.senderUid = battleCallAction.getCallUid();
        chatModel.receiveUid = battleCallAction.getRecvUid();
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
        // Runs only inside a room while this user is the owner or seated. After 5 seconds, if the
        // room page is gone or force is set, and the passed uid still equals getGameRoundId(),
        // this user's seat gets leaveStatus 1 locally and on the server.
        if (!hasGameRound() || !isSelfInRoom()) {
            return;
        }
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AnchorRoomFragment.isAlive || force) {
                    if (hasGameRound() && uid == getGameRoundId()) {
                        if (!isSelfInRoom()) {
                            return;
                        }
                        //更新内存
                        boolean hasUpdated = false;
                        // getSeatListWithSelf(true) holds the stored seat objects, including
                        // anchorSeat when the anchor is present, so setting leaveStatus here
                        // changes the stored seats.
                        for (SeatInfo seatInfo : getSeatListWithSelf(true)) {
                            if (seatInfo.uid == AccountManager.getInstance().getUserId2()) {
                                seatInfo.leaveStatus = 1;
                                hasUpdated = true;
                                break;
                            }
                        }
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
        // Only an owner or seated user inside a room has a leaving flag to clear.
        Logger.i(TAG, "resetLeaveStatus " + uid + " isInRoom() " + hasGameRound() + " isInSpeakingSeat() " + isSelfInRoom());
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
     * Ready state collected per uid during a poll; a later action for the same uid overwrites an
     * earlier one, so only the last is applied. The game-ready form leaves teamId at 0.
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
     * Route of the current game status as set by onRoomGameStatusChange; the next route is
     * compared against it to decide whether listeners are told the route changed.
     */
    private volatile AnchorGameRouteInfo changeType = null;
    private volatile boolean anchorCloseScore;

    /**
     * Known codes get their own text: 6000016 and 6000021 share one, -8000 and -8020 give the
     * network text, 6000070 its own; any other code gets the generic text.
     */
    public void showExitError(int code, String msg) {
        /*
        6000016	游戏已开始，不能退出哦
        6000021	游戏已开始，不能退出哦
        6000070	电影放映厅房主不能退房，请联系运营同学处理
         */

        String info;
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

    /**
     * Sends the text of the event as a chat message; an empty text is ignored.
     */
    public void onEventMainThread(AnchorSendMsgEvent sendMsgEvent) {
        Logger.i(TAG, "AnchorSendMsgEvent - " + sendMsgEvent.msgString);
        if (!TextUtils.isEmpty(sendMsgEvent.msgString)) {
            getInstance().sendTextMsg(sendMsgEvent.msgString);
        }
    }

    /**
     * 进入后台逻辑
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        // Starts the 5 second push quiet window and, for the owner, the idle clock that
        // secondRunnable checks.
        markRoomEntered();

        if (AnchorRoomFragment.isAlive && hasGameRound() && isSelfInRoom()) {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // Everything is checked again because the app, the page or the seats may have
                    // changed during the 5 seconds.
                    if (ActivityManager.isForeground() || !AnchorRoomFragment.isAlive || !hasGameRound() || roomId != getGameRoundId() || !isSelfInRoom()) {
                        return;
                    }
                    // 设置离开中的状态
                    boolean needSync = false;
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
        // Back in the foreground the idle clock and the push window stop.
        markRoomLeft();

        if (AnchorRoomFragment.isAlive) {
            clearLeaveStatus(getGameRoundId());
        }
        backgroundTime = -1;
    }

    public void onEventMainThread(AudioDirtyRoomEvent event) {
        GMERoomManager.RoomConfig config = GMERoomManager.getConfig(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        // Only a report for the entertainment voice room that is in use adds the warning message.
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
        // Owner only. It needs app game logic that allows a reset and a battle route in
        // changeType, then sends a reset-route client battle request; on success the local game
        // state is cleared and game listeners get onGameReset.
        if (!isRoomOwner()) {
            CustomToastView.showToastView("非房主，无法重置");
            return;
        }
        if (appGameLogic != null && appGameLogic.isResetFlag()) {
            Battle.ClientBattleReq.Builder reqBuilder = Battle.ClientBattleReq.newBuilder();
            Battle.ClientCommonReq.Builder commonReqBuilder = Battle.ClientCommonReq.newBuilder();
            commonReqBuilder.setResetRouteReq(Battle.ResetRouteReq.newBuilder().build());
            reqBuilder.setClientCommonReq(commonReqBuilder);
            Battle.BattleRouteInfo battleRouteInfo = changeType != null ? changeType.getBattleRouteInfo() : null;
            if (battleRouteInfo == null) {
                CustomToastView.showToastView("游戏数据错误，请稍后重试");
                return;
            }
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
     * Wraps whichever route the server sent: a game route, a battle route, or battle init info
     * together with a game route. The id getters prefer the game route over the battle route, and
     * the mode getters read only the battle init info.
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
         * Checks in order: battle init info plus a game route with a positive game id, then a game
         * route alone, then a battle route with a positive battle game id; null when none applies.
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
         * The room info of an enter response, read in the same order as fromEntertainmentRoom.
         */
        public static AnchorGameRouteInfo fromRoomInfo(Chat.RoomInfo roomInfo) {
            if (roomInfo != null) {
                if (roomInfo.hasBattleInitInfo() && roomInfo.hasGameRouteInfo() && roomInfo.getGameRouteInfo().getGameId() > 0) {
                    return fromBattleInit(roomInfo.getBattleInitInfo(), roomInfo.getGameRouteInfo());
                } else if (roomInfo.hasGameRouteInfo() && roomInfo.getGameRouteInfo().getGameId() > 0) {
                    return new AnchorGameRouteInfo(roomInfo.getGameRouteInfo());
                } else if (roomInfo.hasBattleRouteInfo() && roomInfo.getBattleRouteInfo().getBattleGameId() > 0) {
                    return new AnchorGameRouteInfo(roomInfo.getBattleRouteInfo());
                }
            }
            return null;
        }

        /**
         * Start actions carry no battle init info, so only the game route and then the battle
         * route are tried.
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

        public static AnchorGameRouteInfo fromBattleInit(Common.CBattleInitInfo battleInitInfo, Common.GameRouteInfo gameRouteInfo) {

            if (battleInitInfo.getBattleInfo() != null) {
                return new AnchorGameRouteInfo(battleInitInfo, gameRouteInfo);
            }

            return null;
        }

        /**
         * 0 when neither route is present.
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

        /**
         * The battle type of a match battle; 0 for a route without battle init info.
         */
        public int getGameMode() {
            if (this.battleInitInfo != null && this.battleInitInfo.hasBattleInfo()) {
                return this.battleInitInfo.getBattleInfo().getBattleType();
            }
            return 0;
        }

        /**
         * The mode id of the match result; 0 for a route without battle init info.
         */
        public int getModeId() {
            if (this.battleInitInfo != null && this.battleInitInfo.hasMatchResult()) {
                return this.battleInitInfo.getMatchResult().getModeId();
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

    /**
     * Leaves the room locally with code 0, so state is reset as after a successful exit without a
     * leave request.
     */
    @Override
    public void onLogout() {
        if (roomId >= 0) {
            onExitRoom(0, "exit when logout");
        }
    }

    @Override
    public void onDestroy() {
    }

    private AnchorRoomManager() {
        super("anchorRoomManager");

        // Registration lets the onEventMainThread methods receive app state, send and voice report
        // events.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so concurrent first calls create one instance.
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
        // In FM mode without a current program this returns -1, so no user counts as owner then.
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
     * With addMeInfo the result is a new list with the anchor first: the stored anchorSeat while
     * the status is 1, otherwise a disabled placeholder that holds only the uid. Without it the
     * live seatList comes back.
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

    public boolean hasGameStatus() {
        return gameStatusCode != 0;
    }

    /**
     * 30001 is KTV without a config lookup; any other id uses the cached game config and gives
     * null when the game is not configured.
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

    /**
     * True only for a match game whose mode config supports room teams.
     */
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
     * 0 when there are no parameters or no match parameters.
     */
    public int getModeId2() {
        if (getGamePara2() != null && getGamePara2().hasMatchGamePara()) {
            return getGamePara2().getMatchGamePara().getModeId();
        }
        return 0;
    }

    /**
     * Remembers the mode per game in user preferences, for example key last_select_game_mode_7
     * with value 3. It uses the gameId current at the call, so callers set gameId before calling
     * this.
     */
    public void setGamePara(Common.GamePara gamePara) {
        this.gamePara = gamePara;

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

    public void addRoomListener(RoomListener listener) {
        // Null and already registered listeners are ignored, so a listener is called once per
        // event.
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

    /**
     * Leaves the current room locally when one is set; the room id is logged first.
     */
    public void exitRoomOnLogin() {
        //带入当前进入的房间号
        Logger.i(TAG, "exitWhenLogin current manager roomId " + getGameRoundId());
        if (getGameRoundId() >= 0) {
            exitRoom(getGameRoundId());
        }
    }

    /**
     * The shown text is the key lyric with control characters replaced; the lyric timing is looked
     * up in saveMessage before sending.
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
     * One message per photo, each with its own negative id and upload key; originImageBytes keeps
     * the local path that uploadImageMessage reads.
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
                model.originImageBytes = imgMsg.toByteArray();
                model.setUploadImageKey(ChatMessageSender.generateClientTid());
                saveMessage(model, false);
            }
        }
    }

    /**
     * Builds the card from the local profile of this user; without a profile an error toast is
     * shown.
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
        // Walks backwards so removing an entry does not skip the one after it; all entries with
        // the same serverId go.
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

    /**
     * Call sites pass fmMode first, so FM rooms use the program title as voice room name and other
     * rooms the uid argument as text, for example 12345 gives "12345".
     */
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

    /**
     * True while an enter request is in flight.
     */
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

    public ArrayList<FMChatModel> getChatHistory() {
        // Returns a copy, so callers can change it without touching the stored history.
        ArrayList<FMChatModel> newList = new ArrayList<>(chatMessages);
        FMChatModel fmChatModel = new FMChatModel();
        return newList;
    }

    public ArrayList<FMChatModel> getChatMessages() {
        return chatMessages2;
    }

    /**
     * Both removals are by value: the seat uid is cast to Long, and the anchor's long is boxed
     * because it cannot narrow to an index. For example audience [5, 7, 9], seat [7] and anchor 9
     * give [5].
     */
    public ArrayList<Long> getCandidateUids() {
        ArrayList<Long> candidateList = new ArrayList<>(speakingUids);
        int posCount = seatList.size();
        for (int i = 0; i < posCount; i++) {
            candidateList.remove((Long) seatList.get(i).uid);
        }
        candidateList.remove(getAnchorUid2());
        return candidateList;
    }

    public boolean isSelfInRoom() {
        return isRoomOwner() || isUidInSeats(AccountManager.getInstance().getUserId2());
    }

    /**
     * The owner gets false and a user without a seat gets true; a seated user gets true only when
     * voiceStatus is not 0. onModifyVoiceSwitchBySys uses it to decide whether to save and restore
     * the mic state.
     */
    public boolean canSpeak() {

        if (isRoomOwner()) {
            return false;
        }

        SeatInfo seatInfo = getSeatByUid(AccountManager.getInstance().getUserId2());

        return seatInfo == null || seatInfo.voiceStatus != 0;
    }

    public boolean isChatBanned() {
        // The owner is checked on anchorSeat, others on their seat; without a seat or with
        // deathCount non-zero the input box decides.
        SeatInfo seatInfo = isRoomOwner() ? anchorSeat : getSeatByUid(AccountManager.getInstance().getUserId2());

        if (seatInfo != null && seatInfo.deathCount == 0) {
            return false;
        }

        return BaseInputBox.isBanedPost();
    }

    /**
     * Stops at the first seat with the uid; an empty seat list gives false.
     */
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
     * The anchor uid returns anchorSeat even while it is null; other uids are looked up in
     * seatList only.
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

    /**
     * Max players of the first camp of the mode's camp config, 0 when the game is not a camp match
     * game or the config has no camps.
     */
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
     * Status 1 for a game that the room game config knows.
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

    /**
     * In a KTV game the KTV logic holds the mic state; otherwise the voice engine is asked.
     */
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

    /**
     * True when the uid sings any song of the KTV list.
     */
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
     * Only the first song of the list is checked for partners.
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
        return mMovieGame.getScene();
    }

    public BattleMovie.MovieInfo getMovieInfo() {
        return mMovieGame == null ? null : mMovieGame.getCurrentMovie();
    }

    public long getMovieProgress() {
        return mMovieGame == null ? 0 : mMovieGame.getCurrentProgress();
    }

    public ArrayList<BattleMovie.MovieInfo> getMovieList() {
        return mMovieGame == null ? null : mMovieGame.getPlaylist();
    }

    /**
     * Empty minimum version or a game id of 0 or less counts as valid, a minimum without local
     * config as invalid, and otherwise a negative compareVersion of the local web version against
     * the minimum makes it invalid.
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

    /**
     * The callback gets "success" or the server error; it may be null.
     */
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

    /**
     * Reports the change, then sets the mic on both the voice engine and the KTV logic; the
     * server's voice switch changes only with notifyServer.
     */
    public void setMicOpen(boolean open, boolean notifyServer) {
        MtaReporter.trackCustomEvent(open ? "gameroom_mic_open" : "gameroom_mic_close", new Properties() {{
            put("type", isRoomOwner() ? 0 : 1);
            put("gameid", getGameId());
        }}, true);

        GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, open);
        KtvGameLogic.setMicEnabled(open);
        if (notifyServer) {
            AnchorProtocolUtil.modifyMyVoiceSwitch(AnchorRoomManager.getInstance().getGameRoundId(), open, null);
        }
    }

    // 邀请上麦被拒绝
    public void onMicInviteRejected(long uid) {
        // Only the owner inside a room with a positive id gets the toast, and only when the
        // rejecting user's profile is cached.
        if (getAnchorUid2() == AccountManager.getInstance().getUserId2() && (roomId > 0)) {
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
            if (userInfoModel != null) {
                CustomToastView.showToastView(userInfoModel.getShowName() + "拒绝了你的上麦邀请");
            }
        }
    }

    /**
     * gameId is set before setGamePara so the remembered mode is stored under the new game's key.
     */
    public void setGameInfo(int gameId, Common.GamePara gamePara) {
        this.gameId = gameId;
        this.setGamePara(gamePara);
    }
    /**
     * Uids muted in the voice engine at the web game's request; setVoiceBlackListFromWebGame diffs
     * against it and clearVoiceBlackList empties it.
     */
    private ArrayList<Long> blackUidList = new ArrayList<>();
    private int gameMode;
    /**
     * Holds the online user count from the last poll; listeners get it through onErrorCode, and
     * shouldShowRecentGames needs at least 2.
     */
    private int gameId2;
    private boolean hasPendingSwitch;

    private StateListener lifecycleListener;
    private long gameStartTime = -1;
    private ArrayList<AppGameLogic.Listener> appGameListeners = new ArrayList<>();
    private volatile boolean battleActive = false;

    /**
     * Last sequence handed out by nextSequence.
     */
    private volatile long mRoomSeq = 0;

    /**
     * Sequences of this user's commands still waiting: nextSequence adds them, and the command
     * response or the matching polled action removes them.
     */
    private LongSparseArray<Boolean> mSeatCheckMap = new LongSparseArray<>();
    private  boolean           mHasShowRecentGames;
    private int roomLevel;
    private ArrayList<Long> uidList = new ArrayList<>();
    private int gameExit;

    /**
     * Once a game has been seen the shown flag sticks. Recent games are offered only to the owner,
     * with at least 2 users online, no game launched and no KTV game.
     */
    boolean shouldShowRecentGames() {
        Logger.d(TAG, "shouldShowRecentGames -> mHasShowRecentGames: " + mHasShowRecentGames);
        Logger.d(TAG, "shouldShowRecentGames -> online num: " + (gameId2 >= 2));
        Logger.d(TAG, "shouldShowRecentGames -> isInGame: " + isInGame());
        Logger.d(TAG, "shouldShowRecentGames -> isRoomOwner: " + isRoomOwner());
        Logger.d(TAG, "shouldShowRecentGames -> isInKtvGame: " + isKtvGame());
        mHasShowRecentGames = mHasShowRecentGames || isInGame();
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
     * Called when the app comes to the foreground: the push window and the owner's idle clock
     * stop.
     */
    public void markRoomLeft() {
        if (isRoomOwner()) {
            gameStartTime = -1;
        }
        backgroundTime = -1;
    }

    /**
     * Called when the app goes to the background: backgroundTime starts the 5 second push quiet
     * window and, for the owner, gameStartTime starts the idle clock that secondRunnable checks.
     */
    public void markRoomEntered() {
        if (isRoomOwner()) {
            gameStartTime = System.currentTimeMillis();
        }
        backgroundTime = System.currentTimeMillis();
    }

    public void pauseAutoExit() {
        hasPendingSwitch = true;
    }

    public void resumeAutoExit() {
        hasPendingSwitch = false;
    }

    /**
     * After 4 the next call returns 5 and marks 5 as pending; isUnknownCmd(5) is then false until
     * removePendingCmd(5).
     */
    public long nextSequence() {
        long seq = mRoomSeq + 1;
        mSeatCheckMap.put(seq, true);
        mRoomSeq = seq;
        return seq;
    }

    /**
     * Sends a local text message. In real debug mode a text with the test phrase also adds a built
     * battle end message, whose mode is 3, 4 or 5 by the first of those digits found in the text,
     * 3 when none is found.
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

        if (Env.isRealDebugMode() && msg.contains("吃鸡测试")) {
            int mode = 3;
            if (msg.contains("3")) {
                mode = 3;
            } else if (msg.contains("4")) {
                mode = 4;
            } else if (msg.contains("5")) {
                mode = 5;
            }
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
            // The test result goes only into the local chat list, not to the server.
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
     * Replaces the stored uids; null leaves the list empty.
     */
    public void setAudienceUids(List<Long> uidList) {
        speakingUids.clear();
        if (uidList != null) {
            speakingUids.addAll(uidList);
        }
    }

    /**
     * The room has six seats. With fewer than six seated, each position from seatList.size() + 1
     * to 6 is looked up in speakingPosList; it counts as free unless its entry has open status 1
     * or 2, and a missing entry also counts as free. For example four seated, position 5 with
     * status 1 and position 6 absent give true.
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
     * No game status gives false; the owner is ready when anchorSeat.gameExit is 0, a seated user
     * when their gameStatus is 1.
     */
    public boolean isSelfReady() {
        if (getGameStatusCode() == 0) {
            return false;
        }
        //主播的gameExit为0就是准备好了
        if (isRoomOwner()) {
            return anchorSeat != null && anchorSeat.gameExit == 0;
        }

        if (isSelfInRoom()) {
            SeatInfo seatInfo = getSeatByUid(AccountManager.getInstance().getUserId2());
            return seatInfo != null && seatInfo.gameStatus == 1;
        }
        return false;

    }

    /**
     * Adds are the new uids not in the old list and removes the old uids not in the new one: old
     * [1, 2] and new [2, 3] give add [3] and remove [1]. The new list is stored before the engine
     * is called, so blackUidList holds the requested list even when a call fails; a non-zero
     * engine result reports -1001 and a missing engine -1002.
     */
    public void setVoiceBlackListFromWebGame(List<Long> newList, IResultListener<String> callback) {
        List<Long> oldList = this.blackUidList;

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
                        addList.remove(uid);
                    }
                }
            }
        }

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

    /**
     * A text becomes a UBB message on the UI thread, and the uids found in it are fetched on a
     * pool thread. An image is decoded from base64 and saved on a pool thread, then added on the
     * UI thread; an undecodable or empty image is dropped. Without either a toast is shown.
     */
    public void sendPostMessage(final PostMsgParams params) {
        if (!TextUtils.isEmpty(params.text)) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    addNormalChatMessage(buildUbbTextMsg(params.sendUid, params.recieveUid, params.needFollow, params.needHead, params.text, params.description));
                    final List<Long> list = AnchorUbbMessage.parseUids(params.text);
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
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(params.image);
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

    /**
     * Only stores and announces the message locally; nothing is sent to the server.
     */
    public void addChatMessage(FMChatModel message, EnterType type) {
        ArrayList<FMChatModel> array = new ArrayList<>();
        array.add(message);
        chatMessages.add(message);
        notifyChatListLoaded(array, type);
    }

    /**
     * Viewers of an app game that is not installed get an install hint.
     */
    public void sendGameLaunchTip() {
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
     * A game is launched in the room: status 2 (ready), 3 (gaming) or 4 (matching), see
     * Chat.ChatRoomGameStatus.
     */
    public boolean isInGame() {
        return gameStatusCode >= 2;
    }

    /**
     * Game status 3 (see hasGameStatus) is "gaming".
     */
    public boolean isGaming() {
        return gameStatusCode == 3;
    }

    public boolean isGameRunning() {
        return isGaming();
    }

    public boolean isGameInProgress() {
        return isGaming();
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

    /**
     * The route from the enter response, not the one from later status changes (see
     * getChangeType).
     */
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

    // ---- ported from the other version of this class ----

    private long anchorUid;

    /**
     * loginResumeRoom returns early for the current room while this is set.
     */
    private boolean isAutoStart;

    /**
     * Poll cursors: lastAcceptTime carries the message next id and actionNextId the action next id
     * from the previous response; resetRoomState sets both to 0.
     */
    private long lastAcceptTime = 0;

    private long actionNextId = 0;

    /**
     * When actionNextId is below this value the poll asks the server for extra data up to it.
     */
    private long lastCloseTime = 0;



    /**
     * Set when a poll was asked for while another was running; the running poll then schedules the
     * next one at once.
     */
    private volatile boolean ended = false;

    /**
     * True until the first poll of a room has been applied.
     */
    private volatile boolean enabled = true;

    public volatile long currentAnchorUid = 0;


    private Runnable followCheckTask;

    private Runnable delayedTask;



    /**
     * Six hours in milliseconds.
     */
    private static final int ANCHOR_MAX_INBACK_TIME = 21600000;

    private ArrayList<AnchorGameController.AnchorGameListener> gameCallbacks = new ArrayList<>();

    public List<MatchLogic.MatchCallback> mGameEventListeners = new ArrayList<>();

    private CopyOnWriteArrayList<MovieDataLogic.MovieDataListener> movieListeners = new CopyOnWriteArrayList<>();

    private volatile int gameType;

    private volatile String gameScheme;

    private volatile long battleId = 0;


    private AnchorGameController anchorGameController;




    /**
     * Poll task. It does nothing outside a room; otherwise it polls and, for an owner in the
     * background, queues the idle check on the UI thread. The next poll is scheduled by
     * requestRoomData's handlers, not here.
     */
    private Runnable checkRunnable = () -> {
        if (roomId < 0) {
            return;
        }

        requestRoomData();
        ThreadPool.removeUICallback(this.secondRunnable);
        if (isRoomOwner() && !ActivityManager.isForeground()) {
            ThreadPool.postUI(this.secondRunnable);
        }
    };


    // Closes the room when the owner has not spoken for a long time
    private Runnable secondRunnable = () -> {
        // A mic level above 1 counts as speaking and restarts the idle clock. After six hours
        // without speaking a not-ready game is closed first and the room is left either way;
        // gameStartTime -1 turns the check off.
        int anchorVolume = GMEManager.getGmeACtrl() != null ? GMEManager.getGmeACtrl().getMicLevel() : 0;
        if (anchorVolume > 1) {
            gameStartTime = System.currentTimeMillis();
        }
        Logger.d(TAG, "current anchor volume is : " + anchorVolume);
        if (gameStartTime >= 0 && System.currentTimeMillis() - gameStartTime >= ANCHOR_MAX_INBACK_TIME) {
            Logger.d(TAG, "anchor no speaking for a long time,try call anchorOut");
            if (isNotReady()) {
                AnchorProtocolUtil.closeGame(roomId, gameId, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCloseResponse((DoChatCmdRequestBase.ResponseInfo) data);
                    }

                    public void handleCloseResponse(DoChatCmdRequestBase.ResponseInfo info) {
                        doLeaveRoom(false, roomId, false, null);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        doLeaveRoom(false, roomId, false, null);
                    }
                });
            } else {
                doLeaveRoom(false, roomId, isReady(), null);
            }

        }
    };


    /**
     * Fans each truth game event out to gameCallbacks and adds the start and chosen messages to
     * the chat; onGameExit drops the controller.
     */
    private AnchorGameController.AnchorGameListener gameCallback = new AnchorGameController.AnchorGameListener() {
        @Override
        public void onPlayStart(long anchor, int popularityAddition) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onPlayStart(anchor, popularityAddition);
            }
            addNormalChatMessage(buildTruthStartMsg(anchor));
        }

        @Override
        public void onChoosing(int duration) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onChoosing(duration);
            }
        }

        @Override
        public void onHighlightChosen(ArrayList<Long> chosenUid, int topicId, int duration) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onHighlightChosen(chosenUid, topicId, duration);
            }
            // The message is built from the chosen uids and the topic, after all listeners
            // have been told about the choice.
            addNormalChatMessage(buildTruthChosenMsg(chosenUid, topicId));
        }

        @Override
        public void onAnswering(ArrayList<Long> chosenUid, int topicId, int duration) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onAnswering(chosenUid, topicId, duration);
            }
        }

        @Override
        public void onSpeakingSeatChange() {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onSpeakingSeatChange();
            }
        }

        @Override
        public void onGameExit(AnchorGameController.AnchorGameData data) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onGameExit(data);
            }
            anchorGameController = null;
        }
    };


    /**
     * Runs when the web game's open-mic window ends (see switchMicVoiceStatus) and disables the
     * mic again if a room game is still ready.
     */
    private Runnable cleanupRunnable = () -> {
        if (isRoomGameReady()) {
            GMERoomAudioManager.setMicDisabledByWebGame(true);
            Logger.i(TAG, "mOpenMicByWebGameTimeoutRunnable closeMic if necessary - curMicEnable = ");
        } else {
            Logger.e(TAG, "mOpenMicByWebGameTimeoutRunnable but not web gaming status!!!");
        }
    };


    // 匹配接口回调
    private MatchLogic.MatchCallback matchListener = new MatchLogic.MatchCallback() {
        @Override
        public void onMatchUsersUpdated(List<Common.CMatchUserInfo> infoList) {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onMatchUsersUpdated(infoList);
                }
            }
        }

        @Override
        public void onCancelled() {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onCancelled();
                }
            }
        }

        @Override
        public void onFinished(Chat.ChatMatchResultAction result) {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onFinished(result);
                }
            }
            onMatchResult(result);
        }

        @Override
        public void onTimeout() {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onTimeout();
                }
            }
            onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
        }

        @Override
        public void onError2(int errorCode) {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onError2(errorCode);
                }
            }
            onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
        }

        @Override
        public void onClose() {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onClose();
                }
            }
        }
    };


    //app游戏协议回调：
    private AppGameLogic.Listener appGameListener = new AppGameLogic.Listener() {

        @Override
        public void onBattleAction(Battle.BattleRouteInfo routeInfo, Object data) {
            for (AppGameLogic.Listener listener : appGameListeners) {
                listener.onBattleAction(routeInfo, data);
            }

            if (data instanceof BattleCfm.CFMBattleResultData) {
                BattleCfm.CFMBattleResultData cfmBattleResultData = (BattleCfm.CFMBattleResultData) data;
                addNormalChatMessage(buildCfmGameResultMsg(routeInfo, cfmBattleResultData));
            } else if (data instanceof BattleSnake.SnakeBattleResultData) {
                BattleSnake.SnakeBattleResultData snakeBattleResultData = (BattleSnake.SnakeBattleResultData) data;
                addNormalChatMessage(buildSnakeGameResultMsg(routeInfo, snakeBattleResultData));
            } else if (data instanceof BattleSnake.SnakePlayerResultAction) {
                BattleSnake.SnakePlayerResultAction snakePlayerResultAction = (BattleSnake.SnakePlayerResultAction) data;
                addNormalChatMessage(buildSnakePlayerResultMsg(routeInfo, snakePlayerResultAction));
            } else if (data instanceof BattleQsm.QsmBattleResultAction) {
                BattleQsm.QsmBattleResultAction resultAction = (BattleQsm.QsmBattleResultAction) data;
                addNormalChatMessage(buildQsmGameResultMsg(routeInfo, resultAction));

                // Goes through this listener, so the text is added to the chat and also forwarded.
                onMessage("本局游戏结束，点击 回到游戏 继续和小伙伴开黑");
                if (isRoomOwner()) {
                    // 重置游戏状态的消息只有房主能看到
                    addNormalChatMessage(buildResetGameStatusMsg());
                }
            } else if (data instanceof BattleQsm.QsmPlayerBattleResult) {

            }

            if (data instanceof BattleCfm.CFMModuleChangeAction) {

            }
            if (data instanceof BattleCfm.CFMModeChangeAction) {

            }
        }

        @Override
        public void onMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                addNormalChatMessage(buildSystemTextMsg(message));
            }
            for (AppGameLogic.Listener listener : appGameListeners) {
                listener.onMessage(message);
            }
        }

        @Override
        public void onScheme(String scheme) {
            gameScheme = scheme;
            for (AppGameLogic.Listener listener : appGameListeners) {
                listener.onScheme(scheme);
            }
        }
    };


    /**
     * One listener handed to each new movie logic; it fans out to movieListeners, so UI listeners
     * keep working when the logic object is recreated.
     */
    private MovieDataLogic.MovieDataListener movieListener = new MovieDataLogic.MovieDataListener() {
        @Override
        public void onSceneChanged(BattleMovie.MovieScene scene, @Nullable BattleMovie.MovieSceneChangeAction action) {
            for (MovieDataLogic.MovieDataListener listener : movieListeners) {
                listener.onSceneChanged(scene, action);
            }
        }

        @Override
        public void onMovieListChanged(List<BattleMovie.MovieInfo> movieList) {
            for (MovieDataLogic.MovieDataListener listener : movieListeners) {
                listener.onMovieListChanged(movieList);
            }
        }

        @Override
        public void onPlayMovie(int movieNo) {
            for (MovieDataLogic.MovieDataListener listener : movieListeners) {
                listener.onPlayMovie(movieNo);
            }
        }

        @Override
        public void onPlayStop() {
            for (MovieDataLogic.MovieDataListener listener : movieListeners) {
                listener.onPlayStop();
            }
        }

        @Override
        public void onPlayStart() {

            for (MovieDataLogic.MovieDataListener listener : movieListeners) {
                listener.onPlayStart();
            }
        }

        @Override
        public void onProgressUpdate(int progress) {

            for (MovieDataLogic.MovieDataListener listener : movieListeners) {
                listener.onProgressUpdate(progress);
            }
        }
    };


    /**
     * One listener handed to each new KTV logic; it fans out to ktvListeners, so UI listeners keep
     * working when the logic object is recreated.
     */
    private KtvGameLogic.Listener ktvListener = new KtvGameLogic.Listener() {

        @Override
        public void onSceneChanged(BattleKtv.KtvScene scene
                , BattleKtv.KtvSceneChangeAction action) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onSceneChanged(scene, action);
            }
        }

        @Override
        public void onMusicListChanged(ArrayList<BattleKtv.KtvMusicInfo> musicList) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onMusicListChanged(musicList);
            }
        }

        @Override
        public void onFastForward(BattleKtv.KtvFastForwardAction ktvFastForwardAction) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onFastForward(ktvFastForwardAction);
            }
        }

        @Override
        public void onAudienceOperation(BattleKtv.KtvAudienceOperationAction audienceOperationAction) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onAudienceOperation(audienceOperationAction);
            }
        }

        @Override
        public void onStateChanged() {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onStateChanged();
            }
        }

        @Override
        public void onChorusListChanged(boolean enableChorus, ArrayList<BattleKtv.KtvApplyChorusInfo> applyChorusInfoList) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onChorusListChanged(enableChorus, applyChorusInfoList);
            }
        }

        @Override
        public void onVideoModeChanged(BattleKtv.KtvChangeVideoModeAction changeVideoModeAction) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onVideoModeChanged(changeVideoModeAction);
            }
        }

        @Override
        public void onSongFlagChanged(BattleKtv.KtvChangeSongFlagAction changeSongFlagAction) {
            for (KtvGameLogic.Listener listener : ktvListeners) {
                listener.onSongFlagChanged(changeSongFlagAction);
            }
        }
    };


    public void addReadyStateListener(AnchorGameController.AnchorGameListener listener) {
        if (listener != null) {
            if (!gameCallbacks.contains(listener)) {
                gameCallbacks.add(listener);
            }
        }
    }


    public void removeReadyStateListener(AnchorGameController.AnchorGameListener listener) {
        if (listener != null) {
            if (gameCallbacks.contains(listener)) {
                gameCallbacks.remove(listener);
            }
        }
    }


    /**
     * Resumes the room the server reports after login; a missing or non-positive id does nothing.
     * For the current room in a game the game listeners first get the current route, then the room
     * is entered with scene 8.
     */
    public void loginResumeRoom(Common.EntertainmentRouteInfo info) {
        long entertainmentRoomId = 0;
        if (info != null) {
            entertainmentRoomId = info.getEntertainmentRoomId();
        }
        //带入当前进入的房间号
        Logger.i(TAG, "loginResumeRoom - " + entertainmentRoomId + " current manager roomId " + getGameRoundId());
        if (entertainmentRoomId > 0) {
            if (getGameRoundId() == entertainmentRoomId && isAutoStart) {
                Logger.e(TAG, "loginResumeRoom - but is exiting room!!!");
                return;
            }
            if (getGameRoundId() == entertainmentRoomId && isInGame()) {
                for (GameListener gameListener : gameListeners) {
                    gameListener.onChangeTypeUpdated(instance.changeType);
                }
            }
            // Setting reEntering makes enterRoom skip its same-room fast path and send a real request,
            // and it is passed to the server as the rejoin flag.
            if (getGameRoundId() == entertainmentRoomId) {
                reEntering = true;
            }
            enterRoom(false, info.getEntertainmentRoomId(), 8, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // handleEnterRoomSuccess calls this before it clears reEntering, so
                    // ROOM_INVISIBLE is posted for a fresh enter and not for a re-enter.
                    if (!reEntering) {
                        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_INVISIBLE));
                    }
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    RoomUtils.handleJoinRoomError(AnchorRoomManager.this.roomId, 0, 8, errorCode, errorMsg);
                }
            });
        }
    }


    public void enterRoom(boolean reEnterRoom, long targetRoomid, int enterType) {
        enterRoom(reEnterRoom, targetRoomid, enterType, null);
    }


    public void enterRoom(boolean reEnterRoom, long targetRoomid, int enterType, IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener) {
        enterRoom(reEnterRoom, targetRoomid, enterType, null, listener);
    }

    //进入房间

    public void enterRoom(boolean reEnterRoom, long targetRoomid, int enterType, Chat.EnterChatRoomRsp response,
                          IResultListener<EnterChatRoomRequestBase.ResponseInfo> listener) {
        String tagText = RoomVHHelper.getRoomTagTextByRoom(targetRoomid);
        Logger.d(TAG, "enterRoom called,isReEnterRoom:" + reEntering + ", tagName:" + tagText);
        if (roomId == targetRoomid && reEntering == false) {  //当前房间
            if (roomListeners != null) {
                for (RoomListener listener1 : roomListeners) {
                    listener1.onEnterRoomResult(true, 0, "enter success");
                    listener1.onEnterRoomResult(true, 0);
                    if (gameId2 > 0) {
                        listener1.onErrorCode(gameId2);
                    }
                    if (anchorSeat != null) {
                        listener1.onSeatUpdated(anchorSeat);
                        listener1.onAnchorMicChanged(false, anchorSeat.voiceSwitch);
                    }
                }
            }

            notifyOtherChange();
            if (listener != null) {
                listener.onSuccess(null);
            }
        } else {
            isGameReady = false;
            if (closing == true) {
                if (listener != null) {
                    listener.onError(-90003, "正在enterRoom，请不要重复发请求");
                }
                return;
            }
            closing = true;
            if (response != null) {
                handleEnterRoomSuccess(reEnterRoom, targetRoomid, enterType, response, listener);
            } else {
                AnchorProtocolUtil.enterChatRoomRequest(targetRoomid, enterType, reEntering, tagText, new IResultListener() {
                    public void onSuccess(Object result) {
                        EnterChatRoomRequestBase.ResponseInfo info = (EnterChatRoomRequestBase.ResponseInfo) result;
                        handleEnterRoomSuccess(reEnterRoom, targetRoomid, enterType, info.response, listener);
                    }

                    public void onError(int errorCode, String errorMsg) {
                        closing = false;
                        if (instance.roomId == targetRoomid
                                && (errorCode == 603004
                                || errorCode == 603005
                                || errorCode == 603002)) {
                            onExitRoom(0, "exit room by errorCode:" + errorCode);
                        } else if (roomListeners != null) {
                            for (RoomListener listener1 : roomListeners) {
                                listener1.onEnterRoomResult(false, errorCode, errorMsg);
                                listener1.onEnterRoomResult(false, errorCode);
                            }
                        }
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });
            }
        }
    }


    /**
     * Applies the local effect of this user's own command once the server accepted it. uid is the
     * sequence from nextSequence; an unknown non-zero sequence is ignored because the polled
     * action for that command already ran and removed it.
     */
    public void handleCmdResponse(final int cmd2, final long uid, final Chat.ChatCmdReq req, final Chat.ChatCmdRsp rsp) {
        if (isUnknownCmd(uid)) {
            return;
        }

        removePendingCmd(uid);

        FMChatModel chatModel = null;

        switch (cmd2) {
            case 2: {
                // A leave clears all room state.
                resetRoomState();
                Logger.d(TAG, "leaveChatRoomSuccess");
                break;
            }

            case 3: {
                // Takes the seat with the current server time as join time.
                onInSpeaking(AccountManager.getInstance().getUserId2(), GMEManager.identifier, req.getInSpeakingCmd().getVoiceSwitch(), TimeUtils.getCurrentServerTime(), true);
                DataReportProtocolUtil.recordAnchorGameEnterTimeIfNecessary("selfInSpeaking");
                break;
            }

            case 4: {
                removeSpeaker(AccountManager.getInstance().getUserId2(), true);
                break;
            }

            case 5: {
                onGiveGiftBySelf(req.getGiveGiftCmd().getRecvUid(), req.getGiveGiftCmd().getGiftId(), req.getGiveGiftCmd().getNum());
                break;
            }

            case 6: {
                notifyEmojiSent(AccountManager.getInstance().getUserId2(), req.getUseEmojCmd().getRecvUid(), new EmojiPanel.EmojiItem(req.getUseEmojCmd().getEmojId()));
                break;
            }

            case 15: {
                onModifyVoiceSwitch(AccountManager.getInstance().getUserId2(), req.getModifyVoiceSwitchCmd().getVoiceSwitch(), true);
                break;
            }


            case 13: {
                onModifySpeakingPositionStatus(req.getModifySpeakingStatusCmd().getSpeakingPos(), req.getModifySpeakingStatusCmd().getPosStatus());
                break;
            }
            case 18: {
                onModifyVoiceStatus(req.getModifySpeakingVoiceCmd().getSpeakingUid(), req.getModifySpeakingVoiceCmd().getVoiceStatus(), true);
                break;
            }

            case 10: {
                // A null action makes onAnchorOut reset the owner's room.
                onAnchorOut(null);
                break;
            }

            case 9: {
                onUserRemoved(req.getRemoveUserCmd().getRemoveUid());
                removeSpeaker(req.getRemoveUserCmd().getRemoveUid(), true);
                break;
            }
            case 8: {
                removeSpeaker(req.getRemoveSpeakingCmd().getRemoveUid(), true);
                break;
            }

            case 14: {
                // Only uid and voice id are set; onAnchorReportVoiceId copies the rest from the
                // stored anchor seat.
                onAnchorReportVoiceId(new SeatInfo() {
                    {
                        uid = AccountManager.getInstance().getUserId2();
                        voiceId = req.getReportVoiceCmd().getVoiceId();
                    }
                });
                break;
            }

            case 16:
                chatModel = buildTruthApplyMsg(AccountManager.getInstance().getUserId2());
                break;

            case 17:
                startAnchorGame(req.getStartTruthCmd().getApplicantUid(), rsp.getStartTruthCmdRsp().getTopicId(), rsp.getStartTruthCmdRsp().getChosenUidListList());
                break;

            case 19:
                playDiceEmoji(AccountManager.getInstance().getUserId2(), rsp.getPlayDiceCmdRsp().getDiceNum());
                break;

            case 20:
                playGuessEmoji(AccountManager.getInstance().getUserId2(), rsp.getFingerGuessCmdRsp().getResult());
                break;

            case 21:
                // These commands take effect through the room data, so the next poll starts at
                // once.
                postRoomDataRequest(true);
                break;

            case 23:
                postRoomDataRequest(true);
                break;

            case 25:
                showGameTip(req.getApplyForGameCmd().getGameId(), AccountManager.getInstance().getUserId2(), req.getApplyForGameCmd().getGamePara());
                break;

            case 26:
                onEnableAllSpeakerMicByHost(true);
                break;

            case 24:
                postRoomDataRequest(true);
                break;

            case 22: {
                AllUserInfoModel selfInfo;
                Common.ChatGameGrade grade = null;
                // A grade is only looked up for app games.
                if (isAppGame() && (selfInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2())) != null) {
                    grade = selfInfo.getAppGameLadderGrade(getGameId2(), getGamePara2());
                }
                onGameReady(getGameId2(), AccountManager.getInstance().getUserId2(), req.getDoGameReadyCmd().getReadyStatus(), grade, 0);
                break;
            }

            case 32:
                onChangeTeam(AccountManager.getInstance().getUserId2(), req.getChangeTeamCmd().getNewTeamId(), TimeUtils.getCurrentServerTime());
                break;


            case 31:
                // Ready 1 takes a seat and readies with the team from the response; ready 0
                // un-readies and leaves the seat.
                if (req.getDoCombineReadyCmd().getReadyStatus() == 1) {
                    onInSpeaking(AccountManager.getInstance().getUserId2(), GMEManager.identifier, req.getDoCombineReadyCmd().getVoiceSwitch(), TimeUtils.getCurrentServerTime(), true);
                    DataReportProtocolUtil.recordAnchorGameEnterTimeIfNecessary("selfInSpeaking");

                    AllUserInfoModel selfInfo;
                    Common.ChatGameGrade selfGrade = null;
                    if (isAppGame() && (selfInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2())) != null) {
                        selfGrade = selfInfo.getAppGameLadderGrade(getGameId2(), getGamePara2());
                    }
                    onGameReady(getGameId2(), AccountManager.getInstance().getUserId2(), req.getDoCombineReadyCmd().getReadyStatus(), selfGrade, rsp.getDoCombineReadyCmdRsp().getTeamId());
                    break;
                } else if (req.getDoCombineReadyCmd().getReadyStatus() == 0) {
                    AllUserInfoModel selfInfo;
                    Common.ChatGameGrade selfGrade = null;
                    if (isAppGame() && (selfInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2())) != null) {
                        selfGrade = selfInfo.getAppGameLadderGrade(getGameId2(), getGamePara2());
                    }
                    onGameReady(getGameId2(), AccountManager.getInstance().getUserId2(), req.getDoCombineReadyCmd().getReadyStatus(), selfGrade, 0);
                    removeSpeaker(AccountManager.getInstance().getUserId2(), true);
                }
                break;

            case 29:
                postRoomDataRequest(true);
                break;

            case 30:
                postRoomDataRequest(true);
                break;

            default:
                break;
        }

        if (chatModel != null) {
            addNormalChatMessage(chatModel);
        }

        // The request and response are logged on a pool thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "doCmdSuccess,req:" + req.toString() + "rsp:" + rsp.toString());
            }
        });
    }


    public void onCmdError(final int cmd2, Chat.ChatCmdReq req, int errorCode, String errorMsg) {
        // 6000022 reports a failed launch with the launching game id for command 21, otherwise the
        // current game; 6000042 refreshes the room. For the listed commands -8000 and -8020 show
        // network texts, and any other code gives an empty text that showToast drops.
        if (errorCode == 6000022) {
            int nowGameId = gameId;
            int uploadGameId = cmd2 == 21 ? req.getLaunchGameCmd().getGameId() : nowGameId;
            notifyOnLaunchGameByName(uploadGameId);

        } else if (errorCode == 6000042) {
            postRoomDataRequest(true);

        } else if (cmd2 == 3 || cmd2 == 4 || cmd2 == 2
                || cmd2 == 8 || cmd2 == 10 || cmd2 == 9
                || cmd2 == 7 || cmd2 == 5 || cmd2 == 6
                || cmd2 == 16 || cmd2 == 17 || cmd2 == 13
                || cmd2 == 18 || cmd2 == 15 || cmd2 == 19 || cmd2 == 20) {
            String msg = "";
            if (errorCode == -8000) {
                msg = "网络已断开，请检查网络";
            } else if (errorCode == -8020) {
                msg = "网络请求超时";
            }
            showToast(msg);
        }
    }


    /**
     * Sequence 0 counts as known. With pending {5}: isUnknownCmd(5) is false, isUnknownCmd(6) true
     * and isUnknownCmd(0) false.
     */
    private boolean isUnknownCmd(long uid) {
        boolean cmdAlive = true;
        if (uid != 0 && mSeatCheckMap.get(uid) == null) {
            cmdAlive = false;
        }
        return !cmdAlive;
    }


    private void removePendingCmd(long uid) {
        mSeatCheckMap.remove(uid);
    }


    /**
     * A toast at 100000 ms blocks one at 105000 ms, and the next one shows at 111000 ms or later.
     */
    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - anchorUid > 10 * 1000) {
            CustomToastView.showToastView(msg);
            anchorUid = currentTime;
        }
    }

    private volatile boolean pollingEnabled = true;

    private boolean fastPolling = false;


    /**
     * On success a dirty flag with filtered text replaces the shown text, and for text messages
     * (type 1) the content too, before listeners redraw; on error the state becomes ERROR.
     */
    private void sendRoomChatMsg(final FMChatModel data) {
        AnchorProtocolUtil.sendAnchorRoomChatMsg(this.roomId, data.fmMessageType, data.getChatMsgContent(), new IResultListener<SendChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final SendChatMsgRequestBase.ResponseInfo responseInfo) {
                data.state = BaseChatModel.State.SUCCESS.ordinal();

                // 打标记
                if (responseInfo != null && responseInfo.response != null && responseInfo.response.getDirtyFlag() == 1 && responseInfo.response.hasFilteredText()) {

                    String replaceStr = responseInfo.response.getFilteredText();
                    // 替换掉特殊字符
                    data.text = Utils.replaceControlUniCode(replaceStr);
                    // 重建一下对象
                    if (data.getChatMsgContent() != null && data.fmMessageType == 1) {
                        Message.MsgContent content = data.getChatMsgContent();
                        data.setNewChatMsgContent(Message.MsgContent.newBuilder(content)
                                .setTextMsg(Message.TextMsg.newBuilder(content.getTextMsg())
                                        .setText(replaceStr)
                                        .build())
                                .build());
                    }
                }

                if (roomListeners != null) {
                    for (RoomListener roomListener : roomListeners) {
                        roomListener.onChatMessage(data);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                data.state = BaseChatModel.State.ERROR.ordinal();

                if (roomListeners != null) {
                    for (RoomListener roomListener : roomListeners) {
                        roomListener.onChatMessage(data);
                    }
                }
            }
        });
    }


    // 重新安排下一次轮询，非快速轮询时间隔加倍
    public void postRoomDataRequest(boolean immediately) {
        // Removes any queued poll first, so at most one poll is waiting; immediately posts it with
        // no delay.
        ThreadPool.removeCallbacks(checkRunnable);
        if (pollingEnabled) {
            int delay = fastPolling ? checkIntervalMs : checkIntervalMs * 2;
            ThreadPool.postDelayed(checkRunnable, immediately ? 0L : delay);
        }
    }


    private void requestRoomData() {
        // Room id, enter time and forceRefresh are captured before the request so the response can
        // be matched to the same enter.
        final long requestRoomId = this.roomId;
        final long requestClientEnterTime = this.clientEnterTime;
        final boolean requestForceRefresh = this.forceRefresh;

        if (requestingRoomData) {
            Logger.d(TAG, "requestingRoomData = true,waiting for request finish");
            ended = true;
            return;
        }
        requestingRoomData = true;

        // Extra data is asked for only while the action cursor is behind lastCloseTime.
        boolean needExtra = actionNextId < lastCloseTime;
        AnchorProtocolUtil.getAnchorRoomData(requestRoomId, lastAcceptTime, actionNextId, requestForceRefresh, needExtra ? 1 : 0, needExtra ? lastCloseTime : 0L, new IResultListener<GetChatRoomDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetChatRoomDataRequestBase.ResponseInfo responseInfo) {

                if (!hasGameRound() || requestRoomId != roomId || requestClientEnterTime != clientEnterTime) {   // 房间已经被销毁，或者，不是同一次进房间的请求
                    Logger.e(TAG, "getChatRoomData onRsp but skip!!! requestRoomId=" + requestRoomId + ", roomId=" + roomId + ", requestClientEnterTime=" + requestClientEnterTime + ", clientEnterTime=" + clientEnterTime);
                    return;
                }

                final ArrayList<Long> newSpeakerUids = new ArrayList<>();
                final ArrayList sortedItems = new ArrayList();
                sortedItems.addAll(responseInfo.response.getActionListList());

                // The next-id cursors are stored before any item is applied.
                actionNextId = responseInfo.response.getActionNextId();
                lastAcceptTime = responseInfo.response.getMessageNextId();

                Logger.d(TAG, "action_next_id:" + responseInfo.response.getActionNextId() + ",message_next_id:" + responseInfo.response.getMessageNextId() +
                        ",action_has_more:" + responseInfo.response.getActionHasMore());

                sortedItems.addAll(responseInfo.response.getMessageListList());

                // 排个序
                Collections.sort(sortedItems, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        // Orders by milliseconds: action time as given and message timestamp
                        // seconds times 1000; on a tie an action goes first. An action at 5000 and
                        // a message with timestamp 5 tie at 5000 ms and the action comes first.
                        long lhsTime = 0;
                        long rhsTime = 0;
                        boolean isLhsAction = false;
                        boolean isRhsAction = false;
                        if (lhs instanceof Chat.ChatAction) {
                            isLhsAction = true;
                            lhsTime = ((Chat.ChatAction) lhs).getActionTime();
                        } else if (lhs instanceof Chat.ChatMsgRecord) {
                            lhsTime = ((Chat.ChatMsgRecord) lhs).getTimestamp() * 1000L;
                        }

                        if (rhs instanceof Chat.ChatAction) {
                            isRhsAction = true;
                            rhsTime = ((Chat.ChatAction) rhs).getActionTime();
                        } else if (rhs instanceof Chat.ChatMsgRecord) {
                            rhsTime = ((Chat.ChatMsgRecord) rhs).getTimestamp() * 1000L;
                        }

                        if (lhsTime < rhsTime) {
                            return -1;
                        } else if (lhsTime > rhsTime) {
                            return 1;
                        } else {
                            if(isLhsAction && !isRhsAction) {
                                return -1;
                            } else if(isRhsAction && !isLhsAction) {
                                return 1;
                            }
                            return 0;
                        }
                    }
                });

                final ArrayList<FMChatModel> newChatModels = new ArrayList<>();
                final Map<Long, ReadyInfo> gameReadyMap = new HashMap<>();
                final Map<Long, Chat.ChatAction> changeTeamMap = new HashMap<>();

                // Every sorted item is logged on a pool thread.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Object object : sortedItems) {
                            if (object instanceof Chat.ChatAction) {
                                Chat.ChatAction action = (Chat.ChatAction) object;
                                Logger.i(TAG, "handle action:" + action);
                            } else if (object instanceof Chat.ChatMsgRecord) {
                                Chat.ChatMsgRecord chatMsgRecord = (Chat.ChatMsgRecord) object;
                                Logger.i(TAG, "handle room chat:" + chatMsgRecord);
                            }
                        }
                    }
                });

                // First pass over the match actions: a start (32) followed by a cancel (33)
                // cancels out, as does a start followed by a result (34) with a non-zero flag. A
                // cancel without an open start sets hasCancelMatch; a result with flag 0, or any
                // result without an open start, sets hasEndMatch. [32, 33] leaves all false, [33]
                // sets hasCancelMatch, [32] leaves hasStartMatch.
                boolean hasStartMatch = false;
                boolean hasEndMatch = false;
                boolean hasCancelMatch = false;
                // 检测已开始匹配之后，匹配是否被取消
                for (Object object : sortedItems) {
                    if (object instanceof Chat.ChatAction) {
                        Chat.ChatAction action = (Chat.ChatAction) object;

                        switch (action.getActionType()) {
                            case 32: {
                                hasStartMatch = true;
                                break;
                            }
                            case 33: {
                                if (hasStartMatch) {    // 已有开始匹配
                                    hasStartMatch = false;
                                } else {
                                    hasCancelMatch = true;
                                }
                                break;
                            }
                            case 34: {
                                if ( (action.getChatMatchResultAction().getBattleInitInfo().getFlag() != 0) && hasStartMatch) {
                                    hasStartMatch = false;
                                } else {
                                    hasEndMatch = true;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }

                // Set by seat-changing actions so listeners get one OtherChange after the loop
                // instead of one per action.
                boolean handleOtherChangeHistory = false;
                for (Object object : sortedItems) {
                    if (object instanceof Chat.ChatAction) {
                        final Chat.ChatAction action = (Chat.ChatAction) object;

                        switch (action.getActionType()) {
                            case 1: {
                                // Takes the seat with the action time as join time; listeners are
                                // told later.
                                AnchorRoomManager.this.onInSpeaking(action.getInSpeakingAction().getUid(), action.getInSpeakingAction().getVoiceId(), action.getInSpeakingAction().getVoiceSwitch(), action.getActionTime(), false);
                                if (!newSpeakerUids.contains(action.getInSpeakingAction().getUid())) {
                                    newSpeakerUids.add(action.getInSpeakingAction().getUid());
                                }
                                handleOtherChangeHistory = true;
                                break;
                            }
                            case 2: {
                                if (AnchorRoomManager.this.removeSpeaker(action.getOutSpeakingAction().getUid(), false)) {
                                    handleOtherChangeHistory = true;
                                }
                                break;
                            }
                            case 3: {
                                if (action.getGiveGiftAction() == null) {
                                    break;
                                }
                                Chat.GiveGiftAction giftAction = action.getGiveGiftAction();

                                Logger.d("gift", "action give gift sender " + giftAction.getSendUid() + " reciv " + giftAction.getRecvUid() + " giftId " + giftAction.getGiftId() + " num " + giftAction.getNum());

                                // A gift of this user whose sequence is no longer pending was
                                // already added by handleCmdResponse, so it is only reported to
                                // listeners and not added to the chat again.
                                boolean isFromMsg = true;
                                if ((giftAction.getSendUid() == AccountManager.getInstance().getUserId2()) && isUnknownCmd(action.getClientSeqId())) {
                                    isFromMsg = false;
                                }

                                FMChatModel chatMsg = notifyMessage(giftAction.getSendUid(), giftAction.getRecvUid(), giftAction.getGiftId(), giftAction.getNum(), isFromMsg);
                                if (isFromMsg) {
                                    newChatModels.add(chatMsg);
                                }
                                if (!newSpeakerUids.contains(giftAction.getSendUid())) {
                                    newSpeakerUids.add(giftAction.getSendUid());
                                }
                                if (!newSpeakerUids.contains(giftAction.getRecvUid())) {
                                    newSpeakerUids.add(giftAction.getRecvUid());
                                }
                                break;
                            }
                            case 4: {
                                // 我发的我自己不处理
                                if ((action.getUseEmojAction().getSendUid() == AccountManager.getInstance().getUserId2()) && isUnknownCmd(action.getClientSeqId())) {
                                    break;
                                }
                                notifyEmojiSent(action.getUseEmojAction().getSendUid(), action.getUseEmojAction().getRecvUid(), new EmojiPanel.EmojiItem(action.getUseEmojAction().getEmojId()));
                                break;
                            }
                            case 5: {
                                // The room info is updated either way; only the owner's own change
                                // skips the message.
                                FMChatModel hisMsg = modifyRoomInfo(action.getModifyRoomAction());
                                if (hisMsg != null) {
                                    if (isRoomOwner() && isUnknownCmd(action.getClientSeqId())) {
                                        break;
                                    }
                                    newChatModels.add(hisMsg);
                                }
                                break;
                            }
                            case 6: {
                                handleOtherChangeHistory = AnchorRoomManager.this.removeSpeaker(action.getRemoveSpeakingAction().getRemoveUid(), false);
                                // The toast goes to the removed user unless the reason is 1100003.
                                boolean isKick = action.getRemoveSpeakingAction().getRemoveReason() == 1100003;
                                if (!isKick && (action.getRemoveSpeakingAction().getRemoveUid() == AccountManager.getInstance().getUserId2()) && handleOtherChangeHistory) {
                                    CustomToastView.showToastView("你已被主持人踢下麦");
                                }

                                break;
                            }
                            case 7: {
                                AnchorRoomManager.this.onUserRemoved(action.getRemoveUserAction().getRemoveUid());
                                if (AnchorRoomManager.this.removeSpeaker(action.getRemoveUserAction().getRemoveUid(), false)) {
                                    handleOtherChangeHistory = true;
                                }
                                break;
                            }
                            case 8: {
                                FMChatModel data = AnchorRoomManager.this.onAnchorOut(action.getAnchorOutAction());
                                if (data != null) {
                                    newChatModels.add(data);
                                }
                                break;
                            }
                            case 9: {
                                // The anchor is back: viewers get a status message.
                                FMChatModel data = AnchorRoomManager.this.handleAnchorEnd();

                                if (data != null) {
                                    newChatModels.add(data);
                                }

                                break;
                            }
                            case 10: {
                                if (isRoomOwner() && isUnknownCmd(action.getClientSeqId())) {
                                    break;
                                }
                                AnchorRoomManager.this.onModifySpeakingPositionStatus(action.getModifySpeakingStatusAction().getSpeakingPos(), action.getModifySpeakingStatusAction().getPosStatus());
                                break;
                            }
                            case 11: {
                                AnchorRoomManager.this.onAnchorReportVoiceId(new SeatInfo() {{
                                    uid = action.getReportVoiceAction().getReportUid();
                                    voiceId = action.getReportVoiceAction().getVoiceId();
                                }});
                                break;
                            }
                            case 12: {
                                // Adds the user to the room list and builds an enter message,
                                // except for the anchor.
                                FMChatModel data = AnchorRoomManager.this.onUserEnter(action.getEnterRoomAction().getUid(), action.getEnterRoomAction().getUserDescInfo());

                                if (data != null) {
                                    newChatModels.add(data);
                                }
                                EventBus.getDefault().post(new UserEnterRoomEvent(action.getEnterRoomAction().getUid()));
                                break;
                            }
                            case 13: {
                                AnchorRoomManager.this.onModifyVoiceSwitch(action.getModifyVoiceSwitchAction().getUid(), action.getModifyVoiceSwitchAction().getVoiceSwitch(), true);
                                handleOtherChangeHistory = true;
                                break;
                            }
                            case 14: {
                                if ((action.getApplyForTruthAction().getApplicantUid() == AccountManager.getInstance().getUserId2()) && isUnknownCmd(action.getClientSeqId())) {
                                    break;
                                }

                                FMChatModel data = buildTruthApplyMsg(action.getApplyForTruthAction().getApplicantUid());

                                newChatModels.add(data);
                                break;
                            }
                            case 15: {
                                if (isRoomOwner() && isUnknownCmd(action.getClientSeqId())) {
                                    break;
                                }
                                AnchorRoomManager.this.startAnchorGame(action.getStartTruthAction().getApplicantUid(), action.getStartTruthAction().getTopicId(), action.getStartTruthAction().getChosenUidListList());
                                break;
                            }
                            case 17: {
                                if (isRoomOwner() && isUnknownCmd(action.getClientSeqId())) {
                                    break;
                                }
                                AnchorRoomManager.this.onModifyVoiceStatus(action.getModifySpeakingVoiceAction().getSpeakingUid(), action.getModifySpeakingVoiceAction().getVoiceStatus(), false);
                                handleOtherChangeHistory = true;
                                break;
                            }
                            case 18: {
                                // 我发的我自己不处理
                                if ((action.getPlayDiceAction().getPlayUid() == AccountManager.getInstance().getUserId2())) {
                                    if(isUnknownCmd(action.getClientSeqId())) {
                                        break;
                                    }
                                }
                                AnchorRoomManager.this.playDiceEmoji(action.getPlayDiceAction().getPlayUid(), action.getPlayDiceAction().getDiceNum());
                                break;
                            }
                            case 19: {
                                // 我发的我自己不处理
                                if ((action.getFingerGuessAction().getPlayUid() == AccountManager.getInstance().getUserId2())) {
                                    if(isUnknownCmd(action.getClientSeqId())) {
                                        break;
                                    }
                                }
                                AnchorRoomManager.this.playGuessEmoji(action.getFingerGuessAction().getPlayUid(), action.getFingerGuessAction().getResult());
                                break;
                            }
                            case 20: {
                                AnchorRoomManager.this.onModifyVoiceSwitchBySys(action.getModifyVoiceSwitchActionBySys().getSpeakingUid(), action.getModifyVoiceSwitchActionBySys().getVoiceSwitch(), true);
                                handleOtherChangeHistory = true;
                                break;
                            } case 21: {
                                // A launch sets the new game, parameters and owner grade and puts
                                // the room in ready.
                                AnchorRoomManager.this.onGameLaunch(action.getLaunchGameAction().getGameId(), action.getLaunchGameAction().getApplicantUid(),
                                        action.getLaunchGameAction().getGameMinVersion(), action.getLaunchGameAction().getGamePara(), action.getLaunchGameAction().getRoomOwnerGrade(), action.getLaunchGameAction().getKickoutSpeakingUsers(), action.getLaunchGameAction().getSpeakingPosListList());
                                break;
                            } case 22: {
                                // Ready states are collected and applied after the loop.
                                gameReadyMap.put(action.getDoGameReadyAction().getReadyUid(), new ReadyInfo(action.getDoGameReadyAction()));
                                break;
                            } case 23: {
                                onGameStart(AnchorGameRouteInfo.fromStartChatGame(action.getStartGameAction()),action.getStartGameAction().getGameMinVersion());
                                break;
                            } case 24: {
                                // Reason 1100003 shows the owner a toast with the game's name.
                                if (action.getCloseGameAction().getCloseGameReason() == 1100003) {
                                    if (isRoomOwner()) {
                                        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                                        CustomToastView.showToastView("乐贝不足，暂时无法创建" + (gameConf != null ? gameConf.getGameName() : "游戏") + "房间哦");
                                    }
                                }
                                if(ConfigUtil.checkShowCondition(ConfigUtil.ShowCondition.GameId, gameId)) {
                                    AnchorRoomManager.this.speakingPosList.clear();
                                    AnchorRoomManager.this.speakingPosList.addAll(action.getCloseGameAction().getSpeakingPosListList());
                                    AnchorRoomManager.this.notifyOtherChangeToListeners();
                                }
                                cancelGameTipTimer();
                                onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameNormal, null);
                                notifyOnCloseGame();
                                break;
                            } case 25 : {
                                // Captured before the status change, which can clear gameId and
                                // with it the app game check.
                                boolean isAppGame = isAppGame();
                                if (appGameLogic != null) {
                                    appGameLogic.finishGame();
                                }
                                if(action.getGameEndAction().getReason() == 1 && !isRoomOwner() && isSelfInRoom()) {
                                    String tips = ConfigUtil.getClientTextById(10036);
                                    if(!TextUtils.isEmpty(tips)) {
                                        CustomToastView.showToastView(tips);
                                    }
                                }
                                onRoomGameStatusChange(Chat.ChatRoomGameStatus.forNumber(action.getGameEndAction().getGameStatus()), null);
                                if(isAppGame) {
                                    String tips = ConfigUtil.getClientTextById(10030);
                                    if(!TextUtils.isEmpty(tips)) {
                                        addNormalChatMessage(buildSystemTextMsg(tips));
                                    }
                                }
                                break;
                            } case 26: {
                                // 我发的我自己不处理
                                if ((action.getApplyForGameAction().getApplicantUid() == AccountManager.getInstance().getUserId2())) {
                                    if(isUnknownCmd(action.getClientSeqId())) {
                                        break;
                                    }
                                }
                                AnchorRoomManager.this.showGameTip(action.getApplyForGameAction().getGameId(), action.getApplyForGameAction().getApplicantUid(), action.getApplyForGameAction().getGamePara());
                                break;
                            } case 27: {
                                if (isRoomOwner() && isUnknownCmd(action.getClientSeqId())) {
                                    break;
                                }
                                AnchorRoomManager.this.onEnableAllSpeakerMicByHost(false);
                                handleOtherChangeHistory = true;
                                break;
                            } case 28: {
                                AnchorRoomManager.this.buildBattleCallMsg(action.getBattleCallAction());
                                break;
                            } case 29: {
                                AnchorRoomManager.this.onUpdateLeaveStatus(action.getUpdateLeaveStatusAction());
                                break;
                            } case 30: {
                                AnchorRoomManager.this.onRemindReturnRoom(action.getRemindReturnRoomAction());
                                break;
                            } case 31: {
                                AnchorRoomManager.this.onChatRoomFull(action.getChatRoomFullAction());
                                break;
                            } case 32: {
                                // The matching status applies only when the first pass left an
                                // open start.
                                cancelGameTipTimer();

                                if (hasStartMatch) {
                                    setMatchState(true);
                                    if (AnchorRoomManager.this.battleGameManager != null) {
                                        AnchorRoomManager.this.battleGameManager.startMatch();
                                    }
                                    onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameMatching, null);
                                    EventBus.getDefault().post(new AnchorGameMatchEvent(false));
                                }


                                break;
                            } case 33: {
                                // Viewers see that the owner cancelled, and the room returns to
                                // ready.
                                if (hasCancelMatch) {
                                    if (!isRoomOwner()) {
                                        addNormalChatMessage(buildSystemTextMsg("房主取消了匹配"));
                                    }

                                    setMatchState(false);
                                    if (AnchorRoomManager.this.battleGameManager != null) {
                                        AnchorRoomManager.this.battleGameManager.cancelMatch();
                                    }
                                    onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
                                }
                                break;
                            }
                            case 34: {
                                // The matched users are fetched with the others and the match
                                // logic gets the result.
                                if (hasEndMatch) {
                                    if (action.getChatMatchResultAction() != null && action.getChatMatchResultAction().hasBattleInitInfo() && action.getChatMatchResultAction().getBattleInitInfo().hasMatchResult()) {
                                        for (int index = 0; index < action.getChatMatchResultAction().getBattleInitInfo().getMatchResult().getUserListCount(); index++) {
                                            newSpeakerUids.add(action.getChatMatchResultAction().getBattleInitInfo().getMatchResult().getUserList(index).getUid());
                                        }
                                    }
                                    Chat.ChatMatchResultAction battleMatchResultAction = action.getChatMatchResultAction();

                                    if (AnchorRoomManager.this.battleGameManager != null && battleMatchResultAction != null) {
                                        AnchorRoomManager.this.battleGameManager.handleMatchResult(battleMatchResultAction);
                                    }
                                }
                                break;
                            }
                            case 35: {
                                // The status comes from the action; a result with flag 0 adds the
                                // battle end message.
                                onRoomGameStatusChange(Chat.ChatRoomGameStatus.forNumber(action.getBattleGameEndAction().getGameStatus()), null);
                                gameResultReceived = action.getBattleGameEndAction().hasBattleResult();

                                if (action.getBattleGameEndAction().hasBattleResult() && action.getBattleGameEndAction().getBattleResult().getUserResultListList() != null) {
                                    for (int index = 0; index < action.getBattleGameEndAction().getBattleResult().getUserResultListCount(); index++) {
                                        newSpeakerUids.add(action.getBattleGameEndAction().getBattleResult().getUserResultList(index).getUid());
                                    }
                                }

                                if (action.getBattleGameEndAction().hasBattleResult()
                                        && 0 == action.getBattleGameEndAction().getBattleResult().getBattleResultFlag()) {
                                    FMChatModel data = buildBattleEndMsg(action.getBattleGameEndAction());
                                    addNormalChatMessage(data);
                                } else {
                                    Logger.e(TAG, "BattleGameEndAction status ERROR - " + action.getBattleGameEndAction());
                                }

                                // The match logic is released and dropped after a battle ends,
                                // and initMatchLogic(null) then runs with no argument.
                                if (AnchorRoomManager.this.battleGameManager != null) {
                                    battleGameManager.release();
                                    battleGameManager = null;
                                }
                                initMatchLogic(null);

                                if (battleActive && action.getBattleGameEndAction().getBattleResult().getBattleId() == battleId) {
                                    battleActive = false;
                                }

                                break;
                            }
                            case 36: {
                                if (isRoomOwner()) {
                                    addNormalChatMessage(buildSystemTextMsg("游戏长时间未开始，先帮你关闭啦，可以点击右下角一起玩入口重新发起"));
                                }
                                break;
                            }
                            case 37: {
                                long uid = action.getGamePlayerLeaveRoomAction().getPlayerUid();
                                // The UBB text names the leaving player by uid.
                                FMChatModel data = buildUbbTextMsg(0, 0, false, false, "玩家 " + "[uid]" + uid + "[/uid] 离开游戏", "玩家离开游戏");
                                newChatModels.add(data);
                                newSpeakerUids.add(uid);
                                break;
                            }
                            case 38:
                                // Ready 0 leaves the seat; ready 1 takes it with the action time
                                // and readies.
                                switch (action.getDoCombineReadyAction().getReadyStatus()) {
                                    case 0:
                                        gameReadyMap.put(action.getDoCombineReadyAction().getReadyUid(), new ReadyInfo(action.getDoCombineReadyAction()));
                                        handleOtherChangeHistory = AnchorRoomManager.this.removeSpeaker(action.getDoCombineReadyAction().getReadyUid(), false);
                                        break;
                                    case 1:
                                        AnchorRoomManager.this.onInSpeaking(action.getDoCombineReadyAction().getReadyUid(), action.getDoCombineReadyAction().getVoiceId(), action.getDoCombineReadyAction().getVoiceSwitch(), action.getActionTime(), false);
                                        if (!newSpeakerUids.contains(action.getDoCombineReadyAction().getReadyUid())) {
                                            newSpeakerUids.add(action.getDoCombineReadyAction().getReadyUid());
                                        }
                                        gameReadyMap.put(action.getDoCombineReadyAction().getReadyUid(), new ReadyInfo(action.getDoCombineReadyAction()));
                                        handleOtherChangeHistory = true;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 39:
                                // Only the last team change per uid is kept.
                                changeTeamMap.put(action.getChangeTeamAction().getChangeUid(), action);
                                break;
                            case 40:
                                onForceSwitchGame(action.getForceSwitchGameAction());
                                break;
                            default:
                                break;
                        }

                        // 执行了一次就删除掉
                        AnchorRoomManager.this.removePendingCmd(action.getClientSeqId());
                    } else if (object instanceof Chat.ChatMsgRecord) {
                        Chat.ChatMsgRecord msg = (Chat.ChatMsgRecord) object;
                        FMChatModel data = new FMChatModel(msg, roomId);
                        // After the first poll this user's own messages are skipped, since
                        // saveMessage already added them locally.
                        if (!enabled && (data.getSendUid() == AccountManager.getInstance().getUserId2())) {
                            continue;
                        }
                        newChatModels.add(data);

                        // Polled image messages get an upload key and also go to chatMessages2.
                        if (msg.hasContent() && msg.getContent().hasImgMsg()) {
                            data.setUploadImageKey(ChatMessageSender.generateClientTid());
                            chatMessages2.add(data);
                        }

                        if (!newSpeakerUids.contains(msg.getSendUid())) {
                            newSpeakerUids.add(msg.getSendUid());
                        }
                    }
                }

                // Captured before enabled is cleared below, so the background callback still knows
                // this was the first poll.
                final boolean fristReceive = enabled;

                if (handleOtherChangeHistory) {
                    notifyOtherChange();
                }

                // Ready states go after the seat changes of the loop, so onGameReady finds users
                // who have just taken a seat.
                if (gameReadyMap.size() > 0) {
                    for (Map.Entry<Long, ReadyInfo> entry: gameReadyMap.entrySet()) {
                        Long uid = entry.getKey();
                        ReadyInfo readyInfo = entry.getValue();
                        if (readyInfo != null) {
                            onGameReady(getGameId2(), uid, readyInfo.readyStatus, readyInfo.grade, readyInfo.teamId);
                        }
                    }
                }
                if (changeTeamMap.size() > 0) {
                    for (Map.Entry<Long, Chat.ChatAction> entry: changeTeamMap.entrySet()) {
                        Long uid = entry.getKey();
                        Chat.ChatAction action = entry.getValue();
                        if (action != null && action.hasChangeTeamAction()) {
                            onChangeTeam(action.getChangeTeamAction().getChangeUid(),action.getChangeTeamAction().getNewTeamId(), action.getActionTime());
                        }
                    }
                }

                // The version tip is added only with the first poll of a room.
                if (enabled && gameId > 0 && ConfigUtil.isGameVersionMismatchById(gameId)) {
                    newChatModels.add(buildSystemTextMsg("当前应用版本不支持该游戏，请升级后进行体验"));
                }

                // Control characters are replaced on a pool thread, then the messages are appended
                // and announced on the UI thread.
                if (newChatModels.size() > 0) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            for (FMChatModel model : newChatModels) {
                                model.doReplaceControlChars();
                            }

                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d(TAG, "onNewMessage called in async thread");

                                    chatMessages.addAll(newChatModels);

                                    notifyChatListLoaded(newChatModels, fristReceive ? EnterType.FirstReceive : EnterType.Normal);
                                }
                            });
                        }
                    });

                }

                // The online count arrives in every response; listeners and the recent games check
                // run only when it changes.
                if (gameId2 != responseInfo.response.getOnlineUserNum()) {
                    gameId2 = responseInfo.response.getOnlineUserNum();

                    if (roomListeners != null) {
                        for (RoomListener roomListener : roomListeners) {
                            roomListener.onErrorCode(gameId2);
                        }
                    }
                    if (lifecycleListener != null && shouldShowRecentGames()) {
                        lifecycleListener.onStart();
                    }
                }

                enabled = false;

                requestingRoomData = false;

                UserInfoManager.fetchUserInfoList(newSpeakerUids, null);

                if (ended || (responseInfo.response.getActionHasMore() != 0)) {            // 如果还有拉取逻辑更多的信息，直接再拉取一次
                    Logger.d(TAG, "requestingRoomData immediately");
                }

                // The next poll starts at once when another poll was asked for meanwhile or the
                // server has more actions; otherwise it waits the normal gap.
                postRoomDataRequest(ended || (responseInfo.response.getActionHasMore() != 0));
                ended = false;

                if (forceRefresh) {
                    forceRefresh = false;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // The guard is cleared so the rescheduled poll can run.
                requestingRoomData = false;

                if (ended) {
                    Logger.d(TAG, "requestingRoomData innediately");
                }

                postRoomDataRequest(ended);
                ended = false;
            }
        });
    }

    private CopyOnWriteArrayList<GameStateListener> gameStateListeners = new CopyOnWriteArrayList<>();


    /**
     * Updates the matching seat, which is anchorSeat itself when the anchor is present; listeners
     * get OtherChange only in platform-ready state. anchorSeat is also set directly because the
     * list may hold only a placeholder for the anchor.
     */
    private void onUpdateLeaveStatus(Chat.UpdateLeaveStatusAction action) {
        for (SeatInfo seat : getSeatListWithSelf(true)) {
            if (seat.uid != action.getUid()) {
                continue;
            }
            seat.leaveStatus = action.getLeaveStatus();
            if (isPlatformReadyState()) {
                notifyOtherChange();
            }
            break;
        }
        if (action.getUid() == getAnchorUid2() && getAnchorSeat() != null) {
            getAnchorSeat().leaveStatus = action.getLeaveStatus();
        }
        for (GameStateListener listener : gameStateListeners) {
            listener.onLeaveStatusChanged(action.getUid());
        }
    }


    /**
     * Posts the room-full dialog event only in platform-ready state, for this user on a seat,
     * while the room page is not showing.
     */
    private void onChatRoomFull(Chat.ChatRoomFullAction action) {
        if (isPlatformReadyState()) {
            for (Long uid : action.getToUidListList()) {
                if (uid.longValue() == AccountManager.getInstance().getUserId2() && isSelfInRoom()
                        && !AnchorRoomFragment.isShowing) {
                    EventBus.getDefault()
                            .post(new KaiheiDialogTipsEvent(null, KaiheiDialogTipsEvent.EventType.ANCHOR_ROOM_FULL, 0L));
                }
            }
        }
    }


    /**
     * Posts the urge dialog event under the same conditions as onChatRoomFull, then tells game
     * listeners the urging uid.
     */
    private void onRemindReturnRoom(Chat.RemindReturnRoomAction action) {
        if (isPlatformReadyState()) {
            for (Long uid : action.getToUidListList()) {
                if (uid.longValue() == AccountManager.getInstance().getUserId2() && isSelfInRoom()
                        && !AnchorRoomFragment.isShowing) {
                    EventBus.getDefault()
                            .post(new KaiheiDialogTipsEvent(null,
                            KaiheiDialogTipsEvent.EventType.URGE_START_ANCHOR_GAME, action.getFromUid()));
                }
            }
        }
        // The urge changes whether the urge-start button is shown on the room page.
        for (GameListener gameListener : gameListeners) {
            gameListener.onGameUidChanged(action.getFromUid());
        }
    }


    public boolean hasAnchorGame() {
        return anchorGameController != null;
    }


    public int getGameMode() {
        // Remaining speaking time of the truth game, -1 without one.
        return anchorGameController != null ? anchorGameController.getRemainingSpeakingTime() : -1;
    }


    public boolean isSelfReadyAlias() {
        return isSelfReady();
    }


    public boolean isAnchorGameReady() {
        if (anchorGameController != null) {
            return anchorGameController.isInSpeakingPhase();
        }
        return true;
    }


    /**
     * Removes every entry of the uid, then appends a fresh seat at the end that keeps only the
     * previous gameStatus; grade, team and leave status start over. The owner's first seat event
     * adds the seat tip once.
     */
    private void onInSpeaking(final long userUid, final String voiceIdValue, final int voiceSwitchValue, final long enterTime, boolean notify) {
        Logger.i("dev_AnchorRoomManager", "onInSpeaking uidP:" + userUid + " voiceIdP: " + voiceIdValue + " voiceSwitchP:" + voiceSwitchValue + " " + notify);
        int pos = seatList.size() - 1;
        SeatInfo previousSeat = null;
        while (pos >= 0) {
            SeatInfo info = seatList.get(pos);
            if (info.uid == userUid) {
                previousSeat = seatList.remove(pos);
            }
            pos--;
        }
        final SeatInfo lastSeat = previousSeat;
        {
            seatList.add(new SeatInfo() {
                {
                    uid = userUid;
                    voiceId = voiceIdValue;
                    voiceStatus = 0;
                    voiceSwitch = voiceSwitchValue;
                    gameStatus = lastSeat != null ? lastSeat.gameStatus : 0;
                    joinTime = enterTime;
                }
            });
        }
        if (notify) {
            notifyOtherChange();
        }

        // 房主首次收到上麦消息时,插入一条系统提示
        if (isRoomOwner() && !hasShownTip) {
            hasShownTip = true;
            addNormalChatMessage(buildSystemTextMsg(ConfigUtil.getClientTextById(10011)));
        }
    }


    /**
     * Removes the first match from the end and returns whether one was found; this user's own
     * removal also records the exit time.
     */
    private boolean removeSpeaker(long uid, boolean notify) {
        if (uid == AccountManager.getInstance().getUserId2()) {
            DataReportProtocolUtil.recordAnchorGameExitTimeIfNecessary("onSelfOutSpeaking");
        }
        int pos = seatList.size() - 1;
        while (pos >= 0) {
            SeatInfo info = seatList.get(pos);
            if (info.uid == uid) {
                seatList.remove(pos);
                if (notify) {
                    notifyOtherChange();
                }
                return true;
            }
            pos--;
        }
        return false;
    }



    public interface GameStateListener {
        void onRefresh();

        void onGameStatusChanged(int gameId, long uid, int status, GameConf.ResGameListType type);

        void onRouteInfoChanged(int gameId, AnchorGameRouteInfo info, boolean changed);

        void onGameParaChanged(int gameId, Common.GamePara para, GameConf.ResGameListType type);

        void onGameInfoChanged(int gameId, String gameKey, String minVersion, GameConf.ResGameListType type);

        void onLeaveStatusChanged(long uid);

        void onRouteInfoUpdated(AnchorGameRouteInfo info);
    }



    private ArrayList<Long> roomUserList = new ArrayList<>();

    // set when the host switches the game while this user is still in a running battle
    private volatile boolean forceSwitched = false;

    private volatile long lastBattleId = 0L;


    public void switchMicVoiceStatus(SetMicFlagParam micFlagParam, IResultListener<String> callback) {
        // openTillTime is in seconds. With openTillTime 500 and server time 440000 ms, the mic
        // closes again after 60000 ms; an end in the past only logs.
        Logger.i(TAG, "switchMicVoiceStatus - " + micFlagParam.micOpen + " - " + micFlagParam.openTillTime + " - " + TimeUtils.formatDate(micFlagParam.openTillTime * 1000L));
        if (micFlagParam.micOpen == 1) {
            //开麦
            GMERoomAudioManager.setMicDisabledByWebGame(false);
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(cleanupRunnable);
            long curServerTime = TimeUtils.getCurrentServerTime();
            long openTillTime = micFlagParam.openTillTime * 1000L;
            if (openTillTime > curServerTime) {
                HandlerFactory.getHandler("handler_thread_ui").postDelayed(cleanupRunnable, openTillTime - curServerTime);
            } else {
                Logger.e(TAG, "switchMicVoiceStatus enabledMic but openTillTime is smaller curServerTime = " + curServerTime + ", openTillTime = " + openTillTime);
            }
        } else {
            //禁麦
            GMERoomAudioManager.setMicDisabledByWebGame(true);
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(cleanupRunnable);
        }
        if (callback != null) {
            callback.onSuccess("success");
        }
    }


    private void clearOpenMicByWebGameFlag(String reason) {
        Logger.i(TAG, "clearOpenMicByWebGameFlag  - " + reason);
        // Cancels the pending close and lifts the web game's mic block.
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(cleanupRunnable);
        GMERoomAudioManager.setMicDisabledByWebGame(false);
    }



    private void clearVoiceBlackList() {
        // Each blacklisted uid is removed from the engine, and the list is emptied even when the
        // engine is missing.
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
        blackUidList.clear();
    }


    private void onEnableAllSpeakerMicByHost(boolean needNotifyUI) {
        Logger.i("qmx_AnchorRoomManager", "onEnableAllSpeakerMicByHost  - " + needNotifyUI);

        // Clears voiceStatus on every seat. If this user had been closed by the owner and is not
        // chat-banned, the saved mic state is restored and sent to the server.
        boolean isMicOpen = false;
        for (int index = 0 ; index < seatList.size() ; index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == AccountManager.getInstance().getUserId() && info.voiceStatus == 1) {
                isMicOpen = true;
            }
            info.voiceStatus = 0;//自己要恢复麦
            seatList.set(index, info);
        }
        if (isMicOpen && !isChatBanned()) {
            setMicOpen(SharePreferenceManager.getInstance().getUserSP().getBoolean("voice_before_disabled_anchor", false), true);
        }
        if (needNotifyUI)
            notifyChange(SeatInfo.ChangeType.MicChange);
    }


    private void onModifySpeakingPositionStatus(int speakingPos, int status) {
        Logger.i("qmx_AnchorRoomManager", "onModifySpeakingPositionStatus speakingPos:" + speakingPos + " status:" + status);
        // The entry for the position is removed and a new one appended at the end, so the list
        // order changes.
        int index = -1;
        for (int tmp = 0 ; tmp < speakingPosList.size() ; tmp++) {
            if (speakingPosList.get(tmp).getPosId() == speakingPos) {
                index = tmp;
                break;
            }
        }

        if (index >= 0) {
            speakingPosList.remove(index);
        }
        Chat.SpeakingPosInfo posInfo = Chat.SpeakingPosInfo.newBuilder().setPosId(speakingPos).setOpenStatus(status).build();
        this.speakingPosList.add(posInfo);

        notifyOtherChangeToListeners();
    }



    private void onModifyVoiceSwitchBySys(long speakingUid, int voiceSwitch, boolean needNotifyUI) {
        Logger.i("qmx_AnchorRoomManager", "Special!!! onModifyVoiceSwitchBySys speakingUid:" + speakingUid + " voiceSwitch:" + voiceSwitch + " " + needNotifyUI);

        // deathCount takes the flag while voiceSwitch is only set on a ban (1), so lifting the ban
        // leaves the user's own switch as it was.
        int index = 0;
        for (; index < seatList.size(); index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == speakingUid) {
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
                // The mic state before the ban is saved under voice_before_disabled_anchor and
                // restored when the ban is lifted.
                if (!canSpeak())
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("voice_before_disabled_anchor", GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT));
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
            if (speakingUid == getAnchorUid()) {
                if (anchorSeat != null) {
                    anchorSeat.deathCount = voiceSwitch;
                    if (voiceSwitch == 1){
                        anchorSeat.voiceSwitch = voiceSwitch;
                    }
                    if (roomListeners != null) {
                        for (RoomListener listener : roomListeners) {
                            listener.onAnchorMicChanged(true, anchorSeat.voiceSwitch);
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

        // Updates only the first seat with the uid; for this user the mic follows the status.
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

        // Listeners are told only when the switch actually changed.
        boolean isChanged = false;
        for (int index = 0 ; index < seatList.size() ; index++) {
            SeatInfo info = seatList.get(index);
            if (info.uid == speakingUid) {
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
                    if (anchorSeat.voiceSwitch != voiceSwitch) {
                        anchorSeat.voiceSwitch = voiceSwitch;
                        if (roomListeners != null) {
                            for (RoomListener listener : roomListeners) {
                                listener.onAnchorMicChanged(false, anchorSeat.voiceSwitch);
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


    private void notifyOtherChange() {
        notifyChange(SeatInfo.ChangeType.OtherChange);
    }


    /**
     * Besides telling listeners it applies the shouldEnableMic rule to the voice engine, the TRTC
     * audio and the KTV logic, so any seat change can open or close this user's mic.
     */
    private void notifyChange(SeatInfo.ChangeType changeType) {
        if (roomListeners != null) {
            for (RoomListener listener : roomListeners) {
                listener.onSpeakingPosChanged(seatList, speakingPosList, changeType);
            }
        }
        EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.SPEAKING_USER_CHANGE));
        String programId = FmProgramManager.getInstance().getTitle();
        if (GMEManager.getGmeRTime() != null) {
            GMEManager.getGmeRTime().enableMicWhenJoinRoom(getInstance().chooseNameOrUid(fmMode, programId, roomId), GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT, getInstance().shouldEnableMic());
        }
        TRTCManager.operateLocalAudio(getInstance().shouldEnableMic());
        KtvGameLogic.refreshMicState();
    }


    private void notifyOtherChangeToListeners() {
        // Tells listeners only, with no mic update.
        if (roomListeners != null) {
            for (RoomListener listener : roomListeners) {
                listener.onSpeakingPosChanged(seatList, speakingPosList, SeatInfo.ChangeType.OtherChange);
            }
        }
    }


    private void onAnchorReportVoiceId(SeatInfo seat) {
        // Every seat with the uid gets the new voice id, and listeners get onSeatUpdated with the
        // reported seat.
        if (seat != null) {
            Logger.e("Logger", "onAnchorReportVoiceId:" + seat.uid + " " + seat.voiceId);
            if (seat.uid == getAnchorUid2()) {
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


    private void onUserRemoved(long uid) {
        // Being removed records the time and room in preferences, shows a toast and exits locally.
        // Another user is taken off roomUserList and the online count drops by one; listeners are
        // told only when the uid was in the list.
        if (uid == AccountManager.getInstance().getUserId()) {
            SharePreferenceManager.getInstance().getUserSP().putLong("time_been_kick_out_from_anchor_room_" + roomId, TimeUtils.getCurrentServerTime());
            String kickedRooms = SharePreferenceManager.getInstance().getUserSP().getString("kicked_anchor_room", "");
            // the cached list of kicked rooms is reset once it grows too long
            if (kickedRooms.split("_").length >= 50) {
                Logger.e("AnchorRoomManager", "clear anchor room kicked cache - " + kickedRooms);
                kickedRooms = "";
            }
            if (!kickedRooms.contains("" + roomId)) {
                String newKickedRooms = kickedRooms + "_" + roomId;
                SharePreferenceManager.getInstance().getUserSP().putString("kicked_anchor_room", newKickedRooms);
            }
            CustomToastView.showToastView("\u4f60\u5df2\u88ab\u623f\u4e3b\u8e22\u51fa\u623f\u95f4");
            onExitRoom(0, "remove by anchor");
        } else {
            boolean removed = this.roomUserList.remove(Long.valueOf(uid));
            this.onlineNum--;
            if (removed && roomListeners != null) {
                for (RoomListener listener : roomListeners) {
                    listener.onOnlineNumChanged(this.onlineNum);
                }
            }
        }
    }


    private void onForceSwitchGame(Chat.ForceSwitchGameAction action) {
        // A ready viewer is marked forceSwitched and the id of the old battle is kept.
        if (!isRoomOwner() && isSelfReady()) {
            forceSwitched = true;
            if (isMatchGame()) {
                lastBattleId = battleGameManager.getBattleInitInfo().getBattleInfo().getBattleId();
            } else if (isAppGame() && appGameLogic != null && appGameLogic.getBattleRouteInfo() != null) {
                lastBattleId = appGameLogic.getBattleRouteInfo().getBattleGameId();
            }
        }
        String gameName = ConfigUtil.getGameName(action.getGameId());
        // The message names a new round of the same game or the switch to another game.
        if (gameId == action.getGameId()) {
            addNormalChatMessage(buildSystemTextMsg("\u623f\u4e3b\u5f00\u542f\u4e86\u65b0\u7684" + gameName + "\u5bf9\u5c40"));
        } else {
            addNormalChatMessage(buildSystemTextMsg("\u623f\u4e3b\u5c06\u623f\u95f4\u6e38\u620f\u5207\u6362\u4e3a" + gameName));
        }
        gameId = action.getGameId();
        gameMinVersion = action.getGameMinVersion();
        gamePara = action.getGamePara();
        anchorSeat.gameGrade = action.getRoomOwnerGrade();
        if (isMatchGame()) {
            if (battleGameManager == null) {
                initMatchLogic((Common.CBattleInitInfo) null);
            }
        } else if (isAppGame()) {
            AppGameLogic logic = appGameLogic;
        }
        onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
        // When the action removes the speakers the seats are emptied and the positions replaced.
        if (action.getKickoutSpeakingUsers() == 1) {
            seatList.clear();
            speakingPosList.clear();
            speakingPosList.addAll(action.getSpeakingPosListList());
            notifyOtherChange();
        }
    }


    /**
     * Callers pass sender, receiver, gift id and count in this order; listeners get the gift and
     * the gift message is returned.
     */
    private FMChatModel notifyMessage(long msgId, long senderUid, int seat, int giftId, boolean save) {
        for (AnchorRoomManager.RoomListener listener : roomListeners) {
            listener.onGiftAction(msgId, senderUid, seat, giftId, save);
        }
        return buildGiftSystemMsg(msgId, senderUid, seat, giftId);
    }


    private FMChatModel modifyRoomInfo(Chat.ModifyRoomInfoAction action) {
        return buildRoomChangeMessage(action.hasNewTheme(), action.getNewTheme(), action.hasNewBackground(), action.getNewBackground(), action.hasNewIntroduce(), action.getNewIntroduce());
    }


    // 房主修改了房间主题、背景和口号时，生成提示消息
    private FMChatModel buildRoomChangeMessage(boolean isNewTheme, int newTheme, boolean isNewBackground, int newBackground, boolean isNewIntroduce, String newIntroduce) {
        // Each changed part is appended in turn; the first starts with 房主 and later ones with a
        // comma, so a background and slogan change give one text with two clauses.
        FMChatModel message = null;
        boolean isChanged = false;
        String text = "";

        if (isNewBackground
                && newBackground != background) {
            this.background = newBackground;
            text += ("房主" + "修改了房间背景");
            isChanged = true;
        }
        if (isNewTheme
                && newTheme != mRoomTitleIndex) {
            this.mRoomTitleIndex = newTheme;
            String themeNotice = TextUtils.isEmpty(text) ? "房主" : "，";
            String roomTheme = EntertainmentConfigUtil.getRoomThemeName(newTheme);
            themeNotice = themeNotice + "将房间主题修改为" + "\"" + roomTheme + "\"";
            text += themeNotice;
            isChanged = true;
        }

        // Changed when exactly one of the two is empty or both are set and differ; two empty
        // values count as unchanged.
        boolean isIntroductionChanged = (TextUtils.isEmpty(newIntroduce) && !TextUtils.isEmpty(roomName))
                || (!TextUtils.isEmpty(newIntroduce) && TextUtils.isEmpty(roomName))
                || (!TextUtils.isEmpty(newIntroduce) && !TextUtils.isEmpty(roomName) && !newIntroduce.equals(roomName));
        if (isNewIntroduce && isIntroductionChanged) {
            this.roomName = TextUtils.isEmpty(newIntroduce) ? "" : newIntroduce;
            String sloganNotice = TextUtils.isEmpty(text) ? "房主" : "，";
            sloganNotice = sloganNotice + "将口号修改为" + "\"" + newIntroduce + "\"";
            text += sloganNotice;
            isChanged = true;
        }
        if (isChanged) {
            for (AnchorRoomManager.RoomListener listener : roomListeners) {
                listener.onRoomError(newTheme, newBackground, newIntroduce);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            message = this.buildSystemTextMsg(text);
        }
        return message;
    }


    // 主播下线：非房主生成提示消息，并通知监听者
    private FMChatModel handleAnchorEnd() {
        FMChatModel statusMessage = null;
        if (!isRoomOwner()) {
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(getAnchorUid2());
            statusMessage = buildStatusTextMsg(true, model != null ? model.getShowName() : String.valueOf(getAnchorUid2()));
            // A viewer who is not ready also gets the text as a toast.
            if (!isSelfReadyAlias()) {
                CustomToastView.showToastView(AnchorOnlineOfflineMessage.formatPlaceholders(statusMessage.text, statusMessage.senderUid, model));
            }
        }
        this.anchorStatus = 1;
        for (AnchorRoomManager.RoomListener listener : roomListeners) {
            listener.onRoomWarning(anchorStatus);
        }
        notifyOtherChange();
        return statusMessage;
    }


    // 开始游戏逻辑，已有的游戏先按重复开局结束
    private void startAnchorGame(long launchUid, int gameMode, List<Long> uids) {
        if (anchorGameController == null) {
            anchorGameController = new AnchorGameController(gameCallback);
        } else {
            // A running controller ends with duplicateGame before the new one starts.
            anchorGameController.exitGame(AnchorGameController.AnchorGameData.duplicateGame);
            anchorGameController = new AnchorGameController(gameCallback);
        }
        anchorGameController.startGame(launchUid, gameMode, uids);
    }


    // 更新玩家的队伍
    private void onChangeTeam(long changeUid, int changeTeamID, long changeTime) {
        Logger.i(TAG, "onChangeTeam " + changeUid + " " + changeTeamID + " " + changeTime);
        boolean isUpdated = false;
        // Only the first seat with the uid is updated, and listeners hear of it only when the team
        // changed.
        for (int i = 0; i < seatList.size(); i++) {
            SeatInfo seatInfo = seatList.get(i);
            if (seatInfo.uid == changeUid) {
                if (seatInfo.seatIndex2 != changeTeamID) {
                    seatInfo.seatIndex2 = changeTeamID;
                    seatInfo.joinTime = changeTime;
                    isUpdated = true;
                    seatList.set(i, seatInfo);
                } else {
                    Logger.i(TAG, "onChangeTeam the same ");
                }
                break;
            }
        }
        if (isUpdated) {
            notifyOtherChange();
        }
    }


    /**
     * Sets the new game and parameters, puts the anchor on team 1, adds the launch message except
     * for KTV and movie, and switches the room to ready. App games then get the waiting text and
     * install hint, match games a fresh match logic, and isClearSeat > 0 empties the seats with a
     * toast for a user who was seated.
     */
    private void onGameLaunch(int gameId, long uid, String minVersion, Common.GamePara gamePara, Common.ChatGameGrade gameGrade, int isClearSeat, List<Chat.SpeakingPosInfo> redBluePosList) {
        gameResultReceived = false;
        if (minVersion != null) {
            this.gameMinVersion = minVersion;
        }
        this.gameId = gameId;
        this.setGamePara(gamePara);
        if (anchorSeat != null) {
            anchorSeat.gameGrade = gameGrade;
            anchorSeat.seatIndex2 = 1;
        }
        // 30001 与 30002 分别为 KTV 与电影，不插入开局消息
        if (gameId != 30001 && gameId != 30002) {
            addNormalChatMessage(buildLaunchGameMsg(gameId, uid, gamePara));
        }
        if (!isRoomOwner()) {
            if (ConfigUtil.isGameVersionMismatchById(gameId)) {
                addNormalChatMessage(buildSystemTextMsg("当前应用版本不支持该游戏，请升级后进行体验"));
            }
        }

        onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
        notifyOnLaunchGame(gameId, gamePara);

        if (isAppGame()) {
            String appGameWaitMsg = ConfigUtil.getClientTextById(10027);
            if (!TextUtils.isEmpty(appGameWaitMsg)) {
                addNormalChatMessage(buildSystemTextMsg(appGameWaitMsg));
            }
            sendGameLaunchTip();
        }

        if (isMatchGame()) {
            initMatchLogic((Common.CBattleInitInfo) null);
        }

        if (isClearSeat > 0) {
            boolean hasInGame = false;
            long selfUid = AccountManager.getInstance().getUserId2();
            for (SeatInfo seatInfo : seatList) {
                if (seatInfo != null && seatInfo.uid == selfUid) {
                    hasInGame = true;
                    break;
                }
            }
            if (hasInGame) {
                CustomToastView.showToastView("房主切换了房间形态为游戏状态，需点击准备才能参与游戏哦！");
            }
            seatList.clear();
            notifyOtherChange();
        }
        if (ConfigUtil.checkShowCondition(ConfigUtil.ShowCondition.GameId, gameId)) {
            this.speakingPosList.clear();
            this.speakingPosList.addAll(redBluePosList);
            notifyOtherChangeToListeners();
        }
        insertUnsupportedModeTips();
    }


    /**
     * 选中不支持的游戏+模式，提示
     */
    private void insertUnsupportedModeTips() {
        // The app version is compared against the mode's Android minimum; a lower app version adds
        // the tip.
        if (getGameId2() > 0) {
            GameModeConfOuterClass.GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(getGameId2(), getModeId2(), true);
            if (gameModeConf != null) {
                String appVersion = GlobalConstants.getVersionName();
                if (!TextUtils.isEmpty(gameModeConf.getAndroidMinVersion())
                        && ResourceUpdateManager.compareVersion(appVersion, gameModeConf.getAndroidMinVersion()) < 0) {
                    Logger.e(TAG, "insertTipsIfUnSupportedModeGameLaunched - gameId_" + getGameId2() + ", modeId_" + getModeId2()
                            + ", minAndroidVersion_" + gameModeConf.getAndroidMinVersion() + ", appVersion_" + appVersion);
                    addNormalChatMessage(buildSystemTextMsg("当前版本不支持该游戏模式，请升级版本后体验"));
                }
            }
        }
    }


    private void showGameTip(int gameId, long uid, Common.GamePara gamePara) {
        addNormalChatMessage(buildApplyGameMsg(gameId, uid, gamePara));
    }


    // 同步玩家的游戏状态、阵营和评级
    private void onGameReady(int gameId, long uid, int gameStatus, Common.ChatGameGrade gameGrade, int anchorTeam) {
        // A status of 1 stamps the active time and any other status clears it; a null grade and a
        // team of 0 keep the old values. Each game listener gets onGameStart for the uid.
        Logger.i("xyz_AnchorRoomManager", "onGameReady uid:" + uid + " gameId: " + gameId + " status:" + gameStatus + " teamId: " + anchorTeam);
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        GameConf.ResGameListType gameType = gameConf != null ? gameConf.getGameType() : null;

        for (SeatInfo seatInfo : seatList) {
            if (seatInfo != null && seatInfo.uid == uid) {
                seatInfo.gameStatus = gameStatus;
                if (gameStatus == 1) {
                    seatInfo.lastActiveTime = System.currentTimeMillis();
                } else {
                    seatInfo.lastActiveTime = 0;
                }
                if (gameGrade != null) {
                    seatInfo.gameGrade = gameGrade;
                }
                if (anchorTeam > 0) {
                    seatInfo.seatIndex2 = anchorTeam;
                }
            }
        }
        for (AnchorRoomManager.GameListener listener : gameListeners) {
            listener.onGameStart(gameId, uid, gameStatus, gameType);
        }
        for (AnchorRoomManager.RoomListener listener : roomListeners) {
            listener.onSpeakingPosChanged(seatList, speakingPosList, SeatInfo.ChangeType.gameStatusChange);
        }
    }


    public void stopGameLogic() {
        if (battleGameManager != null) {
            battleGameManager.requestCancelMatch();
        }
    }


    public MatchLogic getGameLogic() {
        return battleGameManager;
    }


    private void onMatchResult(Chat.ChatMatchResultAction matchInfo) {
        // Flag 0 means a successful match. The game route comes from the battle access info,
        // falling back to the current route's game route, and the room goes to gaming.
        if (matchInfo.hasBattleInitInfo() && matchInfo.getBattleInitInfo().getFlag() == 0) {
            // 匹配成功
            setMatchState(false);
            setApplyState(false);
            Common.GameRouteInfo gameRouteInfo = null;
            if (matchInfo.getBattleInitInfo().hasBattleInfo()
                    && matchInfo.getBattleInitInfo().getBattleInfo().hasBattleAccessInfo()
                    && matchInfo.getBattleInitInfo().getBattleInfo().getBattleAccessInfo().hasGameRouteInfo()) {
                gameRouteInfo = matchInfo.getBattleInitInfo().getBattleInfo().getBattleAccessInfo().getGameRouteInfo();
            }

            if (gameRouteInfo == null && getChangeType() != null) {
                gameRouteInfo = getChangeType().getGameRouteInfo();
            }

            AnchorGameRouteInfo changeType = AnchorGameRouteInfo.fromBattleInit(matchInfo.getBattleInitInfo(), gameRouteInfo);
            onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameing, changeType);
        }
    }


    private void onGameStart(AnchorGameRouteInfo gameRoute, String minVersion) {
        // Game id 1 gets a UBB start message. The logic is then chosen by the stored gameId, not
        // by the route's id.
        gameMinVersion = minVersion;
        setMatchState(false);
        setApplyState(false);

        String gameName = ConfigUtil.getGameName(gameRoute != null ? gameRoute.getGameId() : gameId);
        if (gameRoute != null && gameRoute.getGameId() == 1) {
            addNormalChatMessage(buildUbbTextMsg(0, 0, false, false, "[color=#ffffff]" + gameName + "[/color] [color=#80ffffff]游戏开始[/color]", "［" + gameName + "］游戏开始，请在 " + BaseAppLike.getGlobalContext().getString(R.string.appname) + "房间 中查看游戏"));
        }
        onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameing, gameRoute);
        if (gameRoute != null && gameRoute.getBattleRouteInfo() != null) {
            if (gameId == 30001) {
                initKtvLogic(gameRoute.getBattleRouteInfo());
            } else if (gameId == 30002) {
                initMovieLogic(gameRoute.getBattleRouteInfo());
            } else {
                initAppGameLogic(gameRoute.getBattleRouteInfo());
            }
        }

        EventBus.getDefault().post(new AnchorGameStartEvent(false));
    }



    private void initAppGameLogic(Battle.BattleRouteInfo battleRouteInfo) {
        if (battleRouteInfo != null) {
            // The same route keeps the existing object; another route destroys it first.
            if (appGameLogic != null && appGameLogic.isSameRoute(battleRouteInfo)) {
                Logger.e(TAG, "initAppGameLogic already exist, maybe ReEnterRoom");
                return;
            }
            if (appGameLogic != null) {
                Logger.e(TAG, "initAppGameLogic but not null! old: " + appGameLogic.getBattleRouteInfo() + " new: " + battleRouteInfo);
                appGameLogic.onDestroy();
                appGameLogic = null;
            }

            appGameLogic = new AppGameLogic(isRoomOwner(), battleRouteInfo.getBattleGameId(), getGamePara2(), battleRouteInfo, appGameListener);
        }
    }


    private void initMovieLogic(Battle.BattleRouteInfo routeInfo) {
        if (routeInfo != null) {
            // The same route only re-fetches the battle data; another route replaces the logic and
            // reloads the movie data.
            if (mMovieGame != null && mMovieGame.isSameRoute(routeInfo)) {
                Logger.e(TAG, "initMovieLogic already exist, maybe ReEnterRoom");
                mMovieGame.requestBattleDataDirect("reEnter");
                return;
            }else {
                if (mMovieGame != null) {
                    Logger.e(TAG, "initKtvLogic but not null! old: " + mMovieGame.getBattleRouteInfo() + " new: " + routeInfo);
                    mMovieGame.onDestroy();
                    mMovieGame = null;
                }
                mMovieGame = new MovieDataLogic(getGamePara2(), routeInfo, movieListener);
                MovieDataManager.Companion.getInstance().reloadData();
            }
        }
    }


    private void initKtvLogic(Battle.BattleRouteInfo routeInfo) {
        if (routeInfo != null) {

            // The same route only re-fetches the battle data; another route replaces the logic.
            if (ktvGame != null && ktvGame.isSameRoute(routeInfo)) {
                Logger.e(TAG, "initAppGameLogicForKtv already exist, maybe ReEnterRoom");
                ktvGame.requestBattleDataDirect("reEnter");
                return;
            }else {
                if (ktvGame != null) {
                    Logger.e(TAG, "initKtvLogic but not null! old: " + ktvGame.getBattleRouteInfo() + " new: " + routeInfo);
                    ktvGame.onDestroy();
                    ktvGame = null;
                }
                ktvGame = new KtvGameLogic(getGamePara2(), routeInfo, ktvListener);
            }
        }

    }


    private void initMatchLogic(@Nullable Common.CBattleInitInfo battleInfo) {
        // The same battle keeps the object. Otherwise match parameters are needed; an existing
        // object without battle info is kept and given the data, one with battle info is replaced.
        if (battleGameManager != null && battleGameManager.isSameBattle(battleInfo)) {
            Logger.e(TAG, "init  matchLogic already exist, maybe ReEnterRoom");
        }else {
            if (getGamePara2() == null || !getGamePara2().hasMatchGamePara()) {
                Logger.e(TAG, "initMatchLogic error getGameParam == null");
                return;
            }
            if (battleGameManager != null) {
                if (battleGameManager.getBattleInfo() != null) {
                    battleGameManager.release();
                    battleGameManager = null;
                    battleGameManager = new MatchLogic(isRoomOwner(), matchListener);
                }
            } else {
                battleGameManager = new MatchLogic(isRoomOwner(), matchListener);
            }

            if (battleInfo != null) {
                battleGameManager.setBattleData(battleInfo);
            }
        }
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

        int lastGameStatusCode = gameStatusCode;
        boolean wasRoomGame = isRoomGame();
        // A null status is stored as 0.
        this.gameStatusCode = chatRoomGameStatus == null ? 0 : chatRoomGameStatus.getNumber();
        // Listeners hear of a route change when one side is null or the battle type, mode id or
        // game id differ.
        boolean needNotify = (this.changeType == null && route != null)
                || (this.changeType != null && route == null)
                || (this.changeType != null && route != null && (this.changeType.getGameMode() != route.getGameMode() || this.changeType.getModeId() != route.getModeId() || this.changeType.getGameId() != route.getGameId()));
        this.changeType = route;

        // Back to normal clears the game, stops the UDP listener of a room game, and tears down
        // the web view and movie player.
        if (chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameNormal) {
            if (wasRoomGame) {
                GameUdpServerManager.getInstance().stopListen(gameId);
            }
            gameId = 0;
            setGamePara((Common.GamePara) null);
            GameWebViewManager.getInstance().destroy();
            MovieGameManager.getInstance().release();
        }

        if (isReady()) {
            HomeDataManager.getInstance().recordRecentGame(getGameId2());
        }

        if (isRoomOwner() && null != anchorSeat) {
            anchorSeat.leaveStatus = 0;
            anchorSeat.gameExit = 0;
        }

        notifyGameStatusChanged(needNotify);
        // The seat reset runs only when ConfigUtil reports the app-or-match condition is not met.
        if (!isAppOrMatch) {
            for (SeatInfo seat : seatList) {
                // Ready after any status other than 3, or normal, clears each seat's ready state.
                if ((chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameReady && lastGameStatusCode != 3)
                        || chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameNormal) {
                    seat.gameStatus = ReadyState.None.ordinal();
                    seat.lastActiveTime = 0;
                }

                if (chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameNormal ||
                        chatRoomGameStatus == Chat.ChatRoomGameStatus.kChatRoomGameing) {
                    seat.leaveStatus = 0;
                }
            }
        }

        notifyOtherChange();
        // Without a ready room game the black list and mic flag are cleared and BGM is allowed;
        // during one, BGM follows the game's config.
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
            // The ternary binds last, so the logic is kept when the route did not change, or when
            // the new route has a battle route that every existing logic already serves; otherwise
            // it is destroyed.
            shouldDestroyLogic = !needNotify || (this.changeType != null && this.changeType.getBattleRouteInfo() != null) &&
                    (appGameLogic == null || appGameLogic.isSameRoute(this.changeType.getBattleRouteInfo()))
                    && (ktvGame == null || ktvGame.isSameRoute(this.changeType.getBattleRouteInfo()))
                    && (mMovieGame == null || mMovieGame.isSameRoute(this.changeType.getBattleRouteInfo())) ? false : true;
        }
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

            if (ktvGame != null) {
                Logger.e(TAG, "destroy old ktvDataLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + ktvGame.getBattleRouteInfo());
                ktvGame.onDestroy();
                ktvGame = null;
            }

            if (mMovieGame != null) {
                Logger.e(TAG, "destroy old movieDataLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + mMovieGame.getBattleRouteInfo());
                mMovieGame.onDestroy();
                mMovieGame = null;
            }

        }


        // Match logic goes as soon as the room no longer holds a match game.
        if (!isMatchGame() && battleGameManager != null) {
            Logger.e(TAG, "destroy old MatchGameLogic!!! chatRoomGameStatus = " + chatRoomGameStatus + ", oldBattleRouteInfo: " + battleGameManager.getBattleInfo());
            battleGameManager.release();
            battleGameManager = null;
        }
    }


    /**
     * The recent games check follows every status notification.
     */
    private void notifyGameStatusChanged(boolean needNotify) {
        for (GameListener listener : gameListeners) {
            listener.onGameStatusChanged(gameStatusCode, changeType, needNotify);
        }
        checkRecentGames();
    }


    private void notifyOnLaunchGame(int gameId, Common.GamePara gamePara) {
        // Listeners get onGameApplied with the game's type, and a room info change event is
        // posted.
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


    private void notifyOnLaunchGameByName(int gameId) {
        // Listeners get the failed game with the local web version and the required minimum.
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        String gameWebVersion = ConfigUtil.getGameWebVersion(gameId);
        GameConf.ResGameListType gameType = gameConf != null ? gameConf.getGameType() : null;
        for (GameListener listener : gameListeners) {
            listener.onGameApplyFailed(gameId, gameWebVersion, gameMinVersion, gameType);
        }
    }


    /**
     * 主播离开
     *
     * @param action 麦位信息Action
     */
    private FMChatModel onAnchorOut(Chat.AnchorOutAction action) {
        Logger.d(TAG, "onAnchorOut called");
        // The anchor's leaving flag is cleared first. The owner with a null action (their own
        // command) resets and leaves. A viewer gets an offline message, anchor status 0, a
        // placeholder seat, and the seats from the action when one is given.
        FMChatModel msg = null;
        if (getAnchorSeat() != null) {
            getAnchorSeat().leaveStatus = 0;
        }

        if (isRoomOwner()) {
            if (action == null) {
                resetRoomState();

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
            msg = buildStatusTextMsg(false, allUserInfoModel != null ? allUserInfoModel.getShowName() : String.valueOf(getAnchorUid2()));
            AnchorOnlineOfflineMessage.formatPlaceholders(msg.text, msg.senderUid, allUserInfoModel);

            anchorStatus = 0;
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


    /**
     * The own gift message is added locally with this user as sender.
     */
    private void onGiveGiftBySelf(long receiver, int giftId, int count) {
        Logger.d("gift", "onGiveGiftBySelf");
        addNormalChatMessage(buildGiftSystemMsg(AccountManager.getInstance().getUserId2(), receiver, giftId, count));
    }


    public void startGameTipTimer() {

        // A previous timer is cancelled first, so one tip is pending at most; it fires after 60
        // seconds only if the room is still a not-ready match game.
        cancelGameTipTimer();
        if (isRoomOwner()) {
            delayedTask = new Runnable() {
                @Override
                public void run() {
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
        // For viewers only: after 60 seconds, if this user does not follow the anchor, a follow
        // guide message is added.
        cancelFollowCheck();
        if (!isRoomOwner()) {
            followCheckTask = new Runnable() {
                @Override
                public void run() {
                    long uid = getAnchorUid2();
                    if (uid > 0L) {
                        FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(uid);
                        if (info == null || !info.follow) {
                            sendAnchorLeaveTip();
                        }
                    }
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


    /**
     * Callers pass the sender uid first and the receiver second.
     */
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
        long enterRoomId = roomId;
        cancelGameTipTimer();
        cancelFollowCheck();
        if (code == 0) {
            //退出房间成功

            if (roomListeners != null) {
                // Listeners are iterated over a copy while each gets onUserError.
                List<RoomListener> list = new ArrayList<>();
                list.addAll(roomListeners);
                for (RoomListener listener : list) {
                    listener.onUserError(roomId, 0, "");
                }
            }
            if (anchorGameController != null) {
                anchorGameController.exitGame(AnchorGameController.AnchorGameData.exitRoom);
            }
            resetRoomState();
            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.EXIT_ROOM, enterRoomId));
            //  清理状态提示信息
            AppGameStatusViewWrapper.clearShownTips();
            DataReportProtocolUtil.recordAnchorRoomTime(false);
            BgmPlayManager.stop();
            GMERoomManager.popConfig(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
            GameWebViewManager.getInstance().destroy();
            MovieGameManager.getInstance().release();

            // Seconds of the stay; entering 90500 ms earlier reports 90.
            if (anchorEnterTime > 0L) {
                long time = (System.currentTimeMillis() - anchorEnterTime) / 1000;
                anchorEnterTime = 0L;
                Properties prop = new Properties();
                prop.put("staytime", time);
                MtaReporter.trackCustomEvent("qaroom_staytime", prop);
            }
        } else {
            //退出房间失败
            showExitError(code, msg);
        }
    }


    public void updateMatchSpeakerGrader(int frequency) {
        Logger.i(TAG, "updateMatchSpeakerGrader call");
        // Every seat including the anchor is asked for its grade score; only seats that already
        // carry a match grade get the new score, then listeners are told.
        List<SeatInfo> seatListJoyWithSelf = AnchorRoomManager.getInstance().getSeatListWithSelf(true);

        List<Long> uidList = new ArrayList<>();
        for (int i = 0; i < seatListJoyWithSelf.size(); i++) {
            uidList.add(seatListJoyWithSelf.get(i).uid);
        }
        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                BatchGetWebGameGradeScoreRequestBase.ResponseInfo resp = (BatchGetWebGameGradeScoreRequestBase.ResponseInfo) response;
                updateGradeScores(resp);
            }


            public void updateGradeScores(BatchGetWebGameGradeScoreRequestBase.ResponseInfo resp) {
                if (resp.response != null) {
                    for (int i = 0; i < resp.response.getGradeScoreListCount(); i++) {
                        Profile.WebGamePlayerGradeScore gradeScore = resp.response.getGradeScoreList(i);
                        if (anchorSeat != null && gradeScore.getUid() == anchorSeat.uid) {
                            if (anchorSeat.gameGrade != null && anchorSeat.gameGrade.hasMatchGameGrade()) {
                                anchorSeat.gameGrade = anchorSeat.gameGrade.toBuilder().setMatchGameGrade(Common.ChatMatchGameGrade.newBuilder().setGradeScore(gradeScore.getGradeScore()).build()).build();
                            }
                        } else {
                            for (int j = 0; j < seatList.size(); j++) {
                                SeatInfo seat = seatList.get(j);
                                if (seat != null && seat.uid == gradeScore.getUid()) {
                                    if (seat.gameGrade != null && seat.gameGrade.hasMatchGameGrade()) {
                                        seat.gameGrade = seat.gameGrade.toBuilder().setMatchGameGrade(Common.ChatMatchGameGrade.newBuilder().setGradeScore(gradeScore.getGradeScore()).build()).build();
                                    }
                                }
                            }

                        }
                    }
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


    /**
     * The mic opens only for a user who holds a seat (the anchor seat for the room owner) with
     * voiceSwitch 0 and voiceStatus 0; a 1 in either keeps it closed, as on entering the room.
     */
    public boolean shouldEnableMic() {
        SeatInfo seat = isRoomOwner() ? anchorSeat : getSeatByUid(AccountManager.getInstance().getUserId2());
        return seat != null && seat.voiceSwitch == 0 && seat.voiceStatus == 0;
    }

    /**
     * Tells the room listeners the result of leaving; code 0 is success.
     */
    private void notifyLeaveResult(int code, String msg) {
        for (RoomListener roomListener : roomListeners) {
            roomListener.onExitRoomResult(code == 0, code, msg);
        }
    }


    /**
     * The list must not be empty, since its last message is offered for a background push.
     */
    private void notifyChatListLoaded(ArrayList<FMChatModel> chatList, EnterType type) {
        pushBackgroundMessage(chatList.get(chatList.size() - 1));
        for (RoomListener listener : roomListeners) {
            listener.onChatListLoaded(chatList, type);
        }
    }



    private void pushBackgroundMessage(FMChatModel model) {
        // A push goes out only in background, more than 5 seconds after going there, with push
        // scene 7 switched on and a config for the message type.
        if (ActivityManager.isForeground()) {
            return;
        }
        Logger.d(TAG, "backgroundTimeTicket: " + backgroundTime);
        Logger.d(TAG, "curSysTime: " + System.currentTimeMillis());
        if (backgroundTime != -1 && (System.currentTimeMillis() - backgroundTime) <= 5000) {
            return;
        }
        PushSwitchModel switchModel = DatabaseHelper.getPushSwitchDao().queryByPushScene(7);
        if (switchModel == null || switchModel.isOn != 1) {
            return;
        }
        int msgType = model.getMsgType();
        OfflinePushConfOuterClass.OfflinePushConf conf = OfflinePushConfigUtil.getOfflinePushConf(msgType);
        if (conf == null || conf.getItemsCount() == 0) {
            return;
        }
        OfflinePushConfOuterClass.OfflinePushItem item = conf.getItems(0);
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        String body = item.getBody();
        String jumpUrl = item.getJumpUrl();

        long uid = model.getSendUid();
        long roomUid = getAnchorUid2();
        AllUserInfoModel uidModel = UserInfoManager.loadUserInfo(uid);
        AllUserInfoModel anchorModel = UserInfoManager.loadUserInfo(roomUid);

        // The host, nick and msg placeholders are filled as literal text, so a '$' or '\' in a
        // display name or message text is inserted as it is. An unknown user falls back to the
        // numeric uid.
        title = title.replace("{{host}}", anchorModel == null ? String.valueOf(roomUid) : anchorModel.getShowName());
        body = body.replace("{{nick}}", uidModel == null ? String.valueOf(uid) : uidModel.getShowName());
        body = body.replace("{{msg}}", model.getChatMsgContent() != null ? model.getChatMsgContent().getTextMsg().getText() : "");
        // The braces are escaped because replaceAll takes a regex.
        jumpUrl = jumpUrl.replaceAll("\\{\\{roomid\\}\\}", String.valueOf(getGameRoundId()));

        if (msgType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
            body = body.replace("{{nick}}", uidModel == null ? String.valueOf(uid) : uidModel.getShowName());
        } else if (msgType == 26) {
            body = body.replaceAll("\\{\\{game_name\\}\\}", ConfigUtil.getGameName(model.getChatMsgContent().getGameCapinfoMsg().getGameId()));
        } else if (msgType == ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode()) {
            AllUserInfoModel toUidModel = UserInfoManager.loadUserInfo(model.giftReceiverUid);
            body = body.replace("{{reciver}}", toUidModel != null ? toUidModel.getShowName() : String.valueOf(model.giftReceiverUid));
        } else if (msgType == ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode()) {
            body = body.replaceAll("\\{\\{game_name\\}\\}", ConfigUtil.getGameName(model.gameId));
        } else if (msgType == ChatMessageType.ANCHOR_GAME_END_MSG.getCode()) {
            try {
                body = body.replaceAll("\\{\\{game_name\\}\\}", ConfigUtil.getGameName(Common.CBattleResult.parseFrom(model.battleResultInfo).getGameId()));
            } catch (InvalidProtocolBufferException e) {
                Logger.e(TAG, e.getMessage(), e);
                return;
            }
        } else if (msgType == ChatMessageType.CFM_GAME_RESULT_MSG.getCode() || msgType == ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode() || msgType == ChatMessageType.QSM_GAME_RESULT_MSG.getCode()) {
            body = body.replaceAll("\\{\\{game_name\\}\\}", ConfigUtil.getGameName(model.gameId));
        }

        XGPushUtils.showNotification(title, body, jumpUrl);
    }

    /**
     * Destroys the app, match, KTV and movie game logics of the current route; with finishGame the
     * app game is told to finish first.
     */
    private void releaseGameLogics(boolean finishGame) {
        if (appGameLogic != null) {
            if (finishGame) {
                appGameLogic.finishGame();
            }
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
    }

    /**
     * Clears the game status, route, id and parameters; with notify the game listeners hear the
     * cleared status.
     */
    private void resetGameState(boolean notify) {
        gameStatusCode = 0;
        gameRouteInfo = null;
        changeType = null;
        gameId = 0;
        isReady = false;
        setGamePara((Common.GamePara) null);
        if (notify) {
            notifyGameStatusChanged(true);
        }
    }

    /**
     * Tells the game listeners that the game was reset; with clearState the local game state is
     * cleared first.
     */
    private void notifyGameReset(boolean clearState) {
        if (clearState) {
            resetGameState(false);
        }
        for (GameListener listener : gameListeners) {
            listener.onGameReset();
        }
    }


    public FMChatModel onUserEnter(long uid, Common.UserDescInfo info) {
        // Adds the uid once; the anchor gets no message. This user's entry reports the welcome
        // event and others are fetched, then an enter message is returned.
        if (!roomUserList.contains(uid)) {
            roomUserList.add(Long.valueOf(uid));
        }
        if (uid != getAnchorUid()) {
            if (uid == AccountManager.getInstance().getUserId()) {
                reportWelcomeShow(UserInfoManager.getLocalUserInfo(uid), info);
            } else {
                UserInfoManager.fetchUserInfoSingle(uid, null);
            }
            return buildRoomEnterMsg(uid, info);
        }
        return null;
    }


    private void reportWelcomeShow(AllUserInfoModel userInfo, Common.UserDescInfo info) {
        // Reported only when both the behavior id and the status id are 0.
        if (info.getBehaviorId() == 0 && info.getStatusId() == 0) {
            MtaReporter.trackCustomEvent("welcome_show", new Properties() {{
                put("room", "party");
                put("content", userInfo != null && userInfo.areaCode != 0 ? String.valueOf(userInfo.areaCode) : "none");
            }});
        }
    }


    public void addMovieListener(MovieDataLogic.MovieDataListener listener) {
        if (listener != null) {
            if (!movieListeners.contains(listener)) {
                movieListeners.add(listener);
            }
        }
    }


    public void removeMovieListener(MovieDataLogic.MovieDataListener listener) {
        if (listener != null) {
            if (movieListeners.contains(listener)) {
                movieListeners.remove(listener);
            }
        }
    }


    boolean shouldShowUrgeButton() {
        // Needs the urge config and at least two entries including the anchor. App games show it
        // for the owner or a ready user while a game exists. Other games need platform-ready and
        // self ready; the ready count starts at 1 for the anchor. With someone left, a count at
        // max with a ready user left shows it, otherwise it shows only strictly between min and
        // max: max 4, min 1 and two ready viewers give 3, so true.
        boolean inPlatformReadyState = isPlatformReadyState();
        boolean selfReady = isSelfReady();
        boolean urgeEnabled = ConfigUtil.isKaiheiUrgeStartGameEnable();
        boolean result = true;
        boolean moreThanTwo;
        if (getSeatListWithSelf(true).size() >= 2) {
            moreThanTwo = true;
        } else {
            moreThanTwo = false;
        }
        boolean appGame = ConfigUtil.isAppGame(getInstance().getGameId2());
        boolean roomWebGame = ConfigUtil.isRoomWebGame(getInstance().getGameId2());
        boolean roomOwner = getInstance().isRoomOwner();
        Logger.i(TAG,
                "shouldShowUrgeButton inPlatformReadyGameReadyState " + inPlatformReadyState + "isSelfReady " + selfReady
                + "kaiHeiUrgeStartGameEnable " + urgeEnabled + "isMoreThan2 " + moreThanTwo + "isAppGame " + appGame
                + "isRoomWebGame " + roomWebGame + "isRoomOwner " + roomOwner);
        if (urgeEnabled && moreThanTwo) {
            if (appGame && hasGameStatus() && (roomOwner || selfReady)) {
                return true;
            }
            if (!appGame && inPlatformReadyState && selfReady) {
                ConfigUtil.PlayerNumLimit limit = ConfigUtil.getPlayerNumLimit(getGameId2(), getGamePara2());
                int maxNum = limit.maxPlayerNum;
                int minNum = limit.minPlayerNum;
                if (isMatchGame()) {
                    // Match games cap the maximum at 7 and use a minimum of 1.
                    maxNum = Math.min(7, GameModeConfigUtil.getPlayerNum(getGameId2(), getGamePara2(), true));
                    minNum = 1;
                }
                boolean selfCounted = false;
                int leaveCount = 0;
                int readyCount = 1;
                boolean leftWhileReady = false;
                for (SeatInfo seat : getSeatListWithSelf(true)) {
                    if (seat.leaveStatus == 1) {
                        leaveCount++;
                        if (seat.gameStatus == 1 || seat.uid == getAnchorUid2()) {
                            leftWhileReady = true;
                        }
                    }
                    if (seat.uid == getAnchorUid2() || seat.gameStatus != 1) {
                        continue;
                    }
                    if (seat.uid == AccountManager.getInstance().getUserId2() || isRoomOwner()) {
                        selfCounted = true;
                    }
                    readyCount++;
                }
                if (selfCounted && leaveCount > 0) {
                    if (readyCount >= maxNum && leftWhileReady) {
                        return true;
                    }
                    return readyCount <= minNum || readyCount >= maxNum ? false : result;
                }
            }
            return false;
        }
        return false;
    }

    /*---- members the callers of this class use that neither copy had ----*/

    private volatile boolean matching = false;
    private volatile boolean applying = false;
    public boolean movieGuideShown = false;
    public boolean movieChooseShown = false;
    private volatile boolean gameResultReceived = false;
    private String kaiheiRemind;
    private RecentGameListener recentGameListener;

    public interface RecentGameListener {
        void onShowRecentGames();

        void onHideRecentGames();
    }

    /**
     * Seat of the speaking list as the speaking adapters show it: isBlocked marks a closed
     * (extraStatus 1) or empty (extraStatus 0) seat.
     */
    public static class SpeakingUser {
        public long uid;
        public int seatIndex;
        public String voiceId;
        public int voiceStatus;
        public int voiceSwitch;
        public int sysVoiceSwitch;
        public int extraStatus;
        public boolean isBlocked;

        public enum SpeakingChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }

        static SpeakingUser fromSeat(SeatInfo seat) {
            SpeakingUser user = new SpeakingUser();
            user.uid = seat.uid;
            user.seatIndex = seat.seatIndex;
            user.voiceId = seat.voiceId;
            user.voiceStatus = seat.voiceStatus;
            user.voiceSwitch = seat.voiceSwitch;
            user.extraStatus = seat.extraStatus;
            return user;
        }
    }

    /**
     * The users on the speaking seats, in seat order.
     */
    public ArrayList<SpeakingUser> getSpeakingUsers() {
        ArrayList<SpeakingUser> users = new ArrayList<>();
        for (SeatInfo seat : seatList) {
            users.add(SpeakingUser.fromSeat(seat));
        }
        return users;
    }

    /**
     * The host's voice seat, or null before the room is entered.
     */
    public SpeakingUser getHostVoiceInfo() {
        return anchorSeat != null ? SpeakingUser.fromSeat(anchorSeat) : null;
    }

    /**
     * True after the host force-switched the room game while this non-owner was ready for the old
     * one (see onForceSwitchGame), until the room is reset: the new game must not pull the user away.
     */
    public boolean isPlayingInForceSwitchedGame() {
        return forceSwitched;
    }

    public boolean isMatching() {
        return matching;
    }

    private void setMatchState(boolean matching) {
        this.matching = matching;
    }

    private void setApplyState(boolean applying) {
        this.applying = applying;
    }

    /**
     * True while a room command of this user (seat, ready, ...) still waits for its answer (see
     * nextSequence), or a match or a game apply has not come back yet.
     */
    public boolean hasPendingAction() {
        return mSeatCheckMap.size() > 0 || matching || applying;
    }

    /**
     * Ends the running truth game early (e.g. the chosen user left the seats); listeners get
     * onGameExit(reason).
     */
    public void finishTruthGame(AnchorGameController.AnchorGameData reason) {
        if (anchorGameController != null) {
            anchorGameController.exitGame(reason);
        }
    }

    /**
     * Self may start or switch the room's game: the room owner, or a user on a seat.
     */
    public boolean canOperateGame() {
        return isRoomOwner() || isSelfOnSeat();
    }

    public boolean isInTruthGame() {
        return anchorGameController != null;
    }

    /**
     * Milliseconds left of the truth game's speaking phase, or -1 without a truth game.
     */
    public int getTruthRemainTime() {
        return anchorGameController != null ? anchorGameController.getRemainingSpeakingTime() : -1;
    }

    /**
     * During a truth game the seats may change only in its speaking phase.
     */
    public boolean isTruthAllowed() {
        return anchorGameController == null || anchorGameController.isInSpeakingPhase();
    }

    /**
     * The room owner closed this user's voice on the seat (voiceStatus 1).
     */
    public boolean isMicBannedByOwner() {
        SeatInfo seat = getSeatByUid(AccountManager.getInstance().getUserId2());
        return seat != null && seat.voiceStatus == 1;
    }

    public boolean isSpeakBanned() {
        return isMicBannedByOwner();
    }

    /**
     * Fetches the room data now instead of waiting for the next poll.
     */
    public void loadRoomInfo() {
        postRoomDataRequest(true);
    }

    public String getGameResourceSourcePath() {
        return GameResourcePaths.getResPath(getGameId2());
    }

    public String getGameResourceTargetPath() {
        return GameResourcePaths.getCopyPath(getGameId2());
    }

    public int getTheme2() {
        return mRoomTitleIndex;
    }

    public void setRecentGameListener(RecentGameListener listener) {
        this.recentGameListener = listener;
    }

    /**
     * Offers the recent games once per room (see shouldShowRecentGames) and hides them when a
     * game runs.
     */
    private void checkRecentGames() {
        if (recentGameListener == null) {
            return;
        }
        if (shouldShowRecentGames()) {
            markRecentGamesShown();
            recentGameListener.onShowRecentGames();
        } else if (isInGame()) {
            recentGameListener.onHideRecentGames();
        }
    }


    public void addMatchCallback(MatchLogic.MatchCallback listener) {
        if (listener != null) {
            if (!mGameEventListeners.contains(listener)) {
                mGameEventListeners.add(listener);
            }
        }
    }


    public void removeMatchCallback(MatchLogic.MatchCallback listener) {
        if (listener != null) {
            if (mGameEventListeners.contains(listener)) {
                mGameEventListeners.remove(listener);
            }
        }
    }


    /**
     * -1 marks the dice emoji and result holds the rolled number.
     */
    private void playDiceEmoji(long uid, int result) {
        notifyEmojiSent(uid, 0L, new EmojiPanel.EmojiItem(-1, result));
        // the result message follows once the emoji has played
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                addNormalChatMessage(buildAniEmojiActionMsg(uid, -1, result));
            }
        }, 2700L);
    }


    private void playGuessEmoji(long uid, int result) {
        // -2 marks the guess emoji; the result message also follows after 2700 ms.
        notifyEmojiSent(uid, 0L, new EmojiPanel.EmojiItem(-2, result));
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                addNormalChatMessage(buildAniEmojiActionMsg(uid, -2, result));
            }
        }, 2700L);
    }

    /**
     * A battle result arrived for the last game of this room (cleared when a game is launched).
     */
    public boolean hasGameResult() {
        return gameResultReceived;
    }

    /**
     * The remind text sent with the owner's urge to return to the room.
     */
    public void setKaiheiRemind(String remind) {
        // Stored only; nothing here reads it.
        this.kaiheiRemind = remind;
    }
}
