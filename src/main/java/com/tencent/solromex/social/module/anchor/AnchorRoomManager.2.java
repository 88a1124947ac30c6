package com.tencent.solromex.social.module.anchor;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.tencent.solromex.social.module.search.lyrics.LyricMatch;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearcher;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import solromex.CfmRoleInfoOuterClass;
import solromex.Chat;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRoomManager extends EventListenerBase {
    private boolean isGaming;
    private long roomId = -1;
    private ArrayList<FMChatModel> chatMessages = new ArrayList<>();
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

    public enum EnterType {
        EnterRoom,
        FirstReceive,
        Normal
    }

    public boolean isReady = false;
    /**
     * Decremented before each use, so the first local message gets -1, the next -2, and so on.
     * Local ids stay negative and distinct from one another until a server id replaces them.
     */
    private long lastMatchTime = 0; // 本地消息的 messageId，每次递减，始终为负数
    private CopyOnWriteArrayList<RoomListener> roomListeners = new CopyOnWriteArrayList<>();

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

    public interface RoomListener {

        public void onEnterRoomResult(boolean isEnterSuccess, int errorCode);
        public void onExitRoomResult(boolean isExitSuccess, int errorCode, String msg);
        public void onUserError(long errorUid, int errorCode, String errorMsg);
        public void onRoomError(int errorType, int errorCode, String errorMsg);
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


    public interface StateListener {
        public void onStart();

        public void onStop();
    }

}
