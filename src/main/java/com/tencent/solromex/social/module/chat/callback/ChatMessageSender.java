/*
 * Saves outgoing and incoming chat messages in the local chat database and sends outgoing ones
 * over the socket. Most send methods run on a worker thread. They build a protobuf MsgRecord keyed
 * by a client tid, store it through sendMsgRecord (usually in the SENDING state) and queue a
 * RequestTask in the Outbox. onOutboxSendSuccess and onOutboxSendError later find the stored row
 * by that same tid and mark it SUCCESS or ERROR. receiveMessages pulls records newer than the
 * persisted clientMaxId, then filters, rewrites, stores and fans them out to listeners, event
 * buses and user, group and article refreshes; the shared isReceiving and receiveAgain flags keep
 * pulls from overlapping. Every stored batch passes through saveMsgRecordsWithImages and
 * processChatModels (deduplication, revocation, reply flags, stranger folding) before
 * batchSaveChatModels writes the rows and recomputes conversation-list rows and unread counts.
 */
package com.tencent.solromex.social.module.chat.callback;

import android.app.Activity;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.InviteOnePlayerChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.event.chat.MessageRevocationEvent;
import com.tencent.solromex.social.core.event.game.SingleBattleInviteEvent;
import com.tencent.solromex.social.core.event.guide.NewbieGuideMsgReceiveEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.group.SendGroupMessageRequest;
import com.tencent.solromex.social.core.protocol.request.message.ChatWithRobotRequest;
import com.tencent.solromex.social.core.protocol.request.message.ReceiveMsgRequest;
import com.tencent.solromex.social.core.protocol.request.message.SendMsgRequest;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.ArticleMsgListFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.ArticleNotifySettings;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatDataManager;
import com.tencent.solromex.social.module.browser.share.ShareHelper;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.guide.event.GameGuideEvent;
import com.tencent.solromex.social.module.guide.event.GuideType;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.search.fts.FtsEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.event.ImageMessageRevocationEvent;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.SoundUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;
import solromex.GameModeConfOuterClass;
import solromex.Group;
import solromex.GroupMessage;
import solromex.HttpProxy;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息的发送、接收以及本地存储
 */
public class ChatMessageSender {

    /**
     * True from the moment a pull request is sent until its response has been fully handled or has
     * failed. While it is true, receiveMessages refuses a second pull with error -100 and sets
     * receiveAgain instead. It is volatile because it is set on the calling thread and cleared on
     * the socket callback or on the ThreadPool worker that handles the response.
     */
    private static volatile boolean isReceiving = false;
    /**
     * Reset to false when a new pull starts. When a refused request arrived during a pull, the end
     * of that pull immediately starts another one with maxMsgId -1, so the refused request is
     * still served.
     */
    private static volatile boolean receiveAgain = false; // 上次消息还没接收完毕, 又收到消息

    /**
     * Snapshot of every MsgType constant known to the generated protobuf enum; isValidMsgType
     * scans it. Keeping it in a field avoids calling values(), which returns a fresh array on
     * every call, for each stored record.
     */
    static Message.MsgType[] MSG_TYPES = Message.MsgType.values();

    //收到消息的回调
    private static final HashMap<Integer, List<WeakReference<RecordCallback>>> msgListeners = new HashMap<>();
    /**
     * As in msgListeners, callbacks are held through WeakReference so that an object that
     * registered one can still be garbage-collected; dispatchToListeners prunes cleared references
     * from the per-type lists while it walks them.
     */
    private static final List<WeakReference<RecordCallback>> globalListeners = new LinkedList<>();

    /**
     * Linear scan comparing msgType with each enum constant's wire number. A number the enum does
     * not contain, such as a type introduced on the server after this client was built, returns
     * false. saveMsgRecordsWithImages uses the result only to classify records; both of its
     * branches still store the row.
     */
    public static boolean isValidMsgType(int msgType) {
        boolean isValidType = false;
        for (int i = 0; i < MSG_TYPES.length; i++) {
            if (msgType == MSG_TYPES[i].getNumber()) {
                isValidType = true;
                break;
            }
        }
        return isValidType;
    }

    /**
     * Multiplies the millisecond clock by 1000 and adds a random value below 1000, giving a
     * microsecond-scale id. Example: at 5,000 ms the result falls between 5,000,000 and 5,000,999.
     * Two calls in the same millisecond collide only when their random parts truncate to the same
     * integer. The tid is the key that ties a locally stored row to its queued request and to the
     * outbox callbacks.
     */
    public static long generateClientTid() {
        // The double keeps whole-number precision up to 2^53, so the cast to long only drops the
        // random fraction and leaves the millisecond part exact.
        double tid = System.currentTimeMillis() * 1000 + Math.random() * 1000;
        return (long) tid;
    }

    /**
     * Passes clientTid 0, so a fresh tid is generated for the message.
     */
    public static void sendTextMsg(final int chatType, final long targetId, final String text, final SocketRequest.RequestListener listener) {
        sendTextMsgWithTid(chatType, targetId, text, listener, 0);
    }

    /**
     * Passing a nonzero clientTid reuses that tid. saveMsgRecordsWithImages then finds the row
     * that already has this tid, sender, type and conversation and overwrites it instead of
     * inserting a second bubble. The work runs on the "handler_thread_db" handler so the database
     * calls stay off the caller's thread.
     */
    public static void sendTextMsgWithTid(final int chatType, final long targetId, final String text, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                // A clientTid of 0 means "no tid yet"; this same selection step appears in every
                // send method below.
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.TextMsg.Builder textMsgBuilder = Message.TextMsg.newBuilder().setText(text);

                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setTextMsg(textMsgBuilder);
                // msgId stays 0 because the server id is not known until the send succeeds. The
                // sender is the logged-in account. Type 1 is the number this file pairs with a
                // TextMsg payload; onOutboxSendSuccess does not rewrite it.
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(1).setContent(contentBuilder).setClientTid(tid);
                // chatType 1 is the group path. The group id goes into the record, and
                // createRequestTask uses chatType to pick SendGroupMessageRequest. For chatType 0
                // the record keeps group id 0 and the explicit targetId names the conversation.
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                // The local row is written before the request is queued, so the message appears at
                // once in SENDING state. If the save throws, the exception is only logged and the
                // request is still queued; the later outbox callback then finds no row for this
                // tid and leaves nothing to update.
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                // createRequestTask returns a direct-message task for chatType 0, a group task for
                // chatType 1, and null for any other value. The Outbox entry carries this task
                // plus ExtraData. ExtraData's first argument differs by message kind in this file:
                // 0 for plain payloads, 1 with an upload path for images, 2 with URL and audio
                // lists for voice, 3 for game capability cards and 5 for music slices.
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);

                createRequestTask(chatType, builder, tid, targetId, listener);
            }
        });
    }

    /**
     * Delegates with clientTid 0, so every photo gets its own generated tid.
     */
    public static void sendImageMsgs(final int chatType, final long targetId, final ArrayList<PhotoInfo> photos, final SocketRequest.RequestListener listener) {
        sendImageMsgsWithTid(chatType, targetId, photos, listener, 0);
    }

    /**
     * Each photo becomes a separate record and a separate Outbox entry, processed in list order. A
     * first save stores the original local path and size as SENDING so the bubble shows at once.
     * When the file exists, a ThreadPool task then compresses it, saves the row a second time with
     * the resized image, and queues the upload. When the path is not an existing file, the request
     * is queued at once with no upload data.
     */
    public static void sendImageMsgsWithTid(final int chatType, final long targetId, final ArrayList<PhotoInfo> photos, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                // The tid is chosen inside the loop. With clientTid 0 each photo gets a distinct
                // id, which keeps their rows apart because rows are matched by tid.
                for (int i = 0; i < photos.size(); i++) {
                    long tid;
                    if (clientTid != 0) {
                        tid = clientTid;
                    } else {
                        tid = generateClientTid();
                    }
                    final PhotoInfo photoInfo = photos.get(i);
                    // The first ImgMsg uses the local photo path as imgUrl. onOutboxSendSuccess
                    // later replaces it with the uploaded URL taken from the ExtraData URL list.
                    final Message.ImgMsg imgMsg = Message.ImgMsg.newBuilder().setImgUrl(photoInfo.getPhotoPath()).setShareGameId(photoInfo.getShareGameId()).setImgWidth(photoInfo.getWidth()).setImgHeight(photoInfo.getHeight()).setJumpGameId(photoInfo.getJumpGameId()).build();
                    Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setImgMsg(imgMsg);
                    // Type 2 is the image type; onOutboxSendSuccess rebuilds records of this type
                    // with the uploaded URL.
                    final Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(2).setContent(contentBuilder).setClientTid(tid);
                    final long finalTid = tid;
                    if (chatType == 1) {
                        builder.setGroupId(targetId);
                    }
                    try {
                        // ImageMsgPair(imgMsg, null) makes saveMsgRecordsWithImages store this
                        // ImgMsg in originImageBytes and leave compressedImageBytes unset.
                        sendMsgRecordWithImages(builder.build(), targetId, true, BaseChatModel.State.SENDING, new ImageMsgPair(imgMsg, null));
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }
                    // Only an existing local file is compressed and uploaded. Any other path skips
                    // straight to queuing the request without upload data.
                    if (new File(photoInfo.getPhotoPath()).exists()) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                // Compression runs on ThreadPool rather than on the database
                                // handler, so a large image does not hold up the other database
                                // work posted to that handler.
                                final ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.compressImageForChatIfNecessary(photoInfo.getPhotoPath());

                                // -100: 图片尺寸过大
                                if (resizeResult != null && resizeResult.retCode == -100) {
                                    // The toast is posted to the UI thread because this code runs
                                    // on a ThreadPool worker.
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomToastView.showErrorToastView("图片尺寸过大，不能发送");
                                        }
                                    });
                                    // The image is never sent, so the SENDING row must be turned
                                    // into ERROR here; otherwise it would show as sending forever.
                                    // The row is found by client_tid alone, because the tid was
                                    // generated for this photo.
                                    try {
                                        ChatModel.ChatDao chatDao = (ChatModel.ChatDao) DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
                                        ChatModel chatModel = chatDao.queryBuilder().where().eq("client_tid", finalTid).queryForFirst();
                                        if (chatModel != null) {
                                            chatModel.state = BaseChatModel.State.ERROR.ordinal();
                                            chatDao.createOrUpdate(chatModel);
                                            ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                                            // The conversation-list row for this chat is pointed
                                            // at the failed message and marked ERROR, so the list
                                            // shows the failure too. A missing list row is
                                            // created.
                                            ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", chatModel.groupId).queryForFirst();
                                            if (chatListModel == null) {
                                                chatListModel = new ChatListModel();

                                            }
                                            chatListModel.groupId = chatModel.groupId;
                                            chatListModel.lastChatId = chatModel.id;
                                            // Whole seconds since the epoch, narrowed to int to
                                            // fit the list model's timestamp field.
                                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                            chatListModel.state = BaseChatModel.State.ERROR.ordinal();
                                            chatListDao.createOrUpdate(chatListModel);
                                        }
                                    } catch (Exception e) {
                                        TraceLogger.e(1, e.getMessage());
                                    }
                                    // Returning here skips createRequestTask and the Outbox, so an
                                    // oversized image is never queued.
                                    return;
                                }
                                Message.ImgMsg newImgMsg = null;
                                try {
                                    // newImgMsg is kept only for the local copy: it holds the
                                    // resized file path and dimensions, and is stored as the
                                    // compressed image.
                                    newImgMsg = Message.ImgMsg.newBuilder().setImgUrl(resizeResult.path).setShareGameId(photoInfo.getShareGameId()).setJumpGameId(photoInfo.getJumpGameId()).setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight).build();
                                    // The content that goes into the request has no imgUrl, only
                                    // the resized dimensions and game ids. The URL becomes known
                                    // only after the outbox upload and is written into the stored
                                    // row by onOutboxSendSuccess.
                                    Message.ImgMsg.Builder newImgMsgBuilder = Message.ImgMsg.newBuilder().setShareGameId(photoInfo.getShareGameId()).setJumpGameId(photoInfo.getJumpGameId()).setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight);
                                    Message.MsgContent.Builder newContentBuilder = Message.MsgContent.newBuilder().setImgMsg(newImgMsgBuilder);
                                    // Replacing the builder's content means both the second save
                                    // and the request task created below carry the resized
                                    // dimensions rather than the original ones.
                                    builder.setContent(newContentBuilder);
                                    // This second save has the same tid, sender, type and
                                    // conversation as the first, so it updates the existing row
                                    // instead of adding one; the pair stores only the compressed
                                    // image.
                                    sendMsgRecordWithImages(builder.build(), targetId, true, BaseChatModel.State.SENDING, new ImageMsgPair(null, newImgMsg));
                                } catch (Exception e) {
                                    TraceLogger.e(8, e.toString());
                                }


                                final RequestTask task = createRequestTask(chatType, builder, finalTid, targetId, listener);
                                // ExtraData type 1 carries the upload path "cgi/upload_chat" and
                                // the resized file path, so the outbox uploads the compressed file
                                // rather than the original.
                                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(1, "cgi/upload_chat", resizeResult.path, ""), 0), 0);

                            }
                        });
                    } else {
                        // For a path that is not a local file, the request is queued with empty
                        // ExtraData and keeps the original content and imgUrl.
                        final RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                        Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
                    }
                }
            }
        });
    }

    /**
     * Delegates with clientTid 0. fileId is expected to be the already-uploaded audio file id,
     * since it is placed in the request as newFileId.
     */
    public static void sendAudioMsg(final int chatType, final long targetId, final String fileId, final String gmeFileId, final String audioText, final int seconds, final int size, final SocketRequest.RequestListener listener) {
        sendAudioMsgWithTid(chatType, targetId, fileId, gmeFileId, audioText, seconds, size, listener, 0);
    }

    /**
     * The voice message is saved as SENDING and then queued with type-2 ExtraData. That ExtraData
     * carries a single network URL (fileId), a single empty local path, and the gme id plus
     * recognized text. On success, onOutboxSendSuccess rewrites newFileId from the first URL and
     * sets audioDownloadPath to the first local path, which is "" here.
     */
    public static void sendAudioMsgWithTid(final int chatType, final long targetId, final String fileId, final String gmeFileId, final String audioText, final int seconds, final int size, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.AudioMsg.Builder audioMsgBuilder = Message.AudioMsg.newBuilder().setNewFileId(fileId).setSeconds(seconds).setSize(size);
                // An empty or null audioText leaves the field unset instead of writing an empty
                // string.
                if (!TextUtils.isEmpty(audioText)) {
                    audioMsgBuilder.setAudioText(audioText);
                }
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setAudioMsg(audioMsgBuilder);
                // Type 3 is the number onOutboxSendSuccess treats as audio when it rewrites the
                // stored record.
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(3).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                List<String> networkURLList = new ArrayList<>();
                List<String> filePathList = new ArrayList<>();
                // networkURLList and filePathList are parallel lists. onOutboxSendSuccess reads
                // only index 0 of each, so exactly one entry is added to each here.
                networkURLList.add(fileId);
                filePathList.add("");
                List<OutboxInfoModel.ExtraDataAudioInfo> audioInfoList = new ArrayList<>();
                OutboxInfoModel.ExtraDataAudioInfo extraDataAudioInfo = new OutboxInfoModel.ExtraDataAudioInfo();
                extraDataAudioInfo.gmeFileId = gmeFileId;
                extraDataAudioInfo.audioTextString = audioText;
                audioInfoList.add(extraDataAudioInfo);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(2, "", networkURLList, filePathList, new ArrayList<>(), new ArrayList<>(), audioInfoList), 0), 0);
            }
        });
    }

    /**
     * Same save-then-queue pattern as text, with an InviteSmobaMsg payload and type 6.
     * saveMsgRecordsWithImages skips type-6 records whose inviteType is 2, so such an invite is
     * queued but gets no local row.
     */
    public static void sendSmobaInviteMsg(final int chatType, final long targetId, final Message.InviteSmobaMsg inviteSmobaMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setInviteSmobaMsg(inviteSmobaMsg);
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(6).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Always a group message: the group id is set unconditionally and the task is built with
     * chatType 1. It runs on ThreadPool, not on the database handler.
     */
    @Deprecated
    public static void sendGroupRankMsg(final long targetId, final Message.GroupRankMsg groupRankMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setGroupRankMsg(groupRankMsg);
                // Type 12 with a GroupRankMsg payload; onOutboxSendSuccess keeps the stored
                // content unchanged for this type.
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setContent(contentBuilder).setMsgType(12).setClientTid(tid);
                builder.setGroupId(targetId);
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(1, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Group-only counterpart using GroupGameRankMsg and type 32. The group id is always set and
     * the task is always a group task.
     */
    public static void sendGroupGameRankMsg(final long targetId, final Message.GroupGameRankMsg groupGameRankMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setGroupGameRankMsg(groupGameRankMsg);
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setContent(contentBuilder).setMsgType(32).setClientTid(tid);
                builder.setGroupId(targetId);
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(1, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Type 14 FM invite. It runs on ThreadPool, and chatType picks a direct or group request
     * exactly as for text messages.
     */
    public static void sendFmInviteMsg(final int chatType, final long targetId, final Message.FmInviteMsg fmInviteMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setFmInviteMsg(fmInviteMsg);
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(14).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Type 19 room-share message. On the receiving side, type 19 records also add the room creator
     * to the user-info fetch list, and one-to-one ones (group id 0) raise an anchor invite event.
     */
    public static void sendEntertainmentRoomShareMsg(final int chatType, final long targetId, final Message.EntertainmentRoomShare entertainmentRoomShareMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setEntertainmentRoomShareMsg(entertainmentRoomShareMsg);
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(19).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Stores a copy of an invite locally as SUCCESS without queuing any request; nothing is sent.
     * type 0 puts sourceMsgId in msgId; type 1 sets the group id and groupSourceMsgId. Any other
     * type leaves both ids at 0. The tid is always freshly generated, so this normally inserts a
     * new row rather than updating one.
     */
    public static void sendSmobaInviteToMessage(final int type, final long targetId, final long sourceMsgId, final long groupSourceMsgId, final Message.InviteSmobaMsg inviteSmobaMsg) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long tid = generateClientTid();
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setInviteSmobaMsg(inviteSmobaMsg);
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(6).setContent(contentBuilder).setClientTid(tid);
                if (type == 0) {
                    builder.setMsgId(sourceMsgId);
                } else if (type == 1) {
                    builder.setGroupId(targetId);
                    builder.setGroupMsgId(groupSourceMsgId);
                }
                try {
                    // State SUCCESS with isSend true, so the row is marked read and shows no
                    // sending indicator.
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SUCCESS);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }

    /**
     * Inserts a 1v1 invite record (type 31) locally and sends no request. With isRobot the sender
     * is the current account; otherwise the sender is targetId, so the row appears to come from
     * the other user. The tid is then stored as lastChatClientTid in InviteOnePlayerChatModel;
     * handleInviteOnePlayerMsgsAfterInsert and updateInviteOnePlayerOnMatch read it to find the
     * latest 1v1 message in this conversation.
     */
    public static void sendInviteOnePlayerMsg(final long targetId, final boolean isRobot, final Message.InviteOnePlayerMsg inviteOnePlayerMsg) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                long tid = generateClientTid();
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setInviteOnePlayerMsg(inviteOnePlayerMsg);
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0)
                        .setSendUid(isRobot ? AccountManager.getInstance().getUserId2() : targetId)
                        .setMsgType(31)
                        .setContent(contentBuilder).setClientTid(tid);
                try {
                    // saveMsgRecordsWithImages drops type-31 records whose subtype is neither 1
                    // (invite) nor 5 (result). For other subtypes no row is written, yet
                    // lastChatClientTid below still points at this tid.
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SUCCESS);

                    InviteOnePlayerChatModel.InviteOnePlayerChatDao inviteOnePlayerChatDao = DatabaseHelper.getInviteOnePlayerChatDao();
                    // Keyed by the conversation id. A missing entry is created with groupId set so
                    // insertOrUpdate can store it.
                    InviteOnePlayerChatModel chatModel = inviteOnePlayerChatDao.query(targetId);
                    if (chatModel == null) {
                        chatModel = new InviteOnePlayerChatModel();
                        chatModel.groupId = targetId;
                    }
                    chatModel.lastChatClientTid = tid;
                    inviteOnePlayerChatDao.insertOrUpdate(chatModel);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }

    /**
     * Delegates with clientTid 0.
     */
    public static void sendGameCapInfoMsg(final int chatType, final long targetId, final int gameId, final SocketRequest.RequestListener listener) {
        sendGameCapInfoMsgWithTid(chatType, targetId, gameId, listener, 0);
    }

    /**
     * Sends a game capability card (type 26) for gameId, but only when the current account's
     * cached profile lists at least one game role for that game. Otherwise it shows a toast and
     * neither saves nor queues anything.
     */
    public static void sendGameCapInfoMsgWithTid(final int chatType, final long targetId, final int gameId, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                // Reads the signed-in user's own cached profile row; the role list for gameId
                // decides whether anything is sent.
                AllUserInfoModel allUserInfoModel = DatabaseHelper.getAllUserInfoDao().query(AccountManager.getInstance().getUserId2());
                List gameRoleAbsInfoList = allUserInfoModel.getGameRoleAbsInfoList(gameId);
                if (gameRoleAbsInfoList == null || gameRoleAbsInfoList.size() == 0) {
                    CustomToastView.showToastView("你还没创建游戏角色，没有战绩数据");
                } else {
                    long tid;
                    if (clientTid != 0) {
                        tid = clientTid;
                    } else {
                        tid = generateClientTid();
                    }
                    Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                    Message.GameCapInfoMsg gameCapInfoMsg = Message.GameCapInfoMsg.newBuilder().setGameId(gameId).build();
                    contentBuilder.setGameCapinfoMsg(gameCapInfoMsg);
                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(26).setContent(contentBuilder).setClientTid(tid);
                    if (chatType == 1) {
                        builder.setGroupId(targetId);
                    }
                    try {
                        sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }
                    RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                    // ExtraData type 3 marks this kind. On success, onOutboxSendSuccess rebuilds
                    // type-26 records from the request content and marks them SUCCESS.
                    Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(3, "", "", ""), 0), 0);
                }
            }
        });
    }

    /**
     * Sends the current user's profile card (type 16), generated from the cached AllUserInfoModel.
     * When that profile is missing, a toast is shown and nothing is saved or queued.
     */
    public static void sendCardInfoMsg(final int chatType, final long targetId, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                AllUserInfoModel allUserInfoModel = DatabaseHelper.getAllUserInfoDao().query(AccountManager.getInstance().getUserId2());
                if (allUserInfoModel != null) {
                    long tid;
                    if (clientTid != 0) {
                        tid = clientTid;
                    } else {
                        tid = generateClientTid();
                    }
                    // The card content is taken from the local profile at send time, so later
                    // profile edits do not change cards already sent.
                    Message.CardInfoMsg cardInfoMsg = allUserInfoModel.generateCardInfoMsg();
                    Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setCardInfoMsg(cardInfoMsg);
                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(16).setContent(contentBuilder).setClientTid(tid);
                    if (chatType == 1) {
                        builder.setGroupId(targetId);
                    }
                    try {
                        sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }
                    RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                    Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
                } else {
                    // The toast text says no platform information is available.
                    CustomToastView.showToastView("没有平台信息");
                }
            }
        });
    }

    /**
     * Music slice message (type 21) queued with ExtraData type 5. On success, onOutboxSendSuccess
     * marks the row SUCCESS and sets ChatFragment's active tag to "<row id>_<song id>"; for
     * example, row 88 with song 7 gives "88_7".
     */
    public static void sendMusicSliceMsg(final int chatType, final long targetId, final Message.MusicSliceMsg musicSliceMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setMusicSliceMsg(musicSliceMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(21).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                final OutboxInfoModel.ExtraData extraData = new OutboxInfoModel.ExtraData(5, "", "", "");
                Outbox.getInstance().putIn(new OutboxInfoModel(task, extraData, 0), 0);
            }
        });
    }

    /**
     * One-to-one only: no group id is set, and the task is built with chatType 0 and no listener,
     * so its result is seen only through the outbox callbacks. A null soundWaveMsg returns before
     * anything is posted.
     */
    public static void sendSoundWaveMsg(final long targetId, final long clientTid, final Message.SoundWaveMsg soundWaveMsg) {
        if (soundWaveMsg != null) {
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    long tid;
                    if (clientTid != 0) {
                        tid = clientTid;
                    } else {
                        tid = generateClientTid();
                    }
                    Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setSoundWaveMsg(soundWaveMsg);
                    // Type 22 with a SoundWaveMsg payload.
                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setContent(contentBuilder).setMsgType(22);
                    builder.setClientTid(tid).setSendUid(AccountManager.getInstance().getUserId2()).setMsgId(0);
                    try {
                        sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }
                    RequestTask task = createRequestTask(0, builder, tid, targetId, null);
                    Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
                }
            });
        }
    }


    /**
     * Stores a sound-wave card whose msgId is the caller's serverTid and whose state is the
     * caller's choice. A request is queued only when needSendOutbox is true; otherwise the card
     * stays local. A null soundWaveMsg or null degreeInfo returns before any work is posted.
     */
    public static void sendSoundWaveCardMsg(final long targetId, final long clientTid, final long serverTid, final Message.SoundWaveMsg soundWaveMsg, final Common.SoundWaveMatchDegreeInfo degreeInfo, final BaseChatModel.State state, final boolean needSendOutbox) {
        if (soundWaveMsg != null && degreeInfo != null) {
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    long tid;
                    if (clientTid != 0) {
                        tid = clientTid;
                    } else {
                        tid = generateClientTid();
                    }

                    // The embedded SoundWaveInfo names targetId as its uid, so the card describes
                    // the other user's sound wave together with the match degree.
                    Message.SoundWaveInfo.Builder soundWaveInfoBuilder = Message.SoundWaveInfo.newBuilder().setSoundWaveMsg(soundWaveMsg).setUid(targetId);
                    Message.SoundWaveCard.Builder soundWaveCardBuilder = Message.SoundWaveCard.newBuilder().setMatchDegreeInfo(degreeInfo).setSoundWaveInfo(soundWaveInfoBuilder);
                    // The type number comes from the enum constant rather than a literal.
                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setContent(Message.MsgContent.newBuilder().setSoundWaveCard(soundWaveCardBuilder)).setMsgType(Message.MsgType.kMsgTypeSoundWaveCard.getNumber());
                    builder.setClientTid(tid).setSendUid(AccountManager.getInstance().getUserId2()).setMsgId(serverTid);
                    try {
                        sendMsgRecord(builder.build(), targetId, true, state);
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }

                    // Like soundWave messages, the task is always direct (chatType 0) and has no
                    // listener.
                    if (needSendOutbox) {
                        RequestTask task = createRequestTask(0, builder, tid, targetId, null);
                        Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
                    }
                }
            });
        }

    }

    /**
     * Game share message (type 27), saved as SENDING and then queued; chatType picks a direct or
     * group request.
     */
    public static void sendGameShareMsg(final int chatType, final long targetId, final Message.GameShareMsg shareMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setGameShareMsg(shareMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                // onOutboxSendSuccess has no branch for type 27, so on success only the state and
                // cancel ids change and the stored content stays as saved here.
                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(27).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });

    }

    /**
     * Queues a chat-room invite acceptance (type 34) without storing any local row, so the message
     * is not shown in the chat. The listener only logs the result.
     */
    public static void sendAcceptChatRoomInviteMsg(final int chatType, final long targetId, final Message.AcceptChatRoomInviteMsg acceptChatRoomInviteMsg, final long clientTid) {
        Logger.d("JOIN_NOTIFY", "enter room msg send");

        // Checked before posting because createRequestTask builds a task only for chatType 0 or 1
        // and returns null for any other value.
        if (chatType != 0 && chatType != 1) {
            return;
        }
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setAcceptChatRoomInviteMsg(acceptChatRoomInviteMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(34).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                // With no local row for this tid, the outbox success path has nothing to update
                // unless some other row happens to share the tid.
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo response) {
                        Logger.d("JOIN_NOTIFY", "onSuccess response is " + response.toString());
                    }

                    @Override
                    public void onError(int errId, String errmsg) {
                        Logger.d("JOIN_NOTIFY", "onError errorCode " + errId + " message " + errmsg);
                    }
                });
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });

    }

    /**
     * Sticker message (type 28), following the same save-then-queue sequence as text.
     */
    public static void sendStickerMsg(final int chatType, final long targetId, final Message.StickerMsg stickerMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setStickerMsg(stickerMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(28).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Recalls a sent message by sending a type-CancelMsg request straight through SocketRequest;
     * the Outbox is not used and nothing is saved first. The local row changes only after the
     * server answers. Success, or error 201005, runs revokeAndNotify. Error 201004 shows the
     * recall-timeout dialog. Any other error shows the common tip for that code or a generic
     * failure toast with the code appended.
     */
    public static void cancelMessage(final int chatType, final long targetId, final long msgId, final long groupMsgId) {
        Message.CancelMsg.Builder cancelMessageBuilder = Message.CancelMsg.newBuilder();
        // A direct recall identifies the message by msgId and a group recall by groupMsgId. Other
        // chatType values send an empty CancelMsg, and createRequestTask then returns null for
        // them.
        if (chatType == 0) {
            cancelMessageBuilder.setMsgId(msgId);
        } else if (chatType == 1) {
            cancelMessageBuilder.setGroupMsgId(groupMsgId);
        }

        // The record has no sender or tid. createRequestTask reads only msgType and content, and
        // tid 0 is passed to it explicitly.
        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setContent(Message.MsgContent.newBuilder().setCancelMsg(cancelMessageBuilder)).setMsgType(Message.MsgType.kMsgTypeCancelMsg.getNumber());
        // The DAO is fetched on the caller's thread and captured, so the callback can use it from
        // revokeAndNotify without looking it up again.
        final ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        RequestTask task = createRequestTask(chatType, builder, 0, targetId, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                revokeAndNotify(chatDao, chatType, targetId, msgId, groupMsgId);
            }

            @Override
            public void onError(int errId, String errmsg) {
                // 201005: 消息已被撤回, 201004: 超过可撤回时间
                if (errId == 201005) {
                    revokeAndNotify(chatDao, chatType, targetId, msgId, groupMsgId);
                } else if (errId == 201004) {
                    MessageUtil.showRecallTimeoutDialog();
                } else {
                    // RequestCode supplies shared wording for well-known error ids. An empty
                    // result falls back to the generic recall-failed text with errId appended.
                    String commonErrorTips = RequestCode.getCommonErrorTips(errId);
                    if (!TextUtils.isEmpty(commonErrorTips)) {
                        CustomToastView.showToastView(commonErrorTips);
                    } else {
                        CustomToastView.showToastView("撤回失败，请稍后再试" + errId);
                    }
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Webpage share message (type 29) with the caller's WebpageShareMsg payload unchanged, unlike
     * sendWebpageCommonShareMsg, which converts it to type 38.
     */
    public static void sendWebpageShareMsg(final int chatType, final long targetId, final Message.WebpageShareMsg webpageShareMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setWebpageShareMsg(webpageShareMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(29).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Text sent to the robot conversation. The row is stored under conversation id 10000L, the
     * same id onOutboxSendSuccess assigns to robot requests. The request is a ChatWithRobotRequest
     * built from the content only, with request chat type 1.
     */
    public static void sendRobotTextMsg(final String text, final SocketRequest.RequestListener<ChatWithRobotRequest.ResponseInfo> listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                Message.TextMsg textMsg = Message.TextMsg.newBuilder().setText(text).build();
                contentBuilder.setTextMsg(textMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(1).setContent(contentBuilder).setClientTid(tid);
                try {
                    // The conversation id is fixed rather than taken from a parameter, so every
                    // robot message lands in one conversation.
                    sendMsgRecord(builder.build(), 10000L, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                // createChatWithRobotTask receives only the built content and tid. The sender and
                // type in the stored record do not travel with the request; onOutboxSendSuccess
                // reads the type back from the parsed request.
                RequestTask task = createChatWithRobotTask(1, contentBuilder.build(), tid, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Voice message to the robot. The content carries both a TextMsg holding the recognized text
     * and an AudioMsg. When recognition produced no usable text, the voice row is stored directly
     * as SUCCESS, nothing is sent, and a locally generated robot reply is inserted. Otherwise the
     * row is stored as SENDING and queued with audio ExtraData, as in sendAudioMsgWithTid.
     */
    public static void sendRobotAudioMsg(final int chatType, final long targetId, final String fileUrl, final String gmeFileId, final String audioText, final int seconds, final int fileLength, final SocketRequest.RequestListener<ChatWithRobotRequest.ResponseInfo> listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                // Computed once so the save state and the branch below agree on whether the text
                // counts as empty.
                boolean emptyText = Utils.isLogicEmptyString(audioText);
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                Message.TextMsg textMsg = Message.TextMsg.newBuilder().setText(audioText).build();
                contentBuilder.setTextMsg(textMsg);
                Message.AudioMsg.Builder audioMsgBuilder = Message.AudioMsg.newBuilder().setNewFileId(fileUrl).setSeconds(seconds).setSize(fileLength);
                if (!TextUtils.isEmpty(audioText)) {
                    audioMsgBuilder.setAudioText(audioText);
                }
                contentBuilder.setAudioMsg(audioMsgBuilder);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(3).setContent(contentBuilder).setClientTid(tid);
                try {
                    // Example: with empty recognized text the voice row is saved as SUCCESS,
                    // because no request will ever complete it; otherwise it is saved as SENDING
                    // until the outbox reports back.
                    sendMsgRecord(builder.build(), 10000L, true, (emptyText ? BaseChatModel.State.SUCCESS : BaseChatModel.State.SENDING));
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                if (emptyText) { //语音没有识别出文本, 本地插入一条机器人的默认回复
                    // The reply text is picked at random from configuration, and the reply is
                    // stored with sender 10000L and its own fresh tid, so it shows as a separate
                    // incoming robot message.
                    String defaultText = ConfigUtil.getRandomChatRobotText();
                    Message.MsgRecord.Builder randomTextBuilder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(10000L).setMsgType(1).setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText(defaultText))).setClientTid(generateClientTid());
                    try {
                        sendMsgRecord(randomTextBuilder.build(), 10000L, true, BaseChatModel.State.SUCCESS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { //发送outbox
                    // Same single-entry parallel lists as sendAudioMsgWithTid; index 0 supplies
                    // the final file id on success.
                    List<String> networkURLList = new ArrayList<>();
                    List<String> filePathList = new ArrayList<>();
                    networkURLList.add(fileUrl);
                    filePathList.add("");
                    List<OutboxInfoModel.ExtraDataAudioInfo> audioInfoList = new ArrayList<>();
                    OutboxInfoModel.ExtraDataAudioInfo extraDataAudioInfo = new OutboxInfoModel.ExtraDataAudioInfo();
                    extraDataAudioInfo.gmeFileId = gmeFileId;
                    extraDataAudioInfo.audioTextString = audioText;
                    audioInfoList.add(extraDataAudioInfo);
                    RequestTask task = createChatWithRobotTask(1, contentBuilder.build(), tid, listener);
                    Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(2, "", networkURLList, filePathList, new ArrayList<>(), new ArrayList<>(), audioInfoList), 0), 0);
                }
            }
        });
    }

    /**
     * Converts the news item into a common share message (type 38) built from its article key
     * alone. All other fields of NewsShareMsg are ignored, and the result is saved and queued like
     * text.
     */
    public static void sendNewsShareMsg(final int chatType, final long targetId, final Message.NewsShareMsg newsMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                // ArticleShareHelper builds the shared card from the article key, so the same key
                // always gives the same payload as sendArticleMsg produces.
                contentBuilder.setCommonShareMsg(ArticleShareHelper.buildCommonShareMsg(newsMsg.getArticleKey()));
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(38).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Same conversion as sendNewsShareMsg: only the ArticleMsg's article key is used to build a
     * type-38 common share.
     */
    public static void sendArticleMsg(final int chatType, final long targetId, final Message.ArticleMsg articleMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setCommonShareMsg(ArticleShareHelper.buildCommonShareMsg(articleMsg.getArticleKey()));
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(38).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Builds a type-38 common share from only the page title and URL through ShareHelper.
     * sendWebpageShareMsg, by contrast, sends the full WebpageShareMsg as type 29.
     */
    public static void sendWebpageCommonShareMsg(final int chatType, final long targetId, final Message.WebpageShareMsg shareMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setCommonShareMsg(ShareHelper.buildShareMsg(shareMsg.getTitle(), shareMsg.getUrl()));
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(38).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Sends an already-built CommonShareMsg unchanged as type 38; it is the shared end point of
     * the other common-share senders.
     */
    public static void sendCommonShareMsg(final int chatType, final long targetId, final Common.CommonShareMsg shareMsg, final SocketRequest.RequestListener listener, final long clientTid) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
                contentBuilder.setCommonShareMsg(shareMsg);
                long tid;
                if (clientTid != 0) {
                    tid = clientTid;
                } else {
                    tid = generateClientTid();
                }

                Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(38).setContent(contentBuilder).setClientTid(tid);
                if (chatType == 1) {
                    builder.setGroupId(targetId);
                }
                try {
                    sendMsgRecord(builder.build(), targetId, true, BaseChatModel.State.SENDING);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }

                RequestTask task = createRequestTask(chatType, builder, tid, targetId, listener);
                Outbox.getInstance().putIn(new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(0, "", "", ""), 0), 0);
            }
        });
    }

    /**
     * Runs on ThreadPool because it is called from the socket callback of cancelMessage. It looks
     * up the row by chat type, conversation, and direct or group server id, sets REVOCATION, and
     * posts MessageRevocationEvent. It then stores the row through batchSaveChatModels so the
     * conversation list and unread count are recomputed, and calls notifyRevocation to update the
     * image viewer and the search index. Nothing happens when no row matches.
     */
    private static void revokeAndNotify(final ChatModel.ChatDao chatDao, final int chatType, final long targetId, final long msgId, final long groupMsgId) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final ChatModel chatModel = chatDao.queryCanceledChatModel(chatType, targetId, msgId, groupMsgId);
                if (chatModel != null) {
                    chatModel.state = BaseChatModel.State.REVOCATION.ordinal();
                    EventBus.getDefault().post(new MessageRevocationEvent(chatModel));
                    // The state must be set before saving, because batchSaveChatModels picks its
                    // unread-decrement branch from the REVOCATION state.
                    batchSaveChatModels(new ArrayList<ChatModel>() {
                        {
                            add(chatModel);
                        }
                    });
                    //通知查看图片页面
                    notifyRevocation(chatModel);
                }
            }
        });
    }

    //获取发给自己的消息; maxMsgId <= 0 时不与本地的clientMaxId比较, 直接拉取
    public static void receiveMessages(final long maxMsgId, final IResultListener<ReceiveMsgRequest.ResponseInfo> listener) {
        // A call made while a pull is in flight fails fast with -100 and sets receiveAgain; the
        // running pull then starts another pull when it finishes, so the request is served later.
        if (isReceiving) {
            receiveAgain = true;
            if (listener != null) {
                listener.onError(-100, "last receive is not finished");
            }
            return;
        }
        // Highest server msgId stored so far for this user, persisted in user preferences; 0
        // before the first pull. It is sent as the starting point of the pull.
        final long clientMaxId = SharePreferenceManager.getInstance().getUserSP().getLong("clientMaxId", 0);
        // When the server reports the same max id as the one stored, there is nothing new. The
        // listener gets onSuccess(null) on the UI thread and no request is sent. maxMsgId -1 from
        // internal repeat pulls always skips this check.
        if (maxMsgId > 0 && clientMaxId == maxMsgId) {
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
        // receiveAgain is cleared before the pull starts, so only requests that arrive during this
        // pull can trigger a follow-up pull.
        receiveAgain = false;
        isReceiving = true;
        // The request carries the stored clientMaxId, and the response records are handled page by
        // page; hasMore drives further pulls.
        ReceiveMsgRequest.RequestInfo requestInfo = new ReceiveMsgRequest.RequestInfo(clientMaxId);
        RequestTask task = new RequestTask<>(ReceiveMsgRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleReceiveResponse((ReceiveMsgRequest.ResponseInfo) response);
            }

            @Override
            public void onError(int errId, String errmsg) {
                if (listener != null) {
                    listener.onError(errId, errmsg);
                }
                // The flag is cleared before a possible retry so that the recursive call is not
                // refused by its own guard. The same listener may therefore get onError now and
                // results from the follow-up pull later.
                isReceiving = false;
                if (receiveAgain) {
                    receiveMessages(-1, listener);
                }
            }

            public void handleReceiveResponse(final ReceiveMsgRequest.ResponseInfo response) {
                // An empty page skips all database work and goes straight to the continuation and
                // listener logic in the else branch.
                if (response.response != null && response.response.getMsgRecordList() != null && response.response.getMsgRecordCount() > 0) {
                    // Records are parsed, stored and dispatched on a ThreadPool worker, keeping
                    // database writes off the socket callback thread.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            List<Message.MsgRecord> msgRecords = response.response.getMsgRecordList();
                            // Starts from the stored id and keeps the maximum msgId seen. Example:
                            // stored 100 with records 101, 105 and 103 gives 105. It is computed
                            // over the raw page before filtering, so guide messages that are
                            // removed later still advance it.
                            long newClientMaxId = clientMaxId;
                            ArrayList<Long> userInfoFetchList = new ArrayList<>();
                            ArrayList<Common.ArticleKey> newsInfoFetchList = null;

                            for (int i = 0; i < response.response.getMsgRecordCount(); i++) {
                                Message.MsgRecord msgRecord = response.response.getMsgRecord(i);
                                Logger.d("ChatProtocol", "messageRecord:" + msgRecord.toString());
                                // Every sender is fetched, with duplicates included;
                                // fetchUserInfoList receives the whole list once after saving.
                                userInfoFetchList.add(msgRecord.getSendUid());
                                // Type 19 shares also need their room creator's profile, and type
                                // 20 articles are gathered so all their details come from one
                                // batch fetch.
                                if (msgRecord.getMsgType() == 19) {
                                    userInfoFetchList.add(msgRecord.getContent().getEntertainmentRoomShareMsg().getCreateUid());
                                } else if (msgRecord.getMsgType() == 20) {
                                    Common.ArticleKey key = msgRecord.getContent().getArticleMsg().getArticleKey();
                                    if (newsInfoFetchList == null) {
                                        newsInfoFetchList = new ArrayList<>();
                                    }
                                    newsInfoFetchList.add(key);
                                }
                                newClientMaxId = Math.max(newClientMaxId, msgRecord.getMsgId());
                            }

                            //进行特殊处理并保存新消息
                            msgRecords = filterOutGuideMsgs(msgRecords);
                            // Order matters. Guide messages are removed first and turned into
                            // events. 1v1 records are then merged, rewritten or dropped, and may
                            // gain a profile card in front. Only then is the list stored as
                            // SUCCESS with isSend false (unread) and handed to the per-type
                            // listeners, so listeners see exactly what was stored.
                            msgRecords = preprocessInviteOnePlayerMsgs(msgRecords);

                            // A failed save is only logged. Dispatching, fetching and the
                            // clientMaxId update still run, so this page is not pulled again.
                            try {
                                saveMsgRecords(msgRecords, null, false, BaseChatModel.State.SUCCESS);
                            } catch (Exception e) {
                                TraceLogger.e(8, e.toString());
                            }
                            // Listeners are called on this worker thread, one record at a time, in
                            // list order.
                            for (Message.MsgRecord msgRecord : msgRecords) {
                                dispatchToListeners(msgRecord.getMsgType(), msgRecord);
                            }

                            UserInfoManager.fetchUserInfoList(userInfoFetchList, null);

                            if (newsInfoFetchList != null) {
                                ArticleDataManager.batchGetArticleDetail(newsInfoFetchList, null);
                            }

                            // These handlers run after the save, so they can query and rewrite the
                            // rows just inserted, for example the 1v1 invite rows updated by
                            // handleInviteOnePlayerMsgsAfterInsert.
                            updateGroupInfoFromMsgs(msgRecords);
                            handleInviteMsgsReceived(msgRecords);
                            handleInviteOnePlayerMsgsAfterInsert(msgRecords);
                            handleArticleNotifyMsgs(msgRecords);

                            for (Message.MsgRecord msgRecord : msgRecords) {
                                dispatchNewbieGuideMsg(msgRecord);
                            }

                            // The new high-water mark is persisted only after all handling. If the
                            // process dies earlier, the next pull starts from the old id again.
                            SharePreferenceManager.getInstance().getUserSP().putLong("clientMaxId", newClientMaxId);
                            // Cleared before deciding whether to continue, so the recursive pull
                            // is not refused. hasMore == 1 or a refused request during this pull
                            // both start another pull with -1.
                            isReceiving = false;
                            if (receiveAgain || (response.response != null && response.response.getHasMore() == 1)) {
                                receiveMessages(-1, listener);
                            }

                            // Reported once per page, after any follow-up pull has already been
                            // started.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }

                        }
                    });
                } else {
                    // The empty-page path finishes exactly like the full path: clear the flag,
                    // continue if needed, then report success.
                    isReceiving = false;
                    if (receiveAgain || (response.response != null && response.response.getHasMore() == 1)) {
                        receiveMessages(-1, listener);
                    }

                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Looks up the callbacks registered for this msgType and calls each one that is still
     * reachable. Cleared references are removed through the iterator while walking, so dead
     * entries do not build up. Types with no registered list return at once.
     */
    private static void dispatchToListeners(int msgType, Message.MsgRecord msgRecord) {
        List<WeakReference<RecordCallback>> listeners = msgListeners.get(msgType);
        if (listeners == null) {
            return;
        }
        Iterator<WeakReference<RecordCallback>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<RecordCallback> next = iterator.next();
            RecordCallback callback = next.get();
            if (callback == null) {
                iterator.remove();
            } else {
                callback.onMessageRecord(msgType, msgRecord);
            }
        }
    }

    /**
     * Handles article notifications (type 15) after they are stored. Subtype 5 marks the earlier
     * notification rows for the deleted comment as deleted. Every other subtype queues its sender
     * for a profile fetch. saveMsgRecordsWithImages never stores subtype 5 records, so this is the
     * only effect they have.
     */
    private static void handleArticleNotifyMsgs(List<Message.MsgRecord> msgRecords) {
        if (msgRecords != null && msgRecords.size() > 0) {
            List<Long> userInfoFetchList = new ArrayList<>();
            for (int i = 0; i < msgRecords.size(); i++) {
                Message.MsgRecord msgRecord = msgRecords.get(i);
                if (msgRecord != null && msgRecord.getMsgType() == 15) {
                    Message.ArticleNotifyMsg articleNotifyMsg = msgRecord.getContent().getArticleNotifyMsg();
                    long articleId = getArticleNotifyArticleId(articleNotifyMsg);
                    // For subtype 5 the comment id comes from the commentDeletedByUser payload,
                    // and the article id from getArticleNotifyArticleId.
                    if (articleNotifyMsg.getSubType() == 5) { //删我的评论
                        Logger.i("articleNotify", "flagDeleteArticleNotify handleArticleMsgDelete");
                        markArticleNotifyDeleted(articleId, articleNotifyMsg.getCommentDeletedByUser().getCommentId());
                    } else {
                        userInfoFetchList.add(msgRecord.getSendUid());
                    }
                }
            }
            // Called even when the list is empty, for example when every notification was a
            // deletion.
            UserInfoManager.fetchUserInfoList(userInfoFetchList, null);
        }
    }

    /**
     * Type 40 records are posted as a NewbieGuideMsgReceiveEvent one by one. Unlike guide types 36
     * and 37, they are stored first, because they are not removed by filterOutGuideMsgs.
     */
    public static void dispatchNewbieGuideMsg(Message.MsgRecord record) {
        if (record.getMsgType() == 40) {
            NewbieGuideMsgReceiveEvent event = new NewbieGuideMsgReceiveEvent(record);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Marks stored article-notification rows as deleted. These rows live under group_id -2, with
     * the article id in group_second_id and the text from buildArticleNotifyExtra in extra.
     * commentId 0 means the whole article is gone: all its not-yet-deleted type-15 rows become
     * PARENT_DELETE. For a comment id, the cached article detail decides how widely to match, and
     * matching rows become DELETE. Exceptions are only logged.
     */
    public static void markArticleNotifyDeleted(long articleId, long commentId) {
        //展示消息置为删除
        Logger.i("articleNotify", String.format("flagDeleteArticleNotify  articleId:%d  connmentId:%d", articleId, commentId));
        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        QueryBuilder<ChatModel, Long> queryBuilder = chatDao.queryBuilder();
        try {
            // Only the whole-article case excludes rows that are already DELETE; the comment cases
            // may rewrite such rows again.
            if (commentId == 0) {
                queryBuilder.where().eq("group_id", -2L).and().eq("group_second_id", articleId).and().ne("state", BaseChatModel.State.DELETE.ordinal()).and().eq("msg_type", 15);
            } else {
                // The cached article detail tells whether the comment is a root comment and
                // whether it has replies. Without it, only the exact root-comment extra is
                // matched.
                ArticleDetailModel articleDetailModel = DatabaseHelper.getArticleDetailDao().queryBuilder().fastWhere().eq("article_id", articleId).queryForFirst();
                if (articleDetailModel != null) {
                    if (articleDetailModel.getCommentList() != null && articleDetailModel.getCommentList().size() > 0) {
                        boolean isRootComment = false;
                        Article.CommentInfo commentInfo = null;
                        // Searches root comments only. Reply ids live in sub-comment lists, so a
                        // reply id leaves isRootComment false.
                        for (int i = 0; i < articleDetailModel.getCommentList().size(); i++) {
                            commentInfo = articleDetailModel.getCommentList().get(i);
                            if (commentInfo.getCommentId() == commentId) {
                                isRootComment = true;
                                break;
                            }
                        }
                        // A root comment with replies matches extra "1_<id>" and every
                        // "1_<id>_<reply>" through the prefix pattern, so deleting comment 30 also
                        // hides reply notifications such as "1_30_55".
                        if (isRootComment && commentInfo.getSubCommentListCount() > 0) {
                            //根评论且有回复评论, 评论和回复评论都更新

                            queryBuilder.where().eq("group_id", -2L).and().eq("group_second_id", articleId).and().eq("msg_type", 15).and().like("extra", 1 + "_" + commentInfo.getCommentId() + "%");

                        } else if (isRootComment) {
                            //根评论无回复评论, 只更新该评论
                            queryBuilder.where().eq("group_id", -2L).and().eq("group_second_id", articleId).and().eq("msg_type", 15).and().eq("extra", 1 + "_" + commentId);
                        } else {
                            // A non-root id matches any extra ending with that id, which covers
                            // reply extras of the form "<subtype>_<parent>_<id>"; for example,
                            // reply 55 matches "1_30_55".
                            queryBuilder.where().eq("group_id", -2L).and().eq("group_second_id", articleId).and().eq("msg_type", 15).and().like("extra", "%" + commentId);
                        }

                    } else {
                        // Without cached comments, only the exact "1_<id>" extra is matched.
                        queryBuilder.where().eq("group_id", -2L).and().eq("group_second_id", articleId).and().eq("msg_type", 15).and().eq("extra", 1 + "_" + commentId);
                    }
                } else {
                    queryBuilder.where().eq("group_id", -2L).and().eq("group_second_id", articleId).and().eq("msg_type", 15).and().eq("extra", 1 + "_" + commentId);
                }
            }

            // An empty result writes nothing.
            List<ChatModel> chatModelList = queryBuilder.query();
            if (chatModelList.size() > 0) {
                for (ChatModel chatModel : chatModelList) {
                    chatModel.state = commentId == 0 ? BaseChatModel.State.PARENT_DELETE.ordinal() : BaseChatModel.State.DELETE.ordinal();
                }
                chatDao.insertOrUpdateAll(chatModelList);
            }
        } catch (Exception e) {
            Logger.e("flagDeleteArticleNotify", e.getMessage());
        }
    }


    /**
     * Reacts to invite-related records that are no more than 60 seconds old, measured as local
     * clock minus send time. Example: sent at 100 s, checked at 161,000 ms gives 61,000 > 60,000,
     * so the record is skipped. Smoba invites, except inviteType 3, and one-to-one room shares
     * become cross-process invite events. Refusals and acceptances become toasts. The list is the
     * same one passed to the save, so types 10 and 11 reach this point even though
     * saveMsgRecordsWithImages stores no rows for them.
     */
    private static void handleInviteMsgsReceived(List<Message.MsgRecord> msgRecords) {
        if (msgRecords == null || msgRecords.size() == 0) {
            return;
        }
        for (int i = 0; i < msgRecords.size(); i++) {
            Message.MsgRecord msgRecord = msgRecords.get(i);
            if (msgRecord == null || msgRecord.getContent() == null)
                continue;

            // sendTimestamp is in seconds and is scaled to milliseconds to compare with the local
            // clock.
            long sendTime = msgRecord.getSendTimestamp() * 1000L;
            long now = System.currentTimeMillis();
            if (now - sendTime > 60 * 1000) {
                continue;
            }

            if (msgRecord.getMsgType() == 6) {
                //SMoba开黑邀请
                Message.InviteSmobaMsg inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
                if (inviteSmobaMsg != null && inviteSmobaMsg.getInviteType() != 3) {
                    InviteMsgReceiveEvent receiveEvent = new InviteMsgReceiveEvent(msgRecord, InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI);
                    InterProcessEventBus.getInstance().post(receiveEvent);
                }
            } else if (msgRecord.getMsgType() == 10) {
                // The sender's profile must already be cached locally to build the toast name;
                // otherwise the refusal is silently skipped.
                Message.RefuseInvitationMsg inviteMsg = msgRecord.getContent().getRefuseInvitationMsg();
                if (inviteMsg == null)
                    continue;

                AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(msgRecord.getSendUid());
                if (userInfoModel == null) {
                    continue;
                }
                // refuseType 1, 2 and 3 map to "not convenient", "pull me again in a minute" and
                // "come back later"; any other value shows the sentence with an empty reason.
                String refuseStr = "";
                if (inviteMsg.getRefuseType() == 1) {
                    refuseStr = "不好意思，不方便约";
                } else if (inviteMsg.getRefuseType() == 3) {
                    refuseStr = "晚点再来";
                } else if (inviteMsg.getRefuseType() == 2) {
                    refuseStr = "1分钟后再拉我";
                }
                CustomToastView.showToastView("", userInfoModel.getShowName() + "婉拒了你的开黑邀请,并表示:" + refuseStr, true);
            } else if (msgRecord.getMsgType() == 11) {
                //如果是自己的就不显示了
                if (msgRecord.getContent().getAcceptInvitationMsg() != null && msgRecord.getSendUid() != AccountManager.getInstance().getUserId2()) {
                    AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(msgRecord.getSendUid());
                    if (userInfoModel == null)
                        continue;

                    CustomToastView.showToastView("", userInfoModel.getShowName() + "接受了开黑邀请", true);

                }
            } else if (msgRecord.getMsgType() == 19 && msgRecord.getGroupId() == 0) {
                // Only one-to-one shares (group id 0) reach here. A positive gameId raises
                // ANCHOR_GAME; otherwise ANCHOR_ROOM is raised.
                Message.EntertainmentRoomShare roomShare = msgRecord.getContent().getEntertainmentRoomShareMsg();
                if (roomShare != null) {
                    if (roomShare.getGameId() > 0) {
                        InviteMsgReceiveEvent receiveEvent = new InviteMsgReceiveEvent(msgRecord, InviteMsgReceiveEvent.InviteEventType.ANCHOR_GAME);
                        InterProcessEventBus.getInstance().post(receiveEvent);
                    } else {
                        InviteMsgReceiveEvent receiveEvent = new InviteMsgReceiveEvent(msgRecord, InviteMsgReceiveEvent.InviteEventType.ANCHOR_ROOM);
                        InterProcessEventBus.getInstance().post(receiveEvent);
                    }

                }
            }
        }
    }


    /**
     * Removes newbie guide records from the page and turns them into GameGuideEvents. Type 36
     * becomes a KAIHEI guide carrying the sender and game. Type 37 becomes an ANCHOR_PRE_DOWNLOAD
     * guide, but only when its payload is present; either way the record itself is dropped. All
     * other records are kept in order.
     */
    private static List<Message.MsgRecord> filterOutGuideMsgs(List<Message.MsgRecord> msgRecords) {
        List<Message.MsgRecord> retList = new ArrayList<>();

        // A null or empty input is returned as-is rather than as a new list, so callers receive
        // null back for null.
        if (msgRecords == null || msgRecords.size() == 0) {
            return msgRecords;
        }
        for (int i = 0; i < msgRecords.size(); i++) {
            Message.MsgRecord record = msgRecords.get(i);
            if (record.getMsgType() == 36) {
                Message.NewbieGuideGangupInviteMsg guideGangupInviteMsg = record.getContent().getNewbieGuideGangupInviteMsg();
                GameGuideEvent gameGuideEvent = new GameGuideEvent(GuideType.KAIHEI, guideGangupInviteMsg.getGameId(), record.getSendUid(), 0, 0);
                EventBus.getDefault().post(gameGuideEvent);
            } else if (record.getMsgType() == 37) {
                Logger.d("ChatProtocol", "receive kMsgTypeNewbieGuideDownloadWebGame_VALUE");
                if (record.getContent().hasNewbieGuideDownloadWebGameMsg()) {
                    Message.NewbieGuideDownloadWebGameMsg downloadGameMsg = record.getContent().getNewbieGuideDownloadWebGameMsg();

                    GameGuideEvent gameGuideEvent = new GameGuideEvent(GuideType.ANCHOR_PRE_DOWNLOAD, downloadGameMsg.getGameId(), 0, 0, 0);
                    EventBus.getDefault().post(gameGuideEvent);
                }
            } else {
                retList.add(record);
            }
        }
        // Records of types 36 and 37 are therefore never stored, dispatched to listeners or
        // counted as unread.
        return retList;
    }

    /**
     * Prepares incoming 1v1 records (type 31) before they are stored. Battle results (subtype 5)
     * are merged into the matching stored invite rows and then dropped, or dropped when the game
     * has no 1v1 mode. A result from an unfollowed user with no stored conversation gets a
     * generated profile card in front of it. An invite (subtype 1) from the opponent the user is
     * currently matching or playing against is rewritten as accepted (subtype 4). Other records
     * pass through unchanged.
     */
    private static List<Message.MsgRecord> preprocessInviteOnePlayerMsgs(List<Message.MsgRecord> msgRecords) {
        final List<Message.MsgRecord> list = new ArrayList<>();
        if (msgRecords != null && msgRecords.size() > 0) {
            // Conversations that already had a card attempt in this page, so that a second result
            // from the same stranger does not add another card.
            List<Long> manualInserUids = new ArrayList<>();

            ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
            for (int i = 0; i < msgRecords.size(); i++) {
                Message.MsgRecord msgRecord = msgRecords.get(i);
                // A group message's conversation is its group; a direct message's conversation is
                // its sender.
                final long targetId = msgRecord.getGroupId() > 0 ? msgRecord.getGroupId() : msgRecord.getSendUid();
                boolean needIgnore = false;
                boolean needManualCreateCardInfo = false;

                // 31: 1v1邀请消息; subType 5: 对战结果, 1: 邀请
                if (msgRecord.getMsgType() == 31) {
                    if (msgRecord.getContent().getInviteOnePlayerMsg().getSubType() == 5) {
                        final Message.InviteOnePlayerMsg inviteOnePlayerMsg = msgRecord.getContent().getInviteOnePlayerMsg();
                        // Follow status decides whether a card is needed, since profile cards are
                        // generated only for unfollowed users.
                        FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(targetId);
                        boolean followed = friendInfoModel != null && friendInfoModel.follow;
                        //刷新单挑房间状态
                        SingleBattleRoomManager.getInstance().refreshStatusWhenReceiveBattleResultMsg(inviteOnePlayerMsg);

                        Logger.i("ChatProtocol", "handleInviteOnePlayerMsgBeforeInsert BattleResult " + targetId + " - " + inviteOnePlayerMsg.getGameId() + " " + inviteOnePlayerMsg.getInviteId() + " result- " + inviteOnePlayerMsg.getBattleResult());
                        // Results for games without an available 1v1 mode are discarded without
                        // touching stored rows.
                        if (!ConfigUtil.hasAvailableMode(inviteOnePlayerMsg.getGameId())) {
                            Logger.e("ChatProtocol", "handleInviteOnePlayerMsgBeforeInsert BattleResult but donnot support 1v1!!!" + inviteOnePlayerMsg.getGameId());
                            needIgnore = true;
                        } else {
                            boolean findAndModify = false;
                            try {
                                List<ChatModel> localInviteRecords = null;
                                // Stored rows with this invite id in this conversation are the
                                // invite bubbles to update. inviteId 0 skips the query, leaves
                                // nothing to merge, and the result is kept as its own row.
                                QueryBuilder<ChatModel, Long> queryBuilder = chatDao.queryBuilder();
                                if (inviteOnePlayerMsg.getInviteId() > 0) {
                                    queryBuilder.where().eq("game_invite_id", inviteOnePlayerMsg.getInviteId()).and().eq("group_id", targetId);
                                    localInviteRecords = queryBuilder.query();
                                }

                                if (localInviteRecords != null && localInviteRecords.size() > 0) {
                                    for (ChatModel cm : localInviteRecords) {
                                        if (cm.getMsgRecord() != null) {
                                            Message.MsgContent oldContent = cm.getMsgRecord().getContent();
                                            // Rows that already hold a result are left alone.
                                            // Every other matching row gets the incoming result
                                            // payload in place of its invite payload, keeping its
                                            // own record fields.
                                            if (oldContent != null && oldContent.hasInviteOnePlayerMsg() && oldContent.getInviteOnePlayerMsg().getSubType() != 5) {
                                                Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder(oldContent).setInviteOnePlayerMsg(inviteOnePlayerMsg);

                                                cm.setContent(Message.MsgRecord.newBuilder(cm.getMsgRecord()).setContent(contentBuilder).build().toByteArray());
                                                findAndModify = true;
                                            }
                                        }
                                    }
                                }
                                // Once merged, the incoming result is not stored separately; the
                                // invite bubble now shows the outcome.
                                if (findAndModify) {
                                    chatDao.insertOrUpdateAll(localInviteRecords);
                                    needIgnore = true;
                                    Logger.i("ChatProtocol", "handleInviteOnePlayerMsgBeforeInsert BattleResult success matched!");
                                }

                                // A card is added only for unfollowed users whose conversation has
                                // no stored row at all. The where() call starts a fresh condition
                                // on the builder used above.
                                if (!followed && !manualInserUids.contains(targetId)) {
                                    chatDao.queryBuilder();
                                    if (queryBuilder.where().eq("group_id", targetId).queryForFirst() == null) {
                                        needManualCreateCardInfo = true;
                                    }
                                }

                            } catch (Exception e) {
                                Logger.e("ChatProtocol", "handleInviteOnePlayerMsgBeforeInsert db error", e);
                            }
                        }
                    } else if (msgRecord.getContent().getInviteOnePlayerMsg().getSubType() == 1) {
                        //发邀请的人正是当前单挑匹配/对战中的对方时, 直接置为接受
                        final Message.InviteOnePlayerMsg finalMsg = msgRecord.getContent().getInviteOnePlayerMsg();
                        long finalJumpUid = 0;
                        // Reads the uid of the inviter in the current match or game route, but
                        // only when its match type is 2 and it is for the same game as this
                        // invite.
                        if (SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.Match) {
                            Common.CBattleMatchRoutInfo routInfo = SingleBattleRoomManager.getInstance().getMatchRouteInfo();
                            if (routInfo != null && routInfo.getMatchType() == 2 && routInfo.getGameId() == finalMsg.getGameId()) {
                                finalJumpUid = routInfo.getBattleInviteInfo().getInviteUid();
                            }
                        } else if (SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.Gaming) {
                            Common.CBattleRouteInfo routInfo = SingleBattleRoomManager.getInstance().getBattleRouteInfo();
                            if (routInfo != null && routInfo.getMatchType() == 2 && routInfo.getGameId() == finalMsg.getGameId()) {
                                finalJumpUid = routInfo.getBattleInviteInfo().getInviteUid();
                            }
                        }

                        // When this sender is that inviter, the invite is rewritten to subtype 4
                        // before being stored, so it is saved as already accepted and no new
                        // prompt is raised for it.
                        if (finalJumpUid == msgRecord.getSendUid()) {
                            //设置为接受
                            msgRecord = Message.MsgRecord.newBuilder(msgRecord).setContent(
                                    Message.MsgContent.newBuilder(msgRecord.getContent())
                                            .setInviteOnePlayerMsg(Message.InviteOnePlayerMsg.newBuilder(finalMsg).setSubType(4).build())
                            ).build();
                            Logger.i("ChatProtocol", "handleInviteOnePlayerMsgBeforeInsert setInvite to Accept, gameId#" + finalMsg.getGameId() + ", modeId#" + finalMsg.getModeId() + ", otherUid#" + finalJumpUid + ", InviteId#" + finalMsg.getInviteId());

                        }
                    }
                }

                // Dropped records produce neither a card nor their own entry.
                if (!needIgnore) {
                    if (needManualCreateCardInfo) {
                        // Recorded before the profile check, so a stranger whose profile is
                        // incomplete is not tried again within this page.
                        manualInserUids.add(targetId);
                        //手动创建cardInfo
                        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(targetId);
                        // The card is built from the locally cached profile, and only when
                        // isProfileReadyForCard reports it complete enough.
                        if (allUserInfoModel != null && allUserInfoModel.isProfileReadyForCard()) {
                            Logger.i("ChatProtocol", "manualInsert profileCard for stranger " + targetId);
                            //手动创建一个名片, 并加入list
                            long tid = generateClientTid();
                            Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setCardInfoMsg(allUserInfoModel.generateCardInfoMsg());
                            // The card is a type-16 record with msgId 0, sent by the stranger and
                            // with its own fresh tid. It is added ahead of the result so it is
                            // stored first.
                            Message.MsgRecord cardRecord = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(targetId).setMsgType(16).setContent(contentBuilder).setClientTid(tid).build();
                            list.add(cardRecord);
                        } else {
                            Logger.e("ChatProtocol", "manualInsert profileCard error AllUserInfo is not full " + targetId);
                        }
                    }
                    list.add(msgRecord);
                }
            }
        }
        // Returns a new list even for null or empty input, unlike filterOutGuideMsgs.
        return list;
    }

    /**
     * Post-save handling for 1v1 records. For each type-31 record it applies the subtype to stored
     * invite rows, posts a SingleBattleInviteEvent for subtypes 1 to 4, and for new invites
     * cancels the user's own older unexpired invite for a different game, then shows the invite
     * prompt or the newbie guide. Afterwards it records the tid of the last invite or result in
     * the page as that conversation's lastChatClientTid.
     */
    private static void handleInviteOnePlayerMsgsAfterInsert(List<Message.MsgRecord> msgRecords) {
        if (msgRecords == null || msgRecords.size() <= 0) {
            return;
        }
        // One variable serves the whole page, so only the final invite or result in the list, for
        // whichever conversation, is recorded at the end.
        Message.MsgRecord lastMsg = null;
        InviteOnePlayerChatModel.InviteOnePlayerChatDao chatDao = DatabaseHelper.getInviteOnePlayerChatDao();
        for (int i = 0; i < msgRecords.size(); i++) {
            Message.MsgRecord msgRecord = msgRecords.get(i);
            if (msgRecord == null || msgRecord.getContent() == null)
                continue;

            if (msgRecord.getMsgType() == 31) {
                //收到1v1邀请消息
                Message.InviteOnePlayerMsg inviteOnePlayerMsg = msgRecord.getContent().getInviteOnePlayerMsg();
                int subType = inviteOnePlayerMsg.getSubType();
                final long targetId = msgRecord.getGroupId() > 0 ? msgRecord.getGroupId() : msgRecord.getSendUid();
                // Runs for every subtype. It ignores subtypes 1 and 5 and updates stored rows and
                // room state for 2, 3 and 4.
                updateSingleBattleInviteOnePlayerMsg(inviteOnePlayerMsg, targetId);

                // Only invites and results can become the conversation's "last 1v1 message";
                // acceptances, refusals and cancellations never replace it.
                if (inviteOnePlayerMsg.getSubType() == 1
                        || inviteOnePlayerMsg.getSubType() == 5) {
                    lastMsg = msgRecord;
                }

                // Subtype 5 is left out because results raise no SingleBattleInviteEvent.
                if (subType == 1 || subType == 4
                        || subType == 2 || subType == 3) {
                    long selfUid = AccountManager.getInstance().getUserId2();
                    SingleBattleInviteEvent event = new SingleBattleInviteEvent(subType, inviteOnePlayerMsg, targetId, selfUid);
                    InterProcessEventBus.getInstance().post(event);
                }

                // A new invite may conflict with an invite the user sent earlier.
                // lastChatClientTid locates that previous 1v1 row through querySameClientTid.
                if (subType == 1) {
                    InviteOnePlayerChatModel chatModel = chatDao.query(targetId);
                    if (chatModel != null) {
                        //判断是不是需要manual cancel之前的邀请
                        ChatModel lastChatModel = DatabaseHelper.getChatDao().querySameClientTid(0, targetId, chatModel.lastChatClientTid);
                        // Only the user's own previous invite is considered, and only while it is
                        // still an invite (subtype 1).
                        if (lastChatModel != null && lastChatModel.isSelf()) {
                            Message.InviteOnePlayerMsg oldMsg = lastChatModel.getMsgRecord().getContent().getInviteOnePlayerMsg();
                            if (oldMsg != null && oldMsg.getSubType() == 1) {
                                //是自己上一次发的邀请消息, 判断是不是过期了
                                if (oldMsg.getGameId() != inviteOnePlayerMsg.getGameId() && TimeUtils.getCurrentServerTime() <= oldMsg.getExpireTimestamp() * 1000) {
                                    //是另一个游戏,需要manual cancel
                                    Logger.e("ChatProtocol", "handleInviteOnePlayerMsgAfterInsert need cancel first - " + oldMsg);
                                    // Example: the user invited this person to game A, unexpired,
                                    // and game B's invite arrives. The old row is rewritten to
                                    // subtype 2 and the room manager is told, before the server
                                    // cancel request goes out; the response is only logged.
                                    updateSingleBattleInviteOnePlayerMsg(Message.InviteOnePlayerMsg.newBuilder(oldMsg).setSubType(2).build(), targetId);
                                    SingleBattleRoomManager.getInstance().refreshStatusWhenManualCancelInviteMsg(Message.InviteOnePlayerMsg.newBuilder(oldMsg).setSubType(2).build());
                                    CancelInviteOnePlayerRequestUtil.CancelInviteOnePlayer(oldMsg.getGameId(), oldMsg.getModeId(), targetId, oldMsg.getInviteId(), new IResultListener() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            handleCancelResponse((CancelInviteOnePlayerRequestBase.ResponseInfo) response);
                                        }

                                        public void handleCancelResponse(CancelInviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                                            Logger.i("ChatProtocol", "handleInviteOnePlayerMsgAfterInsert need cancel first - SUCCESS");
                                        }

                                        @Override
                                        public void onError(int errorCode, String msg) {
                                            Logger.e("ChatProtocol", "handleInviteOnePlayerMsgAfterInsert need cancel first - ERROR " + errorCode + " " + msg);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    //邀请未过期时弹出邀请
                    long currentTime = TimeUtils.getCurrentServerTime();
                    // Expiry is stored in seconds and compared in milliseconds against server
                    // time. For example, 200 s expires after 200,000 ms.
                    long expireTime = inviteOnePlayerMsg.getExpireTimestamp() * 1000;
                    if (currentTime <= expireTime) {
                        // A normal invite raises the SINGLE_BATTLE_GAME prompt event.
                        // newUserFirstPlay == 1 instead raises an ANCHOR guide event carrying the
                        // sender, invite and mode ids.
                        if (!(msgRecord.getContent().getInviteOnePlayerMsg().getNewUserFirstPlay() == 1)) {
                            Logger.d("ChatProtocol", "1v1邀请弹窗");
                            InviteMsgReceiveEvent receiveEvent = new InviteMsgReceiveEvent(msgRecord, InviteMsgReceiveEvent.InviteEventType.SINGLE_BATTLE_GAME);
                            InterProcessEventBus.getInstance().post(receiveEvent);
                        } else {
                            Logger.d("ChatProtocol", "新走新手邀请");
                            Message.InviteOnePlayerMsg newUserFirstPlayInvite = msgRecord.getContent().getInviteOnePlayerMsg();
                            GameGuideEvent event = new GameGuideEvent(GuideType.ANCHOR, newUserFirstPlayInvite.getGameId(), msgRecord.getSendUid(), newUserFirstPlayInvite.getInviteId(), newUserFirstPlayInvite.getModeId());
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        Logger.e("ChatProtocol", "InviteMsgReceiveEvent but not valid!! curTime: " + TimeUtils.formatDate(currentTime) + ", expireTime: " + TimeUtils.formatDate(expireTime));
                    }
                }
            }
        }

        //记录最后一条1v1邀请/结果邀请
        if (lastMsg != null) {
            // The conversation id is derived the same way as in the loop; a missing tracking row
            // is created for it.
            final long targetId = lastMsg.getGroupId() > 0 ? lastMsg.getGroupId() : lastMsg.getSendUid();
            InviteOnePlayerChatModel chatModel = chatDao.query(targetId);
            if (chatModel == null) {
                chatModel = new InviteOnePlayerChatModel();
                chatModel.groupId = targetId;
            }
            chatModel.lastChatClientTid = lastMsg.getClientTid();
            Logger.i("ChatProtocol", "update last chatClientTid " + targetId + " - " + chatModel.lastChatClientTid);
            chatDao.insertOrUpdate(chatModel);
        }
    }


    /**
     * Applies an acceptance (4), cancellation (2) or refusal (3) to the stored invite rows with
     * the same invite id in this conversation, and refreshes room state first. Subtypes 1, 5 and
     * any others change nothing here. When a row newly turns into accepted, or when an acceptance
     * arrives with no stored invite, the match screen is opened on the UI thread, unless a game is
     * already running or a match screen is already on top.
     */
    public static void updateSingleBattleInviteOnePlayerMsg(final Message.InviteOnePlayerMsg inviteOnePlayerMsg, final long targetId) {
        if (inviteOnePlayerMsg == null) {
            return;
        }
        Logger.i("ChatProtocol", "updateSingleBattleInviteOnePlayerMsg " + targetId + " - " + inviteOnePlayerMsg);
        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        // Stored rows that hold a result (5) are skipped, so a late acceptance cannot overwrite a
        // finished battle.
        int subType = inviteOnePlayerMsg.getSubType();

        // subType 5: 对战结果, 不需要处理; 4: 接受, 2/3: 取消/拒绝
        if (subType == 5) {
            // Results are merged into stored rows by preprocessInviteOnePlayerMsgs, so there is
            // nothing to do here.
            return;
        } else if (subType == 4 || subType == 2 || subType == 3) {
            // The room manager is updated before the database, so its state already reflects the
            // change when the match screen below reads getStatus.
            SingleBattleRoomManager.getInstance().refreshStatusWhenReceiveInviteMsg(inviteOnePlayerMsg);

            //修改状态
            ChatModel finDAcceptedChat = null;
            // Rows are matched by the game_invite_id column and the conversation id.
            QueryBuilder<ChatModel, Long> queryBuilder = chatDao.queryBuilder();
            try {
                queryBuilder.where().eq("game_invite_id", inviteOnePlayerMsg.getInviteId()).and().eq("group_id", targetId);
                List<ChatModel> chatModelList = queryBuilder.query();
                if (chatModelList != null && chatModelList.size() > 0) {
                    for (ChatModel chatModel : chatModelList) {
                        Message.MsgContent oldContent = chatModel.getMsgRecord().getContent();
                        if (oldContent != null && oldContent.hasInviteOnePlayerMsg()) {
                            int oldSubType = oldContent.getInviteOnePlayerMsg().getSubType();
                            if (oldSubType == 5) {
                                Logger.i("ChatProtocol", "updateSingleBattleInviteOnePlayerMsg but originalSubType is BattleResult - " + oldContent.getInviteOnePlayerMsg());
                                continue;
                            }

                            Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder(oldContent).setInviteOnePlayerMsg(Message.InviteOnePlayerMsg.newBuilder(oldContent.getInviteOnePlayerMsg()).setSubType(subType).build());
                            chatModel.setContent(Message.MsgRecord.newBuilder(chatModel.getMsgRecord()).setContent(contentBuilder).build().toByteArray());
                            // Only a real transition into accepted triggers the match screen. A
                            // row that was already 4 is rewritten but does not start a second
                            // match.
                            if (oldSubType != subType && subType == 4) {
                                finDAcceptedChat = chatModel;
                            }
                        }
                    }
                    chatDao.insertOrUpdateAll(chatModelList);
                } else if (subType == 4) {
                    //收到accept但本地没有对应的邀请消息, 补充一条, 用于之后的单挑逻辑
                    Logger.i("ChatProtocol", "received accept but local originalMsg not found");
                    // With no stored invite, an acceptance leaves nothing for later 1v1 logic to
                    // point at. A self-sent invite row carrying the acceptance is inserted as
                    // SUCCESS so that code has a row to find.
                    long tid = generateClientTid();
                    Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder().setInviteOnePlayerMsg(inviteOnePlayerMsg);
                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setMsgType(31).setContent(contentBuilder).setClientTid(tid);

                    // ChatModel is built with targetId as the conversation and isSend true, so the
                    // inserted row counts as the user's own message and as read.
                    ChatModel chatModel = new ChatModel(builder.build(), targetId, true, BaseChatModel.State.SUCCESS);
                    chatDao.insertOrUpdate(chatModel);

                    finDAcceptedChat = chatModel;
                }
            } catch (Exception e) {
                Logger.e("ChatProtocol", "updateSingleBattleInviteOnePlayerMsg db error", e);
            }


            if (finDAcceptedChat != null) {
                Message.InviteOnePlayerMsg accpetedRecord = finDAcceptedChat.getMsgRecord().getContent().getInviteOnePlayerMsg();
                int gameId = accpetedRecord.getGameId();
                int modeId = accpetedRecord.getModeId();
                long inviteId = accpetedRecord.getInviteId();
                long selfUid = AccountManager.getInstance().getUserId2();
                long otherUid = finDAcceptedChat.getGroupId();
                // The inviter is whoever sent the accepted row. Example: the user's own row in
                // conversation 42 gives inviter = self and invited = 42; a row from 42 reverses
                // the roles.
                final Common.BattleInviteInfo battleInviteInfo = Common.BattleInviteInfo.newBuilder().setInviteId(inviteId).setInviteUid(finDAcceptedChat.isSelf() ? selfUid : otherUid).setInvitedUid(finDAcceptedChat.isSelf() ? otherUid : selfUid).build();

                // The match strategy comes from the game mode configuration and falls back to 0
                // when no configuration exists for this game and mode.
                GameModeConfOuterClass.GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, modeId);
                int strategyId = 0;
                if (gameModeConf != null) {
                    strategyId = gameModeConf.getMatchStrategyId();
                }
                final int finalStrategyId = strategyId;

                // Fragment navigation must happen on the UI thread; the values are captured into
                // effectively-final locals for the Runnable.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // Only a BaseFragmentActivity in front can host the match fragment; any
                        // other activity, or none, skips the jump.
                        Activity activity = ActivityManager.getInstance().currentActivity();
                        if (activity != null && activity instanceof BaseFragmentActivity) {
                            BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
                            BaseFragment currentTopFragment = fragmentActivity.getTopFragment();
                            SingleBattleRoomManager.RoomStatus status = SingleBattleRoomManager.getInstance().getStatus();
                            Logger.i("ChatProtocol", "handle accept msg, gameId#" + gameId + ", modeId#" + modeId + ",inviteId#" + inviteId + ",otherUid#" + otherUid + ", curStatus#" + status + ",currentTopFragment#" + currentTopFragment);
                            if (status == SingleBattleRoomManager.RoomStatus.Gaming) {
                                Logger.e("ChatProtocol", "goto singleBattle match, but already in gaming - " + SingleBattleRoomManager.getInstance().getBattleRouteInfo());
                            } else if (currentTopFragment != null && currentTopFragment instanceof SingleBattleMatchFragment) {
                                Logger.e("ChatProtocol", "goto singleBattle match, but already in match - " + currentTopFragment);
                            } else {
                                // The last-but-one argument passes whether the triggering message
                                // flags a new user's first play, which the match screen receives
                                // as a boolean.
                                SingleBattleMatchFragment.startMatchInternal(fragmentActivity, gameId, modeId, finalStrategyId, otherUid, battleInviteInfo, false, 0L, inviteOnePlayerMsg.getNewUserFirstPlay() == 1, null);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Called with a battle's initial info. It finds the opponent, which is the first user in the
     * match result who is not the current account, and turns the user's pending invite with that
     * opponent into an acceptance through updateSingleBattleInviteOnePlayerMsg. A missing result,
     * an empty user list, invite id 0, or a list containing only the user does nothing.
     */
    public static void updateInviteOnePlayerOnMatch(Common.CBattleInitInfo battleInitInfo) {
        if (battleInitInfo == null) {
            return;
        }
        if (battleInitInfo.hasMatchResult() && battleInitInfo.getMatchResult().getUserListCount() > 0) {
            final Common.CMatchResult matchResult = battleInitInfo.getMatchResult();

            // The invite id is extracted by SingleBattleMatchFragment; 0 means the battle did not
            // start from an invite, so nothing is updated.
            final long inviteId = SingleBattleMatchFragment.getInviteId(battleInitInfo);
            if (inviteId == 0) {
                return;
            }

            // -1 stays when every listed user is the current account, which fails the positive-uid
            // check below.
            long jumpToUid = -1;
            for (int i = 0; i < matchResult.getUserListCount(); i++) {
                if (matchResult.getUserList(i).getUid() != AccountManager.getInstance().getUserId2()) {
                    jumpToUid = matchResult.getUserList(i).getUid();
                    break;
                }
            }
            if (jumpToUid > 0) {
                final long otherUid = jumpToUid;
                // The lookup and update query the database, so they run on a ThreadPool worker.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        //判断与otherUid的最后一条1v1消息是不是邀请, 如果是, 更新为接受
                        Message.InviteOnePlayerMsg curLastMsg = null;
                        InviteOnePlayerChatModel.InviteOnePlayerChatDao chatDao = DatabaseHelper.getInviteOnePlayerChatDao();
                        // The first choice is the conversation's last 1v1 message, tracked by
                        // lastChatClientTid; it is used only if it is still an invite (subtype 1).
                        InviteOnePlayerChatModel chatModel = chatDao.query(otherUid);
                        if (chatModel != null) {
                            ChatModel lastChatModel = DatabaseHelper.getChatDao().querySameClientTid(0, otherUid, chatModel.lastChatClientTid);
                            if (lastChatModel != null) {
                                curLastMsg = lastChatModel.getMsgRecord().getContent().getInviteOnePlayerMsg();
                            }
                            if (curLastMsg == null || curLastMsg.getSubType() != 1) {
                                Logger.e("ChatProtocol", "updateInviteOnePlayerMsgWhenRevMatchResult curLastModel notvalid - " + curLastMsg);
                                curLastMsg = null;
                            }
                        }
                        // Fallback: the first stored row with the battle's invite id in this
                        // conversation, used only if it is still an invite.
                        if (curLastMsg == null) {
                            //按inviteId查询
                            try {
                                Message.InviteOnePlayerMsg oldContent = null;
                                QueryBuilder<ChatModel, Long> queryBuilder = DatabaseHelper.getChatDao().queryBuilder();
                                queryBuilder.where().eq("game_invite_id", inviteId).and().eq("group_id", otherUid);
                                List<ChatModel> chatModelList = queryBuilder.query();
                                if (chatModelList != null && chatModelList.size() > 0) {
                                    ChatModel inviteChatModel = chatModelList.get(0);
                                    if (inviteChatModel != null) {
                                        oldContent = inviteChatModel.getMsgRecord().getContent().getInviteOnePlayerMsg();
                                    }
                                    if (oldContent != null && oldContent.getSubType() == 1) {
                                        curLastMsg = oldContent;
                                    } else {
                                        Logger.e("ChatProtocol", "updateInviteOnePlayerMsgWhenRevMatchResult curLastModel_inviteId notvalid - " + oldContent);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e("ChatProtocol", "updateInviteOnePlayerMsgWhenRevMatchResult queryDb error", e);
                            }

                        }

                        // Rewriting the invite to 4 makes updateSingleBattleInviteOnePlayerMsg
                        // mark the rows accepted and, when the state changes, open the match
                        // screen.
                        if (curLastMsg != null && curLastMsg.getSubType() == 1) {
                            Logger.i("ChatProtocol", "updateInviteOnePlayerMsgWhenRevMatchResult updateMsg and jump, #" + String.valueOf(matchResult));
                            Message.InviteOnePlayerMsg newMsg = Message.InviteOnePlayerMsg.newBuilder(curLastMsg).setSubType(4).build();
                            updateSingleBattleInviteOnePlayerMsg(newMsg, otherUid);
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps local group data in step with a page of group messages. Groups that are not cached are
     * queued for fetching, except when a leave message carries the group's info: that info is
     * cached and the group is excluded from the fetch. System messages (type 5) for cached groups
     * update members, name, notice or owner before the row is saved. All collected ids are then
     * fetched in one call.
     */
    private static void updateGroupInfoFromMsgs(List<Message.MsgRecord> msgRecords) {
        // Both maps are used as sets keyed and valued by group id. The fetch set holds groups to
        // refresh; the delete set holds groups the user left that must not be refetched.
        Map<Long, Long> groupIdList = new HashMap<>();
        Map<Long, Long> deleteGroupIdList = new HashMap<>();
        for (Message.MsgRecord cm : msgRecords) {
            if (cm.getGroupId() != 0) {
                GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(cm.getGroupId());
                if (groupInfoModel == null) {
                    // 5: 群系统消息, subType 4: 离群
                    if (cm.getMsgType() == 5 && cm.getContent().getGroupSystemMsg().getSubType() == 4 && cm.getContent().getGroupSystemMsg().getLeaveGroup().hasGroupInfo()) {
                        //本地无数据而离群消息携带了groupInfo, 本地先缓存一个数据
                        Group.GroupInfo groupInfo = cm.getContent().getGroupSystemMsg().getLeaveGroup().getGroupInfo();
                        // A leave message may be the only source for a group the user is no longer
                        // in, so its embedded info is cached before any fetch could fail.
                        GroupInfoModel leftGroupInfoModel = new GroupInfoModel(groupInfo);
                        DatabaseHelper.getGroupInfoDao().insertOrUpdate(leftGroupInfoModel);
                        // Example: a page with "leave G5" (info included) followed by a text in G5
                        // puts G5 in the delete set. The text then does not add it back, so G5 is
                        // not fetched.
                        deleteGroupIdList.put(cm.getGroupId(), cm.getGroupId());
                        if (groupIdList.containsKey(cm.getGroupId())) {
                            groupIdList.remove(cm.getGroupId());
                        }
                    } else if (!deleteGroupIdList.containsKey(cm.getGroupId())) {
                        groupIdList.put(cm.getGroupId(), cm.getGroupId());
                    }
                } else {
                    //拿到GroupInfo, 如果有系统消息, 则更新一下
                    if (cm.getMsgType() == 5) {
                        // Subtypes: 1 adds invitees, 2 renames, 3 replaces the notice, 4 removes
                        // leavers (only when a member list is cached), and 5 makes the current
                        // account the owner.
                        Message.GroupSystemMsg groupSystemMsg = cm.getContent().getGroupSystemMsg();
                        int subType = groupSystemMsg.getSubType();
                        if (subType == 1) {
                            groupInfoModel.addMemberList(groupSystemMsg.getInviteMember().getInviteeUidListList());
                        } else if (subType == 2) {
                            groupInfoModel.setGroupName(groupSystemMsg.getModifyGroupName().getNewGroupName());
                        } else if (subType == 3) {
                            groupInfoModel.groupNotice = groupSystemMsg.getModifyGroupNotice().getNewGroupNotice();
                        } else if (subType == 4) {
                            if (groupInfoModel.groupMemberList != null && groupInfoModel.groupMemberList.size() > 0) {
                                groupInfoModel.removeMemberList(groupSystemMsg.getLeaveGroup().getLeaveUidListList());
                            }
                        } else if (subType == 5) {
                            groupInfoModel.groupOwnerUid = AccountManager.getInstance().getUserId2();
                        }
                        // Saved even when the subtype matched no branch; the row is simply
                        // rewritten unchanged.
                        DatabaseHelper.getGroupInfoDao().insertOrUpdate(groupInfoModel);
                    }
                }
                // Cached groups are refetched as well, unless the group was marked as left in this
                // page.
                if (!deleteGroupIdList.containsKey(cm.getGroupId())) {
                    groupIdList.put(cm.getGroupId(), cm.getGroupId());
                }
            }
        }
        // One batched request for every collected group id; passing no listener means the result
        // is not awaited here.
        GroupInfoManager.getGroupInfoList(new ArrayList<>(groupIdList.keySet()), null);
    }

    /**
     * Stores a single record locally without sending anything; the sending is done by the caller's
     * outbox task. targetId overrides the conversation id derived from the record, except for
     * types 8 and 15.
     */
    public static void sendMsgRecord(Message.MsgRecord msgRecord, long targetId, boolean isSend, BaseChatModel.State state) throws Exception {
        sendMsgRecordWithImages(msgRecord, targetId, isSend, state, null);
    }


    /**
     * Wraps the record, its target and its optional image pair into single-element lists so the
     * batch path handles them by index 0. A null imageIfNeed becomes a null entry, which the batch
     * path treats as "no images".
     */
    public static void sendMsgRecordWithImages(final Message.MsgRecord msgRecord, final long targetId, final boolean isSend, final BaseChatModel.State state, final ImageMsgPair imageIfNeed) throws Exception {
        saveMsgRecordsWithImages(new ArrayList<Message.MsgRecord>() {
            {
                add(msgRecord);
            }
        }, new ArrayList<Long>() {
            {
                add(targetId);
            }
        }, isSend, state, new ArrayList<ImageMsgPair>() {
            {
                add(imageIfNeed);
            }
        });
    }

    /**
     * A null targetIdList makes every record use the conversation id derived from its own group or
     * sender.
     */
    public static void saveMsgRecords(List<Message.MsgRecord> msgRecords, ArrayList<Long> targetIdList, boolean isSend, BaseChatModel.State state) throws Exception {
        saveMsgRecordsWithImages(msgRecords, targetIdList, isSend, state, null);
    }

    /**
     * Turns protobuf records into ChatModel rows and stores them. Records that should not be shown
     * are skipped: type-6 invites of inviteType 2, types 10 and 11, 1v1 messages other than
     * invites and results, and comment deletions. The conversation id is chosen per record, an
     * existing row with the same tid is updated in place, and images and article data are
     * attached. The rows then pass through processChatModels and batchSaveChatModels. targetIdList
     * and imageMsgPairList are read by the record's index, so skipped records still keep the
     * indexes aligned.
     */
    public static void saveMsgRecordsWithImages(List<Message.MsgRecord> msgRecords, ArrayList<Long> targetIdList, boolean isSend, BaseChatModel.State state, List<ImageMsgPair> imageMsgPairList) throws Exception {
        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        BaseDao<ChatListModel, Long> chatListDao = (BaseDao<ChatListModel, Long>) DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
        ArrayList<ChatModel> chatModelList = new ArrayList<>();
        for (int i = 0; i < msgRecords.size(); i++) {
            Message.MsgRecord cm = msgRecords.get(i);
            //忽略inviteType为2的开黑邀请
            if (cm.getMsgType() == 6) {
                // Protobuf getters return a default message rather than null, so the inviteType
                // test is what decides here.
                Message.InviteSmobaMsg inviteSmobaMsg = cm.getContent().getInviteSmobaMsg();
                if (inviteSmobaMsg == null || inviteSmobaMsg.getInviteType() == 2) {
                    continue;
                }
            } else if (cm.getMsgType() == 10 || cm.getMsgType() == 11) {
                //邀请拒绝,或者响应消息, 直接忽略
                continue;
            } else if (cm.getMsgType() == 31 && cm.getContent().getInviteOnePlayerMsg().getSubType() != 1 && cm.getContent().getInviteOnePlayerMsg().getSubType() != 5) {
                //1v1消息只显示邀请和对战结果
                continue;
            } else if (cm.getMsgType() == 15) {
                // Notification records are logged in full on one line (newlines replaced) before
                // being stored.
                Message.ArticleNotifyMsg articleNotifyMsg = cm.getContent().getArticleNotifyMsg();
                if (articleNotifyMsg.getSubType() == 2) {
                    articleNotifyMsg.getNewArticleLike().getLikeUid();
                    articleNotifyMsg.getNewArticleLike().getArticleKey().getArticleId();
                }
                if (articleNotifyMsg.getSubType() == 5) { //删掉之前的评论
                    continue;
                }
                String msgString = cm.toString();
                if (!TextUtils.isEmpty(msgString)) {
                    Logger.d("ArticleNotify", msgString.replace("\n", " "));
                }
            }

            // Default conversation: the group for group messages, otherwise the sender. Example: a
            // text from user 42 with no group is stored under 42; one in group 7 is stored under
            // 7.
            long targetId = cm.getGroupId() > 0 ? cm.getGroupId() : cm.getSendUid();

            // Type 8 records share conversation -1. Type 15 notifications go to -2, except
            // subtypes 3, 4 and 5, which go to 10000L. Only other types let the caller's
            // targetIdList override the derived id.
            if (cm.getMsgType() == 8) {
                targetId = -1L;
            } else if (cm.getMsgType() == 15) {
                int subType = cm.getContent().getArticleNotifyMsg().getSubType();
                if (subType == 3 || subType == 4 || subType == 5) {
                    targetId = 10000L;
                } else {
                    targetId = -2L;
                }
            } else if (targetIdList != null && targetIdList.size() > i) {
                // For outgoing records the derived id would be the user's own uid, so the caller's
                // target is what places them in the right conversation.
                targetId = targetIdList.get(i);
            }

            if (cm.getMsgType() == 31 && cm.getContent().getInviteOnePlayerMsg().getSubType() == 5) {
                //修改一下ownUid
                cm = Message.MsgRecord.newBuilder(cm).setSendUid(AccountManager.getInstance().getUserId2()).build();
            }


            // Only nonzero tids are matched against stored rows. The match requires the same
            // conversation, sender, type and tid, so a resend or a second save updates one row
            // instead of duplicating it.
            final long tid = cm.getClientTid();
            ChatModel chatModel = null;
            if (tid != 0) {
                chatModel = chatDao.queryBuilder().where().eq("group_id", targetId).and().eq("send_uid", cm.getSendUid()).and().eq("msg_type", cm.getMsgType()).and().eq("client_tid", cm.getClientTid()).queryForFirst();
            }
            if (chatModel != null) {
                chatModel.setContent(cm.toByteArray());
                // Rows from the user's own sends are marked read and incoming rows unread; the
                // state comes from the caller for both new and updated rows.
                chatModel.isReaded = isSend;
                chatModel.state = state.ordinal();
            } else {
                chatModel = new ChatModel(cm, targetId, isSend, state);
            }
            ImageMsgPair imageMsgPair = null;
            if (imageMsgPairList != null && imageMsgPairList.size() > i) {
                imageMsgPair = imageMsgPairList.get(i);
            }
            // Article notifications store the article id in groupSecondId and the encoded comment
            // or like id in extra, which is what markArticleNotifyDeleted queries.
            if (cm.getMsgType() == 15) {
                chatModel.groupSecondId = getArticleNotifyArticleId(cm.getContent().getArticleNotifyMsg());
                chatModel.extra = buildArticleNotifyExtra(cm.getContent().getArticleNotifyMsg());
            }
            // Each image form is serialized only when present, so the second save of an image,
            // which carries only the compressed image, leaves the stored original bytes untouched.
            if (imageMsgPair != null) {
                if (imageMsgPair.originImage != null) {
                    chatModel.originImageBytes = imageMsgPair.originImage.toByteArray();
                }
                if (imageMsgPair.compressedImage != null) {
                    chatModel.compressedImageBytes = imageMsgPair.compressedImage.toByteArray();
                }
            }
            // Recommendation subtypes 1 and 3 also update the discovery screen's stored
            // recommendation.
            if (cm.getMsgType() == 8 && (cm.getContent().getRecommendFriendMsg().getSubType() == 1 || cm.getContent().getRecommendFriendMsg().getSubType() == 3)) {
                DiscoveryFragment.saveRecommendFriend(cm.getContent().getRecommendFriendMsg());
            }

            boolean isValidMsg = isValidMsgType(cm.getMsgType());

            // A group-leave notice is stored only when the current account is the operator or one
            // of the leavers; leave notices about other members are dropped.
            if (cm.getMsgType() == 5 && cm.getContent().getGroupSystemMsg().getSubType() == 4) {
                boolean hasMe = cm.getContent().getGroupSystemMsg().getLeaveGroup().getOpUid() == AccountManager.getInstance().getUserId2();
                if (!hasMe) {
                    for (Long uid : cm.getContent().getGroupSystemMsg().getLeaveGroup().getLeaveUidListList()) {
                        if (uid == AccountManager.getInstance().getUserId2()) {
                            hasMe = true;
                            break;
                        }
                    }
                }
                if (hasMe) {
                    chatModelList.add(chatModel);
                }
            } else if (!isValidMsg) {
                //未知的自定义消息简单显示一下未知消息
                chatModelList.add(chatModel);
            } else {
                chatModelList.add(chatModel);
            }
        }
        // processChatModels may drop, merge or add rows before the batch write.
        batchSaveChatModels(processChatModels(chatModelList));
    }

    /**
     * Inserts or updates the rows asynchronously. In the DAO callback it recomputes one
     * conversation-list row per group: the row points at the latest message and its state, unread
     * counts are adjusted, and sound or vibration is decided. The list rows are then written on
     * ThreadPool, after which the unread badge is refreshed. An empty list does nothing.
     */
    public static void batchSaveChatModels(ArrayList<ChatModel> chatModelList) {
        final ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        final ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
        if (chatModelList.size() > 0) {
            chatDao.batchInsertOrUpdate(chatModelList, new ICallback() {
                @Override
                public void onCallback(boolean success, int errCode, String errMsg, Object cnt) {
                    //刷新chatListInfo
                    final ArrayList<ChatListModel> chatLists = new ArrayList<>();
                    // Caches list rows by group id, so several messages for one conversation in a
                    // batch update the same object and produce a single write.
                    HashMap<Long, ChatListModel> chatListMap = new HashMap<>();
                    boolean needSound = false;
                    boolean needVibrate = false;
                    for (int i = 0; i < chatModelList.size(); i++) {
                        try {
                            ChatModel chatModel = chatModelList.get(i);
                            FtsEvent.addChatModel(chatModel);
                            // The search index is updated for every saved row before any list
                            // logic, including rows whose list update fails and is only logged.
                            ChatListModel listModel = chatListMap.get(chatModel.groupId);
                            if (listModel == null) {
                                // A new conversation has no list row yet and gets a fresh
                                // ChatListModel filled in below.
                                listModel = chatListDao.queryBuilder().where().eq("group_id", chatModel.groupId).and().eq("type", chatModel.type).queryForFirst();
                            }
                            if (listModel == null) {
                                listModel = new ChatListModel();
                            }
                            boolean jump = false;
                            // A revocation of a message older than the conversation's current last
                            // message leaves the list row pointing where it was. A revocation of a
                            // newer message sets jump, which later skips the unread decrement.
                            if (chatModel.state == BaseChatModel.State.REVOCATION.ordinal() && listModel.lastChatId > chatModel.id) {
                                jump = false;
                            } else {
                                if (chatModel.state == BaseChatModel.State.REVOCATION.ordinal() && chatModel.id > listModel.lastChatId) {
                                    jump = true;
                                }
                                // Non-revoked messages always become the list row's last message,
                                // with the current time in seconds.
                                listModel.type = chatModel.type;
                                listModel.groupId = chatModel.groupId;
                                listModel.lastChatId = chatModel.id;
                                listModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                listModel.state = chatModel.state;
                            }
                            // Unread is not counted for the conversation on screen, group system
                            // messages (type 1 rows of msgType 5), the recommendation chat while
                            // it is visible, or article notifications while their list is visible.
                            boolean canUpdateUnreadCount = (ChatFragment.isChatActive(chatModel.groupId)//是否是正在聊天的会话
                                    || (chatModel.type == 1 && chatModel.msgType == 5)
                                    || (chatModel.type == 2 && ChatFragment.isRecommendChat())
                                    || (chatModel.type == 4 && ArticleMsgListFragment.isVisible2())
                            ) ? false : true;
                            //自己发的消息不需要更新未读消息数量; 正在聊天的会话也不进行未读数计算
                            if (!chatModel.isSelf() && canUpdateUnreadCount) {
                                //判断该条聊天信息来源的聊天行为是不是免打扰
                                boolean isDisturb = false;
                                // Muting is checked per conversation kind: the group's disturb
                                // flag, the friend's disturb flag, the recommendation preference,
                                // or the article-notification preference.
                                if (chatModel.type == 1) {
                                    GroupInfoModel groupInfoModel = DatabaseHelper.getGroupInfoDao().query(chatModel.groupId);
                                    if (groupInfoModel != null && groupInfoModel.disturb > 0) {
                                        isDisturb = true;
                                    }
                                } else if (chatModel.type == 0) {
                                    FriendInfoModel friendInfoModel = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).query(chatModel.sendUid);
                                    if (friendInfoModel != null && friendInfoModel.disturb > 0) {
                                        isDisturb = true;
                                    }
                                } else if (chatModel.type == 2) {
                                    isDisturb = FriendRecommendPrefs.isRecommendDisturb();
                                } else if (chatModel.type == 4) {
                                    isDisturb = ArticleNotifySettings.isArticleNotifyDisturb();
                                }

                                // A revocation never increments unread and always counts as muted,
                                // so it never plays a sound or vibrates.
                                if (chatModel.state == BaseChatModel.State.REVOCATION.ordinal()) { //撤回消息
                                    // The count drops only when the revoked row is inside the
                                    // unread range. The boundary is the id that queryOffsetId
                                    // returns for offset unreadCount - 1. Example: unread 3 with
                                    // boundary id 120; revoking row 125 lowers it to 2, while
                                    // revoking row 110 leaves it at 3.
                                    if (!jump && listModel.unreadCount > 0) {
                                        // 撤回的消息在未读范围内时, 未读数减一
                                        long unreadOffset = chatDao.queryOffsetId(listModel.groupId, listModel.unreadCount - 1);
                                        if (unreadOffset > 0 && chatModel.id >= unreadOffset) {
                                            listModel.unreadCount--;
                                        }
                                    }
                                    isDisturb = true;
                                } else {
                                    // Each new incoming message in a counted conversation adds
                                    // one.
                                    listModel.unreadCount++;
                                }
                                if (NotificationUtils.getNeedSoundWhenReceiveMessage() && !isDisturb) {
                                    needSound = true;
                                }
                                if (NotificationUtils.getNeedVibrateWhenReceiveMessage() && !isDisturb) {
                                    needVibrate = true;
                                }
                            }
                            chatListMap.put(chatModel.groupId, listModel);
                        } catch (Exception e) {
                            TraceLogger.e(8, e.toString(), e);
                        }
                    }
                    for (Map.Entry<Long, ChatListModel> entry : chatListMap.entrySet()) {
                        chatLists.add(entry.getValue());
                    }
                    // List rows are written on ThreadPool, and refreshUnreadCount runs only after
                    // that write completes, so the badge reads the new counts.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            chatListDao.batchInsertOrUpdate(chatLists, new ICallback() {
                                @Override
                                public void onCallback(boolean success, int errCode, String errMsg, Object cnt) {
                                    MessageUtil.refreshUnreadCount();
                                }
                            });
                        }
                    });
                    // Sound and vibration play only while the app is in the foreground, and at
                    // most once per batch however many messages arrived.
                    if (needSound && ActivityManager.isForeground()) {
                        SoundUtils.playAssetsFile(BaseAppLike.getGlobalContext(), "sound/heihei_push_inapp.wav");
                    }
                    if (needVibrate && ActivityManager.isForeground()) {
                        VibratorUtil.vibrate(200);
                    }
                }
            });
        }
    }

    /**
     * Returns the article id from the first payload present, in the fixed order: article deleted
     * by system, comment deleted by system, comment deleted by user, new comment, new like. A null
     * message or no payload returns -2L.
     */
    private static long getArticleNotifyArticleId(Message.ArticleNotifyMsg articleNotifyMsg) {
        if (articleNotifyMsg != null) {
            if (articleNotifyMsg.hasArticleDeletedBySys()) {
                return articleNotifyMsg.getArticleDeletedBySys().getArticleKey().getArticleId();
            }

            if (articleNotifyMsg.hasCommentDeletedBySys()) {
                return articleNotifyMsg.getCommentDeletedBySys().getArticleKey().getArticleId();
            }

            if (articleNotifyMsg.hasCommentDeletedByUser()) {
                return articleNotifyMsg.getCommentDeletedByUser().getArticleKey().getArticleId();
            }

            if (articleNotifyMsg.hasNewArticleComment()) {
                return articleNotifyMsg.getNewArticleComment().getArticleKey().getArticleId();
            }

            if (articleNotifyMsg.hasNewArticleLike()) {
                return articleNotifyMsg.getNewArticleLike().getArticleKey().getArticleId();
            }

        }
        return -2L;
    }

    /**
     * Encodes the notification so comment deletions can match it. A reply to a user gives
     * "<subtype>_<parent>_<comment>", for example "1_10_25". A plain comment gives "1_25". A like
     * gives "<subtype>_<likeUid>". Any other payload gives "".
     */
    public static String buildArticleNotifyExtra(Message.ArticleNotifyMsg articleNotifyMsg) {//带上评论id, 查询的时候使用like

        if (articleNotifyMsg.hasNewArticleComment()) {
            if (articleNotifyMsg.getNewArticleComment().hasToUid()) {
                return articleNotifyMsg.getSubType() + "_" + articleNotifyMsg.getNewArticleComment().getParentCommentId() + "_" + articleNotifyMsg.getNewArticleComment().getCommentId();
            }
            return articleNotifyMsg.getSubType() + "_" + articleNotifyMsg.getNewArticleComment().getCommentId();
        } else if (articleNotifyMsg.hasNewArticleLike()) {
            return articleNotifyMsg.getSubType() + "_" + articleNotifyMsg.getNewArticleLike().getLikeUid();
        }
        return "";
    }


    /**
     * Picks the request kind from chatType: 0 sends a direct message to targetId, 1 sends a group
     * message to group targetId. Only the builder's type and content are copied, together with the
     * given tid. Any other chatType returns null.
     */
    private static RequestTask createRequestTask(int chatType, Message.MsgRecord.Builder builder, long tid, long targetId, SocketRequest.RequestListener listener) {
        RequestTask requestTask = null;
        if (chatType == 0) {
            SendMsgRequest.RequestInfo msgRequestInfo = new SendMsgRequest.RequestInfo(builder.getMsgType(), builder.getContent(), targetId, tid);
            requestTask = createSendMsgTask(msgRequestInfo, listener);
        } else if (chatType == 1) {
            SendGroupMessageRequest.RequestInfo groupRequestInfo = new SendGroupMessageRequest.RequestInfo(targetId, builder.getMsgType(), builder.getContent(), tid);
            requestTask = createSendGroupMsgTask(groupRequestInfo, listener);
        }
        return requestTask;
    }

    /**
     * Adapts the socket listener so the caller's listener receives the typed response or error; a
     * null caller listener is allowed and simply ignored.
     */
    private static RequestTask createSendMsgTask(SendMsgRequest.RequestInfo msgRequestInfo, final SocketRequest.RequestListener listener) {
        return new RequestTask<>(SendMsgRequest.ResponseInfo.class.getName(), msgRequestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleSendMsgResponse((SendMsgRequest.ResponseInfo) response);
            }

            // Outcomes are only forwarded here; the stored row is updated by the outbox callbacks,
            // not by this listener.
            public void handleSendMsgResponse(SendMsgRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Group counterpart of createSendMsgTask, with the same forwarding and the same tolerance of a
     * null listener.
     */
    private static RequestTask createSendGroupMsgTask(SendGroupMessageRequest.RequestInfo groupRequestInfo, final SocketRequest.RequestListener listener) {
        return new RequestTask<>(SendGroupMessageRequest.ResponseInfo.class.getName(), groupRequestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleSendGroupResponse((SendGroupMessageRequest.ResponseInfo) response);
            }

            public void handleSendGroupResponse(SendGroupMessageRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * The chatType argument is written into the robot request itself; it does not choose between
     * direct and group as it does in createRequestTask.
     */
    private static RequestTask createChatWithRobotTask(int chatType, Message.MsgContent content, long tid, final SocketRequest.RequestListener<ChatWithRobotRequest.ResponseInfo> listener) {
        ChatWithRobotRequest.RequestInfo requestInfo = new ChatWithRobotRequest.RequestInfo(chatType, content, tid);
        return new RequestTask<>(ChatWithRobotRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleRobotResponse((ChatWithRobotRequest.ResponseInfo) response);
            }

            public void handleRobotResponse(ChatWithRobotRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Finishes a successful send for direct, group and robot requests; other outbox tasks are
     * ignored. On ThreadPool it re-parses the request bytes to recover content, target and type,
     * and finds the stored row by client tid. For types 7, 26, 2, 3, 21 and 16 it rebuilds the
     * stored record with the final content, such as the uploaded image URL or audio file id. It
     * then marks the row SUCCESS, stores the server ids used for recall, passes the row through
     * processChatModels and updates the conversation-list row.
     */
    public static void onOutboxSendSuccess(final OutboxInfoModel outbox, final BaseResponseInfo responseInfo) {
        if (outbox.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo || outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo || outbox.requestTask.getRequestInfo() instanceof ChatWithRobotRequest.RequestInfo) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The tid travels inside the request, which is how this callback finds the
                        // row stored at send time.
                        final long tid = outbox.requestTask.getRequestInfo().getTid();
                        long targetId = -1;
                        int msgType = -1;
                        // Only element 0 of each ExtraData list is used, which is why the senders
                        // put exactly one entry in each.
                        OutboxInfoModel.ExtraData extraData = (OutboxInfoModel.ExtraData) OutboxInfoModel.ExtraData.toObject(outbox.extraData);
                        String url = extraData != null && extraData.networkUrlList != null && extraData.networkUrlList.size() > 0 ? extraData.networkUrlList.get(0) : "";
                        String localPath = extraData != null && extraData.filePathList != null && extraData.filePathList.size() > 0 ? extraData.filePathList.get(0) : "";
                        Message.MsgContent content = null;
                        long newRecvMsgId = 0;
                        long groupMsgId = 0;
                        // A parse failure leaves content null, so the rebuild is skipped; the row
                        // is still marked SUCCESS below.
                        try {
                            if (outbox.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo) {
                                Message.SendMsgReq sendMsgReq = Message.SendMsgReq.parseFrom(outbox.requestTask.getRequestInfo().getRequestData());
                                content = sendMsgReq.getContent();
                                targetId = sendMsgReq.getRecvUid();
                                msgType = sendMsgReq.getMsgType();
                            } else if (outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                GroupMessage.SendGroupMsgReq groupMsgReq = GroupMessage.SendGroupMsgReq.parseFrom(outbox.requestTask.getRequestInfo().getRequestData());
                                content = groupMsgReq.getContent();
                                targetId = groupMsgReq.getGroupId();
                                msgType = groupMsgReq.getMsgType();
                            } else if (outbox.requestTask.getRequestInfo() instanceof ChatWithRobotRequest.RequestInfo) {
                                HttpProxy.ChatWithRobotReq robotRequestReq = HttpProxy.ChatWithRobotReq.parseFrom(outbox.requestTask.getRequestInfo().getRequestData());
                                content = robotRequestReq.getMsgContent();
                                // Robot requests carry no target, so the fixed robot conversation
                                // id is used, matching where sendRobotTextMsg stored the row.
                                targetId = 10000L;
                                msgType = robotRequestReq.getMsgType().getNumber();
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }

                        // A null response, as passed for error 108, leaves both server ids at 0,
                        // so such a message cannot later be matched for recall by server id.
                        if (responseInfo instanceof SendMsgRequest.ResponseInfo) {
                            newRecvMsgId = ((SendMsgRequest.ResponseInfo) responseInfo).response.getRecvMsgId();
                        } else if (responseInfo instanceof SendGroupMessageRequest.ResponseInfo) {
                            groupMsgId = ((SendGroupMessageRequest.ResponseInfo) responseInfo).rsp.getGroupMsgId();
                        }

                        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
                        // Matched by tid alone, not by conversation, so the first stored row with
                        // this tid is updated.
                        ChatModel model = chatDao.queryBuilder().where().eq("client_tid", tid).queryForFirst();
                        if (model != null) {
                            long id = model.id;
                            if (content != null) {
                                if (msgType == 7 || msgType == 26) {
                                    // The rebuilt record takes its send timestamp from the row's
                                    // local time and sets the group id only for group requests,
                                    // mirroring how the record looked when it was first stored.
                                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setSendTimestamp(model.localTimestamp).setMsgType(msgType).setContent(content).setClientTid(tid);
                                    if (outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                        builder.setGroupId(targetId);
                                    }
                                    model.setContent(builder.build().toByteArray());
                                    model.isReaded = true;
                                    model.state = BaseChatModel.State.SUCCESS.ordinal();
                                } else if (msgType == 2) {
                                    //重新保存Img消息
                                    if (!TextUtils.isEmpty(url)) {
                                        // The image URL becomes the uploaded URL from ExtraData.
                                        // An empty URL leaves the stored content, which still
                                        // holds the local path, unchanged.
                                        Message.ImgMsg.Builder imgMsgBuilder = Message.ImgMsg.newBuilder(content.getImgMsg()).setImgUrl(url);
                                        Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder(content).setImgMsg(imgMsgBuilder);
                                        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setSendTimestamp(model.localTimestamp).setMsgType(msgType).setContent(contentBuilder).setClientTid(tid);
                                        if (outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                            builder.setGroupId(targetId);
                                        }
                                        model.setContent(builder.build().toByteArray());
                                        model.isReaded = true;
                                        model.state = BaseChatModel.State.SUCCESS.ordinal();
                                    }
                                } else if (msgType == 3) {
                                    if (!TextUtils.isEmpty(url)) {
                                        // The file id is replaced with the first network URL, and
                                        // audioDownloadPath is set to the first local path.
                                        Message.AudioMsg.Builder audioMsgBuilder = Message.AudioMsg.newBuilder(content.getAudioMsg());
                                        audioMsgBuilder.setNewFileId(extraData.networkUrlList.get(0));
                                        Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder(content).setAudioMsg(audioMsgBuilder);
                                        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setSendTimestamp(model.localTimestamp).setMsgType(msgType).setContent(contentBuilder).setClientTid(tid);
                                        if (outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                            builder.setGroupId(targetId);
                                        }
                                        model.setContent(builder.build().toByteArray());
                                        model.isReaded = true;
                                        model.state = BaseChatModel.State.SUCCESS.ordinal();
                                        model.audioDownloadPath = localPath;
                                    }
                                } else if (msgType == 21) {
                                    if (content.hasMusicSliceMsg()) {
                                        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setSendTimestamp(model.localTimestamp).setMsgType(msgType).setContent(content).setClientTid(tid);
                                        if (outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                            builder.setGroupId(targetId);
                                        }
                                        model.setContent(builder.build().toByteArray());
                                        model.isReaded = true;
                                        model.state = BaseChatModel.State.SUCCESS.ordinal();
                                        // The tag combines the row id and the song id, as in
                                        // "88_7".
                                        ChatFragment.setActiveChatTag(id + "_" + content.getMusicSliceMsg().getSongId());
                                    }
                                } else if (msgType == 16) {
                                    Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0).setSendUid(AccountManager.getInstance().getUserId2()).setSendTimestamp(model.localTimestamp).setMsgType(msgType).setContent(content).setClientTid(tid);
                                    if (outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                        builder.setGroupId(targetId);
                                    }
                                    model.setContent(builder.build().toByteArray());
                                    model.isReaded = true;
                                    model.state = BaseChatModel.State.SUCCESS.ordinal();

                                }
                            }
                            // Keeps the row's primary key so insertOrUpdateAll overwrites the same
                            // row.
                            model.id = id;
                            model.state = BaseChatModel.State.SUCCESS.ordinal();
                            // These ids are what resolveCancelMessages and queryCanceledChatModel
                            // compare against when a recall for this message arrives.
                            model.cancelMessageId = newRecvMsgId;
                            model.cancelGroupMessageId = groupMsgId;
                            final ArrayList<ChatModel> chatModelList = processChatModels(new ArrayList<ChatModel>() {
                                {
                                    add(model);
                                }
                            });
                            chatDao.insertOrUpdateAll(chatModelList);

                            ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                            // The list row for the conversation is pointed at the last row
                            // returned by processing and marked SUCCESS, with the current time in
                            // seconds.
                            ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", model.groupId).queryForFirst();
                            if (chatListModel == null) {
                                chatListModel = new ChatListModel();
                            }
                            ChatModel lastChatModel = chatModelList.get(chatModelList.size() - 1);
                            chatListModel.groupId = lastChatModel.groupId;
                            chatListModel.lastChatId = lastChatModel.id;
                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                            chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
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
     * Handles a failed send for direct, group and robot requests. Error 108 is passed to the
     * success path. Otherwise, on ThreadPool, the row with the request's tid becomes ERROR and so
     * does its conversation-list row. For some codes a local tip row is inserted and becomes the
     * list's last message.
     */
    public static void onOutboxSendError(final OutboxInfoModel outbox, final int errCode, final String errMsg) {
        if (outbox.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo || outbox.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo || outbox.requestTask.getRequestInfo() instanceof ChatWithRobotRequest.RequestInfo) {
            Logger.i("OutBox", "handleChatErrorEvent ---   errorCode: " + errCode + "  " + errMsg);
            if (errCode == 108) {
                //忽略, 按成功处理
                Logger.e("OutBox", "handleChatErrorEvent --- fake success local");
                // The success path receives a null response, so no server ids are recorded for the
                // message.
                onOutboxSendSuccess(outbox, null);
                return;
            }
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final long tid = outbox.requestTask.getRequestInfo().getTid();
                        final ChatModel.ChatDao baseDao = DatabaseHelper.getChatDao();
                        // As in the success path, the row is matched by client_tid alone.
                        ChatModel chatModel = baseDao.queryBuilder().where().eq("client_tid", tid).queryForFirst();
                        if (chatModel != null) {
                            chatModel.state = BaseChatModel.State.ERROR.ordinal();
                            baseDao.createOrUpdate(chatModel);
                            ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                            ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", chatModel.groupId).queryForFirst();
                            if (chatListModel == null) {
                                chatListModel = new ChatListModel();
                            }
                            chatListModel.groupId = chatModel.groupId;
                            chatListModel.lastChatId = chatModel.id;
                            chatListModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                            chatListModel.state = BaseChatModel.State.ERROR.ordinal();
                            // The list row is first marked ERROR. The tip cases below switch it to
                            // SUCCESS pointing at the tip, so the list shows the explanation
                            // instead of a failure.
                            switch (errCode) {
                                case 102:
                                case 103:
                                case 201007:
                                case 201008: {
                                    // 插入一条提示消息
                                    ChatModel retModel = new ChatModel();
                                    // Tip rows are type-4 local messages in the failed message's
                                    // conversation. 102 says the user has blocked the other
                                    // person. 103 says the other person's privacy settings prevent
                                    // messages. 201007 says mutual following lifts the daily
                                    // limit. 201008 says today's stranger-conversation limit has
                                    // been reached.
                                    retModel.msgType = 4;
                                    retModel.groupId = chatModel.groupId;
                                    retModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                    retModel.type = 0;
                                    if (errCode == 102) {
                                        retModel.text = "你已经拉黑对方，无法发送消息";
                                    } else if (errCode == 103) {
                                        retModel.text = "由于对方的隐私设置，无法发送消息";
                                    } else if (errCode == 201007) {
                                        // Which side has not followed decides the wording: if the
                                        // user follows them, the tip says they have not followed
                                        // back; otherwise it says the user has not followed them.
                                        FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(chatModel.groupId);
                                        if (friendInfoModel != null && friendInfoModel.follow) {
                                            retModel.text = "对方还没关注你，互相关注不限制每日对话数量";
                                        } else {
                                            retModel.text = "你还没有关注对方，互相关注不限制每日对话数量";
                                        }
                                    } else if (errCode == 201008) {
                                        retModel.text = "今日陌生人会话数已达上限";
                                    }
                                    baseDao.insertOrUpdate(retModel);
                                    chatListModel.lastChatId = retModel.id;
                                    chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
                                }
                                break;
                                case 105: {
                                    // The not-friend tip stores the failed row's id as its
                                    // clientTid, so repeated failures of the same message find and
                                    // reuse one tip instead of inserting another.
                                    ChatModel retModel = baseDao.queryBuilder().where().eq("msg_type", ChatMessageType.NOT_FRIEND_MSG.getCode()).and().eq("client_tid", chatModel.id).queryForFirst();
                                    if (retModel == null) {
                                        retModel = new ChatModel();
                                        retModel.msgType = ChatMessageType.NOT_FRIEND_MSG.getCode();
                                        retModel.clientTid = chatModel.id;
                                        retModel.groupId = chatModel.groupId;
                                        retModel.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                        retModel.type = 0;
                                        baseDao.insertOrUpdate(retModel);
                                    }
                                    chatListModel.lastChatId = retModel.id;
                                    chatListModel.state = BaseChatModel.State.SUCCESS.ordinal();
                                }
                                break;
                                default:
                                    break;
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
     * Order matters. Duplicates are removed before recalls are resolved, so a recall cannot mark a
     * row that is about to be dropped. Reply flags are updated from the surviving rows. Stranger
     * folding runs last because it may insert guide rows.
     */
    private static ArrayList<ChatModel> processChatModels(ArrayList<ChatModel> chatModels) {
        chatModels = removeDuplicateModels(chatModels);
        chatModels = resolveCancelMessages(chatModels);
        updateReplyFlags(chatModels);
        return filterFollowedStrangerMessages(chatModels);
    }

    /**
     * 删除同一批次中重复tid的消息
     * 消息重复的判断条件: sendUid、msgType、client_tid相同, 保留serverId较大的
     *
     * @param chatModels
     * @return
     */
    private static ArrayList<ChatModel> removeDuplicateModels(ArrayList<ChatModel> chatModels) {
        // Own rows, rows with tid 0, and revoked rows pass through. Another row from the same
        // sender with the same type and tid keeps whichever copy has the larger serverId. Example:
        // serverIds 10 and 12 leave one row with 12. A row with no match in the batch is kept only
        // when the database holds no row with the same tid.
        ArrayList<ChatModel> retList = new ArrayList<>();
        for (int i = 0; i < chatModels.size(); i++) {
            ChatModel cm = chatModels.get(i);
            if (cm.state == BaseChatModel.State.REVOCATION.ordinal() || cm.isSelf() || cm.clientTid == 0) {
                //自己的消息, tid==0的消息, 以及撤回消息, 不进行过滤处理
                retList.add(cm);
                continue;
            }

            boolean exist = false;
            for (int j = 0; j < retList.size(); j++) {
                ChatModel cmTmp = retList.get(j);
                if (cm.sendUid == cmTmp.getSendUid()
                        && cm.msgType == cmTmp.msgType
                        && cm.clientTid == cmTmp.getClientTid()) {
                    exist = true;
                    if (cm.serverId > cmTmp.serverId) {
                        //以serverId较大的消息为准
                        retList.set(j, cm);
                    }
                }
            }

            //还需要和数据库中的消息比较
            if (!exist) {
                // The database match also compares conversation kind, type, conversation id and
                // sender.
                ChatModel chatModel = DatabaseHelper.getChatDao().querySameClientTid(cm.type, cm.getMsgType(), cm.groupId, cm.getSendUid(), cm.clientTid);
                if (chatModel != null && cm.serverId > chatModel.serverId) {
                    //数据库中已有该消息且serverId较小, 沿用数据库中的id
                    cm.id = chatModel.id;
                } else if (chatModel == null) {
                    // A row whose tid is already stored is not added to the result in either
                    // branch, so it is not saved again.
                    retList.add(cm);
                }
            }

        }
        return retList;
    }

    /**
     * Removes recall records (type 25) from the batch. Earlier rows in the batch that match the
     * recalled server id, or that match its tid and conversation under the condition below, are
     * set to REVOCATION. The stored row for the recall is looked up, notified and added as
     * REVOCATION so batchSaveChatModels rewrites it. Only rows placed before the recall in the
     * batch are checked.
     */
    private static ArrayList<ChatModel> resolveCancelMessages(ArrayList<ChatModel> chatModels) {
        ArrayList<ChatModel> retList = new ArrayList<>();

        for (int i = 0; i < chatModels.size(); i++) {
            ChatModel cm = chatModels.get(i);
            // 25: 撤回消息
            if (cm.msgType == 25) {
                // Direct recalls are matched on cancelMessageId and group recalls on
                // cancelGroupMessageId; onOutboxSendSuccess fills both ids from the send
                // responses.
                final Message.CancelMsg cancelMessageRecord = cm.getMsgRecord().getContent().getCancelMsg();
                //在cm列表中查询自己前面的消息,设置为REVOCATION
                for (ChatModel auxModel : retList) {
                    if ((cm.getType() == 0 && auxModel.cancelMessageId == cancelMessageRecord.getMsgId()) || (cm.getType() == 1 && auxModel.cancelGroupMessageId == cancelMessageRecord.getGroupMsgId())) {
                        auxModel.state = BaseChatModel.State.REVOCATION.ordinal();
                    }
                    //同时满足如下条件的消息设置为撤回
                    if (cm.getMsgType() == auxModel.getType() && cm.groupId == auxModel.groupId) {
                        if (cm.clientTid != 0 && cm.clientTid == auxModel.clientTid) {
                            auxModel.state = BaseChatModel.State.REVOCATION.ordinal();
                        }
                    }
                }

                //在数据库中查询cancel的消息
                ChatModel chatModel = DatabaseHelper.getChatDao().queryCanceledChatModel(cm.type, cm.groupId, cancelMessageRecord.getMsgId(), cancelMessageRecord.getGroupMsgId());
                // The stored row is notified before its state changes; it is re-saved as
                // REVOCATION through the batch.
                if (chatModel != null) {
                    notifyRevocation(chatModel);
                    chatModel.state = BaseChatModel.State.REVOCATION.ordinal();
                    retList.add(chatModel);
                }
            } else {
                // Non-recall rows pass through unchanged and in order.
                retList.add(cm);
            }
        }
        return retList;
    }

    /**
     * Image rows (type 2) post an image-viewer event whose preview and full URLs are built from
     * the image URL and row id. Every other row posts MessageRevocationEvent. Either way the row
     * is removed from the full-text search cache.
     */
    private static void notifyRevocation(ChatModel chatModel) { //查看图片页面刷新
        if (chatModel.msgType == 2) {
            Message.ImgMsg dataMsgBean = chatModel.getImgMsgForViewer();
            ImageDataBean imageDataBean = new ImageDataBean();
            imageDataBean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(dataMsgBean.getImgUrl(), chatModel.id));
            imageDataBean.setUrl(ImageCommonUtil.getImageUrlForChat(dataMsgBean.getImgUrl(), 0, chatModel.id));
            EventBus.getDefault().post(new ImageMessageRevocationEvent(imageDataBean));
        } else {
            //聊天页面刷新
            EventBus.getDefault().post(new MessageRevocationEvent(chatModel));
        }
        //通知搜索的缓存
        FtsEvent.removeChatModel(chatModel);
    }

    /**
     * Folds direct messages from unfollowed users. Followed users' rows and non-direct rows pass
     * through first. Each stranger's rows get at most one follow-guide row per call, inserted
     * where the conversation's message count first reaches a fold threshold, and only after both
     * sides have spoken. Rows are grouped per stranger and appended after the pass-through rows,
     * so the output order differs from the input order.
     */
    private static ArrayList<ChatModel> filterFollowedStrangerMessages(ArrayList<ChatModel> chatModels) {
        ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
        // 第一步，按是否关注区分陌生人的消息
        Map<Long, ArrayList<ChatModel>> strangersListMap = new HashMap<>();
        // Stranger rows are collected in a map by conversation id, keeping their order within each
        // conversation.
        ArrayList<ChatModel> remainedListAfterStrange = new ArrayList<>();
        for (ChatModel chatModel : chatModels) {
            if (chatModel.type == 0) {
                FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(chatModel.groupId);
                boolean isFollow = friendInfoModel != null && friendInfoModel.follow;
                if (isFollow) {
                    //如果是关注了的就正常显示
                    remainedListAfterStrange.add(chatModel);
                } else {
                    ArrayList<ChatModel> foldedMsgList = strangersListMap.get(chatModel.groupId);
                    if (foldedMsgList == null) {
                        foldedMsgList = new ArrayList<>();
                    }
                    foldedMsgList.add(chatModel);
                    strangersListMap.put(chatModel.groupId, foldedMsgList);
                }
            } else {
                remainedListAfterStrange.add(chatModel);
            }
        }

        // 第二步，对所有陌生人的消息处理
        ArrayList<ChatModel> retList = new ArrayList<>(remainedListAfterStrange);
        for (final long strangerUid : strangersListMap.keySet()) {
            final ArrayList<ChatModel> foldedMsgList = strangersListMap.get(strangerUid);
            UserInfoManager.getLocalUserInfo(strangerUid);
            // 先检查陌生人引导消息
            boolean isGuideMessageExist = false;//已经存在陌生人引导消息, 不再重复保存
            // Once a guide exists for the first threshold, that stranger's rows pass through
            // without further checks.
            if (chatDao.queryStrangerGuideMessage(strangerUid, StrangerChatDataManager.foldThresholds[0]) != null) {
                isGuideMessageExist = true;
            }

            if (isGuideMessageExist) {
                retList.addAll(foldedMsgList);
                continue;
            }
            //找到双方都发过消息时的消息数
            List<ChatModel> chatModelList = chatDao.queryRealChatByUserId(strangerUid, 50L);
            // Up to 50 stored real chat rows decide whether both sides have already spoken.
            boolean hasOtherSideMsg = false;
            boolean hasSelfSideMsg = false;
            int firstReplyIndex = 0;
            for (int i = 0; i < chatModelList.size(); i++) {
                ChatModel chatModel = chatModelList.get(i);
                if (chatModel.sendUid == strangerUid) {
                    hasOtherSideMsg = true;
                } else if (chatModel.sendUid == AccountManager.getInstance().getUserId2()) {
                    hasSelfSideMsg = true;
                }
            }
            // If both sides already spoke in stored history, the reply point is the stored count.
            // Otherwise the batch is scanned for the first row at which both sides have spoken. A
            // stranger with no reply from one side gets no guide.
            if (hasSelfSideMsg && hasOtherSideMsg) {
                firstReplyIndex = chatModelList.size();
            } else {
                for (int i = 0; i < foldedMsgList.size(); i++) {
                    ChatModel chatModel = foldedMsgList.get(i);
                    if (chatModel.sendUid == strangerUid) {
                        hasOtherSideMsg = true;
                    } else if (chatModel.sendUid == AccountManager.getInstance().getUserId2()) {
                        hasSelfSideMsg = true;
                    }
                    if (hasOtherSideMsg && hasSelfSideMsg) {
                        firstReplyIndex = i + 1 + chatModelList.size();
                    }
                }
            }

            //找到需要插入引导消息的位置
            if (firstReplyIndex == 0) {
                retList.addAll(foldedMsgList);
            } else {
                // 找到消息数首次达到阈值的位置, 插入一条引导消息
                for (int j = 0; j < StrangerChatDataManager.foldThresholds.length; j++) {
                    // Walks the thresholds in order. For the first threshold, the guide goes
                    // before the first new row at which stored + position + 1 reaches it. Example:
                    // if it were 5 with 3 stored rows, it goes before the second new row. Later
                    // thresholds apply only when the stored count was below the previous
                    // threshold.
                    int foldThreshold = StrangerChatDataManager.foldThresholds[j];
                    boolean findFoldMessagePosition = false;
                    for (int i = 0; i < foldedMsgList.size(); i++) {
                        boolean isMarkTwoMsg = j == 0 ? chatModelList.size() + i + 1 >= foldThreshold : ((chatModelList.size() + i + 1 >= foldThreshold) && (chatModelList.size() < StrangerChatDataManager.foldThresholds[j - 1]));
                        if (isMarkTwoMsg) {
                            // Each threshold gets at most one guide, because a guide already
                            // stored for it is detected by querying with that threshold.
                            if (chatDao.queryStrangerGuideMessage(strangerUid, (long) foldThreshold) == null) {
                                ChatModel guideMessage = new ChatModel();
                                guideMessage.type = 0;
                                guideMessage.groupId = strangerUid;
                                // The threshold is stored in groupSecondId, which is what
                                // queryStrangerGuideMessage matches on later.
                                guideMessage.groupSecondId = foldThreshold;
                                guideMessage.msgType = ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode();
                                guideMessage.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                foldedMsgList.add(i, guideMessage);
                                findFoldMessagePosition = true;
                                break;
                            }
                        }
                    }
                    // Stops after the first insertion, so one call adds at most one guide per
                    // stranger.
                    if (findFoldMessagePosition) {
                        break;
                    }
                }
                retList.addAll(foldedMsgList);
            }
        }

        return retList;
    }

    /**
     * Sets hasReplyedMsg to 1 on the cached profile of each direct conversation where the user
     * sent a row in this batch. Only profiles still at 0 are written, in one batch.
     */
    private static void updateReplyFlags(ArrayList<ChatModel> chatModels) {
        //如果有自己给别人的聊天记录, 就更新allUserInfo的hasReplyedMsg标志位
        List<Long> userList = new ArrayList<>();
        for (ChatModel chatModel : chatModels) {
            if (chatModel.type == 0 && chatModel.isSelf()) {
                // Battle results are skipped because saveMsgRecordsWithImages rewrote their sender
                // to the user, so they are not real replies.
                if (chatModel.getMsgType() == 31 && chatModel.getMsgRecord().getContent().getInviteOnePlayerMsg().getSubType() == 5) {
                    continue;
                }
                if (!userList.contains(chatModel.getGroupId())) {
                    userList.add(chatModel.getGroupId());
                }
            }
        }
        if (userList.size() > 0) {
            // Profiles come from UserInfoManager; conversations without a cached profile are not
            // updated.
            List<AllUserInfoModel> userInfoModels = UserInfoManager.getUserInfoList(userList);
            if (userInfoModels != null && userInfoModels.size() > 0) {
                List<AllUserInfoModel> updateUserInfoList = new ArrayList<>();
                for (AllUserInfoModel allUserInfoModel : userInfoModels) {
                    if (allUserInfoModel.hasReplyedMsg == 0) {
                        allUserInfoModel.hasReplyedMsg = 1;
                        updateUserInfoList.add(allUserInfoModel);
                    }
                }
                if (updateUserInfoList.size() > 0) {
                    Logger.i("ChatProtocol", "update AllUserInfo replyMsg flag!!! - " + updateUserInfoList.get(0) + " " + updateUserInfoList.size());
                    DatabaseHelper.getAllUserInfoDao().batchInsertOrUpdate(updateUserInfoList, null);
                }
            }
        }
    }


    /**
     * The two image forms of one image message, saved by saveMsgRecordsWithImages into
     * originImageBytes and compressedImageBytes. Either field may be null, and a null field leaves
     * the corresponding stored bytes untouched.
     */
    public static class ImageMsgPair {
        /**
         * The first-save image: local path and original width and height.
         */
        public Message.ImgMsg originImage;
        /**
         * The resized image: compressed file path and resized dimensions, saved after compression
         * succeeds.
         */
        public Message.ImgMsg compressedImage;

        public ImageMsgPair(Message.ImgMsg originImage, Message.ImgMsg compressedImage) {
            this.originImage = originImage;
            this.compressedImage = compressedImage;
        }
    }


}
