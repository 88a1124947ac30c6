/*
 * Sends, receives and stores chat messages for one-to-one and group chats. Each send method builds
 * a protobuf MsgRecord on a background thread and saves it locally as SENDING through saveRecord.
 * It then wraps the record with buildRequestTask into a RequestTask and hands that to the Outbox,
 * which reports back through onOutboxSuccess or onOutboxError; both find the local row again by
 * its negative client tid and set its final state. receiveMessages pulls new records from the
 * server past a stored maximum id, saves them through saveRecords, and then runs group info
 * updates, invite toasts and article notice cleanup. saveRecords and updateChatList keep two
 * tables in step: the chat rows, and one chat list row per conversation holding its last chat,
 * state and unread count.
 */
package com.tencent.solromex.social.module.chat.message;

import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.group.SendGroupMessageRequest;
import com.tencent.solromex.social.core.protocol.request.message.ReceiveMsgRequest;
import com.tencent.solromex.social.core.protocol.request.message.SendMsgRequest;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.ArticleMsgListFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message2.ArticleNotifyConfig;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatManager;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.search.core.SearchIndexEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.SoundUtils;

import solromex.Article;
import solromex.Common;
import solromex.Group;
import solromex.GroupMessage;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and no instance is ever needed. The only state shared between calls is
 * the two receive flags and the cached MsgType array, so callers on different threads see the same
 * values.
 */
public class ChatMessageHelper {

    /**
     * 生成本地临时的负数client_tid，实际msg_id以服务器返回为准。
     */
    public static long generateClientTid() {
        // Math.random() adds up to 100 000 to the current millisecond count before the sign is
        // flipped, so two calls in the same millisecond will usually differ. For example, 1 000
        // 000 000 000 ms plus 0.25 × 100 000 gives −1 000 000 025 000. The value must stay below
        // zero: every send method treats a clientTid below zero as an existing message and reuses
        // it, and saveRecords matches rows by client_tid whenever a record's msg id is not
        // positive.
        return -1 * (long) (System.currentTimeMillis() + Math.random() * 100 * 1000);
    }

    /**
     * 发送文本
     */
    public static void sendText(final int chatType, final long targetId, final String text, final SocketRequest.RequestListener requestListener) {
        // Passing 0 asks for a fresh tid, because only negative values are treated as a tid from
        // an earlier attempt.
        sendText(chatType, targetId, text, requestListener, 0);
    }

    /**
     * 发送文本
     *
     * @param chatType
     * @param targetId
     * @param text
     * @param requestListener
     * @param clientTid       重新发送需要传入之前的tid
     */
    public static void sendText(final int chatType, final long targetId, final String text, final SocketRequest.RequestListener requestListener, final long clientTid) {
        // The work is posted to the handler named "thread_db". The local save and the outbox
        // enqueue therefore run off the caller's thread, in the order the handler receives them
        // relative to the other send methods that use it.
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                // A negative clientTid marks a resend. Reusing it lets saveRecords find and
                // overwrite the row from the first attempt instead of adding a second copy. Zero
                // or a positive value makes the call generate a new tid.
                long tid = clientTid < 0 ? clientTid : generateClientTid();

                // Protobuf-java setters throw NullPointerException on null, so text must not be
                // null. Such an exception would leave this Runnable, because only the saveRecord
                // call below is wrapped in a try block.
                Message.TextMsg.Builder textMsg = Message.TextMsg.newBuilder().setText(text);
                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setTextMsg(textMsg);

                // A msg id of 0 marks the record as not yet known to the server, which makes
                // saveRecords look it up by client tid. Type 1 goes with the TextMsg content built
                // above, and the send uid is the logged-in account.
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId()).setMsgType(1)
                        .setContent(msgContent).setClientTid(tid);

                // chatType 1 is the group case. Only then does the stored record carry the group
                // id, and only then does buildRequestTask build a group send request. For chatType
                // 0 the target is used only as the receiver in the request and as the local
                // conversation id.
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    // The local row is written before the request is queued, so the message shows
                    // as SENDING at once. If the save throws, the exception is only logged and the
                    // message is still handed to the Outbox.
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                // buildRequestTask turns chatType 0 into a one-to-one send request and chatType 1
                // into a group send request; any other value gives no task. ExtraData type 0 with
                // empty strings carries no upload or extra work.
                RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                // From here the Outbox owns delivery. Its results arrive later in onOutboxSuccess
                // or onOutboxError, which find this message again through the tid inside the
                // request.
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }


    /**
     * 发送图片
     */
    public static void sendImages(final int chatType, final long targetId, final ArrayList<PhotoInfo> photoInfoList, final SocketRequest.RequestListener requestListener) {
        // As with sendText, 0 here means each photo gets its own new tid.
        sendImages(chatType, targetId, photoInfoList, requestListener, 0);
    }

    /**
     * 发送图片
     *
     * @param chatType
     * @param targetId
     * @param photoInfoList
     * @param requestListener
     * @param clientTid       重新发送需要传入之前的tid
     */
    public static void sendImages(final int chatType, final long targetId, final ArrayList<PhotoInfo> photoInfoList, final SocketRequest.RequestListener requestListener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                // Each photo becomes a separate message record with its own local row and outbox
                // entry. A negative clientTid is applied to every photo in the list; otherwise
                // each photo gets a newly generated tid.
                for (int i = 0; i < photoInfoList.size(); i++) {
                    long tid = clientTid < 0 ? clientTid : generateClientTid();

                    PhotoInfo photoInfo = photoInfoList.get(i);

                    // The first save stores the picker's path and dimensions before any
                    // compression, so the row can be displayed while the image is still being
                    // prepared.
                    Message.ImgMsg imgMsg = Message.ImgMsg
                            .newBuilder()
                            .setImgUrl(photoInfo.getPhotoPath())
                            .setImgWidth(photoInfo.getWidth())
                            .setImgHeight(photoInfo.getHeight())
                            .build();
                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                            .setSendUid(AccountManager.getInstance().getUserId()).setMsgType(2)
                            .setContent(Message.MsgContent.newBuilder()
                                    .setImgMsg(imgMsg))
                            .setClientTid(tid);
                    if (chatType == 1) {
                        builder.setGroupId(targetId);
                    }
                    try {
                        // This ImagePayload sets only originImage, which fills the row's
                        // originImageBytes. The later save after compression passes only
                        // compressedImage. saveRecords finds the same row by client tid and
                        // overwrites only the payload fields that are not null, so both byte
                        // arrays end up on one row.
                        saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING, new ImagePayload(imgMsg, null));
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }

                    // Only a path that exists as a file on disk goes through compression and
                    // upload. Otherwise the record is queued unchanged with ExtraData type 0, and
                    // its image url still holds the photo path from the picker.
                    if (new File(photoInfo.getPhotoPath()).exists()) {
                        // Compression runs on ThreadPool rather than on the "thread_db" handler,
                        // so the loop moves on to later photos without waiting. Photos whose path
                        // is not a file are queued straight away, so outbox entries may be queued
                        // in a different order from photoInfoList.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageResizeUtil.ResizeResult result = ImageResizeUtil.compressImageForChatIfNecessary(photoInfo.getPhotoPath());
                                // -100：图片尺寸过大
                                if (result != null && result.retCode == -100) {
                                    // The toast is posted to the UI thread. After it, the row is
                                    // marked ERROR in both the chat table and the chat list, and
                                    // nothing is queued to the Outbox for this photo.
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomToastView.showErrorToastView("图片尺寸过大，不能发送");
                                        }
                                    });
                                    try {
                                        ChatModel.ChatDao chatDao = (ChatModel.ChatDao) DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
                                        // The row is found by the same tid the first save used. If
                                        // that save failed, no row exists and the user sees only
                                        // the toast.
                                        ChatModel existChat = chatDao.queryBuilder().where().eq("client_tid", tid).queryForFirst();
                                        if (existChat != null) {
                                            existChat.state = BaseChatModel.State.ERROR.ordinal();
                                            chatDao.createOrUpdate(existChat);

                                            Dao<ChatListModel, Long> chatListDao = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
                                            ChatListModel chatListModel = chatListDao.queryBuilder().where()
                                                    .eq("group_id", existChat.groupId).queryForFirst();
                                            if (chatListModel == null) {
                                                chatListModel = new ChatListModel();
                                            }
                                            // The chat list entry is created when missing and then
                                            // pointed at this chat. It gets ERROR state and a
                                            // local timestamp in whole seconds, so the
                                            // conversation list shows the failure. The same steps
                                            // appear in onOutboxError.
                                            chatListModel.groupId = existChat.groupId;
                                            chatListModel.lastChatId = existChat.id;
                                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                            chatListModel.state = BaseChatModel.State.ERROR.ordinal();
                                            chatListDao.createOrUpdate(chatListModel);
                                        }

                                    } catch (Exception e) {
                                        TraceLogger.e(1, e.getMessage());
                                    }
                                } else {
                                    // When compression returns no result, the original path and
                                    // size are used unchanged for both the payload and the upload.
                                    final String imagePath = result != null ? result.path : photoInfo.getPhotoPath();
                                    final int imageWidth = result != null ? result.imageWidth : photoInfo.getWidth();
                                    final int imageHeight = result != null ? result.imageHeight : photoInfo.getHeight();
                                    try {
                                        // resizedImgMsg keeps the compressed path and goes only
                                        // into the compressedImage payload. The record's content
                                        // gets a second ImgMsg that has width and height but no
                                        // url, so neither the stored content nor the request
                                        // carries a local path. onOutboxSuccess later fills the
                                        // url from the first network url in the outbox extra data.
                                        Message.ImgMsg resizedImgMsg = Message.ImgMsg
                                                .newBuilder()
                                                .setImgUrl(imagePath)
                                                .setImgWidth(imageWidth)
                                                .setImgHeight(imageHeight)
                                                .build();
                                        Message.ImgMsg.Builder resizedBuilder = Message.ImgMsg
                                                .newBuilder()
                                                .setImgWidth(imageWidth)
                                                .setImgHeight(imageHeight);
                                        Message.MsgContent.Builder msgContentBuilder = Message.MsgContent
                                                .newBuilder()
                                                .setImgMsg(resizedBuilder);
                                        // This builder is the one saved earlier with the origin
                                        // image. Its content is replaced before the second save
                                        // and before buildRequestTask, so both the stored row and
                                        // the queued request use the content without a url.
                                        builder.setContent(msgContentBuilder);
                                        saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING, new ImagePayload(null, resizedImgMsg));
                                    } catch (Exception e) {
                                        TraceLogger.e(8, e.toString());
                                    }
                                    // The request task copies the builder's type and content as
                                    // they are at this moment, so later changes to builder would
                                    // not reach the request.
                                    RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                                    // ExtraData type 1 asks the outbox to upload imagePath to
                                    // "cgi/upload_chat" before sending the request.
                                    OutboxInfoModel outboxInfo = new OutboxInfoModel(
                                            requestTask,
                                            new OutboxInfoModel.ExtraData(1,
                                                    "cgi/upload_chat",
                                                    imagePath,
                                                    ""),
                                            0
                                    );
                                    Outbox.getInstance().putIn(outboxInfo, 0);
                                }
                            }
                        });

                    } else {
                        RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                        OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                        Outbox.getInstance().putIn(outboxInfo, 0);
                    }
                }
            }
        });
    }


    /**
     * 发送语音
     */
    public static void sendAudio(final int chatType, final long targetId, final String newFileId, final String fileId, final String audioText, final int seconds, final int size, final SocketRequest.RequestListener requestListener) {
        // 0 again asks for a freshly generated tid.
        sendAudio(chatType, targetId, newFileId, fileId, audioText, seconds, size, requestListener, 0);
    }

    /**
     * 发送语音
     *
     * @param chatType
     * @param targetId
     * @param newFileId
     * @param fileId
     * @param audioText
     * @param seconds
     * @param size
     * @param requestListener
     * @param clientTid       重新发送需要传入之前的tid
     */
    public static void sendAudio(final int chatType, final long targetId, final String newFileId, final String fileId, final String audioText, final int seconds, final int size, final SocketRequest.RequestListener requestListener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                // A negative clientTid reuses the row from an earlier attempt, as in sendText.
                long tid = clientTid < 0 ? clientTid : generateClientTid();

                // newFileId goes into the message itself. fileId never enters the record; it is
                // kept only in the outbox extra data as the audio info's gmeFileId.
                Message.AudioMsg.Builder audioMsg = Message.AudioMsg.newBuilder()
                        .setNewFileId(newFileId)
                        .setSeconds(seconds)
                        .setSize(size);
                // Audio text is set only when it is not empty, so the field stays absent for
                // recordings without text.
                if (!TextUtils.isEmpty(audioText)) {
                    audioMsg.setAudioText(audioText);
                }
                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setAudioMsg(audioMsg);

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(3)
                        .setContent(msgContent)
                        .setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);

                // The two lists run in parallel, with one entry each: newFileId as the network url
                // and an empty file path. onOutboxSuccess later reads entry 0 of both lists. A
                // non-empty url replaces the audio's new file id, and the path becomes the row's
                // audio download path.
                List<String> networkUrlList = new ArrayList<>();
                List<String> filePathList = new ArrayList<>();
                networkUrlList.add(newFileId);
                filePathList.add("");

                // ExtraData type 2 carries one audio info holding fileId and audioText. The two
                // empty lists fill the constructor's other list arguments.
                List<OutboxInfoModel.ExtraDataAudioInfo> audioInfoList = new ArrayList<>();
                OutboxInfoModel.ExtraDataAudioInfo extraDataAudioInfo = new OutboxInfoModel.ExtraDataAudioInfo();
                extraDataAudioInfo.gmeFileId = fileId;
                extraDataAudioInfo.audioTextString = audioText;
                audioInfoList.add(extraDataAudioInfo);

                OutboxInfoModel outboxInfo = new OutboxInfoModel(
                        requestTask,
                        new OutboxInfoModel.ExtraData(
                                2,
                                "",
                                networkUrlList,
                                filePathList,
                                new ArrayList(),
                                new ArrayList(),
                                audioInfoList
                        ),
                        0
                );
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * 发送开黑邀请
     *
     * @param chatType
     * @param targetId
     * @param inviteSmobaMsg
     * @param requestListener
     * @param clientTid
     */
    public static void sendInviteSmoba(final int chatType, final long targetId, final Message.InviteSmobaMsg inviteSmobaMsg, final SocketRequest.RequestListener requestListener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {

                // A negative clientTid reuses the earlier row, as in the other send methods.
                long tid = clientTid < 0 ? clientTid : generateClientTid();

                // The invite message is passed in whole as content, with type 6. saveRecords skips
                // type 6 records whose invite type is 2, so such invites are queued to the Outbox
                // but never stored locally.
                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setInviteSmobaMsg(inviteSmobaMsg);

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(6)
                        .setContent(msgContent)
                        .setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * 发送群排名消息
     *
     * @param targetId
     * @param rankMsg
     * @param requestListener
     * @param clientTid
     */
    public static void sendGroupRank(final long targetId, final Message.GroupRankMsg rankMsg, final SocketRequest.RequestListener requestListener, final long clientTid) {
        // Unlike most send methods, this one runs on ThreadPool instead of the "thread_db"
        // handler, so its save is not ordered with theirs. It is always a group message: the group
        // id is set and buildRequestTask is called with type 1, whatever the target.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {

                long tid = clientTid < 0 ? clientTid : generateClientTid();

                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setGroupRankMsg(rankMsg);

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setContent(msgContent)
                        .setMsgType(12)
                        .setClientTid(tid);
                builder.setGroupId(targetId);
                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(1, builder, tid, targetId, requestListener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * 发送FM邀请
     *
     * @param chatType
     * @param targetId
     * @param fmInviteMsg
     * @param requestListener
     * @param clientTid
     */
    public static void sendFmInvite(final int chatType, final long targetId, final Message.FmInviteMsg fmInviteMsg, final SocketRequest.RequestListener requestListener, final long clientTid) {
        // This also runs on ThreadPool instead of the "thread_db" handler. Otherwise it follows
        // the common pattern with type 14 and the given FM invite as content.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {

                long tid = clientTid < 0 ? clientTid : generateClientTid();

                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setFmInviteMsg(fmInviteMsg);

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(14)
                        .setContent(msgContent)
                        .setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * 发送娱乐房间分享
     * @param chatType
     * @param targetId
     * @param entertainmentRoomShare
     * @param requestListener
     * @param clientTid
     */
    public static void sendEntertainmentRoomShare(final int chatType, final long targetId,final Message.EntertainmentRoomShare entertainmentRoomShare, final SocketRequest.RequestListener requestListener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {

                long tid = clientTid < 0 ? clientTid : generateClientTid();

                // Type 19 carries the room share. When such a record is received, receiveMessages
                // also fetches the profile of the room's creator uid.
                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setEntertainmentRoomShareMsg(entertainmentRoomShare);

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(19)
                        .setContent(msgContent)
                        .setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * 插入开黑成功消息（这个消息不用发给服务器，只是本地保存下来）
     * @param chatType
     * @param targetId
     * @param inviteSmobaMsg
     */
    public static void sendInviteSmobaSuccess(final int chatType, final long targetId, final Message.InviteSmobaMsg inviteSmobaMsg) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {

                // This record is local only. A new tid is always generated, the row is stored
                // directly as SUCCESS, and nothing goes to the Outbox. Because saveRecords drops
                // type 6 records whose invite type is 2, such an invite leaves no row at all.
                long tid = generateClientTid();

                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setInviteSmobaMsg(inviteSmobaMsg);

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(6)
                        .setContent(msgContent)
                        .setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }

                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SUCCESS);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

            }
        });
    }

    /**
     * 发送游戏战绩
     *
     * @param chatType
     * @param targetId
     * @param requestListener
     */
    public static void sendGameGrade(final int chatType, final long targetId, final SocketRequest.RequestListener requestListener) {
        // 0 asks for a new tid.
        sendGameGrade(chatType, targetId, requestListener, 0);
    }

    /**
     * 发送游戏战绩
     *
     * @param chatType
     * @param targetId
     * @param requestListener
     * @param clientTid
     */
    public static void sendGameGrade(final int chatType, final long targetId, final SocketRequest.RequestListener requestListener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                // The current user's stored info controls the send. Without a row, or with
                // gamePartition of 0 or less, only a toast is shown and nothing is saved or
                // queued.
                AllUserInfoModel model = DatabaseHelper.getAllUserInfoDao().query(AccountManager.getInstance().getUserId());
                if (model != null && model.gamePartition > 0) {
                    long tid = clientTid < 0 ? clientTid : generateClientTid();

                    // The content is left empty. Type 7 is handled in onOutboxSuccess together
                    // with type 16: whatever content the sent request held is written back into
                    // the row there.
                    Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder();

                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                            .setSendUid(AccountManager.getInstance().getUserId())
                            .setMsgType(7)
                            .setContent(msgContent)
                            .setClientTid(tid);
                    if (chatType == 1) {
                        builder.setGroupId(targetId);
                    }

                    try {
                        saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }

                    RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                    // ExtraData type 3 is what sets this outbox entry apart from plain messages.
                    OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(3, "", "", ""), 0);
                    Outbox.getInstance().putIn(outboxInfo, 0);
                } else {
                    CustomToastView.showToastView("你还没创建游戏角色，没有战绩数据");
                }
            }
        });
    }

    /**
     * 发送个人名片信息
     *
     * @param chatType
     * @param targetId
     * @param requestListener
     * @param clientTid
     */
    public static void sendCardInfo(final int chatType, final long targetId, final SocketRequest.RequestListener requestListener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                // The card is built from the user's locally stored profile. Without that row only
                // a toast appears.
                AllUserInfoModel model = DatabaseHelper.getAllUserInfoDao().query(AccountManager.getInstance().getUserId());
                if (model != null) {

                    long tid = clientTid < 0 ? clientTid : generateClientTid();

                    Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder();
                    Profile.OwnerUserInfo ownerUserInfo = model.getOwnerUserInfo();
                    Message.CardInfoMsg.Builder cardInfoMsg = Message.CardInfoMsg.newBuilder();
                    cardInfoMsg.setNick(model.nick)
                            .setSex(model.sex)
                            .setHeadUrl(model.headUrl)
                            .setUserNotes(model.userNotes)
                            .setGrade(model.gameGradeLevel)
                            .setCallNum(model.receivedCallAmount)
                            .setAreaCode(model.areaCode)
                            .setLoginType(ApolloJniUtil.getLoginPlatform());

                    // The tag list is added only when the stored tags are non-empty, and the
                    // friend-making type only when the owner info exists, so the card omits those
                    // fields otherwise.
                    List<Integer> tagIdList = model.getTagList();
                    if (tagIdList != null && tagIdList.size() > 0) {
                        Common.ProfileTagList tagList = Common.ProfileTagList.newBuilder().addAllTagIdList(tagIdList).build();
                        cardInfoMsg.setUserTagList(tagList);
                    }


                    if (ownerUserInfo != null) {
                        cardInfoMsg.setMakeTypeofFriend(ownerUserInfo.getMakeTypeofFriend());
                    }
                    msgContent.setCardInfoMsg(cardInfoMsg.build());

                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                            .setSendUid(AccountManager.getInstance().getUserId())
                            .setMsgType(16)
                            .setContent(msgContent)
                            .setClientTid(tid);
                    if (chatType == 1) {
                        builder.setGroupId(targetId);
                    }

                    try {
                        saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }

                    RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, requestListener);
                    // ExtraData type 4 marks the card message for the Outbox. The stored type 16
                    // is later handled the same way as type 7 in onOutboxSuccess.
                    OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(4, "", "", ""), 0);
                    Outbox.getInstance().putIn(outboxInfo, 0);
                } else {
                    CustomToastView.showToastView("没有平台信息");
                }
            }
        });
    }

    /**
     * 分享文章
     *
     * @param targetId
     * @param articleKey
     * @param listener
     * @param clientTid
     */
    public static void sendArticle(final long targetId, final Common.ArticleKey articleKey, final SocketRequest.RequestListener listener, final long clientTid) {
        // An article share has no chatType parameter. It never sets a group id and always builds a
        // one-to-one request, so targetId must be a user id. On receive, type 20 records have
        // their article keys batched to ArticleManager.
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder();
                Message.ArticleMsg.Builder articleMsg = Message.ArticleMsg.newBuilder();
                articleMsg.setArticleKey(articleKey);
                msgContent.setArticleMsg(articleMsg);

                long tid = clientTid < 0 ? clientTid : generateClientTid();

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0L)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(20)
                        .setContent(msgContent)
                        .setClientTid(tid);

                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(0, builder, tid, targetId, listener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * Sends a music slice as type 21 with ExtraData type 5. After a successful send,
     * onOutboxSuccess tells ChatFragment using a key made of the local row id, an underscore and
     * the song id.
     */
    public static void sendMusicSlice(final int chatType, final long targetId, final Message.MusicSliceMsg musicSliceMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder();
                msgContent.setMusicSliceMsg(musicSliceMsg);

                long tid = clientTid < 0 ? clientTid : generateClientTid();

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0L)
                        .setSendUid(AccountManager.getInstance().getUserId())
                        .setMsgType(21)
                        .setContent(msgContent)
                        .setClientTid(tid);

                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }

                try {
                    saveRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(chatType, builder, tid, targetId, listener);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(5, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });
    }

    /**
     * A null message returns at once on the caller's thread. Otherwise a type 22 record is saved
     * and queued as a one-to-one request with no listener, so the caller gets no callback.
     */
    public static void sendSoundWave(final long targetId, final long clientTid, final Message.SoundWaveMsg soundWaveMsg) {
        if (soundWaveMsg == null) return;
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                long tid = clientTid < 0 ? clientTid : generateClientTid();
                Message.MsgContent.Builder builder = Message.MsgContent.newBuilder().setSoundWaveMsg(soundWaveMsg);
                Message.MsgRecord.Builder msgRecord = Message.MsgRecord.newBuilder().setContent(builder).setMsgType(22);
                msgRecord.setClientTid(tid).setSendUid(AccountManager.getInstance().getUserId()).setMsgId(0);
                try {
                    ChatMessageHelper.saveRecord(msgRecord.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask requestTask = buildRequestTask(0, msgRecord, tid, targetId, null);
                OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                Outbox.getInstance().putIn(outboxInfo, 0);
            }
        });

    }

    /**
     * Stores a match card built from the given sound wave, with targetId as its uid and the given
     * match info. A positive serverId becomes the msg id, so saveRecords matches an existing row
     * by server id instead of by tid. The caller chooses the stored state, and isSend false keeps
     * the card local without an outbox entry.
     */
    public static void sendSoundWaveCard(final long targetId, final long clientTid, final long serverId, final Message.SoundWaveMsg soundWaveMsg, final Common.SoundWaveMatchDegreeInfo info, final BaseChatModel.State state, final boolean isSend) {
        if (soundWaveMsg == null || info == null) return;
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                long tid = clientTid < 0 ? clientTid : generateClientTid();
                //存入本地数据库
                Message.SoundWaveInfo.Builder sound = Message.SoundWaveInfo.newBuilder().setSoundWaveMsg(soundWaveMsg).setUid(targetId);
                Message.SoundWaveCard.Builder card = Message.SoundWaveCard.newBuilder().setMatchDegreeInfo(info).setSoundWaveInfo(sound);
                Message.MsgRecord.Builder msgRecord = Message.MsgRecord
                        .newBuilder()
                        .setContent(Message.MsgContent.newBuilder().setSoundWaveCard(card))
                        .setMsgType(Message.MsgType.kMsgTypeSoundWaveCard.getNumber());
                msgRecord.setClientTid(tid).setSendUid(AccountManager.getInstance().getUserId()).setMsgId(serverId);
                try {
                    ChatMessageHelper.saveRecord(msgRecord.build(), targetId, true, state);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                if (isSend) {
                    RequestTask requestTask = buildRequestTask(0, msgRecord, tid, targetId, null);
                    OutboxInfoModel outboxInfo = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, "", "", ""), 0);
                    Outbox.getInstance().putIn(outboxInfo, 0);
                }
            }
        });

    }

    /**
     * receiving is true from the moment a pull is sent until its response has been fully processed
     * or has failed. receivePending records that another call arrived during that window, so one
     * more pull follows. volatile makes writes seen across the caller, the socket callback and
     * ThreadPool threads.
     */
    private static volatile boolean receiving = false;
    private static volatile boolean receivePending = false;

    /**
     * 接收消息，当返回的has_more字段为1或有等待中的接收请求时会继续拉取
     */
    public static void receiveMessages(final long maxMsgId, final IResultListener<ReceiveMsgRequest.ResponseInfo> listener) {
        // A call made during a running pull is not queued with its own listener. It gets error
        // -100 at once. The follow-up pull triggered by the pending flag reports to the listener
        // of the call that started the running pull.
        if (receiving) {
            receivePending = true;
            if (listener != null) {
                listener.onError(-100, "last receive is not finished");
            }
            return;
        }
        // clientMaxId is the highest msg id processed so far, stored per user in shared
        // preferences. It is the starting point sent to the server.
        final long clientMaxId = SharePreferenceManager.getInstance().getUserSP().getLong("clientMaxId", 0);

        //本地最大ID与服务器一致时不需要拉取
        if (maxMsgId > 0) {
            // The comparison applies only when maxMsgId is positive. Follow-up pulls pass -1 so
            // they always reach the server. On a match the listener gets null on the UI thread,
            // and neither flag changes.
            if (clientMaxId == maxMsgId) {
                Logger.i("ChatProtocol", "LoginVersion#receive maxMsgId is same as server " + maxMsgId);
                if (listener != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(null);
                        }
                    });
                }
                return;
            }
        }

        // Pending is cleared just before the request goes out, so any call during this pull sets
        // it again and causes exactly one further pull.
        receivePending = false;
        receiving = true;

        ReceiveMsgRequest.RequestInfo requestInfo = new ReceiveMsgRequest.RequestInfo(clientMaxId);
        RequestTask task = new RequestTask<>(ReceiveMsgRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ReceiveMsgRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final ReceiveMsgRequest.ResponseInfo responseInfo) {
                // An empty or missing record list ends this round directly on the callback thread.
                // The follow-up pull is started before the listener is told, and the listener is
                // called once for every round, including follow-ups.
                if (null == responseInfo.response || null == responseInfo.response.getMsgRecordList() || responseInfo.response.getMsgRecordCount() <= 0) {
                    receiving = false;
                    //收完了之后如果有过pending就继续收
                    if (receivePending || (responseInfo.response != null && responseInfo.response.getHasMore() == 1)) {
                        receiveMessages(-1, listener);
                    }

                    if (listener != null) {
                        listener.onSuccess(responseInfo);
                    }

                    return;
                }
                // Non-empty pages are processed on ThreadPool. receiving stays true until the
                // processing below has finished, so a second pull cannot begin saving while this
                // page is still being saved.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // The uid list collects every sender, plus the room creator for type 19
                        // records, so their profiles can be fetched in a single batch. Repeated
                        // uids are not removed here.
                        List<Long> flowClientUidList = new ArrayList<>();
                        ArrayList<Common.ArticleKey> articleKeyList = null;

                        long newClientMaxId = clientMaxId;
                        for (int i = 0; i < responseInfo.response.getMsgRecordCount(); i++) {
                            Message.MsgRecord msgRecord = responseInfo.response.getMsgRecord(i);
                            flowClientUidList.add(msgRecord.getSendUid());

                            if (msgRecord.getMsgType() == 19) {
                                flowClientUidList.add(msgRecord.getContent().getEntertainmentRoomShareMsg().getCreateUid());
                            } else if (msgRecord.getMsgType() == 20) {
                                Common.ArticleKey articleKey = msgRecord.getContent().getArticleMsg().getArticleKey();
                                if (articleKeyList == null) {
                                    articleKeyList = new ArrayList<>();
                                }
                                articleKeyList.add(articleKey);
                            }

                            // For example, a stored maximum of 100 and a page with ids 101, 105
                            // and 103 gives 105. That value is written back after processing, so
                            // the next pull starts there.
                            newClientMaxId = Math.max(newClientMaxId, msgRecord.getMsgId());
                        }

                        try {
                            // groupIds is null, so saveRecords takes each target from the record
                            // itself. Received records are stored as SUCCESS and unread.
                            saveRecords(responseInfo.response.getMsgRecordList(), null, false, BaseChatModel.State.SUCCESS);

                        } catch (Exception e) {
                            TraceLogger.e(8, e.toString());
                        }

                        // Both fetches take null listeners and are not awaited before the group,
                        // invite and notice handling below.
                        UserInfoManager.fetchUserInfos(flowClientUidList, null);
                        if (articleKeyList != null) {
                            ArticleManager.batchGetArticleDetail(articleKeyList, null);
                        }

                        updateGroupInfoFromRecords(responseInfo.response.getMsgRecordList());
                        showInviteResponses(responseInfo.response.getMsgRecordList());
                        handleArticleNotifies(responseInfo.response.getMsgRecordList());
                        // The new maximum is written only after the page has been saved and
                        // handled, so a crash before this point means the same page is pulled
                        // again.
                        SharePreferenceManager.getInstance().getUserSP().putLong("clientMaxId", newClientMaxId);

                        receiving = false;
                        //收完了之后如果有过pending就继续收
                        if (receivePending || (responseInfo.response != null && responseInfo.response.getHasMore() == 1)) {
                            receiveMessages(-1, listener);
                        }

                        if (listener != null) {
                            listener.onSuccess(responseInfo);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the listener is told first and then the flag is cleared. Only a
                // pending request starts another pull, because has-more is unknown when the
                // request failed.
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
                receiving = false;
                if (receivePending) {
                    receiveMessages(-1, listener);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

    /**
     * Handles article notices (type 15) in a received page. Subtype 5 notices mark earlier stored
     * notices as deleted, using the article id and the comment id deleted by the user. Every other
     * subtype only adds its sender to one batched profile fetch, which runs even when that list is
     * empty.
     */
    private static void handleArticleNotifies(List<Message.MsgRecord> msgRecordList) {

        if (msgRecordList != null && msgRecordList.size() > 0) {
            List<Long> uidList = new ArrayList<>();
            for (int i = 0; i < msgRecordList.size(); i++) {
                Message.MsgRecord msgRecord = msgRecordList.get(i);
                if (msgRecord != null && msgRecord.getMsgType() == 15) {

                    Message.ArticleNotifyMsg articleNotifyMsg = msgRecord.getContent().getArticleNotifyMsg();

                    // getArticleIdFromNotify checks the notice's fields in a fixed order and
                    // returns -2 when none is present.
                    long articlId = getArticleIdFromNotify(articleNotifyMsg);
                    if (articleNotifyMsg.getSubType() == 5) {
                        Logger.i("articleNotify", "flagDeleteArticleNotify handleArticleMsgDelete");

                        flagArticleNotifyDeleted(articlId, articleNotifyMsg.getCommentDeletedByUser().getCommentId());
                    } else {
                        uidList.add(msgRecord.getSendUid());
                    }
                }
            }
            UserInfoManager.fetchUserInfos(uidList, null);
        }
    }

    /**
     * Marks stored article notices for one article, meaning rows with group id -2 and msg type 15.
     * A comment id of 0 means the article itself is gone: every notice for it not already DELETE
     * becomes PARENT_DELETE. Otherwise rows are chosen through the extra key written by
     * buildNotifyExtra, such as "1_88" for top-level comment 88 or "1_7_88" for reply 88 under
     * comment 7, and become DELETE. Rows are kept with a new state, and any failure is only
     * logged.
     */
    public static void flagArticleNotifyDeleted(final long articleId, final long connmentId) {

        Logger.i("articleNotify", String.format("flagDeleteArticleNotify  articleId:%d  connmentId:%d", articleId, connmentId));

        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        QueryBuilder<ChatModel, Long> getNotify = chatDao.queryBuilder();
        String extraSuffix = null;
        try {
            if (connmentId == 0) {
                //文章自身删除
                getNotify.where()
                        .eq("group_id", -2L)
                        .and()
                        .eq("group_second_id", articleId)
                        .and()
                        .ne("state", BaseChatModel.State.DELETE.ordinal())
                        .and()
                        .eq("msg_type", 15);
            } else {
                //评论删除，可能是子节点 or 节点
                ArticleDetailModel.ArticleDetailDao innerSysMsgDao = DatabaseHelper.getArticleDetailDao();
                // The article's cached comment list sets how wide the match is. A comment that is
                // found and has sub comments matches every extra starting with "1_" and its id, so
                // replies stored with it as parent are included. A comment found without sub
                // comments, an article with no comments and an article missing from the cache all
                // match only the exact key "1_" plus the id.
                ArticleDetailModel articleDetailModel = innerSysMsgDao.queryBuilder().where().eq("article_id", articleId).queryForFirst();
                if (articleDetailModel != null) {

                    if (articleDetailModel.getCommentList() != null && articleDetailModel.getCommentList().size() > 0) {

                        Article.CommentInfo commentInfoModel = null;

                        boolean find = false;
                        // This is a linear search by comment id. When nothing matches,
                        // commentInfoModel ends up as the last comment, but it is never read then,
                        // because find stays false and the condition below takes the not-found
                        // branch first.
                        for (int i = 0; i < articleDetailModel.getCommentList().size(); i++) {

                            commentInfoModel = articleDetailModel.getCommentList().get(i);
                            if (commentInfoModel.getCommentId() == connmentId) {
                                find = true;
                                break;
                            }
                        }

                        // If the comment has no sub-comments, or was not found, only an exact or
                        // suffix match on that comment id is flagged. The suffix LIKE "%id" is
                        // narrowed afterwards to extras ending in "_id", so other ids that end in
                        // the same digits (for example 12 and 112) are not flagged.
                        if (!find || commentInfoModel.getSubCommentListCount() <= 0) {
                            if (find) {
                                //评论找到，但是评论无下面的子评论，通知是根据extra的父评论+commentID的key来判定的
                                getNotify.where()
                                        .eq("group_id", -2L)
                                        .and()
                                        .eq("group_second_id", articleId)
                                        .and()
                                        .eq("msg_type", 15)
                                        .and()
                                        .eq("extra", "1_" + connmentId);
                            } else {
                                //当前没有找到该评论，按extra后缀匹配CommentID
                                getNotify.where()
                                        .eq("group_id", -2L)
                                        .and()
                                        .eq("group_second_id", articleId)
                                        .and()
                                        .eq("msg_type", 15)
                                        .and()
                                        .like("extra", "%" + connmentId);
                                extraSuffix = "_" + connmentId;
                            }
                        } else {
                            //删除的有子评论，那么子评论的通知都要删除
                            getNotify.where()
                                    .eq("group_id", -2L)
                                    .and()
                                    .eq("group_second_id", articleId)
                                    .and()
                                    .eq("msg_type", 15)
                                    .and()
                                    .like("extra", "1_" + commentInfoModel.getCommentId() + "%");
                        }

                    } else {
                        //文章没有评论
                        getNotify.where()
                                .eq("group_id", -2L)
                                .and()
                                .eq("group_second_id", articleId)
                                .and()
                                .eq("msg_type", 15)
                                .and()
                                .eq("extra", "1_" + connmentId);
                    }


                } else {
                    //找不到文章了
                    getNotify.where()
                            .eq("group_id", -2L)
                            .and()
                            .eq("group_second_id", articleId)
                            .and()
                            .eq("msg_type", 15)
                            .and()
                            .eq("extra", "1_" + connmentId);
                }
            }

            // Only one where clause was built above, so a single query returns all candidates for
            // this deletion.
            List<ChatModel> list = getNotify.query();

            if (list.size() > 0) {
                Iterator<ChatModel> i = list.iterator();
                while (i.hasNext()) {
                    ChatModel model = i.next();
                    // Candidates are removed through the iterator itself, so the list can be
                    // changed while it is being walked. Only the remaining rows get a new state
                    // and are written back.
                    if (extraSuffix != null && (model.extra == null || !model.extra.endsWith(extraSuffix))) {
                        i.remove();
                        continue;
                    }
                    // The two states separate notices whose whole article went away from notices
                    // whose comment went away.
                    model.state = connmentId == 0 ? BaseChatModel.State.PARENT_DELETE.ordinal() : BaseChatModel.State.DELETE.ordinal();
                }
                // insertOrUpdateAll writes back the changed states of the rows that remain in the
                // list.
                chatDao.insertOrUpdateAll(list);
            }

        } catch (Exception e) {
            Logger.e("flagDeleteArticleNotify", e.getMessage());
        }

    }

    /**
     * Reacts to invite traffic in a freshly received page, but only for records sent at most one
     * minute ago, so older messages pulled after a delay cause no event or toast.
     */
    private static void showInviteResponses(List<Message.MsgRecord> msgRecordList) {
        if (msgRecordList != null && msgRecordList.size() > 0) {

            for (int i = 0; i < msgRecordList.size(); i++) {
                Message.MsgRecord record = msgRecordList.get(i);
                if (record == null) {
                    continue;
                }
                // The send timestamp is in seconds and is cast to long before the multiply. For
                // example, 1 700 000 000 s becomes 1 700 000 000 000 ms, which would overflow an
                // int if multiplied first.
                long sendTime = (long) record.getSendTimestamp() * 1000;
                if (System.currentTimeMillis() - sendTime > 60 * 1000) {//只对1分钟内的有效消息提示
                    continue;
                }

                if (record.getMsgType() == 6) {

                    if (record.getContent() != null) {
                        Message.InviteSmobaMsg inviteSmobaMsg = record.getContent().getInviteSmobaMsg();
                        if (inviteSmobaMsg != null) {

                            // Invites of type 3 are skipped. All other invites post an
                            // InviteMsgReceiveEvent on the default EventBus for whoever
                            // subscribes.
                            if (inviteSmobaMsg.getInviteType() == 3) {
                                continue;
                            }
                            InviteMsgReceiveEvent receiveEvent = new InviteMsgReceiveEvent(record, InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI);
                            EventBus.getDefault().post(receiveEvent);
                        }
                    }
                } else if (record.getMsgType() == 10) {
                    if (record.getContent() != null) {
                        Message.RefuseInvitationMsg refuseInvitationMsg = record.getContent().getRefuseInvitationMsg();
                        if (refuseInvitationMsg != null) {
                            // Toasts need the sender's locally cached profile for the display
                            // name; without it nothing is shown. Refuse types 1, 2 and 3 each pick
                            // a fixed reason text, and any other type leaves the reason empty.
                            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(record.getSendUid());
                            if (allUserInfoModel != null) {
                                String type = "";
                                if (refuseInvitationMsg.getRefuseType() == 1) {
                                    type = "不好意思，不方便约";
                                } else if (refuseInvitationMsg.getRefuseType() == 3) {
                                    type = "晚点再来";
                                } else if (refuseInvitationMsg.getRefuseType() == 2) {
                                    type = "1分钟后再拉我";
                                }
                                CustomToastView.showToastView("", allUserInfoModel.getShowName() + "婉拒了你的开黑邀请,并表示:" + type, true);
                            }
                        }
                    }
                } else if (record.getMsgType() == 11) {
                    if (record.getContent() != null) {
                        Message.AcceptInvitationMsg acceptInvitationMsg = record.getContent().getAcceptInvitationMsg();
                        if (acceptInvitationMsg != null) {
                            // Accept messages sent by the current account produce no toast.
                            if (record.getSendUid() == AccountManager.getInstance().getUserId()) {
                                continue;
                            }
                            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(record.getSendUid());
                            if (allUserInfoModel != null) {
                                CustomToastView.showToastView("", allUserInfoModel.getShowName() + "接受了开黑邀请", true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Enum values() returns a new array on each call, so the array is cached once for the
     * per-record type check in saveRecords.
     */
    static Message.MsgType[] MSG_TYPES = Message.MsgType.values();

    /**
     * Applies group system messages to locally cached group info, then refreshes every group seen
     * in the page with one GroupInfoManager call. groupIdListTemp is used as a set of ids to
     * fetch. needIgnoreList holds groups whose info was just stored from a leave message; those
     * ids are removed from the fetch set and are not added again by later records in the same
     * page.
     */
    private static void updateGroupInfoFromRecords(List<Message.MsgRecord> msgRecordList) {
        Map<Long, Long> groupIdListTemp = new HashMap<>();
        Map<Long, Long> needIgnoreList = new HashMap<>();//已通过退群消息保存群信息的群
        Long groupId = 0L;
        for (Message.MsgRecord record : msgRecordList) {
            if (record.getGroupId() != 0) {
                GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(record.getGroupId());
                if (groupInfoModel == null) {
                    // 本地没有群信息时，带群信息的退群消息直接保存群信息，不再拉取该群
                    if (record.getMsgType() == 5 && record.getContent().getGroupSystemMsg().getSubType() == 4 && record.getContent().getGroupSystemMsg().getLeaveGroup().hasGroupInfo()) {
                        Group.GroupInfo groupInfo = record.getContent().getGroupSystemMsg().getLeaveGroup().getGroupInfo();
                        GroupInfoModel newGroupInfoModel = new GroupInfoModel(groupInfo);
                        DatabaseHelper.getGroupInfoDao().insertOrUpdate(newGroupInfoModel);
                        needIgnoreList.put(record.getGroupId(), record.getGroupId());
                        if (groupIdListTemp.containsKey(record.getGroupId())) {
                            groupIdListTemp.remove(record.getGroupId());
                        }
                    } else if (!needIgnoreList.containsKey(record.getGroupId())) {
                        groupId = record.getGroupId();
                        groupIdListTemp.put(groupId, groupId);
                    }
                } else {
                    // For a known group, type 5 notices update the model in place and save it.
                    // Subtype 4 removes members only when the cached member list is non-empty, and
                    // subtype 5 makes the current user the owner. Any other subtype still saves
                    // the unchanged model again.
                    if (record.getMsgType() == 5) {
                        Message.GroupSystemMsg groupSystemMsg = record.getContent().getGroupSystemMsg();
                        int subType = groupSystemMsg.getSubType();
                        if (subType == 1) {//邀请入群
                            groupInfoModel.addMemberList(groupSystemMsg.getInviteMember().getInviteeUidListList());
                        } else if (subType == 2) {//群名称更改
                            groupInfoModel.setGroupName(groupSystemMsg.getModifyGroupName().getNewGroupName());
                        } else if (subType == 3) {//群公告更新
                            groupInfoModel.groupNotice = groupSystemMsg.getModifyGroupNotice().getNewGroupNotice();
                        } else if (subType == 4) {//群成员退群
                            if (groupInfoModel.groupMemberList != null && groupInfoModel.groupMemberList.size() > 0) {
                                groupInfoModel.removeMemberList(groupSystemMsg.getLeaveGroup().getLeaveUidListList());
                            }
                        } else if (subType == 5) {//群主转给自己
                            groupInfoModel.groupOwnerUid = AccountManager.getInstance().getUserId();
                        }
                        DatabaseHelper.getGroupInfoDao().insertOrUpdate(groupInfoModel);
                    }
                    if (!needIgnoreList.containsKey(record.getGroupId())) {
                        groupId = record.getGroupId();
                        groupIdListTemp.put(groupId, groupId);
                    }
                }
            }
        }

        // 拉一次所有的群信息
        GroupInfoManager.getGroupInfoList(new ArrayList<>(groupIdListTemp.keySet()), null);
    }

    /**
     * 保存单条消息记录
     *
     * @param msgRecord
     * @param groupId
     * @param readed
     * @param initState
     * @throws SQLException
     */
    public static void saveRecord(Message.MsgRecord msgRecord, long groupId, boolean readed, BaseChatModel.State initState) throws SQLException {
        // Text and other non-image sends have no image payload.
        saveRecord(msgRecord, groupId, readed, initState, null);
    }

    /**
     * 保存单条消息记录
     *
     * @param msgRecord
     * @param groupId
     * @param readed
     * @param initState
     * @param imagePayload
     * @throws SQLException
     */
    public static void saveRecord(Message.MsgRecord msgRecord, long groupId, boolean readed, BaseChatModel.State initState, ImagePayload imagePayload) throws SQLException {
        // One-element lists let a single record use the batch path. groupId becomes the record's
        // target unless its type forces one (types 8 and 15). The payload list always holds one
        // element, which may be null.
        ArrayList<Message.MsgRecord> temp = new ArrayList<Message.MsgRecord>() {{
            add(msgRecord);
        }};
        ArrayList<Long> targetId = new ArrayList<Long>() {{
            add(groupId);
        }};
        ArrayList<ImagePayload> imagePayloads = new ArrayList<ImagePayload>() {{
            add(imagePayload);
        }};
        saveRecords(temp, targetId, readed, initState, imagePayloads);
    }

    /**
     * 保存多条消息记录
     *
     * @param msgRecords
     * @param groupIds   如果不传则用群ID或发送者ID作为targetId
     * @param readed
     * @param initState
     * @throws SQLException
     */
    public static void saveRecords(List<Message.MsgRecord> msgRecords, ArrayList<Long> groupIds, boolean readed, BaseChatModel.State initState) throws SQLException {
        saveRecords(msgRecords, groupIds, readed, initState, null);
    }

    /**
     * 保存多条消息记录
     *
     * @param msgRecords
     * @param groupIds   如果不传则用群ID或发送者ID作为targetId
     * @param readed
     * @param initState
     * @param imagePayloads
     * @throws SQLException
     */
    public static void saveRecords(List<Message.MsgRecord> msgRecords, ArrayList<Long> groupIds, boolean readed, BaseChatModel.State initState, List<ImagePayload> imagePayloads) throws SQLException {
        // For each record this loop skips some types, chooses the conversation target, finds or
        // creates the row, attaches notice keys and image bytes, and collects the rows to keep.
        // Only collected rows are written, later by updateChatList after prepareChats, so skipped
        // records and rows of unknown type leave the tables unchanged.
        BaseDao<ChatModel, Long> chatDao = (BaseDao<ChatModel, Long>) DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
        BaseDao<ChatListModel, Long> chatListDao = (BaseDao<ChatListModel, Long>) DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);

        ArrayList<ChatModel> savedChats = new ArrayList<>();
        for (int i = 0; i < msgRecords.size(); i++) {
            Message.MsgRecord msgRecord = msgRecords.get(i);

            // Type 10 and 11 records are never stored; showInviteResponses shows them only as
            // toasts.
            if (msgRecord.getMsgType() == 6) {

                Message.InviteSmobaMsg inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
                if (inviteSmobaMsg == null || inviteSmobaMsg.getInviteType() == 2) {
                    //该类邀请不保存本地数据
                    continue;
                }

            } else if (msgRecord.getMsgType() == 10) {
                continue;
            } else if (msgRecord.getMsgType() == 11) {
                continue;
            } else if (msgRecord.getMsgType() == 15) {
                Message.ArticleNotifyMsg articleNotifyMsg = msgRecord.getContent().getArticleNotifyMsg();
                if (articleNotifyMsg.getSubType() == 2) {
                    long sendUid = articleNotifyMsg.getNewArticleLike().getLikeUid();
                    long articleId = articleNotifyMsg.getNewArticleLike().getArticleKey().getArticleId();
                }

                //删除评论通知，不记录
                if (articleNotifyMsg.getSubType() == 5) {
                    continue;
                }

                // The record's text form goes to the debug log with line breaks replaced by
                // spaces, so it fits on one log line.
                String string = msgRecord.toString();
                if (!TextUtils.isEmpty(string)) {
                    Logger.d("ArticleNotify", string.replace("\n", " "));
                }
            }

            // Precedence for the target: a positive group id from the record, otherwise the
            // sender. Type 8 always goes to -1, and type 15 goes to 10000 or -2. For all other
            // types a groupIds entry at the same index wins. For example, group 0 and sender 42
            // with groupIds [7] gives 7, without groupIds gives 42, and a type 15 subtype 3 notice
            // gives 10000.
            long targetId = msgRecord.getGroupId() > 0 ? msgRecord.getGroupId() : msgRecord.getSendUid();
            if (msgRecord.getMsgType() == 8) {
                targetId = -1;
            } else if (msgRecord.getMsgType() == 15) {
                //子类型3、4、5的通知单独归到10000
                Message.ArticleNotifyMsg articleNotifyMsg = msgRecord.getContent().getArticleNotifyMsg();
                int subType = articleNotifyMsg.getSubType();
                if (subType == 3
                        || subType == 4
                        || subType == 5) {
                    targetId = 10000L;
                } else {
                    targetId = -2;
                }

            } else if (groupIds != null && groupIds.size() > i) {
                targetId = groupIds.get(i);
            }

            ChatModel chatModel = null;

            // Records without a positive server id are matched by client tid, and all others by
            // server id. This is how resends, the second image save and outbox results reach the
            // row from the first save.
            if (msgRecord.getMsgId() <= 0) {
                chatModel = chatDao.queryBuilder().where().eq("client_tid", msgRecord.getClientTid()).queryForFirst();
            } else {
                chatModel = chatDao.queryBuilder().where().eq("server_id", msgRecord.getMsgId()).queryForFirst();
            }

            ImagePayload imagePayload = null;

            if (imagePayloads != null && imagePayloads.size() > i) {
                imagePayload = imagePayloads.get(i);
            }

            // An existing row keeps its group id and other fields; only the content, read flag and
            // state are replaced. The target chosen above therefore applies only to new rows.
            if (chatModel != null) {//本地已经存在此条聊天记录，则重新更新内容
                chatModel.setContent(msgRecord.toByteArray());
                chatModel.isReaded = readed;
                chatModel.state = initState.ordinal();
            } else {
                chatModel = new ChatModel(msgRecord, targetId, readed, initState);
            }

            if (msgRecord.getMsgType() == 15) {

                // For notices, groupSecondId holds the article id (-2 when none is found), and
                // extra holds the key that flagArticleNotifyDeleted matches against.
                Long articleIdSecondgroupId = getArticleIdFromNotify(msgRecord.getContent().getArticleNotifyMsg());
                chatModel.groupSecondId = articleIdSecondgroupId;
                chatModel.extra = buildNotifyExtra(msgRecord.getContent().getArticleNotifyMsg());

            }

            // Only payload fields that are not null overwrite the row. A later save that carries
            // just the compressed image leaves the row's originImageBytes field as it was.
            if (imagePayload != null) {
                if (imagePayload.originImage != null) {
                    chatModel.originImageBytes = imagePayload.originImage.toByteArray();
                }
                if (imagePayload.compressedImage != null) {
                    chatModel.compressedImageBytes = imagePayload.compressedImage.toByteArray();
                }
            }

            // Recommendation messages with subtype 1 are also passed to DiscoveryFragment, whether
            // or not the row is collected below.
            if (msgRecord.getMsgType() == 8 && msgRecord.getContent().getRecommendFriendMsg().getSubType() == 1) {
                DiscoveryFragment.saveRecommendFriend(msgRecord.getContent().getRecommendFriendMsg());
            }

            // emitEvent is true only when the type number matches a MsgType constant. Rows of any
            // other type are never collected and so never written.
            boolean emitEvent = false;
            for (Message.MsgType msgType : MSG_TYPES) {
                if (msgRecord.getMsgType() == msgType.getNumber()) {
                    emitEvent = true;
                    break;
                }
            }
            // A leave notice row is kept only when the current user performed the action or is
            // among those who left. Other members leaving still update group info through
            // updateGroupInfoFromRecords, but no chat row is added.
            if (msgRecord.getMsgType() == 5 && msgRecord.getContent().getGroupSystemMsg().getSubType() == 4) {
                boolean need = msgRecord.getContent().getGroupSystemMsg().getLeaveGroup().getOpUid() == AccountManager.getInstance().getUserId();

                if (!need) {
                    for (Long userId : msgRecord.getContent().getGroupSystemMsg().getLeaveGroup().getLeaveUidListList()) {
                        if (userId == AccountManager.getInstance().getUserId()) {
                            need = true;
                            break;
                        }
                    }

                }
                if (need) {
                    savedChats.add(chatModel);
                }

            } else if (emitEvent) {
                savedChats.add(chatModel);
            }
        }

        // prepareChats may add stranger guide rows and regroups the list by conversation before
        // updateChatList writes it and updates each conversation's list entry.
        savedChats = prepareChats(savedChats);
        updateChatList(savedChats);

    }

    /**
     * Empty input does nothing. Otherwise the chat rows are written in one batch, and the callback
     * builds one list entry per group id, taken first from the map, then from the database, and
     * otherwise created. Later rows for the same group overwrite lastChatId and state, so the last
     * row in list order wins. Unread counts grow per qualifying row, while sound and vibration are
     * decided once for the whole batch.
     */
    public static void updateChatList(ArrayList<ChatModel> chatModels) {
        final ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        final ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
        if (chatModels.size() > 0) {
            chatDao.batchInsertOrUpdate(chatModels, new ICallback<Integer>() {
                @Override
                public void onCallback(boolean success, int errCode, String errMsg, Integer obj) {
                    ArrayList<ChatListModel> chatListModels = new ArrayList<>();
                    boolean shouldPlaySound = false;
                    boolean shouldVibrate = false;
                    HashMap<Long, ChatListModel> chatListMap = new HashMap<>();
                    for (int i = 0; i < chatModels.size(); i++) {
                        try {
                            ChatModel chatModel = chatModels.get(i);
                            // Each row is announced to the search index before its list entry is
                            // updated, and a failure on one row is logged without stopping the
                            // rest.
                            SearchIndexEvent.postChatAdd(chatModel);
                            ChatListModel chatListModel = chatListMap.get(chatModel.groupId);
                            if (chatListModel == null) {
                                chatListModel = chatListDao.queryBuilder().where().eq("group_id", chatModel.groupId).queryForFirst();
                            }
                            if (chatListModel == null) {
                                chatListModel = new ChatListModel();
                            }
                            chatListModel.type = chatModel.type;
                            chatListModel.groupId = chatModel.groupId;
                            chatListModel.lastChatId = chatModel.id;
                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                            chatListModel.state = chatModel.state;

                            // A row counts as unread only if all of these hold: the current user
                            // did not send it, its conversation is not open, it is not a type 5
                            // group row, it is not a type 2 row while the recommend chat is shown,
                            // and it is not a type 4 row while the article list is visible.
                            if (!chatModel.isSelf() && !ChatFragment.isChattingWith(chatModel.groupId) && (chatModel.type != 1 || chatModel.msgType != 5) && (chatModel.type != 2 || !ChatFragment.isRecommendFriendChatShowing()) && (chatModel.type != 4 || !ArticleMsgListFragment.isVisible2())) {
                                // needDisturb comes from the group's setting for type 1, from the
                                // sender's friend entry for type 0, and from global preferences
                                // for types 2 and 4. It silences sound and vibration only; the
                                // unread count still grows.
                                boolean needDisturb = false;
                                if (chatModel.type == 1) {
                                    GroupInfoModel groupInfoModel = DatabaseHelper.getGroupInfoDao().query(chatModel.groupId);
                                    if (groupInfoModel != null && groupInfoModel.disturb > 0) {
                                        needDisturb = true;
                                    }
                                } else if (chatModel.type == 0) {
                                    FriendInfoModel friendInfoModel = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).query(chatModel.sendUid);
                                    if (friendInfoModel != null && friendInfoModel.disturb > 0) {
                                        needDisturb = true;
                                    }
                                } else if (chatModel.type == 2) {
                                    needDisturb = FriendRecommendPrefs.isRecommendDisturb();
                                } else if (chatModel.type == 4) {
                                    needDisturb = ArticleNotifyConfig.isNotifyDisturb();
                                }

                                chatListModel.unreadCount++;
                                if (NotificationUtils.getNeedSoundWhenReceiveMessage() && !needDisturb) {
                                    shouldPlaySound = true;
                                }
                                if (NotificationUtils.getNeedVibrateWhenReceiveMessage() && !needDisturb) {
                                    shouldVibrate = true;
                                }
                            }
                            chatListMap.put(chatModel.groupId, chatListModel);
                        } catch (Exception e) {
                            TraceLogger.e(8, e.toString(), e);
                        }
                    }

                    for (Map.Entry<Long, ChatListModel> item : chatListMap.entrySet()) {
                        chatListModels.add(item.getValue());
                    }

                    // The unread totals are refreshed only after the list entries have been
                    // written.
                    chatListDao.batchInsertOrUpdate(chatListModels, new ICallback<Integer>() {
                        @Override
                        public void onCallback(boolean success, int errCode, String errMsg, Integer obj) {
                            ChatMessageUtil.refreshUnreadCount();
                        }
                    });
                    // Sound and vibration happen at most once per batch, whatever the number of
                    // rows, and only while the app is in the foreground. The vibration lasts 200
                    // ms.
                    if (shouldPlaySound && BaseAppLike.isApplicationForeground()) {
                        SoundUtils.playAssetsFile(BaseAppLike.getGlobalContext(), "sound/heihei_push_inapp.wav");
                    }
                    if (shouldVibrate && BaseAppLike.isApplicationForeground()) {
                        VibratorUtil.vibrate(200L);
                    }
                }
            });
        }
    }

    /**
     * Returns the article id from the first field present, checked in this order: article deleted
     * by the system, comment deleted by the system, comment deleted by a user, new comment, new
     * like. A null notice, or one without any of these fields, gives -2.
     */
    private static long getArticleIdFromNotify(Message.ArticleNotifyMsg articleNotifyMsg) {
        long articleIdSecondgroupId = -2;
        if (articleNotifyMsg != null) {
            if (articleNotifyMsg.hasArticleDeletedBySys()) {
                articleIdSecondgroupId = articleNotifyMsg.getArticleDeletedBySys().getArticleKey().getArticleId();
            } else if (articleNotifyMsg.hasCommentDeletedBySys()) {
                articleIdSecondgroupId = articleNotifyMsg.getCommentDeletedBySys().getArticleKey().getArticleId();
            } else if (articleNotifyMsg.hasCommentDeletedByUser()) {
                articleIdSecondgroupId = articleNotifyMsg.getCommentDeletedByUser().getArticleKey().getArticleId();
            } else if (articleNotifyMsg.hasNewArticleComment()) {
                articleIdSecondgroupId = articleNotifyMsg.getNewArticleComment().getArticleKey().getArticleId();
            } else if (articleNotifyMsg.hasNewArticleLike()) {
                articleIdSecondgroupId = articleNotifyMsg.getNewArticleLike().getArticleKey().getArticleId();
            }
        }
        return articleIdSecondgroupId;
    }

    /**
     * Builds the key flagArticleNotifyDeleted matches on: subtype, underscore, and then the ids.
     * For example, subtype 1 with comment 88 gives "1_88", or "1_7_88" when a target uid is
     * present and the parent comment is 7. A like with subtype 2 from uid 5 gives "2_5". Any other
     * notice gives an empty string.
     */
    public static String buildNotifyExtra(Message.ArticleNotifyMsg articleNotifyMsg) {
        String result = "";

        if (articleNotifyMsg.hasNewArticleComment()) {

            if (articleNotifyMsg.getNewArticleComment().hasToUid()) {
                result = articleNotifyMsg.getSubType() + "_" + articleNotifyMsg.getNewArticleComment().getParentCommentId() + "_" + articleNotifyMsg.getNewArticleComment().getCommentId();
            } else {
                result = articleNotifyMsg.getSubType() + "_" + articleNotifyMsg.getNewArticleComment().getCommentId();
            }
        } else if (articleNotifyMsg.hasNewArticleLike()) {
            result = articleNotifyMsg.getSubType() + "_" + articleNotifyMsg.getNewArticleLike().getLikeUid();
        }
        return result;
    }

    /**
     * type 0 builds a one-to-one request with receiverId as the recipient, and type 1 a group
     * request with receiverId as the group. The two request constructors take their arguments in
     * different orders. Any other type returns null.
     */
    private static RequestTask buildRequestTask(int type, Message.MsgRecord.Builder builder, long tid, long receiverId, SocketRequest.RequestListener listener) {
        RequestTask requestTask = null;
        if (type == 0) {
            requestTask = ChatMessageHelper.buildSendMsgTask(
                    new SendMsgRequest.RequestInfo(builder.getMsgType(),
                            builder.getContent(), receiverId, tid), listener
            );
        } else if (type == 1) {
            requestTask = ChatMessageHelper.buildSendGroupTask(
                    new SendGroupMessageRequest.RequestInfo(receiverId, builder.getMsgType(),
                            builder.getContent(), tid), listener
            );
        }

        return requestTask;
    }

    /**
     * The wrapper only forwards results to the caller's listener, which may be null. Row states
     * are changed by onOutboxSuccess and onOutboxError, not here.
     */
    private static RequestTask buildSendMsgTask(SendMsgRequest.RequestInfo requestInfo, SocketRequest.RequestListener requestListener) {
        return new RequestTask<>(SendMsgRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SendMsgRequest.ResponseInfo>() {
            @Override
            public void onSuccess(SendMsgRequest.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            private void handleResponse(SendMsgRequest.ResponseInfo responseInfo) {
                if (requestListener != null) {
                    requestListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (requestListener != null) {
                    requestListener.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Same forwarding wrapper as buildSendMsgTask, for group send requests.
     */
    private static RequestTask buildSendGroupTask(SendGroupMessageRequest.RequestInfo requestInfo, SocketRequest.RequestListener requestListener) {
        return new RequestTask<>(SendGroupMessageRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SendGroupMessageRequest.ResponseInfo>() {
            @Override
            public void onSuccess(SendGroupMessageRequest.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            private void handleResponse(SendGroupMessageRequest.ResponseInfo responseInfo) {
                if (requestListener != null) {
                    requestListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (requestListener != null) {
                    requestListener.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Runs only for one-to-one and group send requests. On ThreadPool it reads back what was sent,
     * finds the local row by tid, and for image, audio, grade, card and music slice types rebuilds
     * the stored record from the sent content. It then marks the row SUCCESS, runs prepareChats
     * and points the conversation's list entry at the row. responseInfo is not read, which is why
     * onOutboxError can pass null.
     */
    public static void onOutboxSuccess(final OutboxInfoModel outboxInfoModel, BaseResponseInfo responseInfo) {

        if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo
                || outboxInfoModel.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        long tid = outboxInfoModel.requestTask.getRequestInfo().getTid();

                        // The extra data may deserialize to null or hold empty lists; in those
                        // cases the url and path stay empty strings.
                        OutboxInfoModel.ExtraData extraData = (OutboxInfoModel.ExtraData) OutboxInfoModel.ExtraData.toObject(outboxInfoModel.extraData);
                        String webUrl = extraData != null && extraData.networkUrlList != null && extraData.networkUrlList.size() > 0 ? extraData.networkUrlList.get(0) : "";
                        String filePath = extraData != null && extraData.filePathList != null && extraData.filePathList.size() > 0 ? extraData.filePathList.get(0) : "";

                        long targetId = -1;

                        int msgType = -1;
                        Message.MsgContent msgContent = null;
                        try {
                            // The content, target and message type are recovered by parsing the
                            // request's serialized data. If parsing fails, msgContent stays null,
                            // the switch is skipped and the row is only marked SUCCESS.
                            if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo) {
                                Message.SendMsgReq req = Message.SendMsgReq.parseFrom(outboxInfoModel.requestTask.getRequestInfo().getRequestData());
                                msgContent = req.getContent();
                                targetId = req.getRecvUid();
                                msgType = req.getMsgType();
                            } else if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                GroupMessage.SendGroupMsgReq req = GroupMessage.SendGroupMsgReq.parseFrom(outboxInfoModel.requestTask.getRequestInfo().getRequestData());
                                msgContent = req.getContent();
                                targetId = req.getGroupId();
                                msgType = req.getMsgType();
                            }
                        } catch (InvalidProtocolBufferException ipbe) {
                            ipbe.printStackTrace();
                        }

                        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
                        // If no row has this tid, nothing is changed.
                        ChatModel existChat = chatDao.queryBuilder().where().eq("client_tid", tid).queryForFirst();
                        if (existChat != null) {
                            long id = existChat.id;
                            if (msgContent != null) {
                                switch (msgType) {
                                    case 3:
                                        // Audio rows are updated only when a network url is
                                        // present. That url replaces the new file id, and the
                                        // first file path becomes the row's audio download path.
                                        if (!TextUtils.isEmpty(webUrl)) {
                                            Message.AudioMsg.Builder audioMsgBuilder = Message.AudioMsg.newBuilder(msgContent.getAudioMsg());
                                            audioMsgBuilder.setNewFileId(extraData.networkUrlList.get(0));
                                            Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder(msgContent).setAudioMsg(audioMsgBuilder);

                                            Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                                                    .setSendUid(AccountManager.getInstance().getUserId())
                                                    .setSendTimestamp(existChat.localTimestamp)
                                                    .setMsgType(msgType)
                                                    .setContent(contentBuilder)
                                                    .setClientTid(tid);

                                            if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                                builder.setGroupId(targetId);
                                            }

                                            existChat.setContent(builder.build().toByteArray());
                                            existChat.isReaded = true;
                                            existChat.state = BaseChatModel.State.SUCCESS.ordinal();
                                            existChat.audioDownloadPath = filePath;
                                        }

                                        break;

                                    case 2:
                                        // The network url replaces the missing or local image url,
                                        // and the rebuilt record keeps the row's local send
                                        // timestamp.
                                        if (!TextUtils.isEmpty(webUrl)) {

                                            Message.ImgMsg.Builder imgMsgBuilder = Message.ImgMsg.newBuilder(msgContent.getImgMsg());
                                            imgMsgBuilder.setImgUrl(webUrl);

                                            Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder(msgContent).setImgMsg(imgMsgBuilder);

                                            Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                                                    .setSendUid(AccountManager.getInstance().getUserId())
                                                    .setSendTimestamp(existChat.localTimestamp)
                                                    .setMsgType(msgType)
                                                    .setContent(contentBuilder)
                                                    .setClientTid(tid);

                                            if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                                builder.setGroupId(targetId);
                                            }

                                            existChat.setContent(builder.build().toByteArray());
                                            existChat.isReaded = true;
                                            existChat.state = BaseChatModel.State.SUCCESS.ordinal();
                                        }
                                        break;

                                    case 7:
                                    case 16:
                                        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                                                .setSendUid(AccountManager.getInstance().getUserId())
                                                .setSendTimestamp(existChat.localTimestamp)
                                                .setMsgType(msgType)
                                                .setContent(msgContent)
                                                .setClientTid(tid);

                                        if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                            builder.setGroupId(targetId);
                                        }

                                        // For types 7 and 16 the content exactly as sent is
                                        // written back into the row.
                                        existChat.setContent(builder.build().toByteArray());
                                        existChat.isReaded = true;
                                        existChat.state = BaseChatModel.State.SUCCESS.ordinal();
                                        break;
                                    case 21:
                                        if (msgContent.hasMusicSliceMsg()) {
                                            Message.MsgRecord.Builder musicSliceBuilder = Message.MsgRecord.newBuilder().setMsgId(0)
                                                    .setSendUid(AccountManager.getInstance().getUserId())
                                                    .setSendTimestamp(existChat.localTimestamp)
                                                    .setMsgType(msgType)
                                                    .setContent(msgContent)
                                                    .setClientTid(tid);

                                            if (outboxInfoModel.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                                musicSliceBuilder.setGroupId(targetId);
                                            }

                                            existChat.setContent(musicSliceBuilder.build().toByteArray());
                                            existChat.isReaded = true;
                                            existChat.state = BaseChatModel.State.SUCCESS.ordinal();

                                            // ChatFragment is told the slice was sent, using the
                                            // local row id and the song id joined by an
                                            // underscore.
                                            ChatFragment.onMusicSliceSent(id + "_" + msgContent.getMusicSliceMsg().getSongId());
                                        }

                                        break;
                                }
                            }

                            // Every matched row ends as SUCCESS, including types that have no case
                            // in the switch. The saved id is put back so the write updates the
                            // same row.
                            existChat.id = id;
                            existChat.state = BaseChatModel.State.SUCCESS.ordinal();
                            ArrayList<ChatModel> savedChats = new ArrayList<ChatModel>() {{
                                add(existChat);
                            }};
                            // prepareChats gets a single row. If it inserts a stranger guide row,
                            // that row goes before the sent one, so the last element is still the
                            // sent row.
                            savedChats = prepareChats(savedChats);
                            chatDao.insertOrUpdateAll(savedChats);

                            Dao<ChatListModel, Long> chatListDao = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
                            ChatListModel chatListModel = chatListDao.queryBuilder().where()
                                    .eq("group_id", existChat.groupId).queryForFirst();
                            if (chatListModel == null) {
                                chatListModel = new ChatListModel();
                            }
                            ChatModel lastChat = savedChats.get(savedChats.size() - 1);
                            chatListModel.groupId = lastChat.groupId;
                            chatListModel.lastChatId = lastChat.id;
                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                            chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
                            // The list entry gets SUCCESS state and a fresh timestamp, while its
                            // unread count is left unchanged.
                            chatListDao.createOrUpdate(chatListModel);
                        }
                    } catch (Exception e) {
                        TraceLogger.e(1, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Handles failed sends for one-to-one and group requests. Error 108 is handed to
     * onOutboxSuccess. Every other code marks the row and its list entry ERROR on ThreadPool, and
     * codes 102, 103 and 105 also add or reuse a hint row that the list entry points to instead.
     */
    public static void onOutboxError(final OutboxInfoModel old, final int errCode, final String errMsg) {

        if (old.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo
                || old.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
            Logger.i("OutBox", "handleChatErrorEvent ---   errorCode: " + errCode + "  " + errMsg);

            //错误码108按本地发送成功处理
            if (errCode == 108) {
                Logger.e("OutBox", "handleChatErrorEvent --- fake success local");

                // onOutboxSuccess does not read its response argument, so null is accepted here.
                onOutboxSuccess(old, null);
                return;
            }

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        long tid = old.requestTask.getRequestInfo().getTid();

                        ChatModel.ChatDao chatDao = (ChatModel.ChatDao) DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
                        ChatModel existChat = chatDao.queryBuilder().where().eq("client_tid", tid).queryForFirst();
                        if (existChat != null) {
                            existChat.state = BaseChatModel.State.ERROR.ordinal();
                            chatDao.createOrUpdate(existChat);

                            Dao<ChatListModel, Long> chatListDao = DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
                            ChatListModel chatListModel = chatListDao.queryBuilder().where()
                                    .eq("group_id", existChat.groupId).queryForFirst();
                            if (chatListModel == null) {
                                chatListModel = new ChatListModel();
                            }
                            chatListModel.groupId = existChat.groupId;
                            chatListModel.lastChatId = existChat.id;
                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                            chatListModel.state = BaseChatModel.State.ERROR.ordinal();

                            // Codes 102 and 103 each add a new type 4 hint row with a fixed text
                            // after the failed message. The list entry points at that hint with
                            // SUCCESS state, so the conversation list shows the hint instead of
                            // the failure. Each repeat of the error adds another hint row.
                            if (errCode == 102) {
                                ChatModel hintChat = new ChatModel();
                                hintChat.msgType = 4;

                                hintChat.groupId = existChat.groupId;
                                hintChat.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                hintChat.type = 0;
                                hintChat.text = "你已经拉黑对方，无法发送消息";
                                chatDao.insertOrUpdate(hintChat);
                                chatListModel.lastChatId = hintChat.id;
                                chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
                            } else if (errCode == 103) {
                                ChatModel hintChat = new ChatModel();
                                hintChat.msgType = 4;

                                hintChat.groupId = existChat.groupId;
                                hintChat.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                hintChat.type = 0;
                                hintChat.text = "由于对方的隐私设置，无法发送消息";
                                chatDao.insertOrUpdate(hintChat);
                                chatListModel.lastChatId = hintChat.id;
                                chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
                            } else if (errCode == 105) {
                                // The not-friend hint stores the failed row's id in its clientTid,
                                // so when the same message fails again with 105 the existing hint
                                // is reused instead of a new one being added.
                                ChatModel hintChat = chatDao.queryBuilder().where().eq("msg_type", MessageType.NOT_FRIEND_MSG.getCode()).and().eq("client_tid", existChat.id).queryForFirst();
                                if (hintChat == null) {
                                    hintChat = new ChatModel();
                                    hintChat.msgType = MessageType.NOT_FRIEND_MSG.getCode();
                                    hintChat.clientTid = existChat.id;
                                    hintChat.groupId = existChat.groupId;
                                    hintChat.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                    hintChat.type = 0;
                                    chatDao.insertOrUpdate(hintChat);
                                }
                                chatListModel.lastChatId = hintChat.id;
                                chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
                            }
                            chatListDao.createOrUpdate(chatListModel);
                        }
                    } catch (Exception e) {
                        TraceLogger.e(1, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Single step before chat rows are written, shared by saveRecords and onOutboxSuccess.
     */
    private static ArrayList<ChatModel> prepareChats(ArrayList<ChatModel> inputList) {
        return groupStrangerMessages(inputList);
    }


    /**
     * Returns the input rows with stranger guide rows added. Type 0 rows from people the user does
     * not follow are grouped by conversation; all other rows go first, unchanged. For each
     * stranger the recent history and the new rows decide whether a guide row is placed before one
     * of the new rows. At most one guide is added per stranger per call.
     */
    private static ArrayList<ChatModel> groupStrangerMessages(ArrayList<ChatModel> chatModels) {
        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        HashMap<Long, ArrayList<ChatModel>> strangerChats = new HashMap<>();
        ArrayList<ChatModel> realChats = new ArrayList<>();
        for (ChatModel model : chatModels) {
            if (model.type == 0) {
                FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(model.groupId);
                // A sender counts as a stranger when the friend cache has no entry for them or the
                // entry is not followed.
                boolean isFollowing = friendInfoModel != null && friendInfoModel.follow;
                if (!isFollowing) {
                    ArrayList<ChatModel> sameSenderChats = strangerChats.get(model.groupId);
                    if (sameSenderChats == null) {
                        sameSenderChats = new ArrayList<>();
                    }
                    sameSenderChats.add(model);
                    strangerChats.put(model.groupId, sameSenderChats);
                } else {
                    realChats.add(model);
                }
            } else {
                realChats.add(model);
            }
        }

        ArrayList<ChatModel> result = new ArrayList<>(realChats);
        Iterator<Long> senderIt = strangerChats.keySet().iterator();
        while (senderIt.hasNext()) {
            long senderId = senderIt.next();
            ArrayList<ChatModel> sameSenderChats = strangerChats.get(senderId);
            UserInfoManager.getLocalUserInfo(senderId);
            int[] unreadLimitNums = StrangerChatManager.unreadLimits;
            // If a guide for the first limit already exists, the whole block is skipped and this
            // sender's rows pass through unchanged, so later limits are never checked once that
            // first guide is stored.
            ChatModel existedConstraintTip = chatDao.queryStrangerGuideMessage(senderId, unreadLimitNums[0]);
            if (existedConstraintTip == null) {// 只查一条就足够了
                //只查找最近50条真实聊天记录
                ArrayList<ChatModel> historyChats = chatDao.queryRealChatByUserId(senderId, 50);
                int totalUnreadPosition = 0;
                boolean receiveStrangerMsg = false;
                boolean sendStrangerMsg = false;
                for (int i = 0; i < historyChats.size(); i++) {
                    ChatModel historyChat = historyChats.get(i);
                    if (historyChat.sendUid == senderId) {
                        receiveStrangerMsg = true;
                    } else if (historyChat.sendUid == AccountManager.getInstance().getUserId()) {
                        sendStrangerMsg = true;
                    }

                }
                // A guide is considered only after both sides have written to each other, either
                // in the history or within this batch.
                if (sendStrangerMsg && receiveStrangerMsg) {//之前既发送过也接收过该陌生人的消息
                    totalUnreadPosition = historyChats.size();
                } else {
                    for (int i = 0; i < sameSenderChats.size(); i++) {
                        ChatModel chatModel = sameSenderChats.get(i);
                        if (chatModel.sendUid == senderId) {
                            receiveStrangerMsg = true;
                        } else if (chatModel.sendUid == AccountManager.getInstance().getUserId()) {
                            sendStrangerMsg = true;
                        }
                        if (receiveStrangerMsg && sendStrangerMsg) {
                            totalUnreadPosition = historyChats.size() + i + 1;
                            break;
                        }
                    }
                }
                // With no exchange in both directions, the rows are added as they are.
                if (totalUnreadPosition == 0) {
                    result.addAll(sameSenderChats);
                    continue;
                }

                // The limits are tried in order, and the first limit that the history plus the new
                // rows reach gets a guide before the row that reaches it. For example, with a
                // limit of 5, 3 history chats and 4 new rows: j = 1 gives 1 + 1 + 3 = 5, so the
                // guide goes before the second new row.
                for (int i = 0; i < unreadLimitNums.length; i++) {
                    int unreadLimit = unreadLimitNums[i];
                    boolean constraintTipInserted = false;
                    for (int j = 0; j < sameSenderChats.size(); j++) {
                        ChatModel chatModel = sameSenderChats.get(j);
                        boolean needToInsert = false;
                        if (i == 0) {
                            if (j + 1 + historyChats.size() >= unreadLimit) {
                                needToInsert = true;
                            }
                        } else {
                            if (j + 1 + historyChats.size() >= unreadLimit) {
                                needToInsert = true;
                                // For later limits the guide is skipped when the history alone had
                                // already reached the limit before it.
                                if (historyChats.size() >= unreadLimitNums[i - 1]) {
                                    needToInsert = false;
                                }
                            }
                        }
                        if (needToInsert) {
                            // When a guide for this limit already exists, no row is added, but the
                            // search still stops for this limit and moves on to the next one.
                            ChatModel existedConstraint = chatDao.queryStrangerGuideMessage(senderId, unreadLimit);
                            if (existedConstraint == null) {
                                //插入陌生人引导消息
                                ChatModel constraintTip = new ChatModel();
                                constraintTip.type = 0;
                                constraintTip.groupId = senderId;
                                constraintTip.groupSecondId = unreadLimit;
                                constraintTip.msgType = MessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode();
                                constraintTip.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                // Adding at index j places the guide before row j. groupSecondId
                                // holds the limit, which is what queryStrangerGuideMessage looks
                                // up on later calls.
                                sameSenderChats.add(j, constraintTip);
                                constraintTipInserted = true;

                            }
                            break;
                        }
                    }
                    // Stopping after the first insertion keeps it to one guide per call.
                    if (constraintTipInserted) {
                        break;
                    }
                }
            }
            result.addAll(sameSenderChats);
        }

        return result;
    }


    /**
     * Carries image protobufs into saveRecords: originImage is the picker's image before
     * compression, and compressedImage is the result after it. Either may be null, and a null
     * field leaves the matching byte array on an existing row as it was.
     */
    public static class ImagePayload {
        public Message.ImgMsg originImage;
        public Message.ImgMsg compressedImage;

        public ImagePayload(Message.ImgMsg originImage, Message.ImgMsg compressedImage) {
            this.originImage = originImage;
            this.compressedImage = compressedImage;
        }
    }
}
