package com.tencent.cymini.social.module.anchor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.cymini.R;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.database.push.PushSwitchModel;
import com.tencent.cymini.social.core.event.anchor.AnchorGameStartEvent;
import com.tencent.cymini.social.core.tools.GlobalConstants;
import com.tencent.cymini.social.core.web.proto.PostMsgParams;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.controller.AnchorGameController;
import com.tencent.cymini.social.module.anchor.anchorgame.ktv.KtvGameLogic;
import com.tencent.cymini.social.module.anchor.emoji.EmojiPanel;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.tencent.cymini.social.module.chat.message.ChatMessageType;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.config.EntertainmentConfigUtil;
import com.tencent.cymini.social.module.config.GameModeConfigUtil;
import com.tencent.cymini.social.module.config.OfflinePushConfigUtil;
import com.tencent.cymini.social.module.chat.view.message.anchor.AnchorOnlineOfflineMessage;
import com.tencent.cymini.social.module.chat.view.message.anchor.AnchorUbbMessage;
import com.tencent.cymini.social.module.push.XGPushUtils;
import com.tencent.cymini.social.module.asset.ResourceUpdateManager;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.OfflinePushConfOuterClass;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {
    public static final String TAG;

    public enum GameState {
        READY(0), PLAYING(1), SETTLING(2);

        GameState(int value) {
            this.value = value;
        }

        private int value;

        int getValue() {
            return value;
        }
    }

    public static class SeatInfo {

        public enum ChangeType {
            //设置游戏状态
            gameStatusChange,
            //上下麦操作
            MicChange,
            //其他
            OtherChange
        }

        public long uid; // 玩家uid
        public String voiceId;
        public int voiceStatus;
        public int voiceSwitch;
        public int seatIndex;
        public int seatIndex2; // 阵营id
        public int deathCount;
        public int count;
        public int gameStatus = UserGameStatus.None.ordinal(); // 准备状态
        public long joinTime;
        public long lastActiveTime;
        public int leaveStatus;
        public boolean isEnabled = true;
        public boolean isOwner = false;
        public Common.ChatGameGrade gameGrade; // 对局评级
        public int gameRank;
        public int gameExit;

        public SeatInfo() {
        }

        public SeatInfo copy() {
            SeatInfo seat = new SeatInfo();
            seat.isOwner = isOwner;
            seat.gameGrade = gameGrade;
            seat.gameRank = gameRank;
            seat.seatIndex = seatIndex;
            seat.isEnabled = isEnabled;
            seat.uid = uid;
            seat.voiceId = voiceId;
            seat.voiceStatus = voiceStatus;
            seat.voiceSwitch = voiceSwitch;
            seat.deathCount = deathCount;
            seat.count = count;
            seat.gameStatus = gameStatus;
            seat.lastActiveTime = lastActiveTime;
            seat.gameExit = gameExit;
            seat.leaveStatus = leaveStatus;
            seat.gameGrade = gameGrade;
            seat.seatIndex2 = seatIndex2;
            seat.joinTime = joinTime;
            return seat;
        }

    }

    public interface GameListener {

        void onGameStatusChanged(int gameId, AnchorGameRouteInfo routeInfo, boolean onReEnterRoom);

        void onGameStart(int gameId, long uid, int gameStatus, GameConf.ResGameListType gameType);

        void onChangeTypeUpdated(AnchorGameRouteInfo changeType);

        void onGameReset();

        void onGameApplied(int gameId, Common.GamePara gamePara, GameConf.ResGameListType gameType);

        void onGameApplyFailed(int gameId, String gamePara, String msg, GameConf.ResGameListType gameType);

        void onGameUidChanged(long uid);


    }

    public interface RoomListener {
        void onEnterRoomResult(boolean result, int reason);

        void onExitRoomResult(boolean result, int reason, String errTip);

        void onChatMessage(FMChatModel chatMsg);

        void onSeatUpdated(SeatInfo seatInfo);

        void onChatListLoaded(ArrayList<FMChatModel> chatList, EnterType type);

        void onRoomError(int theme, int background, String introduce);

        void onErrorCode(int code);

        void onUserError(long requestUid, int type, String desc);

        void onUserStateChanged(long msgId, long senderUid, int seat, int giftId, boolean save);

        void onEmojiPlayed(long senderId, long partnerId, EmojiPanel.EmojiItem emojiItem);

        void onSpeakingPosChanged(ArrayList<SeatInfo> seatList, ArrayList<Chat.SpeakingPosInfo> speakingPosList, AnchorRoomManager.SeatInfo.ChangeType type);

        void onChatMessageRemoved(FMChatModel chatMsg);

        void onRoomWarning(int anchorStatus);
    }

    public enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal
    }

    private long roomId = -1;
    private SeatInfo anchorSeat;
    private ArrayList<Long> uidList = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages2 = new ArrayList<>();
    private int background;
    public boolean isReady = false;
    private long backgroundTime = -1;

    public interface StateListener {
        void onStart();
        void onStop();
    }

    private CopyOnWriteArrayList<KtvGameLogic.Listener> ktvListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<AnchorRoomManager.RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<AnchorRoomManager.GameListener> gameListeners = new CopyOnWriteArrayList<>();

    private AppGameLogic appGameLogic;
    private MatchLogic battleGameManager;
    private AnchorGameController anchorGameController;
    private volatile int gameId;
    private volatile String gameName;
    private String gameMinVersion;
    private int mRoomTitleIndex;// 房主当前选择的房间主题
    private String roomName;
    private int gameId2;
    private boolean isGaming;
    private int anchorStatus;
    private volatile Common.CommonGameRoleId gameRoleId = null;
    private final int seatCount;
    private AnchorGameController.Callback gameCallback;
    private AppGameLogic.Listener appGameListener;


    private void pushBackgroundMessage(FMChatModel model) {
        if (ActivityManager.isForeground()) {
            return;
        }
        Logger.d(TAG, "backgroundTimeTicket: " + backgroundTime);
        Logger.d(TAG, "curSysTime: " + System.currentTimeMillis());
        // Suppresses the push when the app went to the background no more than 5000 ms ago; -1
        // means no background time has been recorded, so the check is skipped and the push goes
        // on.
        if (backgroundTime != -1 && (System.currentTimeMillis() - backgroundTime) <= 5000) {
            return;
        }
        // Push scene 7 must have a stored switch with isOn == 1; a missing row counts as switched
        // off, so nothing is shown.
        PushSwitchModel switchModel = DatabaseHelper.getPushSwitchDao().queryByPushScene(7);
        if (switchModel == null || switchModel.isOn != 1) {
            return;
        }
        int msgType = model.getMsgType();
        OfflinePushConfOuterClass.OfflinePushConf conf = OfflinePushConfigUtil.getOfflinePushConf(msgType);
        if (conf == null || conf.getItemsCount() == 0) {
            return;
        }
        // Only the first configured item is used as the template; any other items in the conf are
        // ignored.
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

        // Placeholders are filled through replaceAll, so each replacement string is read as a
        // regex replacement and a '$' or '\' in a display name or message text changes what is
        // inserted. An unknown user falls back to the numeric uid.
        title = title.replaceAll("\\{\\{host\\}\\}", anchorModel == null ? String.valueOf(roomUid) : anchorModel.getShowName());
        body = body.replaceAll("\\{\\{nick\\}\\}", uidModel == null ? String.valueOf(uid) : uidModel.getShowName());
        // A message with no chat content gives an empty text in place of {{msg}}.
        body = body.replaceAll("\\{\\{msg\\}\\}", model.getChatMsgContent() != null ? model.getChatMsgContent().getTextMsg().getText() : "");
        // The room id in the jump link comes from getGameRoundId(), not from roomId.
        jumpUrl = jumpUrl.replaceAll("\\{\\{roomid\\}\\}", String.valueOf(getGameRoundId()));

        if (msgType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
            // {{nick}} was already replaced above, so this second pass over the body only matters
            // if the first replacement put a new {{nick}} into it.
            body = body.replaceAll("\\{\\{nick\\}\\}", uidModel == null ? String.valueOf(uid) : uidModel.getShowName());
        } else if (msgType == 26) {
            // This branch reads getChatMsgContent() with no null check, unlike the {{msg}} step
            // above.
            body = body.replaceAll("\\{\\{game_name\\}\\}", ConfigUtil.getGameName(model.getChatMsgContent().getGameCapinfoMsg().getGameId()));
        } else if (msgType == ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode()) {
            AllUserInfoModel toUidModel = UserInfoManager.loadUserInfo(model.giftReceiverUid);
            body = body.replaceAll("\\{\\{reciver\\}\\}", toUidModel != null ? toUidModel.getShowName() : String.valueOf(model.giftReceiverUid));
        } else if (msgType == ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode()) {
            body = body.replaceAll("\\{\\{game_name\\}\\}", ConfigUtil.getGameName(model.gameId));
        } else if (msgType == ChatMessageType.ANCHOR_GAME_END_MSG.getCode()) {
            // A battle result that fails to parse drops the whole notification rather than showing
            // an unfilled {{game_name}}.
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
     * Listeners are told first. The returned gift message is built whatever the save flag is, and
     * keeping it is left to the caller.
     */
    private FMChatModel notifyMessage(long msgId, long senderUid, int seat, int giftId, boolean save) {
        for (AnchorRoomManager.RoomListener listener : roomListeners) {
            listener.onUserStateChanged(msgId, senderUid, seat, giftId, save);
        }
        return buildGiftSystemMsg(msgId, senderUid, seat, giftId);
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

    private FMChatModel modifyRoomInfo(Chat.ModifyRoomInfoAction action) {
        return buildRoomChangeMessage(action.hasNewTheme(), action.getNewTheme(), action.hasNewBackground(), action.getNewBackground(), action.hasNewIntroduce(), action.getNewIntroduce());
    }

    // 房主修改了房间主题、背景和口号时，生成提示消息
    private FMChatModel buildRoomChangeMessage(boolean isNewTheme, int newTheme, boolean isNewBackground, int newBackground, boolean isNewIntroduce, String newIntroduce) {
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
            String str = TextUtils.isEmpty(text) ? "房主" : "，";
            String roomTheme = EntertainmentConfigUtil.getRoomThemeName(newTheme);
            str = str + "将房间主题修改为" + "\"" + roomTheme + "\"";
            text += str;
            isChanged = true;
        }

        // Empty and null introductions are treated as equal, so going from null to "" does not
        // count as a change.
        boolean isIntroductionChanged = (TextUtils.isEmpty(newIntroduce) && !TextUtils.isEmpty(roomName))
                || (!TextUtils.isEmpty(newIntroduce) && TextUtils.isEmpty(roomName))
                || (!TextUtils.isEmpty(newIntroduce) && !TextUtils.isEmpty(roomName) && !newIntroduce.equals(roomName));
        if (isNewIntroduce && isIntroductionChanged) {
            // A cleared introduction is stored as "" and never as null.
            this.roomName = TextUtils.isEmpty(newIntroduce) ? "" : newIntroduce;
            String str = TextUtils.isEmpty(text) ? "房主" : "，";
            str = str + "将口号修改为" + "\"" + newIntroduce + "\"";
            text += str;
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
            // The toast is suppressed when isSelfReadyAlias() holds. The chat message is still
            // returned.
            if (!isSelfReadyAlias()) {
                CustomToastView.showToastView(AnchorOnlineOfflineMessage.getToastText(statusMessage.text, statusMessage.senderUid, model));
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
            anchorGameController.stop(AnchorGameController.AnchorGameData.duplicateGame);
            anchorGameController = new AnchorGameController(gameCallback);
        }
        anchorGameController.start(launchUid, gameMode, uids);
    }

    public void stopAnchorGame(AnchorGameController.AnchorGameData roomGameStatus) {
        if (anchorGameController != null) {
            anchorGameController.stop(roomGameStatus);
        }
    }

    public void setGameInfo(int gameId, Common.GamePara gamePara) {
        this.gameId = gameId;
        this.setGamePara(gamePara);
    }

    // 更新玩家的队伍
    private void onChangeTeam(long changeUid, int changeTeamID, long changeTime) {
        Logger.i(TAG, "onChangeTeam " + changeUid + " " + changeTeamID + " " + changeTime);
        boolean isUpdated = false;
        for (int i = 0; i < seatList.size(); i++) {
            SeatInfo seatInfo = seatList.get(i);
            if (seatInfo.uid == changeUid) {
                if (seatInfo.seatIndex2 != changeTeamID) {
                    seatInfo.seatIndex2 = changeTeamID;
                    seatInfo.joinTime = changeTime;
                    isUpdated = true;
                    // The same object is written back to the list, which leaves the list contents
                    // as they were.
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
     * The order matters. The game id and para are set before the launch message and the
     * isAppGame/isMatchGame checks, because those checks read them. The ready status is sent
     * before the launch callback.
     */
    private void onGameLaunch(int gameId, long uid, String minVersion, Common.GamePara gamePara, Common.ChatGameGrade gameGrade, int isClearSeat, List<Chat.SpeakingPosInfo> redBluePosList) {
        // A null minVersion keeps the previous value.
        if (minVersion != null) {
            this.gameMinVersion = minVersion;
        }
        this.gameId = gameId;
        this.setGamePara(gamePara);
        if (anchorSeat != null) {
            anchorSeat.gameGrade = gameGrade;
            // The anchor is always placed on team 1 when a game is launched.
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

        // Any positive isClearSeat empties every seat. Only a user who was seated is warned to
        // press ready again.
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
            // redBluePosList must not be null here, because addAll would throw.
            this.speakingPosList.addAll(redBluePosList);
            notifyOtherChangeToListeners();
        }
        insertUnsupportedModeTips();
    }

    /**
     * 选中不支持的游戏+模式，提示
     */
    private void insertUnsupportedModeTips() {
        // A game id of 0 or less skips the check. An empty AndroidMinVersion means every app
        // version is supported.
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
        Logger.i("xyz_AnchorRoomManager", "onGameReady uid:" + uid + " gameId: " + gameId + " status:" + gameStatus + " teamId: " + anchorTeam);
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        // An uncached game conf passes a null gameType to listeners.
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

    public void stopGameLogic() {
        if (battleGameManager != null) {
            battleGameManager.requestCancelMatch();
        }
    }

    public MatchLogic getGameLogic() {
        return battleGameManager;
    }

    private void onMatchResult(Chat.ChatMatchResultAction matchInfo) {
        // Flag 0 means the match succeeded. Any other flag leaves the match and apply states as
        // they are.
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

            // Falls back to the current route when the battle init info carries none, which may
            // still leave it null.
            if (gameRouteInfo == null && getChangeType() != null) {
                gameRouteInfo = getChangeType().getGameRouteInfo();
            }

            AnchorGameRouteInfo changeType = AnchorGameRouteInfo.create(matchInfo.getBattleInitInfo(), gameRouteInfo);
            onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameing, changeType);
        }
    }

    private void onGameStart(AnchorGameRouteInfo gameRoute, String minVersion) {
        gameMinVersion = minVersion;
        setMatchState(false);
        setApplyState(false);

        String gameName = ConfigUtil.getGameName(gameRoute.getGameId());
        // Only game id 1 posts the "game started" UBB message into chat.
        if (gameRoute.getGameId() == 1) {
            addNormalChatMessage(buildUbbTextMsg(0, 0, false, false, "[color=#ffffff]" + gameName + "[/color] [color=#80ffffff]游戏开始[/color]", "［" + gameName + "］游戏开始，请在 " + BaseAppLike.getGlobalContext().getString(R.string.appname) + "房间 中查看游戏"));
        }
        onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameing, gameRoute);
        if (gameRoute != null && gameRoute.getBattleRouteInfo() != null) {
            // The choice uses the gameId field, not gameRoute.getGameId(), so it depends on a
            // launch having set the field earlier.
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
            // On a re-entry with the same route the existing logic is kept. A different route
            // destroys the old logic first, so two instances never hold listeners.
            if (appGameLogic != null && appGameLogic.isSameRoute(battleRouteInfo)) {
                Logger.e(TAG, "initAppGameLogic already exist, maybe ReEnterRoom");
                return;
            }
            if (appGameLogic != null) {
                Logger.e(TAG, "initAppGameLogic but not null! old: " + appGameLogic.getRouteInfo() + " new: " + battleRouteInfo);
                appGameLogic.onDestroy();
                appGameLogic = null;
            }

            appGameLogic = new AppGameLogic(isRoomOwner(), battleRouteInfo.getBattleGameId(), getGamePara2(), battleRouteInfo, appGameListener);
        }
    }
}
