package com.tencent.solromex.social.module.anchor;
import android.text.TextUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.BattleCfm;
import solromex.BattleQsm;
import solromex.BattleSnake;
import solromex.CfmConf;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.Message;
import solromex.SnakeConf;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {
    public static final String TAG;

    private final int appId;
    private long roomId = -1;

    public enum EnterType {
        EnterRoom, FirstReceive, Normal
    }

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

    public static class SeatInfo {

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }

        public boolean isOwner = false;
        public long uid;
        public int gameRank;
        public int seatIndex;
        public boolean isEnabled = true;
        public String voiceId;
        public int voiceStatus;
        public int voiceSwitch;
        public int deathCount;
        public int count = 0;
        /**
         * Holds a ReadyState ordinal, so reordering that enum changes what stored values mean.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public Common.ChatGameGrade gameGrade;
        public long lastActiveTime = 0;
        /**
         * 0 means the user has not left, 1 means left; these are the values sent to the server.
         */
        public int leaveStatus = 0;    // 0未离开 1已离开
        public int seatIndex2;
        public long joinTime;
        public int gameExit;


        /**
         * Field by field copy; gameGrade and voiceId are shared with the source, not cloned.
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
    }

    public enum GameState {
        /**
         * These values are fixed codes, not ordinals, so reordering the constants does not change
         * them.
         */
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

    public boolean isGaming = false;

    private ArrayList<Long> speakingUids = new ArrayList<>();
    private ArrayList<SeatInfo> seatList = new ArrayList<>();

    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();
    private int createTime;
    private boolean isEntering;
    private volatile boolean hasShownTip = false;
    private volatile int gameId;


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







    public interface RoomListener {
        void onEnterRoomResult(boolean isSuccess, int errorCode);

        void onExitRoomResult(boolean isSuccess, int errorCode, String errMsg);


        void onChatListLoaded(ArrayList<FMChatModel> msgList, EnterType type);

        void onChatMessage(FMChatModel msg);

        void onChatMessageRemoved(FMChatModel msg);


        void onSeatUpdated(SeatInfo gameRankInfo);

        void onRoomError(int errorCode, int notifyType, String message);

        void onUserError(long uid, int errorCode, String message);

        void onErrorCode(int errorCode);

        void onRoomWarning(int warningCode);

        void onSpeakingPosChanged(ArrayList<SeatInfo> seatList, ArrayList<Chat.SpeakingPosInfo> speakingUids, SeatInfo.ChangeType type);

        void onUserStateChanged(long uid, long roomId, int type, int micStatus, boolean enabled);

        void onEmojiPlayed(long uid, long senderUid, EmojiPanel.EmojiItem item);
    }

    public interface GameListener {

        void onReset();

        void onGameApplied(int gameId, Common.GamePara para, GameConf.ResGameListType type);

        void onGameApplyFailed(int gameId, String matchId, String msg, GameConf.ResGameListType type);


        void onGameStatusChanged(int gameId, final AnchorGameRouteInfo routeInfo, final boolean quit);


        void onGameStart(int gameId, final long uid, final int matchType, GameConf.ResGameListType type);

        void onGameUidChanged(long uid);

        void onChangeTypeUpdated(AnchorGameRouteInfo info);

    }

    public interface StateListener {
        void onStart();

        void onStop();
    }

    /**
     * Copy-on-write so listeners can be walked while others add or remove themselves, without a
     * concurrent modification error.
     */
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();

}
