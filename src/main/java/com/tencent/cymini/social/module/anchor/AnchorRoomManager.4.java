package com.tencent.cymini.social.module.anchor;
import android.text.TextUtils;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.event.anchor.AnchorGameMatchEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.message.GetChatRoomDataRequestBase;
import com.tencent.cymini.social.core.protocol.request.message.SendChatMsgRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.anchorgame.MatchLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.appgame.AppGameLogic;
import com.tencent.cymini.social.module.anchor.anchorgame.controller.AnchorGameController;
import com.tencent.cymini.social.module.anchor.emoji.EmojiPanel;
import com.tencent.cymini.social.module.base.BaseManager;
import com.tencent.cymini.social.module.chat.callback.ChatMessageSender;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.room.UserEnterRoomEvent;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.Message;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends BaseManager {

    public static final String TAG = "AnchorRoomManager";
    private AppGameLogic appGameLogic;
    private MatchLogic battleGameManager;
    private AnchorGameController anchorGameController;
    private volatile int gameId;
    private volatile String roomName;
    private int gameId2;
    private int speakerCount;
    private boolean roomClosed;
    private int roomType;
    private LifecycleListener lifecycleListener;

    // 轮询拉房间数据的间隔
    private int checkIntervalMs = 3 * 1000;

    private long roomId = -1L;
    private ArrayList<Long> speakingUids = new ArrayList<>();
    private ArrayList<SeatInfo> seatInfos = new ArrayList<>();
    private ArrayList<Chat.SpeakingPosInfo> speakingPosList = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();
    private ArrayList<FMChatModel> chatMessages2 = new ArrayList<>();
    private long lastAcceptTime = 0L;
    private long actionNextId = 0L;
    private long lastCloseTime = 0L;
    private volatile boolean destroyed = false;
    private volatile boolean forceRefresh = false;
    private volatile boolean pollingEnabled = false;
    private volatile boolean requestingRoomData = false;
    private volatile boolean ended = false;
    private volatile boolean enabled = true;
    private volatile long clientEnterTime = 0L;
    private volatile boolean roomEntered = false;
    public boolean visible = false;
    private boolean fastPolling = false;
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();
    private volatile boolean battleActive = false;
    private volatile long battleId = 0L;
    private Runnable checkRunnable;

    public static class SeatInfo {
        public long uid;
        public int position;
        public String voiceId;
        public int voiceSwitch;
        public int voiceStatus;
        public int posStatus;
        public int teamId;
        public long enterTime;
        public int role;
        public Common.ChatGameGrade grade;
        public int gameLevel;
        public boolean leaving = false;
        public int leaveStatus = 0;
        public int gameState = SeatGameState.None.ordinal();
        public long stateTime = 0L;
        public boolean micOpen = true;
        public int speakCount = 0;

        /**
         * Copies each field. grade is shared with the copy, not cloned, and it is assigned twice
         * with the same value.
         */
        public SeatInfo copy() {
            SeatInfo seatInfo = new SeatInfo();
            seatInfo.leaving = leaving;
            seatInfo.uid = uid;
            seatInfo.role = role;
            seatInfo.position = position;
            seatInfo.micOpen = micOpen;
            seatInfo.voiceId = voiceId;
            seatInfo.voiceSwitch = voiceSwitch;
            seatInfo.voiceStatus = voiceStatus;
            seatInfo.posStatus = posStatus;
            seatInfo.leaveStatus = leaveStatus;
            seatInfo.gameState = gameState;
            seatInfo.grade = grade;
            seatInfo.stateTime = stateTime;
            seatInfo.speakCount = speakCount;
            seatInfo.teamId = teamId;
            seatInfo.enterTime = enterTime;
            seatInfo.grade = grade;
            seatInfo.gameLevel = gameLevel;
            return seatInfo;
        }

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }
    }

    public interface GameListener {
        void onGameClosed();

        void onGameApply(int gameId, long applicantUid, int minVersion, GameConf.ResGameListType listType);

        void onGameStarted(int gameId, AnchorGameRouteInfo routeInfo, boolean fromHistory);

        void onGameLaunched(int gameId, Common.GamePara gamePara, GameConf.ResGameListType listType);

        void onGameInfo(int gameId, String first, String second, GameConf.ResGameListType listType);

        void onGameEnd(long uid);

        void onRouteInfoChanged(AnchorGameRouteInfo routeInfo);
    }

    public interface RoomListener {
        void onErrorCode(int value);

        void onRoomInfoChanged(int type, int value, String text);

        void onUserEvent(long uid, int type, String text);

        void onGiveGift(long sendUid, long recvUid, int giftId, int num, boolean fromMsg);

        void onEmoji(long sendUid, long recvUid, EmojiPanel.EmojiItem emojiItem);

        void onChatMessage(FMChatModel model);

        void onSeatInfoReported(SeatInfo seatInfo);

        void onChatMessagesLoaded(ArrayList<FMChatModel> models, EnterType enterType);

        void onSeatListChanged(ArrayList<SeatInfo> seats, ArrayList<Chat.SpeakingPosInfo> posList, SeatInfo.ChangeType changeType);

        void onEnterRoomResult(boolean success, int code);

        void onLeaveRoomResult(boolean success, int code, String message);

        void onRoomStatusChanged(int status);

        void onChatMessageRemoved(FMChatModel model);
    }

    public interface LifecycleListener {
        void onStart();

        void onStop();
    }

    private static class ReadyInfo {
        public int readyStatus;
        public Common.ChatGameGrade grade;
        public int teamId;

        /**
         * teamId stays 0 for plain game ready actions; only combined ready actions carry a team.
         */
        public ReadyInfo(Chat.DoGameReadyAction action) {
            readyStatus = action.getReadyStatus();
            grade = action.getGrade();
        }

        public ReadyInfo(Chat.DoCombineReadyAction action) {
            readyStatus = action.getReadyStatus();
            grade = action.getGrade();
            teamId = action.getTeamId();
        }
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

    public enum SeatGameState {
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

    // 重新安排下一次轮询，非快速轮询时间隔加倍
    public void postRoomDataRequest(boolean immediately) {
        // Any poll already queued is removed first, so there is never more than one waiting. With
        // polling off, nothing is scheduled.
        ThreadPool.removeCallbacks(checkRunnable);
        if (pollingEnabled) {
            // With the 3000 ms base, fast polling waits 3000 ms and normal polling waits 6000 ms.
            // An immediate request uses 0.
            int delay = fastPolling ? checkIntervalMs : checkIntervalMs * 2;
            ThreadPool.postDelayed(checkRunnable, immediately ? 0L : delay);
        }
    }

    private void requestRoomData() {
        // The room id, enter time and force flag are captured before the call so the callback can
        // compare them with the live fields and see whether the reply is stale.
        final long requestRoomId = this.roomId;
        final long requestClientEnterTime = this.clientEnterTime;
        final boolean requestForceRefresh = this.forceRefresh;

        // Only one room data request runs at a time. A call that arrives during a request sets
        // ended, and the finishing callback then schedules the next poll with no delay instead of
        // dropping it.
        if (requestingRoomData) {
            Logger.d(TAG, "requestingRoomData = true,waiting for request finish");
            ended = true;
            return;
        }
        requestingRoomData = true;

        // Extra data is requested only when the action cursor is still behind the last close time;
        // otherwise both extra arguments are sent as 0.
        boolean needExtra = actionNextId < lastCloseTime;
        AnchorProtocolUtil.getAnchorRoomData(requestRoomId, lastAcceptTime, actionNextId, requestForceRefresh, needExtra ? 1 : 0, needExtra ? lastCloseTime : 0L, new IResultListener<GetChatRoomDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetChatRoomDataRequestBase.ResponseInfo responseInfo) {

                // Drops the response if the round is gone, or if the room id or the client enter
                // time changed since the request was sent, so a slow reply from an earlier room or
                // an earlier entry never touches the current state.
                if (!hasGameRound() || requestRoomId != roomId || requestClientEnterTime != clientEnterTime) {   // 房间已经被销毁，或者，不是同一次进房间的请求
                    Logger.e(TAG, "getChatRoomData onRsp but skip!!! requestRoomId=" + requestRoomId + ", roomId=" + roomId + ", requestClientEnterTime=" + requestClientEnterTime + ", clientEnterTime=" + clientEnterTime);
                    return;
                }

                final ArrayList<Long> newSpeakerUids = new ArrayList<>();
                final ArrayList sortedItems = new ArrayList();
                sortedItems.addAll(responseInfo.response.getActionListList());

                // Both cursors advance before the actions are handled, so the next poll continues
                // from this response even if a handler below throws.
                actionNextId = responseInfo.response.getActionNextId();
                lastAcceptTime = responseInfo.response.getMessageNextId();

                Logger.d(TAG, "action_next_id:" + responseInfo.response.getActionNextId() + ",message_next_id:" + responseInfo.response.getMessageNextId() +
                        ",action_has_more:" + responseInfo.response.getActionHasMore());

                // Actions and chat messages are merged into one list so they can be replayed in
                // time order.
                sortedItems.addAll(responseInfo.response.getMessageListList());

                // 排个序
                Collections.sort(sortedItems, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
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

                // This pass on the pool thread only logs. The list is not changed after the sort,
                // so the logging reads the same order the handlers see.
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
                                // A result with a nonzero flag that follows a start in the same
                                // batch cancels that start. Any other result marks hasEndMatch and
                                // is applied later.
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

                // Set when a seat changed in this batch. Several cases assign it directly from
                // removeSpeaker, so a later removal that reports false clears a true set by an
                // earlier case. Listeners are told only once, after the loop.
                boolean handleOtherChangeHistory = false;
                for (Object object : sortedItems) {
                    if (object instanceof Chat.ChatAction) {
                        final Chat.ChatAction action = (Chat.ChatAction) object;

                        switch (action.getActionType()) {
                            case 1: {
                                AnchorRoomManager.this.onInSpeaking(action.getInSpeakingAction().getUid(), action.getInSpeakingAction().getVoiceId(), action.getInSpeakingAction().getVoiceSwitch(), action.getActionTime(), false);
                                if (!newSpeakerUids.contains(action.getInSpeakingAction().getUid())) {
                                    newSpeakerUids.add(action.getInSpeakingAction().getUid());
                                }
                                handleOtherChangeHistory = true;
                                break;
                            }
                            case 2: {
                                handleOtherChangeHistory = AnchorRoomManager.this.removeSpeaker(action.getOutSpeakingAction().getUid(), false);
                                break;
                            }
                            case 3: {
                                if (action.getGiveGiftAction() == null) {
                                    break;
                                }
                                Chat.GiveGiftAction giftAction = action.getGiveGiftAction();

                                Logger.d("gift", "action give gift sender " + giftAction.getSendUid() + " reciv " + giftAction.getRecvUid() + " giftId " + giftAction.getGiftId() + " num " + giftAction.getNum());

                                boolean isFromMsg = true;
                                // Own gifts whose client seq id isUnknownCmd reports on are built
                                // without being added to the chat list, because isFromMsg is
                                // false. Gifts from others and replays always become chat lines.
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
                                // A removal with reason 1100003 counts as a kick and shows no
                                // toast. The toast appears only for the current user when the seat
                                // was really removed.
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
                                FMChatModel data = AnchorRoomManager.this.handleAnchorEnd();

                                if (data != null) {
                                    newChatModels.add(data);
                                }

                                break;
                            }
                            case 10: {
                                // The pattern "isRoomOwner() && isUnknownCmd" skips actions that
                                // the owner's own client has already applied locally. The same
                                // check applies to the other own-action cases keyed on the sender
                                // uid.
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
                                FMChatModel data = AnchorRoomManager.this.addUserToRoom(action.getEnterRoomAction().getUid(), action.getEnterRoomAction().getUserDescInfo());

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
                                AnchorRoomManager.this.sendEmojiType1(action.getPlayDiceAction().getPlayUid(), action.getPlayDiceAction().getDiceNum());
                                break;
                            }
                            case 19: {
                                // 我发的我自己不处理
                                if ((action.getFingerGuessAction().getPlayUid() == AccountManager.getInstance().getUserId2())) {
                                    if(isUnknownCmd(action.getClientSeqId())) {
                                        break;
                                    }
                                }
                                AnchorRoomManager.this.sendEmojiType2(action.getFingerGuessAction().getPlayUid(), action.getFingerGuessAction().getResult());
                                break;
                            }
                            case 20: {
                                AnchorRoomManager.this.onModifyVoiceSwitchBySys(action.getModifyVoiceSwitchActionBySys().getSpeakingUid(), action.getModifyVoiceSwitchActionBySys().getVoiceSwitch(), true);
                                handleOtherChangeHistory = true;
                                break;
                            } case 21: {
                                AnchorRoomManager.this.onGameLaunch(action.getLaunchGameAction().getGameId(), action.getLaunchGameAction().getApplicantUid(),
                                        action.getLaunchGameAction().getGameMinVersion(), action.getLaunchGameAction().getGamePara(), action.getLaunchGameAction().getRoomOwnerGrade(), action.getLaunchGameAction().getKickoutSpeakingUsers(), action.getLaunchGameAction().getSpeakingPosListList());
                                break;
                            } case 22: {
                                // Ready actions are collected per uid, so only the last one for
                                // each user in the batch is applied, after the loop.
                                gameReadyMap.put(action.getDoGameReadyAction().getReadyUid(), new ReadyInfo(action.getDoGameReadyAction()));
                                break;
                            } case 23: {
                                onGameStart(AnchorGameRouteInfo.fromStartGame(action.getStartGameAction()),action.getStartGameAction().getGameMinVersion());
                                break;
                            } case 24: {
                                // Close reason 1100003 shows the not-enough-balance toast, and
                                // only to the room owner. The game name falls back to a generic
                                // word when no config is cached.
                                if (action.getCloseGameAction().getCloseGameReason() == 1100003) {
                                    if (isRoomOwner()) {
                                        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                                        CustomToastView.showToastView("乐贝不足，暂时无法创建" + (gameConf != null ? gameConf.getGameName() : "游戏") + "房间哦");
                                    }
                                }
                                // The seat layout in the close action replaces the local list only
                                // for games that pass the GameId show condition.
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
                                AnchorRoomManager.this.handleBattleCall(action.getBattleCallAction());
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
                                cancelGameTipTimer();

                                // Applied only if the first pass left a start in effect, that is,
                                // one not cancelled by a later cancel or result in the same batch.
                                if (hasStartMatch) {
                                    if (AnchorRoomManager.this.battleGameManager != null) {
                                        AnchorRoomManager.this.battleGameManager.startMatch();
                                    }
                                    onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameMatching, null);
                                    EventBus.getDefault().post(new AnchorGameMatchEvent(false));
                                }


                                break;
                            } case 33: {
                                // Cancels are shown only when no start for them was in this batch.
                                // Non-owners see a system line saying the owner cancelled.
                                if (hasCancelMatch) {
                                    if (!isRoomOwner()) {
                                        addNormalChatMessage(buildSystemTextMsg("房主取消了匹配"));
                                    }

                                    if (AnchorRoomManager.this.battleGameManager != null) {
                                        AnchorRoomManager.this.battleGameManager.cancelMatch();
                                    }
                                    onRoomGameStatusChange(Chat.ChatRoomGameStatus.kChatRoomGameReady, null);
                                }
                                break;
                            }
                            case 34: {
                                if (hasEndMatch) {
                                    // The result's players are queued for a user info fetch before
                                    // the result is handed to the match logic.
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
                                onRoomGameStatusChange(Chat.ChatRoomGameStatus.forNumber(action.getBattleGameEndAction().getGameStatus()), null);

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

                                // The match logic is dropped after a battle ends, and
                                // initMatchLogic(null) then runs with no argument.
                                if (AnchorRoomManager.this.battleGameManager != null) {
                                    battleGameManager = null;
                                }
                                initMatchLogic(null);

                                // battleActive is cleared only when the ended battle id equals the
                                // current battle id, so an end message for an older battle leaves
                                // the active one running.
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
                                FMChatModel data = buildUbbTextMsg(0, 0, false, false, "玩家 " + "[uid]" + uid + "[/uid] 离开游戏", "玩家离开游戏");
                                newChatModels.add(data);
                                newSpeakerUids.add(uid);
                                break;
                            }
                            // Combined ready: status 0 records the ready info and takes the user
                            // off the seat, and status 1 seats the user with the voice info and
                            // records the ready info. Any other status is ignored.
                            case 38:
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
                                // Team changes are kept per uid, with the last one winning, and
                                // applied after the loop with their own action time.
                                changeTeamMap.put((long) action.getChangeTeamAction().getChangeUid(), action);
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
                        // While enabled is still true (first response after entering), the user's
                        // own messages are left out.
                        if (!enabled && (data.getSendUid() == AccountManager.getInstance().getUserId2())) {
                            continue;
                        }
                        newChatModels.add(data);

                        // Image messages get a generated upload key and are also stored in
                        // chatMessages2.
                        if (msg.hasContent() && msg.getContent().hasImgMsg()) {
                            data.setUploadImageKey(ChatMessageSender.generateClientTid());
                            chatMessages2.add(data);
                        }

                        if (!newSpeakerUids.contains(msg.getSendUid())) {
                            newSpeakerUids.add(msg.getSendUid());
                        }
                    }
                }

                // Captured before enabled is cleared below, so the async UI callback still labels
                // the first batch FirstReceive.
                final boolean fristReceive = enabled;

                if (handleOtherChangeHistory) {
                    notifyOtherChange();
                }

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

                // The version warning is added only on the first batch for a room with a positive
                // game id.
                if (enabled && gameId > 0 && ConfigUtil.isGameVersionMismatchById(gameId)) {
                    newChatModels.add(buildSystemTextMsg("当前应用版本不支持该游戏，请升级后进行体验"));
                }

                if (newChatModels.size() > 0) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            for (FMChatModel model : newChatModels) {
                                model.doReplaceControlChars();
                            }

                            // Control characters are replaced on the pool thread. The chat list is
                            // appended and listeners notified on the UI thread, after every
                            // message in the batch has been cleaned.
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d(TAG, "onNewMessage called in async thread");

                                    chatMessages.addAll(newChatModels);

                                    onHistoryLoaded(newChatModels, fristReceive ? EnterType.FirstReceive : EnterType.Normal);
                                }
                            });
                        }
                    });

                }

                // gameId2 holds the online user count from the response. Listeners, and the
                // lifecycle start if allowed, are notified only when that count changes.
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

                // Fetches user info in one call for every uid seen in this batch, including
                // senders, gift receivers and match players.
                UserInfoManager.fetchUserInfoList(newSpeakerUids, null);

                if (ended || (responseInfo.response.getActionHasMore() != 0)) {            // 如果还有拉取逻辑更多的信息，直接再拉取一次
                    Logger.d(TAG, "requestingRoomData immediately");
                }

                // Polls again right away when a request was skipped during this one or when the
                // server has more actions. Otherwise it waits the normal interval.
                postRoomDataRequest(ended || (responseInfo.response.getActionHasMore() != 0));
                ended = false;

                if (forceRefresh) {
                    forceRefresh = false;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // On error the busy flag is cleared and polling keeps going. The cursors are left
                // as they are, so the next poll asks for the same range again.
                requestingRoomData = false;

                if (ended) {
                    Logger.d(TAG, "requestingRoomData innediately");
                }

                postRoomDataRequest(ended);
                ended = false;
            }
        });
    }

}
