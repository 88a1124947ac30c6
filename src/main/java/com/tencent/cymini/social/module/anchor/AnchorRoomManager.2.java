package com.tencent.cymini.social.module.anchor;

import android.util.LongSparseArray;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.controller.AnchorGameController;
import com.tencent.cymini.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.movie.MovieDataLogic;
import com.tencent.cymini.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.cymini.social.module.anchor.emoji.EmojiManager;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.tencent.cymini.social.module.chat.view.message.game.GameMessageCache;
import com.tencent.cymini.social.module.kaihei.utils.RoomUtils;
import com.tencent.cymini.social.module.team.room.RoomVHHelper;
import com.zennoren.lib.thread.ThreadPool;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于管理近额主播房间的状态
 * 观察者模式
 */

public class AnchorRoomManager extends EventListenerBase {

    public static final String TAG;
    // 保证只有单实例
    private static AnchorRoomManager instance;
    private AppGameLogic appGameLogic;
    private MatchLogic battleGameManager;
    private KtvGameLogic ktvGame;
    private MovieDataLogic mMovieGame;
    private AnchorGameController anchorGameController;
    /**
     * volatile fields are read from network callback threads. Keeping them volatile makes their
     * latest writes visible there.
     */
    private volatile int  gameId;
    private volatile int gameMode;
    private  volatile String     gameName;
    private long anchorUid;
    private boolean hasRoomData;
    private long anchorUid2;
    private int gameId2;
    private int roomState;
    private boolean isGaming;
    private SeatInfo anchorSeat;
    private LongSparseArray<Boolean> mSeatCheckMap;

    /**
     * Copy-on-write lists let a listener remove itself during a dispatch loop without a
     * ConcurrentModificationException. The plain ArrayLists below do not give this.
     */
    private CopyOnWriteArrayList<RoomListener>           roomListeners  = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameListener>           gameListeners  = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<KtvGameLogic.Listener>  ktvListeners   = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MovieDataLogic.MovieDataListener> movieListeners = new CopyOnWriteArrayList<>();
    private StateListener lifecycleListener;

    /**
     * 房间id
     */
    private long              roomId         = -1;

    private String            roomName;
    private int mRoomTitleIndex;
    private int               createTime;
    private int               background;
    private  boolean           mHasShowRecentGames;
    private ArrayList<SeatInfo>    seatList       = new ArrayList<>();
    private ArrayList<Long>        speakingUids   = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages   = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages2  = new ArrayList<>();
    private long                   lastAcceptTime = 0;
    private long      lastGameStartTime = 0;
    private long      actionNextId      = 0;
    private long lastCloseTime = 0;
    private volatile boolean enabled = true;

    private volatile boolean requestingRoomData = false;
    private volatile boolean ended = false;
    private volatile boolean closing = false;
    private volatile boolean gaming = false;
    private volatile long    clientEnterTime = 0;
    private volatile boolean hasShownTip     = false;
    public  boolean          isReady         = false;
    private boolean          hasPendingSwitch;
    private long             gameStartTime   = -1;
    private long             backgroundTime  = -1;
    private long             lastMatchTime   = 0;
    private volatile int gameStatusCode = 0;
    private volatile boolean battleActive = false;
    private volatile long battleId = 0;
    private volatile ChangeType changeType = null;
    private volatile Common.CommonGameRoleId gameRoleId = null;
    private volatile long mRoomSeq;
    private volatile boolean inForeground;
    private volatile boolean isMuteAll;
    private Runnable checkRunnable;
    private boolean isAutoStart;
    private ArrayList<AnchorGameController.AnchorGameListener> gameCallbacks = new ArrayList<>();
    private ArrayList<AppGameLogic.Listener>                   appGameListeners   = new ArrayList<>();
    public  List<MatchLogic.MatchCallback>                     mGameEventListeners = new ArrayList<>();

    public interface GameListener {
        void onGameReset();

        void onGameStarted(int gameId, long roundId, int mode, GameConf.ResGameListType listType);

        void onChangeTypeChanged(int gameId, ChangeType changeType, boolean flag);

        void onGameParaUpdated(int gameId, Common.GamePara gamePara, GameConf.ResGameListType listType);

        void onGameInfoUpdated(int gameId, String name, String extra, GameConf.ResGameListType listType);

        void onGameEnded(long roundId);

        void onChangeTypeUpdated(ChangeType changeType);
    }

    public interface RoomListener {
        void onErrorCode(int code);

        void onOperationResult(int type, int code, String msg);

        void onUserOperationResult(long uid, int code, String msg);

        void onSeatStateChanged(long uid, long targetUid, int position, int state, boolean flag);

        void onEmojiReceived(long uid, long targetUid, EmojiManager.EmojiInfo emoji);

        void onNewMessage(FMChatModel model);

        void onSeatUpdated(SeatInfo seat);

        void onMessagesUpdated(ArrayList<FMChatModel> models, EnterType enterType);

        void onSeatListUpdated(ArrayList<SeatInfo> seats, ArrayList<Chat.SpeakingPosInfo> speakingPosInfos, SeatInfo.UpdateType updateType);

        void onVoiceSwitchChanged(boolean flag, int voiceSwitch);

        void onEnterRoomResult(boolean success, int code, String msg);

        void onRoomStatusChanged(int status);

        void onMessageRemoved(FMChatModel model);
    }

    public interface StateListener {
        void onStart();

        void onStop();
    }

    /**
     * value is the int form stored in gameMode, from 0 to 2.
     */
    public enum GameState {
        READY(0),  // 准备阶段
        PLAYING(1),  // 游戏中
        SETTLING(2); // 结算中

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
        Normal,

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

    /**
     * gameCallbacks is a plain ArrayList. Adding or removing here while it is being iterated can
     * throw.
     */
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
     * 重置数据
     */
    private void resetRoomState() {
        // Returns every field to its no-room value. roomState 2 and roomId -1 are the values a
        // cleared room uses. chatMessages is cleared twice. A second clear of an empty list has no
        // effect.
        hasRoomData = false;
        roomState = 2;

        roomId = -1;
        anchorUid2 = 0;
        mRoomTitleIndex = 0;
        roomName = "";
        gameId2 = 0;
        createTime = 0;
        background = 0;
        lastMatchTime = 0;
        isGaming = false;
        chatMessages.clear();
        speakingUids.clear();
        cancelGameTipTimer();
        clearVoiceBlackList();
        clearOpenMicByWebGameFlag("reset");
        BgmPlayManager.resetEnableBgmPlay();
        seatList.clear();
        anchorSeat = null;
        chatMessages.clear();
        GameMessageCache.clear();
        chatMessages2.clear();
        actionNextId = 0;
        lastCloseTime = 0;
        lastAcceptTime = 0;
        lastGameStartTime = 0;
        enabled = true;
        requestingRoomData = false;
        ended = false;
        hasShownTip = false;
        clientEnterTime = 0;
        gameStartTime = -1;
        // The controller reference is dropped without a release call, while the game logic objects
        // below are destroyed before being nulled.
        anchorGameController = null;
        anchorUid = 0;
        mRoomSeq = 0;
        // mSeatCheckMap is never assigned in the shown code, so this line needs it set elsewhere
        // before reset runs.
        mSeatCheckMap.clear();
        gameStatusCode = 0;
        // gameMode stores the int value of GameState, and READY is 0.
        gameMode = GameState.READY.getValue();
        gameId = 0;
        isReady = false;
        changeType = null;
        setGamePara((Common.GamePara) null);
        gameName = null;
        gameRoleId = null;
        // Each game logic object is released before its reference is cleared, so callbacks and
        // resources tied to the old room do not outlive it.
        if (appGameLogic != null) {
            appGameLogic.onDestroy();
            appGameLogic = null;
        }
        if (battleGameManager != null) {
            battleGameManager.release();
            battleGameManager = null;
        }
        if (ktvGame != null){
            ktvGame.onDestroy();
            ktvGame = null;
        }
        if (mMovieGame != null){
            mMovieGame.onDestroy();
            mMovieGame = null;
        }
        inForeground = false;
        isMuteAll = false;
        gaming = false;
        closing = false;
        mHasShowRecentGames = false;
        battleActive = false;
        battleId = 0;
        // Last step. It also clears isGameReady and drops any check still queued in ThreadPool.
        cancelPendingCheck();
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

    public void cancelPendingCheck() {
        // Clearing the flag as well as removing the runnable stops a check that already started
        // from acting as ready.
        isGameReady = false;
        ThreadPool.removeCallbacks(checkRunnable);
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
     * Cleared on each real enter and by cancelPendingCheck.
     */
    private volatile boolean isGameReady = false;

    public void loginResumeRoom(Common.EntertainmentRouteInfo info) {
        long entertainmentRoomId = 0;
        if (info != null) {
            entertainmentRoomId = info.getEntertainmentRoomId();
        }
        //带入当前进入的房间号
        Logger.i(TAG, "loginResumeRoom - " + entertainmentRoomId + " current manager roomId " + getGameRoundId());
        // A null info or a non-positive id does nothing, which leaves the current room as it is.
        if (entertainmentRoomId > 0) {
            // isAutoStart set for the same room means that room is being left, so resuming it
            // would undo the exit.
            if (getGameRoundId() == entertainmentRoomId && isAutoStart) {
                Logger.e(TAG, "loginResumeRoom - but is exiting room!!!");
                return;
            }
            // Game listeners get the current change type before the rejoin, so game UI can rebuild
            // while the new enter response is pending.
            if (getGameRoundId() == entertainmentRoomId && isInGame()) {
                for (GameListener gameListener : gameListeners) {
                    gameListener.onChangeTypeUpdated(instance.changeType);
                }
            }
            // Setting gaming makes enterRoom skip its same-room fast path and send a real request,
            // and it is passed to the server as the rejoin flag.
            if (getGameRoundId() == entertainmentRoomId) {
                gaming = true;
            }
            // Enter type 8 is also passed to the error handler, so both use the same value.
            enterRoom(false, info.getEntertainmentRoomId(), 8, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // Posted only when this was not a rejoin of the held room, so room UI for a
                    // newly resumed room starts invisible.
                    if (!gaming) {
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

    public void exitRoomOnLogin() {
        //带入当前进入的房间号
        Logger.i(TAG, "exitWhenLogin current manager roomId " + getGameRoundId());
        // roomId is -1 after reset, so this only leaves when a room id has been set. Zero still
        // passes.
        if (getGameRoundId() >= 0) {
            leaveRoomById(getGameRoundId());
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
        Logger.d(TAG, "enterRoom called,isReEnterRoom:" + gaming + ", tagName:" + tagText);
        // Fast path: the target is the room already held and no rejoin is forced, so no request is
        // sent. Listeners are replayed the stored result, error code and anchor seat, then the
        // caller gets onSuccess(null). Any other case goes to the server.
        if (roomId == targetRoomid && gaming == false) {  //当前房间
            if (roomListeners != null) {
                for (RoomListener listener1 : roomListeners) {
                    listener1.onEnterRoomResult(true, 0, "enter success");
                    if (gameId2 > 0) {
                        listener1.onErrorCode(gameId2);
                    }
                    if (anchorSeat != null) {
                        listener1.onSeatUpdated(anchorSeat);
                        listener1.onVoiceSwitchChanged(false, anchorSeat.voiceSwitch);
                    }
                }
            }

            notifyOtherChange();
            if (listener != null) {
                listener.onSuccess(null);
            }
        } else {
            // A real enter begins, so any earlier ready state for the old room no longer applies.
            isGameReady = false;
            // closing doubles as an in-flight guard for entering. While it is true, a second enter
            // for a different room fails at once with -90003 and leaves state untouched. The error
            // path clears it; the success path leaves clearing to handleEnterRoomResponse.
            if (closing == true) {
                if (listener != null) {
                    listener.onError(-90003, "正在enterRoom，请不要重复发请求");
                }
                return;
            }
            // Set before the request is sent, and also before a supplied response is handled, so a
            // reentrant enterRoom call made from inside handling is rejected instead of running
            // twice.
            closing = true;
            if (response != null) {
                handleEnterRoomResponse(reEnterRoom, targetRoomid, enterType, response, listener);
            } else {
                AnchorProtocolUtil.enterChatRoomRequest(targetRoomid, enterType, gaming, tagText, new IResultListener() {
                    public void onSuccess(Object result) {
                        EnterChatRoomRequestBase.ResponseInfo info = (EnterChatRoomRequestBase.ResponseInfo) result;
                        handleEnterRoomResponse(reEnterRoom, targetRoomid, enterType, info.response, listener);
                    }

                    public void onError(int errorCode, String errorMsg) {
                        // Cleared before listeners run, so a listener that retries enterRoom from
                        // onError is not rejected as a duplicate.
                        closing = false;
                        // These three codes, for the room already held, tear the room down through
                        // onExitRoom instead of reporting a failed enter. For any other code or
                        // room, only onEnterRoomResult(false, ...) is sent. The caller's listener
                        // gets onError in both cases.
                        if (instance.roomId == targetRoomid
                                && (errorCode == 603004
                                || errorCode == 603005
                                || errorCode == 603002)) {
                            onExitRoom(0, "exit room by errorCode:" + errorCode);
                        } else if (roomListeners != null) {
                            for (RoomListener listener1 : roomListeners) {
                                listener1.onEnterRoomResult(false, errorCode, errorMsg);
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
}
