package com.tencent.cymini.social.module.anchor;

import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.GMERoomAudioManager;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.movie.MovieDataLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.truth.AnchorGameController;
import com.tencent.cymini.social.module.anchor.emoji.EmojiManager;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.BattleCfm;
import solromex.BattleKtv;
import solromex.BattleMovie;
import solromex.BattleQsm;
import solromex.BattleSnake;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {

    public static final String TAG = "d";

    private static AnchorRoomManager instance;

    public interface RoomListener {
        void onErrorCode(int code);

        void onRoomWarning(int code);

        void onEnterRoomResult(boolean success, int errorCode);

        void onExitRoomResult(boolean success, int error, String msg);

        void onChatMessage(FMChatModel msg);

        void onChatMessageRemoved(FMChatModel msg);

        void onChatListLoaded(ArrayList<FMChatModel> messages, EnterType enterType);

        void onSeatUpdated(SeatInfo seatInfo);

        void onSpeakingPosChanged(ArrayList<SeatInfo> speakingUids, ArrayList<Chat.SpeakingPosInfo> speakingPosList, SeatInfo.ChangeType changeType);

        void onEmojiPlayed(long fromUid, long toUid, EmojiManager.EmojiItem emojiItem);

        void onUserError(long uid, int errorCode, String errorMsg);

        void onRoomError(int error, int subType, String extInfo);

        void onUserStateChanged(long fromUid, long toUid, int whatState, int state, boolean isOn);
    }

    public static class SeatInfo {

        public long uid;
        public int seatIndex;
        public int leaveStatus = 0;
        public int voiceStatus;
        public long lastActiveTime = 0L;
        public String voiceId;
        public boolean isOwner = false;
        public int count = 0;
        /**
         * A new seat starts in ReadyState.None, stored as its ordinal. Reordering ReadyState would
         * change what existing values mean.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public Common.ChatGameGrade gameGrade;
        public boolean isEnabled = true;
        public int seatIndex2;
        public int gameRank;
        public long joinTime;
        public int deathCount;
        public int voiceSwitch;
        public int gameExit;

        /**
         * Returns a field-by-field copy. gameGrade is copied by reference, so the copy and the
         * original share the same ChatGameGrade object.
         */
        public SeatInfo copy() {
            SeatInfo seatInfo = new SeatInfo();
            seatInfo.isOwner = isOwner;
            seatInfo.uid = uid;
            seatInfo.gameRank = gameRank;
            seatInfo.seatIndex = seatIndex;
            seatInfo.isEnabled = isEnabled;
            seatInfo.voiceId = voiceId;
            seatInfo.voiceStatus = voiceStatus;
            seatInfo.voiceSwitch = voiceSwitch;
            seatInfo.deathCount = deathCount;
            seatInfo.count = count;
            seatInfo.gameStatus = gameStatus;
            seatInfo.gameGrade = gameGrade;
            seatInfo.lastActiveTime = lastActiveTime;
            seatInfo.leaveStatus = leaveStatus;
            seatInfo.seatIndex2 = seatIndex2;
            seatInfo.joinTime = joinTime;
            seatInfo.gameGrade = gameGrade;
            seatInfo.gameExit = gameExit;
            return seatInfo;
        }

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }
    }

    public interface GameListener {
        void onGameStart(int gameId, long modeId, int gameMode, GameConf.ResGameListType gameListType);

        void onGameReset();

        void onGameApplied(int gameId, Common.GamePara gamePara, GameConf.ResGameListType gameListType);

        void onGameApplyFailed(int errorCode, String errorMsg, String gameName, GameConf.ResGameListType gameListType);

        void onGameUidChanged(long newUid);

        void onGameStatusChanged(int gameStatus, AnchorGameRouteInfo routeInfo, boolean isGameReady);

        void onChangeTypeUpdated(AnchorGameRouteInfo routeInfo);
    }

    /**
     * Each state keeps an explicit numeric value, so its number does not depend on declaration
     * order.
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

    public enum ReadyState {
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

    private int checkIntervalMs = 3000;
    private long roomId = -1;

    private long anchorUid;
    private long anchorUid2;
    private int anchorStatus;

    private ArrayList<Long> speakingUids = new ArrayList<>();
    private ArrayList<Long> blackUidList = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages2 = new ArrayList<>();

    private SeatInfo anchorSeat;
    private String roomName;
    private int mRoomTitleIndex;
    private boolean isAutoStart;
    private String gameName;
    private int gameMode;
    private long lastAcceptTime = 0;
    private long lastGameStartTime = 0;
    private long actionNextId = 0;
    private int gameId2;
    private long lastCloseTime = 0;
    private int createTime;
    private boolean fmMode;
    /**
     * Flags read from more than one thread are volatile, so the latest write is visible across
     * threads.
     */
    private volatile boolean roomReady = false;
    private boolean hasPendingSwitch;
    private volatile int gameId;
    private volatile boolean closing = false;

    private volatile boolean gaming = false;
    public boolean background = false;
    private volatile boolean forceRefresh = false;
    private volatile boolean isGameReady = false;
    private boolean isGaming = false;
    private volatile boolean requestingRoomData = false;
    private volatile boolean ended = false;
    private volatile boolean enabled = true;
    private volatile long clientEnterTime = 0;
    private volatile long anchorEnterTime = 0;
    public volatile long currentAnchorUid = 0;
    private volatile boolean hasShownTip = false;

    public interface StateListener {

        void onStart();

        void onStop();
    }

    private StateListener lifecycleListener;

    private Runnable followCheckTask;
    private Runnable delayedTask;


    private static final int ANCHOR_MAX_INBACK_TIME = 21600000;
    private long gameStartTime = -1;
    private long backgroundTime = -1;

    private long lastMatchTime = 0;
    /**
     * These plain lists are iterated directly by the forwarding callbacks. Changing one during a
     * loop throws ConcurrentModificationException.
     */
    private ArrayList<AnchorGameController.AnchorGameListener> gameCallbacks = new ArrayList<>();
    private ArrayList<AppGameLogic.Listener> appGameListeners = new ArrayList<>();
    public List<MatchLogic.MatchCallback> mGameEventListeners = new ArrayList<>();
    /**
     * Copy-on-write lists allow listeners to be added or removed while an event is being sent out,
     * without breaking the loop.
     */
    private CopyOnWriteArrayList<KtvGameLogic.Listener> ktvListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MovieDataLogic.MovieDataListener> movieListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameListener> gameListeners = new CopyOnWriteArrayList<>();

    private volatile int gameStatusCode = 0;
    private volatile int gameType;
    private volatile String gameScheme;
    private volatile boolean battleActive = false;
    private volatile long battleId = 0;
    private volatile AnchorGameRouteInfo changeType = null;
    private volatile Common.GamePara gamePara = null;
    private volatile Common.CommonGameRoleId gameRoleId = null;

    private AnchorGameController anchorGameController;
    private MatchLogic matchLogic;
    private AppGameLogic appGameLogic;
    private MovieDataLogic movieDataLogic;
    private final int appId = 10000;
    private KtvGameLogic ktvGameLogic;

    private volatile long mRoomSeq = 0;

    private LongSparseArray<Boolean> mSeatCheckMap = new LongSparseArray<>();

    private volatile boolean muteAll = false;

    /**
     * The constructor registers with the default EventBus, so the object stays reachable from the
     * bus after it is created.
     */
    private AnchorRoomManager() {
        super("anchorRoomManager");

        EventBus.getDefault().register(this);
    }

    /**
     * Periodic room refresh. It does nothing until a room is entered, because roomId stays -1
     * until then.
     */
    private Runnable checkRunnable = () -> {
        // A negative roomId means no room is entered, so no request is sent.
        if (roomId < 0) {
            return;
        }

        requestRoomData();
        // Any queued idle check is removed before one may be posted again, so at most one instance
        // waits on the UI thread per tick.
        ThreadPool.removeUICallback(this.secondRunnable);
        // The idle check only runs for the room owner while the app is in the background; in the
        // foreground the pending check has just been cancelled above.
        if (isRoomOwner() && !ActivityManager.isForeground()) {
            ThreadPool.postUI(this.secondRunnable);
        }
    };

    // Closes the room when the owner has not spoken for a long time
    private Runnable secondRunnable = () -> {
        int anchorVolume = GMEManager.getGmeACtrl() != null ? GMEManager.getGmeACtrl().getMicLevel() : 0;
        // Any mic level above 1 counts as speaking and restarts the quiet timer from now. When
        // there is no audio controller the level is taken as 0, which leaves the timer alone.
        if (anchorVolume > 1) {
            gameStartTime = System.currentTimeMillis();
        }
        Logger.d(TAG, "current anchor volume is : " + anchorVolume);
        // Only acts once a quiet period has started; gameStartTime is -1 until the mic level first
        // exceeds 1, so a mic that has never been loud never triggers the close.
        // ANCHOR_MAX_INBACK_TIME is 21600000 ms, six hours.
        if (gameStartTime >= 0 && System.currentTimeMillis() - gameStartTime >= ANCHOR_MAX_INBACK_TIME) {
            Logger.d(TAG, "anchor no speaking for a long time,try call anchorOut");
            // When isNotReady() holds, the game is closed on the server first. The room is left
            // whether that close succeeds or fails, so a failed close never keeps the owner in the
            // room.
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
                // Here the room is left at once with no close request, passing isReady() through
                // as the third argument.
                doLeaveRoom(false, roomId, isReady(), null);
            }

        }
    };

    /**
     * Fans each controller event out to every registered game callback in order of registration.
     */
    private AnchorGameController.AnchorGameListener gameCallback = new AnchorGameController.AnchorGameListener() {
        @Override
        public void onUserEvent(long uid, int eventCode) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onUserEvent(uid, eventCode);
            }
            // The chat line is added after the listeners are notified, so they run before the
            // message shows up in the list.
            addNormalChatMessage(buildTruthStartMsg(uid));
        }

        @Override
        public void onUidsAdded(ArrayList<Long> uids, int first, int second) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onUidsAdded(uids, first, second);
            }
        }

        @Override
        public void onStatusEvent(int eventCode) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onStatusEvent(eventCode);
            }
        }

        @Override
        public void onUidsRemoved(ArrayList<Long> removedUids, int first, int second) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onUidsRemoved(removedUids, first, second);
            }
            // The message is built from the removed uids and the first index, after all listeners
            // have been told about the removal.
            addNormalChatMessage(buildTruthChosenMsg(removedUids, first));
        }

        @Override
        public void onGameReset() {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onGameReset();
            }
        }

        @Override
        public void onGameEnded(AnchorGameController.AnchorGameData data) {
            for (AnchorGameController.AnchorGameListener listener : gameCallbacks) {
                listener.onGameEnded(data);
            }
            // The controller is dropped only after every listener has seen the end data, so
            // listeners still get this call for the finished game.
            anchorGameController = null;
        }
    };

    private boolean micOpenedByWebGame = false;

    private Runnable cleanupRunnable = () -> {
        // The mic is disabled for the web game only while the room game is still ready. Otherwise
        // it only logs, so a timeout that fires late does not touch the mic.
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
            // mGameEventListeners is public and not final, so it is null-checked before each loop.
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
            // The match result is applied to the room only after every registered match callback
            // has received it.
            onMatchResult(result);
        }

        @Override
        public void onTimeout() {
            if (mGameEventListeners != null) {
                for (MatchLogic.MatchCallback c : mGameEventListeners) {
                    c.onTimeout();
                }
            }
            // A match timeout or error puts the room game status back to ready, after the match
            // listeners have been notified.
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

                onMessage("本局游戏结束，点击 回到游戏 继续和小伙伴开黑");
                // The reset-status chat line is added only on the owner's device; other members
                // see just the result and the text message.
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
            // An empty or null message adds no chat line, but it is still passed on to every
            // listener.
            if (!TextUtils.isEmpty(message)) {
                addNormalChatMessage(buildSystemTextMsg(message));
            }
            for (AppGameLogic.Listener listener : appGameListeners) {
                listener.onMessage(message);
            }
        }

        @Override
        public void onScheme(String scheme) {
            // The latest scheme is kept before it is passed on, so later readers see the value
            // that was last delivered.
            gameScheme = scheme;
            for (AppGameLogic.Listener listener : appGameListeners) {
                listener.onScheme(scheme);
            }
        }
    };

    /**
     * Forwards every movie event unchanged to each registered movie listener.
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
     * Forwards every KTV event unchanged to each registered KTV listener.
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


}
