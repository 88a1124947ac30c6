package com.tencent.cymini.social.module.anchor;

import android.text.TextUtils;
import android.util.LongSparseArray;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import com.tencent.cymini.env.Env;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.fm.FMChatModel;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.anchorgame.common.AnchorGameManager;
import com.tencent.cymini.social.module.anchor.emoji.EmojiPanel;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.tencent.cymini.social.module.chat.callback.ChatMessageSender;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.Message;
import java.util.ArrayList;

public class AnchorRoomManager extends EventListenerBase {
    public static final String TAG;
    private long roomId = -1;

    private AnchorGameManager anchorGameManager;

    private LongSparseArray<Boolean> mSeatCheckMap;

    private volatile long mRoomSeq;
    private final int appId;

    private volatile int gameId;
    private volatile String gameName;
    private int gameId2;

    private long anchorUid;
    private boolean isGaming;

    private String roomName;

    private int createTime;

    public boolean isReady = false;

    // Counter for locally created message ids (negative, decreasing)
    private long lastMatchTime = 0L;

    public enum ReadyState {
        None,
        notReady,
        Ready,
        Gaming
    }

    public interface RoomListener {

        void onSeatUpdated(SeatInfo seat);

        void onSpeakingPosChanged(ArrayList<SeatInfo> listenerSeatList, ArrayList<Chat.SpeakingPosInfo> posInfoList, SeatInfo.ChangeType changeType);

        void onUserStateChanged(long gameId, long targetId, int voiceStatus, int voiceSwitch, boolean isVoiceChange);

        void onEmojiPlayed(long gameId, long receiveUid, EmojiPanel.EmojiItem emoji);

        void onChatMessage(FMChatModel chatMessage);

        void onChatMessageRemoved(FMChatModel chatMessage);

        void onChatListLoaded(ArrayList<FMChatModel> chatMessageList, EnterType type);

        void onErrorCode(int errorCode);

        void onUserError(long gameId, int errorCode, String msg);

        void onRoomError(int event, int errorCode, String msg);

        void onExitRoomResult(boolean isSuccess, int errorCode, String errorMsg);

        void onEnterRoomResult(boolean isSuccess, int errorCode);

        void onRoomWarning(int warning);
    }

    public interface GameListener {
        void onGameStatusChanged(int event, SeatInfo.ChangeType type, boolean isSelf);

        void onGameUidChanged(long gameId);

        void onGameStart(int type, long roomGameSeq, int versionInit, GameConf.ResGameListType gameListType);

        void onGameApplied(final int launchId, Common.GamePara gamePara, GameConf.ResGameListType gameListType);

        void onGameApplyFailed(final int launchId, String sceneLabel, String msg, GameConf.ResGameListType gameListType);

        void onGameReset();

        void onChangeTypeUpdated(SeatInfo.ChangeType type);
    }

    public interface StateListener {
        void onStart();

        void onStop();
    }

    /**
     * Applies the local effect of a successful chat command. The response is dropped when its uid
     * is not pending, and the pending entry is removed before any handling, so a duplicate
     * response for the same uid is ignored.
     */
    public void handleCmdResponse(final int cmd2, final long uid, final Chat.ChatCmdReq req, final Chat.ChatCmdRsp rsp) {
        if (isUnknownCmd(uid)) {
            return;
        }

        // Removal happens before the switch, so if a handler below throws, the entry is already
        // gone and a retry with the same uid is treated as unknown.
        removePendingCmd(uid);

        // Only the truth-apply branch sets this; every other branch leaves it null and adds no
        // chat message.
        FMChatModel chatModel = null;

        switch (cmd2) {
            case 2: {
                resetRoomState();
                Logger.d(TAG, "leaveChatRoomSuccess");
                break;
            }

            case 3: {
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
                sendEmojiType1(AccountManager.getInstance().getUserId2(), rsp.getPlayDiceCmdRsp().getDiceNum());
                break;

            case 20:
                sendEmojiType2(AccountManager.getInstance().getUserId2(), rsp.getFingerGuessCmdRsp().getResult());
                break;

            case 21:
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
                // The ladder grade is looked up only for app games with a cached local profile;
                // otherwise onGameReady gets a null grade.
                if (isAppGame() && (selfInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2())) != null) {
                    grade = selfInfo.getAppGameLadderGrade(getGameId2(), getGamePara2());
                }
                onGameReady(getGameId2(), AccountManager.getInstance().getUserId2(), req.getDoGameReadyCmd().getReadyStatus(), grade, 0);
                break;
            }

            case 32:
                onChangeTeam(AccountManager.getInstance().getUserId2(), req.getChangeTeamCmd().getNewTeamId(), TimeUtils.getCurrentServerTime());
                break;


            // Ready status 1 first puts the user on a mic, then marks them ready with the team id
            // from the response. Status 0 marks them not ready with team 0 and then takes them off
            // the mic. Any other status does nothing here.
            case 31:
                if (req.getDoCombineReadyCmd().getReadyStatus() == 1) {
                    onInSpeaking(AccountManager.getInstance().getUserId2(), GMEManager.identifier, req.getDoCombineReadyCmd().getVoiceSwitch(), TimeUtils.getCurrentServerTime(), true);
                    DataReportProtocolUtil.recordAnchorGameEnterTimeIfNecessary("selfInSpeaking");

                    AllUserInfoModel selfInfo;
                    Common.ChatGameGrade selfGrade = null;
                    if (isAppGame() && (selfInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2())) != null) {
                        selfGrade = selfInfo.getAppGameLadderGrade(getGameId2(), getGamePara2());
                    }
                    onGameReady(getGameId2(), AccountManager.getInstance().getUserId2(), req.getDoCombineReadyCmd().getReadyStatus(), selfGrade, rsp.getDoCombineReadyCmdRsp().getTeamId());
                    // This break only ends the ready branch early; the break after the if-chain
                    // covers the other statuses.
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

        // Logging runs on the thread pool so building the protobuf strings stays off the calling
        // thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "doCmdSuccess,req:" + req.toString() + "rsp:" + rsp.toString());
            }
        });
    }

    /**
     * Reacts to a failed command. The two server error codes are checked before the command
     * filter, so they apply to every cmd2, while the network toast is limited to the listed
     * commands.
     */
    public void onCmdError(final int cmd2, Chat.ChatCmdReq req, int errorCode, String errorMsg) {
        if (errorCode == 6000022) {
            int nowGameId = gameId;
            // Only cmd 21 carries its own game id in the request; for other commands the room's
            // current gameId is reported instead.
            int uploadGameId = cmd2 == 21 ? req.getLaunchGameCmd().getGameId() : nowGameId;
            notifyOnLaunchGameByName(uploadGameId);

        } else if (errorCode == 6000042) {
            postRoomDataRequest(true);

        } else if (cmd2 == 3 || cmd2 == 4 || cmd2 == 2
                || cmd2 == 8 || cmd2 == 10 || cmd2 == 9
                || cmd2 == 7 || cmd2 == 5 || cmd2 == 6
                || cmd2 == 16 || cmd2 == 17 || cmd2 == 13
                || cmd2 == 18 || cmd2 == 15 || cmd2 == 19 || cmd2 == 20) {
            // Error codes other than -8000 and -8020 leave msg empty, and showToast drops empty
            // messages, so no toast appears for them.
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
     * A command is unknown only when its uid is non-zero and was never recorded by nextSequence or
     * was already removed. A uid of 0 always passes, so responses without a tracked sequence are
     * still handled.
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
     * Shows at most one toast every 10 seconds. The time of the last toast is stored in anchorUid,
     * so that field holds a millisecond timestamp here, not a user id.
     */
    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: a toast at 1,000,000 ms suppresses further toasts until the clock passes
        // 1,010,000 ms.
        if (currentTime - anchorUid > 10 * 1000) {
            CustomToastView.showToastView(msg);
            anchorUid = currentTime;
        }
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

    /**
     * Mutable per-seat state passed to listeners. Fields are public and set directly, as the
     * anonymous subclass in the cmd 14 branch does.
     */
    public static class SeatInfo {
        public boolean isOwner = false;
        public long uid;
        public int seatIndex;
        public boolean isEnabled = true;
        public String voiceId;
        public int voiceStatus;
        public int voiceSwitch;
        public int deathCount;
        public int count = 0;
        /**
         * Holds a ReadyState ordinal, not the enum itself, so reordering ReadyState changes what
         * these stored ints mean.
         */
        public int gameStatus = ReadyState.None.ordinal();
        public long lastActiveTime = 0;
        public int leaveStatus = 0;
        public int gameExit;
        public int seatIndex2;
        public long joinTime;
        public int gameRank;
        public Common.ChatGameGrade gameGrade;

        /**
         * A shallow field copy: gameGrade and voiceId are shared with the source rather than
         * cloned. isOwner, uid, seatIndex, isEnabled, voiceId, voiceStatus, voiceSwitch,
         * deathCount, count, gameStatus, gameGrade, lastActiveTime, leaveStatus, joinTime,
         * seatIndex2, gameRank and gameExit are all carried over, so a new field must be added
         * here as well or copies will silently drop it.
         */
        public SeatInfo copy() {
            SeatInfo newChatInfo = new SeatInfo();

            newChatInfo.isOwner = this.isOwner;
            newChatInfo.uid = this.uid;
            newChatInfo.gameRank = this.gameRank;
            newChatInfo.seatIndex = this.seatIndex;
            newChatInfo.isEnabled = this.isEnabled;
            newChatInfo.voiceId = this.voiceId;
            newChatInfo.voiceStatus = this.voiceStatus;
            newChatInfo.voiceSwitch = this.voiceSwitch;
            newChatInfo.deathCount = this.deathCount;
            newChatInfo.count = this.count;
            newChatInfo.gameStatus = this.gameStatus;
            newChatInfo.gameGrade = this.gameGrade;
            newChatInfo.lastActiveTime = this.lastActiveTime;
            newChatInfo.leaveStatus = this.leaveStatus;

            newChatInfo.joinTime = this.joinTime;
            newChatInfo.seatIndex2 = this.seatIndex2;
            newChatInfo.gameGrade = this.gameGrade;
            newChatInfo.gameExit = this.gameExit;
            return newChatInfo;
        }

        public enum ChangeType {
            gameStatusChange,
            MicChange,
            OtherChange
        }
    }

    public enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal
    }
}
