package com.tencent.cymini.social.module.anchor;

import android.text.TextUtils;
import android.util.LongSparseArray;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.GMERoomAudioManager;
import com.tencent.cymini.social.core.audio.GMERoomManager;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.event.kaihei.KaiheiDialogTipsEvent;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.widget.input.BaseInputBox;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.common.AnchorGameController;
import com.tencent.cymini.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.movie.MovieDataLogic;
import com.tencent.cymini.social.module.asset.ResourceUpdateManager;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.config.GameModeConfigUtil;
import com.tencent.cymini.social.module.fm.FmProgramManager;
import com.tencent.cymini.social.module.game.download.GameResourcePaths;
import com.tencent.cymini.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import solromex.BattleKtv;
import solromex.BattleMovie;
import solromex.Chat;
import solromex.Common;
import solromex.Fm;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {

    public static final String TAG;

    private AppGameLogic appGameLogic;
    private MatchLogic matchLogic;
    private KtvGameLogic ktvGame;
    private MovieDataLogic mMovieGame;
    private AnchorGameController anchorGameController;
    private Runnable retryTask;
    private volatile int gameId;
    private volatile int gameMode;
    private volatile String gameName;
    // 最低游戏版本
    private String gameMinVersion;
    private long lastSyncTime;
    private boolean isGaming;
    // 总的麦位数
    private int background;
    // 观众列表
    private ArrayList<Long> speakingUids = new ArrayList<>();
    // 麦上人列表
    private ArrayList<Long> blackUidList = new ArrayList<>();
    private long roomId = -1L;
    private int anchorStatus;
    private volatile boolean battleActive = false;
    // fm主播的信息
    private SeatInfo anchorSeat;
    // 正在发言的麦位list（非观众）
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    // 麦位对应的info
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    // 聊天信息
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();
    // 聊天信息
    private ArrayList<FMChatModel> chatMessages2 = new ArrayList<>();
    // 是否为语音房
    private boolean fmMode;
    // 房间类型
    private int gameId2;
    private int roomLevel;
    private String roomName;
    private long lastAcceptTime = 0L;
    private long lastGameStartTime = 0L;
    // 房主uid
    private long anchorUid2;
    private long actionNextId = 0L;
    private long lastCloseTime = 0L;
    private volatile boolean closing = false;
    private volatile boolean gaming = false;
    private volatile boolean forceRefresh = false;
    private volatile boolean isGameReady = false;
    private volatile boolean requestingRoomData = false;
    private volatile boolean ended = false;
    private volatile boolean enabled = true;
    private volatile long gameUid = 0L;
    private volatile long clientEnterTime = 0L;
    private volatile long anchorEnterTime = 0L;

    private boolean isAutoStart;

    private volatile boolean hasShownTip = false;

    //=============GameCallback===============
    private ArrayList<AnchorGameController.AnchorGameListener> gameCallbacks = new ArrayList<>();
    private ArrayList<AppGameLogic.AppGameListener> appGameListeners = new ArrayList<>();
    private CopyOnWriteArrayList<KtvGameLogic.KtvListener> ktvListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MovieDataLogic.MovieListener> movieListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GameStateListener> gameStateListeners = new CopyOnWriteArrayList<>();
    private boolean hasPendingSwitch = false;
    private long gameStartTime = -1L;
    private long backgroundTime = -1L;
    private long lastReportTime = 0L;
    private volatile int gameStatusCode = 0;
    private volatile AnchorGameRouteInfo changeType = null;
    private volatile Common.GamePara gamePara = null;
    private volatile Common.CommonGameRoleId gameRoleId = null;
    private final int configuredValue;
    private volatile long lastUpdateTime;
    private LongSparseArray<Boolean> uidFlags;
    private volatile boolean pendingEnter;
    private volatile boolean pendingExit;
    private Runnable delayTask;
    private Runnable timeoutTask;
    private AnchorGameController.AnchorGameListener anchorGameListener;
    private MatchLogic.MatchListener matchListener;
    private AppGameLogic.AppGameListener appGameListener;
    private MovieDataLogic.MovieListener movieListener;
    private boolean released;
    private Runnable refreshTask;

    /**
     * Decides whether the urge-start button is shown. It needs the urge switch on and at least two
     * entries, counting the anchor. App games and platform-ready games then follow different
     * rules.
     */
    boolean shouldShowUrgeButton() {
        boolean inPlatformReadyState = isPlatformReadyState();
        boolean selfReady = isSelfReady();
        boolean urgeEnabled = ConfigUtil.isKaiheiUrgeStartGameEnable();
        boolean result = true;
        boolean moreThanTwo;
        // The list includes the anchor entry at index 0, so two or more means at least one other
        // seat besides the anchor.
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
            // App games skip the ready-count check. Only a game status plus being owner or ready
            // is needed.
            if (appGame && hasGameStatus() && (roomOwner || selfReady)) {
                return true;
            }
            if (!appGame && inPlatformReadyState && selfReady) {
                ConfigUtil.PlayerNumLimit limit = ConfigUtil.getPlayerNumLimit(getGameId2(), getGamePara2());
                int maxNum = limit.maxPlayerNum;
                int minNum = limit.minPlayerNum;
                if (isMatchGame()) {
                    // Match games cap the ready limit at 7, or lower if the mode config allows
                    // fewer, and drop the minimum to 1.
                    maxNum = Math.min(7, GameModeConfigUtil.getMaxPlayerNum(getGameId2(), getGamePara2(), true));
                    minNum = 1;
                }
                boolean selfCounted = false;
                int leaveCount = 0;
                // Starts at 1 so the anchor always counts as one ready player. Anchor seats are
                // skipped in the loop below, so the anchor is never counted twice.
                int readyCount = 1;
                boolean leftWhileReady = false;
                for (SeatInfo seat : getSeatListWithSelf(true)) {
                    if (seat.leaveStatus == 1) {
                        leaveCount++;
                        if (seat.gameStatus == 1 || seat.uid == getAnchorUid2()) {
                            leftWhileReady = true;
                        }
                    }
                    // The anchor's own seat and anyone not in gameStatus 1 add nothing to
                    // readyCount. They still took part in the leave counting above.
                    if (seat.uid == getAnchorUid2() || seat.gameStatus != 1) {
                        continue;
                    }
                    // When the caller is the room owner, selfCounted becomes true on the first
                    // ready non-anchor seat, whoever sits in it.
                    if (seat.uid == AccountManager.getInstance().getUserId2() || isRoomOwner()) {
                        selfCounted = true;
                    }
                    readyCount++;
                }
                if (selfCounted && leaveCount > 0) {
                    // A full ready count still passes if someone who left was ready or was the
                    // anchor.
                    if (readyCount >= maxNum && leftWhileReady) {
                        return true;
                    }
                    // Reached only when self is counted and someone has left. Passes only when the
                    // ready count lies strictly between minNum and maxNum: with minNum 2 and
                    // maxNum 6, counts 3 to 5 pass, while 2 or 6 fail unless the case just above
                    // applied.
                    return readyCount <= minNum || readyCount >= maxNum ? false : result;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The seat leave status is changed in place on the live objects. A change to notify other
     * listeners is raised only in the platform-ready state, but every GameStateListener is told
     * regardless.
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
        // In the open state anchorSeat is already the same object updated in the loop. When not
        // open, the loop only touched a placeholder, so anchorSeat is updated here directly.
        if (action.getUid() == getAnchorUid2() && getAnchorSeat() != null) {
            getAnchorSeat().leaveStatus = action.getLeaveStatus();
        }
        for (GameStateListener listener : gameStateListeners) {
            listener.onLeaveStatusChanged(action.getUid());
        }
    }

    /**
     * The full-room tip is only for us, and only when we are in the room and the room screen is
     * not showing. Duplicate uids in the list post duplicate events.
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
    }

    /**
     * In FM mode the anchor comes from the current program, and -1 means no program. Otherwise the
     * stored anchorUid2 field is used. getAnchorUidField always returns the field itself.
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
            return anchorUid2;
        }
    }

    public String chooseNameOrUid(boolean isAppGame, String gamePlayerDes, long uid) {
        if (isAppGame) {
            return gamePlayerDes;
        } else {
            return "" + uid;
        }
    }

    public boolean isRoomOwner() {
        return getAnchorUid2() == AccountManager.getInstance().getUserId2();
    }

    public boolean isFmMode() {
        return fmMode;
    }

    public long getGameRoundId() {
        return roomId;
    }

    public boolean hasGameRound() {
        return roomId >= 0;
    }

    public boolean isLoading() {
        return closing;
    }

    public long getAnchorUidField() {
        return anchorUid2;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return gameId2;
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

    public ArrayList<Long> getMicUids() {
        return blackUidList;
    }

    public boolean isOpenStatus() {
        return anchorStatus == 1;
    }

    public int getOpenStatus() {
        return anchorStatus;
    }

    public boolean isInited() {
        return battleActive;
    }

    public SeatInfo getAnchorSeat() {
        return anchorSeat;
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

    public ArrayList<SeatInfo> getSeatList() {
        return getSeatListWithSelf(false);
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

    /**
     * Compares the gameMode field with SETTLING (2). This field is separate from getGameMode(),
     * which reads the controller.
     */
    public boolean isSettling() {
        return gameMode == GameState.SETTLING.getValue();
    }

    /**
     * gameStatusCode 0 means no game. 1 is not ready, 2 is ready and 3 is gaming. Every is*Game
     * check requires a nonzero code first.
     */
    public boolean hasGameStatus() {
        return gameStatusCode != 0;
    }

    public boolean isNotReady() {
        return gameStatusCode == 1;
    }

    public boolean isGaming() {
        return gameStatusCode == 3;
    }

    public boolean isReady() {
        return gameStatusCode == 2;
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

    public boolean isMatchGame() {
        return hasGameStatus() && getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME;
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

    public boolean hasAnchorGame() {
        return anchorGameController != null;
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

    public int getGameMode() {
        // Returns -1 when there is no controller.
        return anchorGameController != null ? anchorGameController.getMode() : -1;
    }

    public int getGameStatusCode() {
        return gameStatusCode;
    }

    public AnchorGameRouteInfo getChangeType() {
        return changeType;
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

    public String getGameName2() {
        return GameResourcePaths.getResPath(gameId);
    }

    public String getGameIcon() {
        return GameResourcePaths.getCopyPath(gameId);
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

    public boolean isSelfReadyAlias() {
        return isSelfReady();
    }

    /**
     * With no controller this reports ready, so callers are not blocked.
     */
    public boolean isAnchorGameReady() {
        if (anchorGameController != null) {
            return anchorGameController.isReady();
        }
        return true;
    }

    private void onInSpeaking(final long userUid, final String voiceIdValue, final int voiceSwitchValue, final long enterTime, boolean notify) {
        Logger.i("dev_AnchorRoomManager", "onInSpeaking uidP:" + userUid + " voiceIdP: " + voiceIdValue + " voiceSwitchP:" + voiceSwitchValue + " " + notify);
        // Scans from the end so removing items does not shift the indices still to be visited. If
        // a uid appears more than once, all its entries go, and previousSeat keeps the one with
        // the lowest index.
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
            // The new seat goes to the end with voiceStatus 0. Only gameStatus carries over from
            // the old seat. Other fields, such as leaveStatus, go back to their defaults.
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

    private boolean removeSpeaker(long uid, boolean notify) {
        // The exit time is recorded whenever the uid is our own, even if no seat is then found and
        // removed.
        if (uid == AccountManager.getInstance().getUserId2()) {
            DataReportProtocolUtil.recordAnchorGameExitTimeIfNecessary("onSelfOutSpeaking");
        }
        // Only the last matching entry is removed. A uid present twice would keep its earlier
        // entry.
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

    public interface StateListener {
        void onStart();

        void onStop();
    }

    public enum ReadyState { None, notReady, Ready, Gaming }

    public static class SeatInfo {
        public int count = 0;
        public boolean isOwner = false;
        public long uid;
        public int seatIndex;
        public String voiceId;
        public int voiceStatus;
        public int deathCount;
        public int voiceSwitch;
        /**
         * This defaults to ReadyState.None.ordinal(), which is 0. That matches the raw codes used
         * elsewhere: gameStatus 1 means ready, and a fresh seat counts as not ready.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public int gameRank;
        public long lastActiveTime = 0;
        public boolean isEnabled = true;
        public int leaveStatus = 0;
        public long joinTime;
        public int seatIndex2;
        public Common.ChatGameGrade gameGrade;
        public int gameExit;

        /**
         * A shallow copy. The gameGrade reference is shared between the two objects.
         */
        public SeatInfo copy() {
            SeatInfo info = new SeatInfo();
            info.isOwner = isOwner;
            info.uid = uid;
            info.gameRank = gameRank;
            info.seatIndex = seatIndex;
            info.isEnabled = isEnabled;
            info.voiceId = voiceId;
            info.voiceStatus = voiceStatus;
            info.voiceSwitch = voiceSwitch;
            info.deathCount = deathCount;
            info.count = count;
            info.gameStatus = gameStatus;
            info.gameGrade = gameGrade;
            info.lastActiveTime = lastActiveTime;
            info.leaveStatus = leaveStatus;
            info.seatIndex2 = seatIndex2;
            info.joinTime = joinTime;
            info.gameGrade = gameGrade;
            info.gameExit = gameExit;
            return info;
        }

        public enum ChangeType { gameStatusChange, MicChange, OtherChange }
    }

    /**
     * These values are compared with the gameMode field, not with the ordinal.
     */
    public enum GameState {
        READY(0),
        PLAYING(1),
        SETTLING(2);

        private int value;

        GameState(int value) { this.value = value; }

        int getValue() { return value; }
    }
}
