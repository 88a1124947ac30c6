/*
 * Sends one stored outbox task and drives it to a final result, either directly or after preparing
 * media and message data. handle rebuilds the RequestTask from task.data when needed. Type 0 tasks
 * then go straight to the socket, while type 1 tasks pass through uploadExtraData, which uploads
 * images, audio or video or fills game stats or lyric timing into the message, and then through
 * postRequestWithFinalExtraData, which builds and sends the final request. Upload results are
 * written back into task.extraData and saved, so a task run again skips uploads that already
 * finished. Failures are either queued again through Outbox.putIn with a delay from
 * generateRetryDelay or closed with Outbox.finish, and the work moves between the db, outbox and
 * ui handler threads, with lists shared by parallel uploads changed only on the outbox thread.
 */
package com.tencent.solromex.social.core.outbox;

import android.content.Intent;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.TMG.ITMGContext;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel.ExtraData;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel.ExtraDataAudioInfo;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.PublishArticleRequest;
import com.tencent.solromex.social.core.protocol.request.article.PublishCommentRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.group.SendGroupMessageRequest;
import com.tencent.solromex.social.core.protocol.request.message.SendMsgRequest;
import com.tencent.solromex.social.core.protocol.request.news.NewsChangeToArticleRequest;
import com.tencent.solromex.social.core.protocol.request.profile.SetSoundWaveRequest;
import com.tencent.solromex.social.core.protocol.request.util.ArticleProtocolUtil;
import com.tencent.solromex.social.core.tcloud.cos.QCloudCosXmlUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.video.upload.TXUGCPublishTypeDef;
import com.tencent.solromex.social.core.video.upload.TxVideoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.message.AudioPlayList.AudioType;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.search.lyrics.LyricMatch;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearcher;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.soundwave.SoundWaveRequests;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Article;
import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.GroupMessage;
import solromex.Message;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no fields, so all state for a task lives in the
 * OutboxInfoModel passed in: requestTask, the serialized extraData, the attempt counters and the
 * start time. Callbacks capture that same model object, so a change made in one step is seen by
 * every later step of the same task.
 */
public class OutboxHandler {
    /**
     * Sends one outbox task. A task read back from storage has only its serialized bytes, so the
     * request is rebuilt from task.data first. Returns false when that rebuild fails or the task
     * type is not known, and true once sending has started. The real result comes later through
     * Outbox.finish or putIn.
     */
    public static boolean handle(final OutboxInfoModel task) {
        // The request is rebuilt here only when it is missing, so a task that is still in memory
        // keeps its listener and hook objects.
        if (task.requestTask == null) {
            // toObject turns the stored bytes back into a request object, and the cast assumes
            // they were written from a RequestTask. A null result is caught right below.
            task.requestTask = (RequestTask) RequestTask.toObject(task.data);
            if (task.requestTask == null) {
                // The task is not finished here. Returning false tells the caller that nothing was
                // sent, and what happens to the task next is left to the caller.
                TraceLogger.e(1, "init requestTask from data failed," + "taskModel.taskId" + task.taskId);
                return false;
            }
        }
        // From this point requestTask is non-null, so later steps read the command, sequence,
        // request info and listener from it without checks.
        Logger.i("OutBox", "OutboxHandler, handle --- Cmd_" + RequestCode.convertCmdToString(task.requestTask.getCommand()) + "  seq is " + task.requestTask.getRequestInfo().mSequence);

        // Only types 0 and 1 do any work. Any other value reaches the default branch and returns
        // false without touching the task.
        switch (task.taskType) {
            case 0:
                // The call returns as soon as the request is handed to the socket. The outcome
                // arrives later through the request hook set inside it.
                handleNormalRequestEvent(task);
                break;
            // Type 1 tasks carry extra media or data that must be prepared before the final
            // request. An article the user has marked deleted is dropped before any upload starts.
            case 1:
                // For a request that is not an article publish, the callback runs at once on this
                // thread, so handleEventWithExtraData starts before handle returns. For an article
                // publish the answer comes back later on the outbox thread.
                checkIsDeletedArticle(task, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isToBeDeleted) {
                        if (isToBeDeleted) {
                            Logger.e("OutBox", "article to be deleted, skip this task!! step 1(initTask)- " + task.requestTask.getCommand());
                            // finish with false closes the task as failed. No listener is called
                            // here, so the sender gets no callback about the dropped article from
                            // this code.
                            Outbox.getInstance().finish(task, false);
                        } else {
                            handleEventWithExtraData(task);
                        }
                    }

                    // A deletion check that fails gives no callback at all, so the task is neither
                    // finished nor queued again from here.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });
                break;
            default:
                // Returns before any hook or callback is set, so an unknown type leaves the task
                // as it was apart from the rebuilt requestTask.
                return false;
        }
        // True means only that work has begun. For type 1 the deletion check may still be waiting
        // on the db thread.
        return true;
    }

    /**
     * Network errors can always be retried. Other error codes can be retried only for the two
     * listed commands, and for those only with the three listed codes.
     */
    public static boolean couldRetryTask(int cmd, int errorCode) {
        // Which codes count as network errors is decided by RequestCode.isNetworkError. Those
        // codes pass here for every command.
        if (RequestCode.isNetworkError(errorCode)) {
            return true;
        }

        //部分命令在特定错误码下应该重试
        if ((cmd == 1802
                || cmd == 1827)
                && (errorCode == -1
                || errorCode == 2
                || errorCode == 33
        )) {
            // Example: cmd 1802 with errorCode 33 returns true. Cmd 1802 with errorCode 34 returns
            // false unless 34 is a network error, and so does cmd 1000 with errorCode 33.
            return true;
        }

        // Every other combination returns false, so doWhenTaskError gives up on the first failure
        // of that kind.
        return false;
    }

    /**
     * Backoff grows by 5 seconds per attempt already made and is capped at 20 seconds: attempt 0
     * gives 0 ms, 1 gives 5000 ms, 3 gives 15000 ms, and 4 or more gives 20000 ms.
     */
    private static long generateRetryDelay(int currentAttemptTime) {
        // Callers pass task.attemptTime as it stands, without adding one, and the result goes to
        // Outbox.putIn as a delay in milliseconds.
        return Math.min(currentAttemptTime * 5 * 1000L, 20 * 1000L);
    }

    /**
     * Handles a failed send for a task whose request is already rebuilt. Three limits are checked:
     * elapsed time against maxAttemptDurationMinutes, the attempt count against maxAttemptTime,
     * and couldRetryTask for the command and code. Any one of them ends the task. A zero or
     * negative limit turns that limit off, and a taskStartTime of zero or less turns off the time
     * limit. Otherwise the task is queued again with a delay.
     */
    private static boolean doWhenTaskError(OutboxInfoModel task, final int errorCode, final String errorMsg) {
        int maxAttemptTime = task.maxAttemptTime;
        int currentAttemptTime = task.attemptTime;
        long taskStartTime = task.taskStartTime;
        // The minutes become milliseconds inside the check below. Example: 30 minutes gives 30 ×
        // 60 × 1000 = 1,800,000 ms, measured from taskStartTime against the current clock.
        int maxAttemptDuration = task.maxAttemptDurationMinutes;
        // Starts false and is set true only in the branch that finishes the task.
        boolean lastAttempt = false;

        // 超过最大重试时长或次数，或错误码不允许重试时，直接返回出错
        if ((maxAttemptDuration > 0) && (taskStartTime > 0) && (System.currentTimeMillis() - taskStartTime >= maxAttemptDuration * 60 * 1000)
                || (maxAttemptTime > 0 && currentAttemptTime >= maxAttemptTime)
                || !couldRetryTask(task.requestTask.getCommand(), errorCode)
                ) {

            // The caller's listener is told about the failure only on the final attempt. A retry
            // that is queued again stays silent, so the caller gets exactly one error callback.
            final SocketRequest.RequestListener listener = task.requestTask.getListener();

            // The listener is posted to the UI thread because this error path runs on whatever
            // thread delivered the request failure.
            if (listener != null) {
                HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode, errorMsg);
                    }
                });
            }

            // finish runs right after the post is queued, so by the time the listener runs on the
            // UI thread the task is already closed.
            Outbox.getInstance().finish(task, false);
            lastAttempt = true;
        } else {
            // Example: a task whose attemptTime is 2 waits 10000 ms, and one whose attemptTime is
            // 6 waits the 20000 ms cap.
            long delay = generateRetryDelay(currentAttemptTime);
            // putIn receives the same model object, so its counters, start time and extraData
            // carry into the next run of handle.
            Outbox.getInstance().putIn(task, delay);
        }

        // Returns true only when the task was finished as failed. Callers use this to decide
        // whether to run the chat and article failure hooks, so those hooks never fire for a task
        // that will still be retried.
        return lastAttempt;
    }

    /**
     * Type 0 path: the stored request is sent as it stands, with a hook that ends the task.
     * Success finishes the task before the listener runs. Errors go through the shared retry
     * rules.
     */
    private static void handleNormalRequestEvent(final OutboxInfoModel taskModel) {
        // The hook receives the socket result for this request. It is set again each time the task
        // runs, so a retry replaces the hook from the earlier pass.
        taskModel.requestTask.setRequestHook(new RequestTask.RequestHook() {
            @Override
            public void onSuccess(RequestTask request) {
                Outbox.getInstance().finish(taskModel, true);
                final SocketRequest.RequestListener listener = taskModel.requestTask.getListener();
                if (listener != null) {
                    // Unlike the error path in doWhenTaskError, the success listener is called
                    // directly on the thread that delivers the hook, not posted to the UI thread.
                    listener.onSuccess(request.getResponseInfo());
                }
            }

            @Override
            public void onError(RequestTask request, int errorCode, String errorMsg) {
                // The code carried by the request object is passed on instead of the hook's
                // errorCode argument, so the retry check sees the request's own code.
                doWhenTaskError(taskModel, request.getCode(), errorMsg);
            }
        });

        // sendIgnoreOutbox is used because this task already belongs to the outbox. A plain send
        // here could queue the same request a second time.
        SocketRequest.getInstance().sendIgnoreOutbox(taskModel.requestTask);
    }

    /**
     * Reports through the callback whether the article for this task has been deleted locally,
     * meaning a detail row for this client tid and the current author has state 4. Only article
     * publish requests are checked. Every other request gets false right away, on the caller's
     * thread.
     */
    private static void checkIsDeletedArticle(OutboxInfoModel taskModel, IResultListener<Boolean> callback) {
        if (taskModel.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) {
            // The query runs on the db thread, and the answer is posted back to the outbox thread
            // so that the code after it keeps running on one thread.
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    boolean isToBeDeleted = false;
                    try {
                        // The row must match both the task's mainClientTid and the current user's
                        // id, so an article row of another account with the same client tid does
                        // not count. queryForFirst gives null when nothing matches.
                        ArticleDetailModel detailModel =
                                DatabaseHelper.getArticleDetailDao().queryBuilder().fastWhere().eq("client_tid", taskModel.mainClientTid).and().
                                        eq("author_id", AccountManager.getInstance().getUserId2()).queryForFirst();
                        // State 4 is the only value read as deleted. A missing row, or any other
                        // state, leaves the answer false.
                        if (detailModel != null && detailModel.state == 4) {
                            isToBeDeleted = true;
                        }
                    } catch (SQLException e) {
                        // A failed query is only logged. The answer stays false and the task goes
                        // on as if the article were still there.
                        Logger.e("OutBox", "checkIsDeletedArticle query detailModel ", e);
                    }
                    final boolean finalIsToBeDeleted = isToBeDeleted;
                    // The callback runs on the outbox handler thread, whichever thread called this
                    // method.
                    HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
                        @Override
                        public void run() {
                            // Only onSuccess is ever called from this method, so a failed query
                            // still answers false through it.
                            callback.onSuccess(finalIsToBeDeleted);
                        }
                    });
                }
            });
        } else {
            // Answered on the caller's own thread, before this method returns.
            callback.onSuccess(false);
        }
    }

    /**
     * Type 1 path, in three steps: upload or resolve the extra data, send the final request built
     * from the results, then finish the task. The deletion check runs again after every
     * asynchronous step, because the user can delete the article while an upload or send is in
     * flight.
     */
    private static void handleEventWithExtraData(final OutboxInfoModel taskModel) {
        // Read from task.extraData, which holds any URLs saved by an earlier attempt, so a run
        // after a retry starts from the saved progress.
        OutboxInfoModel.ExtraData extraData = (OutboxInfoModel.ExtraData) OutboxInfoModel.ExtraData.toObject(taskModel.extraData);
        // With no readable extra data there is nothing left to do, and the task is finished as a
        // success without sending anything.
        if (extraData == null) {
            // No listener or hook is called here. The task is just closed as a success.
            Outbox.getInstance().finish(taskModel, true);
            return;
        }

        // These locals point at the lists inside extraData, not at copies. Uploads that change
        // them also change extraData, which is then serialized again into task.extraData.
        List<String> fileUrlList = extraData.networkUrlList;
        List<String> filePathList = extraData.filePathList;
        List<String> extraFileUrlList = extraData.extraNetworkUrlList;
        List<String> extraFilePathList = extraData.extraFilePathList;
        // Transcripts are kept by index beside the audio file ids, and uploadAudioData fills them
        // in.
        List<ExtraDataAudioInfo> audioToTxtInfoList = extraData.audioToTxtInfoList;

        // The callback given here fires once for the whole chain of uploads, even when
        // uploadExtraData calls itself once per item.
        uploadExtraData(taskModel, extraData, filePathList, fileUrlList, extraFilePathList, extraFileUrlList, audioToTxtInfoList, new UploadExtraDataCallback() {
            @Override
            public void onSuccess() {
                Logger.i("OutBox", "uploadExtraData AllFinished --- " + taskModel.requestTask.getCommand());
                // Second deletion check, run after all uploads, so a deletion made while they ran
                // drops the task before the final request is built.
                checkIsDeletedArticle(taskModel, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isToBeDeleted) {
                        if (isToBeDeleted) {
                            Logger.e("OutBox", "article to be deleted, skip this task!!! step 2(uploadExtraDataFinish)- " + taskModel.requestTask.getCommand());
                            Outbox.getInstance().finish(taskModel, false);
                        } else {
                            // postRequestWithFinalExtraData reads the saved URLs back from
                            // task.extraData, not from the local lists above.
                            postRequestWithFinalExtraData(taskModel, new IResultListener<BaseResponseInfo>() {
                                @Override
                                public void onSuccess(final BaseResponseInfo responseInfo) {
                                    Logger.i("OutBox", "postRequestWithFinalExtraData SUCCESS--- " + taskModel.requestTask.getCommand());
                                    // Third deletion check, run after the server has answered.
                                    checkIsDeletedArticle(taskModel, new IResultListener<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean isToBeDeleted) {
                                            if (isToBeDeleted) {
                                                // The server may already have published the article
                                                // before the local deletion was seen. A delete
                                                // request is sent with the returned article key, or
                                                // null if none came back, so the published copy is
                                                // removed.
                                                Logger.e("OutBox", "article to be deleted, skip this task!! step 3(postReqFinish) success- " + taskModel.requestTask.getCommand());
                                                Outbox.getInstance().finish(taskModel, false);
                                                long clientTid = taskModel.mainClientTid;
                                                // The cast to the article response is reached only
                                                // when the deletion check said true, which can
                                                // happen only for an article publish request, so the
                                                // response type matches.
                                                Article.PublishArticleRsp rsp = ((PublishArticleRequest.ResponseInfo) responseInfo).response;
                                                // The first argument is true here, where the server
                                                // answered the publish, and false in the error
                                                // branch below.
                                                ArticleDataManager.postDeleteArticleRequest(
                                                        true,
                                                        rsp == null || !rsp.hasArticleKey() ? null : rsp.getArticleKey(),
                                                        clientTid, null);
                                                // Returns before the listener and the chat and
                                                // article success hooks, which run only in the
                                                // branch below.
                                                return;
                                            } else {
                                                // Reached for every request kind that is not a
                                                // deleted article, including chat messages, comments
                                                // and sound waves.
                                                final SocketRequest.RequestListener listener = taskModel.requestTask.getListener();
                                                if (listener != null) {
                                                    HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            listener.onSuccess(responseInfo);
                                                        }
                                                    });
                                                }
                                                // The task is finished before the chat and article
                                                // success hooks run, so those hooks see it as no
                                                // longer pending.
                                                Outbox.getInstance().finish(taskModel, true);
                                                // Both hooks get the same task and response for each
                                                // successful final send on this path.
                                                ChatMessageSender.onOutboxSendSuccess(taskModel, responseInfo);

                                                ArticleDataManager.handleOutboxSuccess(taskModel, responseInfo);
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                        }
                                    });
                                }

                                @Override
                                public void onError(int errorCode, final String errorMsg) {
                                    // Logged before the deletion check, so the code shows in the
                                    // log even when the task is then dropped.
                                    Logger.i("OutBox", "postRequestWithFinalExtraData ERROR--- " + taskModel.requestTask.getCommand() + "  errorCode: " + errorCode);
                                    checkIsDeletedArticle(taskModel, new IResultListener<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean isToBeDeleted) {
                                            if (isToBeDeleted) {
                                                Logger.e("OutBox", "article to be deleted, skip this task!! step 3(postReqFinish) error - " + taskModel.requestTask.getCommand());
                                                Outbox.getInstance().finish(taskModel, false);
                                                // The publish request failed, so there is no server
                                                // key. The delete goes out by client tid only.
                                                ArticleDataManager.postDeleteArticleRequest(false, null, taskModel.mainClientTid, null);
                                            } else {
                                                // The failure hooks run only when doWhenTaskError
                                                // gave up. A task queued for retry reports nothing
                                                // yet.
                                                if (doWhenTaskError(taskModel, errorCode, errorMsg)) {
                                                    // The chat hook gets the raw server code and
                                                    // message, without the fixed text used on the upload
                                                    // error path.
                                                    ChatMessageSender.onOutboxSendError(taskModel, errorCode, errorMsg);
                                                    ArticleDataManager.handleOutboxError(taskModel, errorCode, errorMsg);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                        }
                                    });
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });

            }

            @Override
            public void onError(final int dataType, int errorCode, final String errorMsg) {
                // dataType tells which kind of preparation failed and chooses the retry rule
                // below.
                Logger.i("OutBox", "uploadExtraData ERROR--- " + taskModel.requestTask.getCommand() + "  errorCode: " + errorCode);
                checkIsDeletedArticle(taskModel, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isToBeDeleted) {
                        if (isToBeDeleted) {
                            Logger.e("OutBox", "article to be deleted, skip this task!! step 2(uploadExtraData Finish) error- " + taskModel.requestTask.getCommand());
                            // A deleted article is closed as failed with no listener call and no
                            // delete request, because nothing was published yet.
                            Outbox.getInstance().finish(taskModel, false);
                        } else {
                            // An upload error with code 1011 is treated as success. The listener
                            // receives a null response and the task finishes without the final
                            // request being sent.
                            if (errorCode == 1011) {
                                final SocketRequest.RequestListener listener = taskModel.requestTask.getListener();
                                if (listener != null) {
                                    HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(null);
                                        }
                                    });
                                }
                                // Closed as a success before the chat hook runs, the same order as
                                // on the final send path.
                                Outbox.getInstance().finish(taskModel, true);
                                // Only the chat hook hears of this success.
                                // ArticleDataManager.handleOutboxSuccess is not called on this
                                // path.
                                ChatMessageSender.onOutboxSendSuccess(taskModel, null);
                            } else {
                                // Read here instead of going through doWhenTaskError, because
                                // upload errors use the dataType rules below in place of
                                // couldRetryTask.
                                int maxAttemptTime = taskModel.maxAttemptTime;
                                int currentAttemptTime = taskModel.attemptTime;
                                long taskStartTime = taskModel.taskStartTime;
                                int maxAttemptDuration = taskModel.maxAttemptDurationMinutes;

                                // Upload failures use their own retry rules. Images retry only on
                                // 1002. Audio retries only on 5 or 12294. Video retries only on
                                // 111111111. A video signature error retries only on network
                                // errors. Other data types, such as cap info, fall through to the
                                // checks below.
                                if ((maxAttemptDuration > 0) && (taskStartTime > 0) && (System.currentTimeMillis() - taskStartTime >= maxAttemptDuration * 60 * 1000)
                                        || (maxAttemptTime > 0 && currentAttemptTime >= maxAttemptTime)
                                        || dataType == UploadExtraDataCallback.TYPE_IMG && errorCode != 1002
                                        || dataType == UploadExtraDataCallback.TYPE_AUDIO && errorCode != 5 && errorCode != 12294
                                        || dataType == UploadExtraDataCallback.TYPE_VIDEO && errorCode != 111111111
                                        || dataType == UploadExtraDataCallback.TYPE_VIDEO_SIGNATURE && !RequestCode.isNetworkError(errorCode)     //上传视频获取签名出错，网络错误重试
                                        ) {
                                    //不再重试，直接返回失败
                                    final SocketRequest.RequestListener listener = taskModel.requestTask.getListener();
                                    // The user-facing message is replaced with a fixed text for
                                    // each media type. The article hook still gets the raw upload
                                    // message.
                                    String errorMsgTemp = errorMsg;
                                    if (dataType == UploadExtraDataCallback.TYPE_IMG) {
                                        errorMsgTemp = "图片上传失败";
                                    } else if (dataType == UploadExtraDataCallback.TYPE_AUDIO) {
                                        errorMsgTemp = "语音上传失败";
                                    } else if (dataType == UploadExtraDataCallback.TYPE_VIDEO) {
                                        errorMsgTemp = "视频上传失败";
                                    } else if (dataType == UploadExtraDataCallback.TYPE_VIDEO_SIGNATURE) {
                                        errorMsgTemp = "视频上传失败";
                                    }
                                    final String finalErrorMsg = errorMsgTemp;

                                    if (listener != null) {
                                        HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onError(errorCode, finalErrorMsg);
                                            }
                                        });
                                    }
                                    ChatMessageSender.onOutboxSendError(taskModel, errorCode, finalErrorMsg);
                                    ArticleDataManager.handleOutboxError(taskModel, errorCode, errorMsg);
                                    // Here the task is closed after the hooks run, while on the
                                    // success paths it is closed before them.
                                    Outbox.getInstance().finish(taskModel, false);
                                } else if (errorCode == 101) {
                                    //该错误码不重试，直接返回失败
                                    ChatMessageSender.onOutboxSendError(taskModel, errorCode, errorMsg);
                                    // Cap info, profile card and music steps report 101 for a
                                    // missing game account, a parse problem or a bad song id, so
                                    // they end here. A missing role row reports -100, which goes
                                    // on to a retry.
                                    ArticleDataManager.handleOutboxError(taskModel, errorCode, errorMsg);
                                    // No listener call is made on this path, so only the chat and
                                    // article hooks learn of the failure.
                                    Outbox.getInstance().finish(taskModel, false);
                                }
                                else {
                                    //已做检查，没有超出任务最大重试时间，允许重试
                                    long delay = generateRetryDelay(currentAttemptTime);
                                    // Example: an image upload that fails with 1002 while
                                    // attemptTime is 1 is queued again after 5000 ms, and on the
                                    // next run the images already saved are skipped.
                                    Outbox.getInstance().putIn(taskModel, delay);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });

            }

        });
    }


    /**
     * Copies an array into a new list. A null or empty array gives an empty list.
     */
    private static List<String> convertUrlList(String[] fileUrlArray) {
        // A new list is always returned, so a caller can add to it even when the array was null.
        List<String> urlList = new ArrayList<>();
        if (fileUrlArray != null && fileUrlArray.length > 0) {
            for (int i = 0; i < fileUrlArray.length; i++) {
                urlList.add(fileUrlArray[i]);
            }
        }
        return urlList;
    }

    /**
     * The data type codes tell onError which step failed, so the upload error handling can choose
     * the retry rule and the message for it.
     */
    private interface UploadExtraDataCallback {
        /**
         * These codes are separate from ExtraData.dataType. For example ExtraData type 3 is the
         * game stats step, while 3 here is TYPE_MUSIC.
         */
        int TYPE_IMG = 1;
        int TYPE_AUDIO = 2;
        /**
         * Reported when the lyric step for a music slice fails.
         */
        int TYPE_MUSIC = 3;
        /**
         * Reported by the game stats steps.
         */
        int TYPE_CAP_INFO = 4;
        /**
         * Reported by the profile card step.
         */
        int TYPE_PROFILE_CARD = 5;
        int TYPE_VIDEO = 6;
        /**
         * Kept apart from TYPE_VIDEO so the upload error path can retry signature errors only on
         * network errors.
         */
        int TYPE_VIDEO_SIGNATURE = 7;
        int TYPE_OTHER = 8;

        /**
         * Called once, when every pending item of the task is ready.
         */
        void onSuccess();

        /**
         * errorCode is passed on as the uploader or server gave it, except for the local codes 101
         * and -100 set in this class.
         */
        void onError(int dataType, int errorCode, String errorMsg);
    }

    /**
     * Reports one image of a parallel batch. The index lets a result that arrives out of order
     * land in the right slot.
     */
    private interface UploadExtraDataSingleCallback {
        /**
         * uploadImageData always passes an empty dateStr.
         */
        void onSuccess(int index, String fileUrl, String dateStr);

        /**
         * uploadImageData always passes TYPE_IMG as dataType.
         */
        void onError(int index, int dataType, int errorCode, String errorMsg);
    }

    /**
     * Prepares a task's extra data, then calls callback.onSuccess once or callback.onError once. A
     * URL that is already recorded is skipped, so a retried task uploads only what is still
     * missing. Each upload result is written to task.extraData and saved at once, so progress
     * survives a restart.
     */
    private static void uploadExtraData(final OutboxInfoModel task, final ExtraData extraData, final List<String> localPathList, final List<String> networkUrlList,
                                        final List<String> extraLocalPathList, final List<String> extraNetworkUrlList, final List<ExtraDataAudioInfo> extraDataAudioInfoList, final UploadExtraDataCallback callback) {
        // The task is logged through its toString before any work.
        Logger.i("OutBox", "uploadExtraData - " + task);
        // Data type 1 uploads every pending image at the same time. The other types handle one
        // pending item per pass and then call this method again until nothing is pending.
        if (extraData.dataType == 1) {
            // Stays -1 when every path already has a non-empty URL at the same index.
            int pendingIndex = -1;
            // A slot counts as done when it has a non-empty URL at the same index. A URL list that
            // is shorter than the path list leaves the later slots pending.
            for (int i = 0; i < localPathList.size(); i++) {
                if (i < networkUrlList.size() && !TextUtils.isEmpty(networkUrlList.get(i))) {
                    continue;
                }
                pendingIndex = i;
                break;
            }
            // pendingIndex only says whether any upload is needed. The loop below starts an upload
            // for every pending slot at once, not only the first one.
            if (pendingIndex >= 0) {
                // Start time of the whole batch, used only in the log when all slots are done.
                final long uploadStart = System.currentTimeMillis();
                final List<Integer> uploadResults = new ArrayList<>();//-10086 表示尚未完成
                // Slots that are already uploaded start as 0, so the overall result depends only
                // on uploads started in this pass.
                for (int i = 0; i < localPathList.size(); i++) {
                    if (i < networkUrlList.size() && !TextUtils.isEmpty(networkUrlList.get(i))) {
                        // 0 is the same mark a successful upload writes, so checkAllFinished
                        // treats an old slot and a fresh success alike.
                        uploadResults.add(0);
                        continue;
                    }
                    // -10086 marks a slot whose upload has not answered yet. checkAllFinished
                    // stops at such a slot, so the batch ends only when every started upload has
                    // answered.
                    uploadResults.add(-10086);
                    final int index = i;
                    final String localPath = localPathList.get(index);
                    // Each image uploads in its own thread pool job, so several uploads run at
                    // once and their callbacks may come back in any order.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // All jobs share the same localPathList and networkUrlList objects,
                            // which is why their results are applied on one thread below.
                            uploadImageData(index, localPath, task, extraData, localPathList, networkUrlList, new UploadExtraDataSingleCallback() {
                                @Override
                                public void onSuccess(final int taskItemIndex, final String taskNetworkUrl, final String dateStr) {
                                    // Upload callbacks arrive on uploader threads. Results are
                                    // applied on the outbox thread, so the shared URL list and
                                    // result list are changed by only one thread.
                                    HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadResults.set(taskItemIndex, 0);
                                            if (taskItemIndex < networkUrlList.size()) {
                                                networkUrlList.set(taskItemIndex, taskNetworkUrl);
                                            } else {
                                                // add at the index works only when the index equals
                                                // the list size, so earlier slots are padded with
                                                // empty URLs first. An empty URL still counts as
                                                // pending.
                                                while (networkUrlList.size() < taskItemIndex) {
                                                    networkUrlList.add("");
                                                }
                                                networkUrlList.add(taskItemIndex, taskNetworkUrl);
                                            }

                                            extraData.networkUrlList = networkUrlList;
                                            // Only the in-memory bytes change here. The database
                                            // write is left to checkAllFinished, which saves once
                                            // when every slot has answered.
                                            task.extraData = extraData.toByteArray();
                                            // Runs after every result, so the last answer to
                                            // arrive is the one that ends the batch.
                                            checkAllFinished();
                                        }
                                    });
                                }

                                @Override
                                public void onError(final int taskItemIndex, int dataType, final int errorCode, final String errorMsg) {
                                    HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The slot keeps the uploader's own error code, which
                                            // checkAllFinished may pass on for the whole batch.
                                            uploadResults.set(taskItemIndex, errorCode);
                                            checkAllFinished();
                                        }
                                    });

                                }

                                // Called on the outbox thread after each result. Example with
                                // three images: results 0, 1002 and -10086 mean not finished. Once
                                // the third gives 0, the results 0, 1002, 0 finish the batch with
                                // error 1002 and TYPE_IMG.
                                private void checkAllFinished() {
                                    boolean isAllFinished = true;
                                    int tmpErrorCode = 0;
                                    // Stops at the first slot that is still running. Otherwise it
                                    // keeps the last non-zero code, so one failed image fails the
                                    // whole batch with that image's code.
                                    for (int i = 0; i < uploadResults.size(); i++) {
                                        if (uploadResults.get(i) == -10086) {
                                            isAllFinished = false;
                                            break;
                                        }
                                        if (uploadResults.get(i) != 0) {
                                            tmpErrorCode = uploadResults.get(i);//如果有错误就继承错误
                                        }
                                    }
                                    if (isAllFinished) {
                                        // The task is saved once when all slots are done,
                                        // including the URLs of the images that did upload. A
                                        // retry then uploads only the images that failed.
                                        new OutboxInfoModel.OutboxDaoWrapper().insertOrUpdate(task);
                                        // Measured from the start of the batch, so it includes any
                                        // wait in the thread pool.
                                        long uploadSpendTime = System.currentTimeMillis() - uploadStart;
                                        Logger.i("OutBox", "uploadMultiImg finish costTime = " + uploadSpendTime + "ms, tmpErrorCode = " + tmpErrorCode);
                                        if (tmpErrorCode == 0) {
                                            callback.onSuccess();
                                        } else {
                                            // The message is empty, so a listener told of a final
                                            // failure sees the fixed image text instead.
                                            callback.onError(UploadExtraDataCallback.TYPE_IMG, tmpErrorCode, "");
                                        }
                                        final long clientTid = task.requestTask.getRequestInfo().getTid();
                                        // Called after the callback, with the tid of the current
                                        // request info, for both success and failure.
                                        Outbox.getInstance().finishUploading(clientTid);
                                    }
                                }
                            });
                        }
                    }, new RunnableOptions(false, 10000));
                }
            } else {
                // Nothing is pending, so the callback succeeds at once without a save.
                callback.onSuccess();
            }
        } else {
            // Slots in the main list are always resolved before slots in the extra list.
            int pendingIndex = -1;
            // Same first-gap rule as the image scan above. Because the scan stops at the first
            // gap, pendingIndex is never larger than the URL list size.
            for (int i = 0; i < localPathList.size(); i++) {
                if (i < networkUrlList.size() && !TextUtils.isEmpty(networkUrlList.get(i))) {
                    continue;
                }
                pendingIndex = i;
                break;
            }
            // The extra list is scanned even when a main slot is pending, but it is used only once
            // the main list is done.
            int extraPendingIndex = -1;
            for (int i = 0; i < extraLocalPathList.size(); i++) {
                if (i < extraNetworkUrlList.size() && !TextUtils.isEmpty(extraNetworkUrlList.get(i))) {
                    continue;
                }
                extraPendingIndex = i;
                break;
            }
            if (pendingIndex >= 0) {
                final int finalIndex = pendingIndex;
                String localFilePath = localPathList.get(pendingIndex);
                // Type 6 uploads its main file as an image here and its extra file as audio
                // further down.
                switch (extraData.dataType) {
                    case 1:
                    case 6:
                    {
                        // A new uploader is built for each file with the current user id and a
                        // token read at that moment, so the upload uses whatever account is signed
                        // in when it starts.
                        ImageUploader uploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2(), ApolloJniUtil.getToken(1));
                        uploader.uploadImage(localFilePath, extraData.imgUploadCgi, true, new ImageUploader.UploadListener() {
                            // Clears the uploading mark in Outbox for this request's tid, after
                            // either outcome.
                            private void cleanFinishUpload() {
                                final long clientTid = task.requestTask.getRequestInfo().getTid();
                                Outbox.getInstance().finishUploading(clientTid);
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Chat sends report the upload percentage. Article publishes only
                                // mark that a real upload is under way.
                                if (task.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo || task.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                                    final long clientTid = task.requestTask.getRequestInfo().getTid();
                                    Outbox.getInstance().setChatImgUploading(clientTid, progress);
                                } else if (task.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) {
                                    final long clientTid = task.requestTask.getRequestInfo().getTid();
                                    Outbox.getInstance().setArticleImgRealUploading(clientTid, true);
                                }
                            }

                            @Override
                            public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean result) {
                                // The file id is what the final request later uses as the image
                                // URL.
                                String fileId = result.getFileId();
                                Logger.e("OutBox", "upload success, " + finalIndex + " url = " + fileId);
                                if (finalIndex < networkUrlList.size()) {
                                    networkUrlList.set(finalIndex, fileId);
                                } else {
                                    // pendingIndex is never larger than the list size, so this add
                                    // appends. Example: three paths with URL list ["a"] give index
                                    // 1, equal to the size, so the new id becomes the second
                                    // entry.
                                    networkUrlList.add(finalIndex, fileId);
                                }

                                extraData.networkUrlList = networkUrlList;
                                task.extraData = extraData.toByteArray();
                                // Saved after each single upload, so progress is kept file by
                                // file.
                                new OutboxInfoModel.OutboxDaoWrapper().insertOrUpdate(task);
                                // Calls this method again to handle the next pending slot. The
                                // same callback goes down the whole chain, so it fires once at the
                                // end.
                                uploadExtraData(task, extraData, localPathList, networkUrlList, extraLocalPathList, extraNetworkUrlList, extraDataAudioInfoList, callback);

                                // Runs after the next pass has already started, so with several
                                // images the mark is cleared between them.
                                cleanFinishUpload();
                            }

                            @Override
                            public void OnError(String localFilename, int errorCode, String errorDesc) {
                                // Reported as TYPE_IMG also for the main file of data type 6, so
                                // the image retry rule applies to it.
                                callback.onError(UploadExtraDataCallback.TYPE_IMG, errorCode, errorDesc);
                                cleanFinishUpload();
                            }
                        });
                    }
                    break;
                    case 2: {
                        // false marks a main-list file, so the new id lands in networkUrlList.
                        uploadAudioData(false, localFilePath, finalIndex, task, extraData, localPathList, networkUrlList, extraLocalPathList, extraNetworkUrlList, extraDataAudioInfoList, new UploadExtraDataCallback() {
                            @Override
                            public void onSuccess() {
                                // Success goes back into the scan, which then picks the next
                                // missing item or reports success.
                                uploadExtraData(task, extraData, localPathList, networkUrlList, extraLocalPathList, extraNetworkUrlList, extraDataAudioInfoList, callback);
                            }

                            @Override
                            public void onError(int dataType, int errorCode, String errorMsg) {
                                // Any audio error is reported as TYPE_AUDIO, whatever type the
                                // inner call gave.
                                callback.onError(UploadExtraDataCallback.TYPE_AUDIO, errorCode, errorMsg);
                            }
                        });
                    }
                    break;
                    // Type 7 expects the video at path index 0 and its cover at index 1. The two
                    // are uploaded together, and the results replace both URL lists completely.
                    case 7: {
                        String localFilePath2 = localPathList.get(0);
                        String localCoverPath = localPathList.get(1);
                        // Unlike the image jobs, this post passes no RunnableOptions.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                TxVideoUtil.uploadVideo(localFilePath2, localCoverPath, System.currentTimeMillis(), true, new TxVideoUtil.UploadVideoListener() {
                                    @Override
                                    public void onProgress(float progress, long fileSize, long seekPos) {
                                        // Progress is reported against the tid of the request info
                                        // at that moment.
                                        long clientTid = task.requestTask.getRequestInfo().getTid();
                                        Outbox.getInstance().setVideoProgress(clientTid, progress);
                                    }

                                    @Override
                                    public void OnSuccess(final TXUGCPublishTypeDef.TXPublishResult result, final long videoRandId) {
                                        cleanFinishUpload();

                                        // The lists below belong to the task's extraData, so the
                                        // result is applied on the outbox thread.
                                        HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing both lists drops any earlier entries, so
                                                // afterwards the main list holds exactly the video
                                                // URL followed by the cover URL.
                                                networkUrlList.clear();
                                                networkUrlList.add(result.videoURL);
                                                networkUrlList.add(result.coverURL);

                                                extraNetworkUrlList.clear();
                                                // The extra list holds the video id followed by the
                                                // random id as text. postRequestWithFinalExtraData
                                                // reads them back in that order.
                                                extraNetworkUrlList.add(result.videoId);
                                                extraNetworkUrlList.add(String.valueOf(videoRandId));

                                                extraData.networkUrlList = networkUrlList;
                                                extraData.extraNetworkUrlList = extraNetworkUrlList;
                                                task.extraData = extraData.toByteArray();
                                                // Saved before the callback, so the URLs are kept
                                                // even if the final request later fails.
                                                new OutboxInfoModel.OutboxDaoWrapper().insertOrUpdate(task);
                                                // Success is reported straight away instead of
                                                // scanning again, so type 7 finishes after this one
                                                // upload.
                                                callback.onSuccess();
                                            }
                                        });

                                    }

                                    @Override
                                    public void OnError(final boolean isUgcSignError, final int errorCode, final String errorDesc) {
                                        cleanFinishUpload();
                                        // Errors are passed on from the outbox thread, the same as
                                        // successes.
                                        HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A signature error is reported as its own type so
                                                // that only network failures get a retry.
                                                callback.onError(isUgcSignError ? UploadExtraDataCallback.TYPE_VIDEO_SIGNATURE : UploadExtraDataCallback.TYPE_VIDEO, errorCode, errorDesc);
                                            }
                                        });
                                    }

                                    private void cleanFinishUpload() {
                                    }
                                });
                            }
                        });
                    }
                    break;

                }
            } else if (extraPendingIndex >= 0) {
                // Reached only when every main slot already has a URL.
                final int extraFinalIndex = extraPendingIndex;
                String localFilePath = extraLocalPathList.get(extraFinalIndex);

                // Only type 6 has a step for the extra list, uploading each extra file as audio.
                switch (extraData.dataType) {
                    case 6: {
                        // true marks an extra-list file, so the id lands in extraNetworkUrlList
                        // and extraFilePathList is saved with it.
                        uploadAudioData(true, localFilePath, extraFinalIndex, task, extraData, localPathList, networkUrlList, extraLocalPathList, extraNetworkUrlList, extraDataAudioInfoList, new UploadExtraDataCallback() {
                            @Override
                            public void onSuccess() {
                                uploadExtraData(task, extraData, localPathList, networkUrlList, extraLocalPathList, extraNetworkUrlList, extraDataAudioInfoList, callback);
                            }

                            @Override
                            public void onError(int dataType, int errorCode, String errorMsg) {
                                callback.onError(UploadExtraDataCallback.TYPE_AUDIO, errorCode, errorMsg);
                            }
                        });
                    }
                    break;
                }
            } else {
                // Nothing is left to upload, so the types that only build message content run
                // here. An unknown type succeeds without changes.
                switch (extraData.dataType) {
                    case 3: {
                        // Runs on the db thread because it reads the local user row first.
                        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                            @Override
                            public void run() {
                                final AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

                                try {
                                    // The game id is read from the stored chat request. A parse
                                    // error or a missing local user lands in the catch below as
                                    // error 101.
                                    switch (Message.SendMsgReq.parseFrom(task.requestTask.getRequestInfo().getRequestData()).getContent().getGameCapinfoMsg().getGameId()) {
                                        case 101: { //smoba
                                            // A platform plus partition sum of zero or less is
                                            // taken to mean no game account, and the task fails
                                            // with code 101, so it is not retried.
                                            if (allUserInfoModel.gamePlatform + allUserInfoModel.gamePartition <= 0) {
                                                callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, 101, "没有王者荣耀账号");
                                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                                                // break leaves the switch without loading anything,
                                                // so the onError call above is the only result.
                                                break;
                                            }
                                            // After the server load succeeds, the role is read
                                            // back from local storage with the same four keys, not
                                            // taken from responseInfo.
                                            GameRoleDataRepository.loadGameRoleInfo(allUserInfoModel.uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                                                @Override
                                                public void onSuccess(GetGameRoleInfoRequest.ResponseInfo responseInfo) {

                                                    final GameRoleInfoModel roleInfo = GameRoleDataRepository.queryGameRoleInfo(allUserInfoModel.uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId());
                                                    // A missing row after a successful load ends with
                                                    // -100, which the upload error path retries.
                                                    if (roleInfo != null) {
                                                        final Message.SmobaCapInfoMsg.Builder smobaCapInfoMsgBuilder = Message.SmobaCapInfoMsg.newBuilder();
                                                        smobaCapInfoMsgBuilder.setWinNum(roleInfo.win_num)
                                                                .setLoseNum(roleInfo.lose_num)
                                                                .setMvp(roleInfo.mvp + roleInfo.lose_soul);
                                                        // Heroes come from a second load, and the message is
                                                        // rebuilt only when that load succeeds.
                                                        GameRoleDataRepository.loadGameRoleHeroListForChat(allUserInfoModel.uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId(), new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                                                            @Override
                                                            public void onSuccess(ArrayList<GameRoleHeroInfoModel> gameRoleHeroInfoModels) {
                                                                // An empty hero list still sends the win and loss
                                                                // counts, just with no heroes.
                                                                for (GameRoleHeroInfoModel info : gameRoleHeroInfoModels) {
                                                                    GameRoleInfoOuterClass.GameRoleHeroInfo.Builder heroInfo = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder();
                                                                    heroInfo.setHeroId(info.heroId)
                                                                            .setFailNum(info.failNum)
                                                                            .setWinNum(info.winNum)
                                                                            .setFightScore(info.fightScore)
                                                                            .setSkilled(info.skilledValue)
                                                                            .setSkilledLevel(info.skilledLevel)
                                                                            .setSkilledTitle(info.skilledTitle);
                                                                    smobaCapInfoMsgBuilder.addHeroList(heroInfo);
                                                                }
                                                                // The request info is read here, after two loads, so
                                                                // it is the one on the task at this moment.
                                                                BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
                                                                // These defaults stay -1 when the stored payload
                                                                // cannot be parsed.
                                                                long recvUid = -1;
                                                                int msgType = -1;
                                                                Message.MsgContent content = null;
                                                                if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                                    Message.SendMsgReq req;
                                                                    try {
                                                                        req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                        content = req.getContent();
                                                                        recvUid = req.getRecvUid();
                                                                        msgType = req.getMsgType();
                                                                    } catch (InvalidProtocolBufferException e) {
                                                                        Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                                    }
                                                                } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                                                                    GroupMessage.SendGroupMsgReq req;
                                                                    try {
                                                                        req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                        content = req.getContent();
                                                                        // For a group message the group id is kept in
                                                                        // recvUid and passed back as the group id when the
                                                                        // request is rebuilt.
                                                                        recvUid = req.getGroupId();
                                                                        msgType = req.getMsgType();
                                                                    } catch (InvalidProtocolBufferException e) {
                                                                        Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                                    }
                                                                }
                                                                // The existing message content is rebuilt with the
                                                                // loaded stats put into its cap info. The request
                                                                // info is then replaced and keeps the original tid,
                                                                // so the final send still matches the local message.
                                                                Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder(content);

                                                                // Built from the existing cap info, so fields
                                                                // already set in it, such as the game id, are kept.
                                                                Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder(msgContentBuilder.getGameCapinfoMsg());
                                                                gameCapInfoMsgBuilder.setSmobaCapInfoMsg(smobaCapInfoMsgBuilder);
                                                                msgContentBuilder.setGameCapinfoMsg(gameCapInfoMsgBuilder);
                                                                if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                                    // The two constructors take their arguments in
                                                                    // different orders: message type first for a direct
                                                                    // message, group id first for a group message.
                                                                    SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(msgType, msgContentBuilder.build(), recvUid, baseRequestInfo.getTid());
                                                                    // The new request info replaces the old one before
                                                                    // onSuccess, so postRequestWithFinalExtraData reads
                                                                    // the filled-in content.
                                                                    task.requestTask.updateRequestInfo(sendMsgRequestInfo);
                                                                } else {
                                                                    SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(recvUid, msgType, msgContentBuilder.build(), baseRequestInfo.getTid());
                                                                    task.requestTask.updateRequestInfo(groupMessageRequestInfo);
                                                                }
                                                                // onSuccess goes back up the uploadExtraData chain,
                                                                // which then runs the deletion check and the final
                                                                // send.
                                                                callback.onSuccess();
                                                            }

                                                            @Override
                                                            public void onError(int errorCode, String errorMsg) {
                                                                // The hero list error code is passed on unchanged,
                                                                // and a toast is shown as well.
                                                                callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, errorCode, errorMsg);
                                                                CustomToastView.showToastView("获取王者荣耀英雄列表失败，请稍后重试");
                                                            }
                                                        });

                                                    } else {
                                                        callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, -100, "roleInfo is null");
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, errorCode, errorMsg);
                                                    CustomToastView.showToastView("获取王者荣耀战绩失败，请稍后重试");
                                                }
                                            });
                                        }
                                        break;
                                        case 102: { // cfm
                                            // Three values are summed here. Example: area 0,
                                            // partition 0 and platform 0 give 0, so the task ends
                                            // with code 101.
                                            if (allUserInfoModel.cfmAreaCode + allUserInfoModel.cfmPartition + allUserInfoModel.cfmPlatfrom <= 0) {
                                                callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, 101, "没有CFM账号");
                                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                                                break;
                                            }
                                            // Same shape as the first game: load from the server,
                                            // then read back from local storage with the same
                                            // keys.
                                            GameRoleDataRepository.loadCfmRoleBaseInfo(allUserInfoModel.uid, allUserInfoModel.cfmAreaCode, allUserInfoModel.cfmPartition, allUserInfoModel.cfmPlatfrom, allUserInfoModel.getCfmOpenid(), new IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo>() {
                                                @Override
                                                public void onSuccess(GetCfmRoleBaseInfoRequestBase.ResponseInfo responseInfo) {

                                                    final CfmRoleInfoModel roleInfo = GameRoleDataRepository.queryCfmRoleBaseInfo(allUserInfoModel.uid, allUserInfoModel.cfmAreaCode, allUserInfoModel.cfmPartition, allUserInfoModel.cfmPlatfrom, allUserInfoModel.getCfmOpenid());
                                                    if (roleInfo != null) {
                                                        // Only the history info of the pro season is copied
                                                        // into the message.
                                                        CfmRoleInfoOuterClass.CfmSeanInfo cfmInfo = roleInfo.getCfmRoleBaseInfo().getProSeanHistoryInfo();
                                                        // The ladder score comes from the last ladder score
                                                        // field of the season info.
                                                        final Message.CfmCapInfoMsg.Builder cfmCapInfoMsgBuilder = Message.CfmCapInfoMsg.newBuilder()
                                                                .setGameTimes(cfmInfo.getGameTimes())
                                                                .setLadderId(cfmInfo.getLadderId())
                                                                .setLadderScore(cfmInfo.getLastLadderScore())
                                                                .setWinTimes(cfmInfo.getWinTimes());
                                                        BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
                                                        long recvUid = -1;
                                                        int msgType = -1;
                                                        Message.MsgContent content = null;
                                                        if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                            Message.SendMsgReq req;
                                                            try {
                                                                req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                content = req.getContent();
                                                                recvUid = req.getRecvUid();
                                                                msgType = req.getMsgType();
                                                            } catch (InvalidProtocolBufferException e) {
                                                                Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                            }
                                                        } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                                                            GroupMessage.SendGroupMsgReq req;
                                                            try {
                                                                req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                content = req.getContent();
                                                                recvUid = req.getGroupId();
                                                                msgType = req.getMsgType();
                                                            } catch (InvalidProtocolBufferException e) {
                                                                Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                            }
                                                        }
                                                        Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder(content);

                                                        Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder(msgContentBuilder.getGameCapinfoMsg());
                                                        // Only this game's part of the cap info is set, and
                                                        // the rest of the existing cap info is kept.
                                                        gameCapInfoMsgBuilder.setCfmCapInfoMsg(cfmCapInfoMsgBuilder);
                                                        msgContentBuilder.setGameCapinfoMsg(gameCapInfoMsgBuilder);
                                                        if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                            SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(msgType, msgContentBuilder.build(), recvUid, baseRequestInfo.getTid());
                                                            task.requestTask.updateRequestInfo(sendMsgRequestInfo);
                                                        } else {
                                                            SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(recvUid, msgType, msgContentBuilder.build(), baseRequestInfo.getTid());
                                                            task.requestTask.updateRequestInfo(groupMessageRequestInfo);
                                                        }
                                                        callback.onSuccess();
                                                    } else {
                                                        callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, -100, "roleInfo is null");
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, errorCode, errorMsg);
                                                    CustomToastView.showToastView("获取CFM战绩失败，请稍后重试");
                                                }
                                            });
                                        }
                                        break;
                                        case 103: {
                                            // Same three-value account check as above, on the
                                            // snake fields.
                                            if (allUserInfoModel.snakeAreaCode + allUserInfoModel.snakePartition + allUserInfoModel.snakePlatfrom <= 0) {
                                                callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, 101, "没有贪吃蛇账号");
                                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                                                break;
                                            }
                                            GameRoleDataRepository.loadSnakeMiniInfo(allUserInfoModel.uid, allUserInfoModel.snakeAreaCode, allUserInfoModel.snakePartition, allUserInfoModel.snakePlatfrom, allUserInfoModel.getSnakeOpenId(), new IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo>() {
                                                @Override
                                                public void onSuccess(GetSnakeMiniInfoRequestBase.ResponseInfo responseInfo) {

                                                    final SnakeMiniInfoModel roleInfo = GameRoleDataRepository.querySnakeMiniInfo(allUserInfoModel.uid, allUserInfoModel.snakeAreaCode, allUserInfoModel.snakePartition, allUserInfoModel.snakePlatfrom, allUserInfoModel.getSnakeOpenId());
                                                    if (roleInfo != null) {
                                                        SnakeRoleInfoOuterClass.SnakeMiniInfo snakeRoleInfo = roleInfo.getSnakeRoleBaseInfo();
                                                        // Five counters are copied from the stored mini info
                                                        // into the message.
                                                        final Message.SnakeCapInfoMsg.Builder snakeCapInfoMsgBuilder = Message.SnakeCapInfoMsg.newBuilder()
                                                                .setGrade(snakeRoleInfo.getGrade())
                                                                .setLevel(snakeRoleInfo.getLevel())
                                                                .setMvpCnt(snakeRoleInfo.getMvpCnt())
                                                                .setTotalKillNumber(snakeRoleInfo.getTotalKillNumber())
                                                                .setTotalRoundTimes(snakeRoleInfo.getTotalRoundTimes());
                                                        BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
                                                        long recvUid = -1;
                                                        int msgType = -1;
                                                        Message.MsgContent content = null;
                                                        if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                            Message.SendMsgReq req;
                                                            try {
                                                                req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                content = req.getContent();
                                                                recvUid = req.getRecvUid();
                                                                msgType = req.getMsgType();
                                                            } catch (InvalidProtocolBufferException e) {
                                                                Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                            }
                                                        } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                                                            GroupMessage.SendGroupMsgReq req;
                                                            try {
                                                                req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                content = req.getContent();
                                                                recvUid = req.getGroupId();
                                                                msgType = req.getMsgType();
                                                            } catch (InvalidProtocolBufferException e) {
                                                                Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                            }
                                                        }
                                                        Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder(content);

                                                        Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder(msgContentBuilder.getGameCapinfoMsg());
                                                        gameCapInfoMsgBuilder.setSnakeCapInfoMsg(snakeCapInfoMsgBuilder);
                                                        msgContentBuilder.setGameCapinfoMsg(gameCapInfoMsgBuilder);
                                                        if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                            SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(msgType, msgContentBuilder.build(), recvUid, baseRequestInfo.getTid());
                                                            task.requestTask.updateRequestInfo(sendMsgRequestInfo);
                                                        } else {
                                                            SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(recvUid, msgType, msgContentBuilder.build(), baseRequestInfo.getTid());
                                                            task.requestTask.updateRequestInfo(groupMessageRequestInfo);
                                                        }
                                                        callback.onSuccess();
                                                    } else {
                                                        callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, -100, "roleInfo is null");
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, errorCode, errorMsg);
                                                    CustomToastView.showToastView("获取贪吃蛇战绩失败，请稍后重试");
                                                }
                                            });
                                        }
                                        break;
                                        case 104: {
                                            // Same three-value account check, on the qsm fields.
                                            if (allUserInfoModel.qsmAreaCode + allUserInfoModel.qsmPartition + allUserInfoModel.qsmPlatfrom <= 0) {
                                                callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, 101, "没有QSM账号");
                                                CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                                                break;
                                            }


                                            GameRoleDataRepository.loadQsmMiniInfo(allUserInfoModel.uid,
                                                    allUserInfoModel.qsmAreaCode,
                                                    allUserInfoModel.qsmPartition, allUserInfoModel.qsmPlatfrom,
                                                    allUserInfoModel.getQsmOpenid(),
                                                    new IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo>() {
                                                        @Override
                                                        public void onSuccess(GetQsmMiniInfoRequestBase.ResponseInfo result) {
                                                            final QsmMiniInfoModel roleInfo = GameRoleDataRepository.queryQsmMiniInfo(allUserInfoModel.uid, allUserInfoModel.qsmAreaCode, allUserInfoModel.qsmPartition, allUserInfoModel.qsmPlatfrom, allUserInfoModel.getQsmOpenid());
                                                            if (roleInfo != null) {
                                                                QsmRoleInfoOuterClass.QsmMiniInfo miniInfo = roleInfo.getQsmMiniBaseInfo();

                                                                // Only three fields of the stored mini info go into
                                                                // the message, through a new nested builder.
                                                                final Message.QsmCapInfoMsg.Builder qsmCapInfoMsgBuilder = Message.QsmCapInfoMsg.newBuilder()
                                                                        .setQsmMiniInfo(QsmRoleInfoOuterClass.QsmMiniInfo.newBuilder()
                                                                                .setLadderId(miniInfo.getLadderId())
                                                                                .setHistoryBestLadderId(miniInfo.getHistoryBestLadderId())
                                                                                .setCompetitionMatchCount(miniInfo.getCompetitionMatchCount()));
                                                                BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
                                                                long recvUid = -1;
                                                                int msgType = -1;
                                                                Message.MsgContent content = null;
                                                                if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                                    Message.SendMsgReq req;
                                                                    try {
                                                                        req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                        content = req.getContent();
                                                                        recvUid = req.getRecvUid();
                                                                        msgType = req.getMsgType();
                                                                    } catch (InvalidProtocolBufferException e) {
                                                                        Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                                    }
                                                                } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                                                                    GroupMessage.SendGroupMsgReq req;
                                                                    try {
                                                                        req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                                        content = req.getContent();
                                                                        recvUid = req.getGroupId();
                                                                        msgType = req.getMsgType();
                                                                    } catch (InvalidProtocolBufferException e) {
                                                                        Logger.e("Logger", "outboxhandler error:" + e.toString(), e);
                                                                    }
                                                                }
                                                                Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder(content);

                                                                Message.GameCapInfoMsg.Builder gameCapInfoMsgBuilder = Message.GameCapInfoMsg.newBuilder(msgContentBuilder.getGameCapinfoMsg());
                                                                gameCapInfoMsgBuilder.setQsmCapInfoMsg(qsmCapInfoMsgBuilder);
                                                                msgContentBuilder.setGameCapinfoMsg(gameCapInfoMsgBuilder);
                                                                if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                                    SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(msgType, msgContentBuilder.build(), recvUid, baseRequestInfo.getTid());
                                                                    task.requestTask.updateRequestInfo(sendMsgRequestInfo);
                                                                } else {
                                                                    SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(recvUid, msgType, msgContentBuilder.build(), baseRequestInfo.getTid());
                                                                    task.requestTask.updateRequestInfo(groupMessageRequestInfo);
                                                                }
                                                                callback.onSuccess();
                                                            } else {
                                                                callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, -100, "roleInfo is null");
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errorCode, String errorMsg) {
                                                            callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, errorCode, errorMsg);
                                                            // This load error shows the same toast as a missing
                                                            // account.
                                                            CustomToastView.showToastView("战绩发送失败，当前游戏未创建游戏账号");
                                                        }
                                                    });
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    // Any exception from the block is caught here and reported as
                                    // TYPE_CAP_INFO with 101, so the upload error path ends the
                                    // task without a retry.
                                    callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, 101, "参数错误:" + e.toString());
                                    Logger.e("Logger", "OutboxHandler error:" + e.toString(), e);
                                }

                            }

                        });
                    }
                    break;
                    case 4: {
                        // The profile card step also runs on the db thread.
                        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                            @Override
                            public void run() {
                                long currentUserId = AccountManager.getInstance().getUserId2();
                                final AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(currentUserId);

                                // Needs a non-zero platform and partition. If either is zero the
                                // task fails with code 101 and a toast is shown.
                                if (allUserInfoModel == null || allUserInfoModel.gamePlatform == 0 || allUserInfoModel.gamePartition == 0) {
                                    // Inside this case the data type is 4, so the error is
                                    // reported as TYPE_PROFILE_CARD.
                                    callback.onError(extraData.dataType == 3 ? UploadExtraDataCallback.TYPE_CAP_INFO : UploadExtraDataCallback.TYPE_PROFILE_CARD, 101, "login AllUserInfoModel is null");
                                    CustomToastView.showToastView("你当前的账号没有战绩数据");
                                    return;
                                }

                                // Loaded with the current user id, while the local read below uses
                                // allUserInfoModel.uid.
                                GameRoleDataRepository.loadGameRoleInfo(currentUserId, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                                        // The result is handled back on the db thread, since the
                                        // local role read is a database query.
                                        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The role row is found by uid and partition only.
                                                final GameRoleInfoModel roleInfo = DatabaseHelper.getGameRoleInfoDao().query(allUserInfoModel.uid, allUserInfoModel.gamePartition);
                                                if (roleInfo != null) {
                                                    BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();

                                                    long recvUid = -1;
                                                    int msgType = -1;
                                                    Message.MsgContent content = null;
                                                    if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                        Message.SendMsgReq req;
                                                        try {
                                                            req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                            content = req.getContent();
                                                            recvUid = req.getRecvUid();
                                                            msgType = req.getMsgType();
                                                        } catch (InvalidProtocolBufferException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                                                        GroupMessage.SendGroupMsgReq req;
                                                        try {
                                                            req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                                            content = req.getContent();
                                                            recvUid = req.getGroupId();
                                                            msgType = req.getMsgType();
                                                        } catch (InvalidProtocolBufferException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Only grade and first position from the role row
                                                    // are merged into the existing card. The rest of the
                                                    // card content stays as it was sent.
                                                    if (content != null && content.getCardInfoMsg() != null) {
                                                        // Builds on the existing card, so fields other than
                                                        // grade and first position keep their sent values.
                                                        Message.CardInfoMsg cardMsg = Message.CardInfoMsg.newBuilder(content.getCardInfoMsg())
                                                                .setGrade(roleInfo.grade_level)
                                                                .setFirstPosition(roleInfo.first_position).build();

                                                        Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder(content);
                                                        msgContentBuilder.setCardInfoMsg(cardMsg);
                                                        content = msgContentBuilder.build();
                                                    }

                                                    // Content is copied into a new builder in both
                                                    // cases, so one rebuild serves a changed and an
                                                    // unchanged card.
                                                    Message.MsgContent.Builder msgContentBuilder = Message.MsgContent.newBuilder(content);
                                                    if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                                        SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(msgType, msgContentBuilder.build(), recvUid, baseRequestInfo.getTid());
                                                        task.requestTask.updateRequestInfo(sendMsgRequestInfo);
                                                    } else {
                                                        SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(recvUid, msgType, msgContentBuilder.build(), baseRequestInfo.getTid());
                                                        task.requestTask.updateRequestInfo(groupMessageRequestInfo);
                                                    }

                                                    callback.onSuccess();
                                                } else if (extraData.dataType == 3) {
                                                    callback.onError(UploadExtraDataCallback.TYPE_CAP_INFO, -100, "roleInfo is null");
                                                } else if (extraData.dataType == 4) {
                                                    // With no role row a data type 4 task still
                                                    // succeeds, and the card goes out as it was sent.
                                                    callback.onSuccess();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        // Inside this case the error goes out as
                                        // TYPE_PROFILE_CARD, with the loader's code.
                                        callback.onError(extraData.dataType == 3 ? UploadExtraDataCallback.TYPE_CAP_INFO : UploadExtraDataCallback.TYPE_PROFILE_CARD, errorCode, errorMsg);
                                    }
                                });
                            }

                        });
                    }
                    break;
                    case 5: {
                        // This step starts on the current thread, unlike the game stats steps.
                        BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
                        int msgType = -1;
                        long recvUid = -1;
                        // Stays null for a request that is neither a direct nor a group message,
                        // which then fails in the catch.
                        Message.MusicSliceMsg musicSliceMsg = null;
                        try {
                            if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                Message.SendMsgReq req;
                                req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                Message.MsgContent content = req.getContent();
                                recvUid = req.getRecvUid();
                                msgType = req.getMsgType();
                                musicSliceMsg = content.getMusicSliceMsg();

                            } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                                GroupMessage.SendGroupMsgReq req;
                                req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                                Message.MsgContent content = req.getContent();
                                recvUid = req.getGroupId();
                                msgType = req.getMsgType();
                                musicSliceMsg = content.getMusicSliceMsg();
                            }
                            // A missing music slice, or a song id that is not a number, throws and
                            // lands in the catch as error 101.
                            final String songid = musicSliceMsg.getSongId();
                            // The key lyric, song id and song mid are copied into the new slice
                            // unchanged.
                            final String keyLyrc = musicSliceMsg.getKeyLyric();
                            final String songMid = musicSliceMsg.getSongMid();

                            final int b_msgType = msgType;
                            final long b_recvUid = recvUid;

                            // The song id text is turned into a number here, so a value that is
                            // not a number throws before the search starts.
                            LyricsSearcher.findLyricTime(keyLyrc, Long.valueOf(songid), new LyricsSearcher.LyricCallback() {
                                @Override
                                public void onResult(LyricMatch lyricMatch) {
                                    Message.MusicSliceMsg.Builder musicSliceMsg = Message.MusicSliceMsg.newBuilder();
                                    musicSliceMsg.setKeyLyric(keyLyrc)
                                            .setSongId(songid)
                                            .setSongMid(songMid);
                                    // When the key lyric is not found, a default slice is used:
                                    // start at 0 ms and last 5000 ms.
                                    if (lyricMatch != null && lyricMatch.found) {
                                        // Example: a match from 42000 ms to 47500 ms gives begin
                                        // time 42000 and duration 5500.
                                        musicSliceMsg.setBeginTime((int) lyricMatch.startMillis);
                                        musicSliceMsg.setDuration((int) lyricMatch.endMillis - (int) lyricMatch.startMillis);
                                    } else {
                                        musicSliceMsg.setBeginTime(0);
                                        musicSliceMsg.setDuration(5000);
                                    }
                                    // The new content holds only the music slice, so any other
                                    // fields of the original content are dropped.
                                    Message.MsgContent.Builder msgContent = Message.MsgContent.newBuilder().setMusicSliceMsg(musicSliceMsg);
                                    // Anything that is not a direct message is rebuilt as a group
                                    // message.
                                    if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                                        SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(b_msgType, msgContent.build(), b_recvUid, baseRequestInfo.getTid());
                                        task.requestTask.updateRequestInfo(sendMsgRequestInfo);
                                    } else {
                                        SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(b_recvUid, b_msgType, msgContent.build(), baseRequestInfo.getTid());
                                        task.requestTask.updateRequestInfo(groupMessageRequestInfo);
                                    }
                                    callback.onSuccess();
                                }
                            });
                        } catch (Exception e) {
                            Logger.e("music_msg", e.getMessage());
                            // TYPE_MUSIC with 101 ends the task on the upload error path without a
                            // retry.
                            callback.onError(UploadExtraDataCallback.TYPE_MUSIC, 101, "");
                        }
                    }
                    break;
                    default:
                        // Any other data type has nothing to prepare and succeeds at once.
                        callback.onSuccess();
                        break;
                }
            }
        }
    }

    /**
     * Uploads one image and reports the result with its slot index. The caller is responsible for
     * switching threads and for saving.
     */
    private static void uploadImageData(final int index, final String localFilePath, final OutboxInfoModel task, final ExtraData extraData, final List<String> localPathList, final List<String> networkUrlList, final UploadExtraDataSingleCallback callback) {

        // Start time used only for the success log.
        final long uploadImgStart = System.currentTimeMillis();
        ImageUploader uploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2(), ApolloJniUtil.getToken(1));
        uploader.uploadImage(localFilePath, extraData.imgUploadCgi, true, new ImageUploader.UploadListener() {
            @Override
            public void onProgress(int progress) {
                // Same progress rule as the single upload in uploadExtraData.
                if (task.requestTask.getRequestInfo() instanceof SendMsgRequest.RequestInfo || task.requestTask.getRequestInfo() instanceof SendGroupMessageRequest.RequestInfo) {
                    final long clientTid = task.requestTask.getRequestInfo().getTid();
                    Outbox.getInstance().setChatImgUploading(clientTid, progress);
                } else if (task.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) {
                    final long clientTid = task.requestTask.getRequestInfo().getTid();
                    Outbox.getInstance().setArticleImgRealUploading(clientTid, true);
                }
            }

            @Override
            public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean result) {
                long costTime = System.currentTimeMillis() - uploadImgStart;
                String fileId = result.getFileId();
                Logger.e("OutBox", "upload success, " + index + ", costTime = " + costTime + " url = " + fileId);
                // Only the index and file id are passed back. Storing the URL and saving are left
                // to the caller.
                callback.onSuccess(index, fileId, "");
            }

            @Override
            public void OnError(String localFilename, int errorCode, String errorDesc) {
                callback.onError(index, UploadExtraDataCallback.TYPE_IMG, errorCode, errorDesc);
            }
        });
    }

    /**
     * Uploads one audio file to cloud storage and saves the returned file id in the main or extra
     * list. It then makes sure a transcript exists, in this order: reuse stored text, else convert
     * a known GME file id, else upload to GME and convert. Speech-to-text failure is not an error,
     * and the callback still succeeds without text.
     */
    private static void uploadAudioData(final boolean isExtraAudio, final String localFilePath, final int finalIndex, final OutboxInfoModel task, final ExtraData extraData, final List<String> localPathList, final List<String> networkUrlList, final List<String> extraLocalPathList, final List<String> extraNetworkUrlList, final List<ExtraDataAudioInfo> extraDataAudioInfoList, final UploadExtraDataCallback callback) {
        // Defaults to the message type when the request info is null or of another class.
        AudioType audioType = AudioType.MESSAGE;
        BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
        if (baseRequestInfo != null) {
            if (baseRequestInfo instanceof SendMsgRequest.RequestInfo || baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                audioType = AudioType.MESSAGE;
            } else if (baseRequestInfo instanceof SetSoundWaveRequest.RequestInfo) {
                audioType = AudioType.SOUNDWAVE;
            } else if (baseRequestInfo instanceof PublishArticleRequest.RequestInfo) {
                audioType = AudioType.ARTICLE;
            }
        }

        final String localPath = localFilePath;
        // The cloud path is made from the audio type on each call, so a run after a retry asks for
        // a path again before uploading.
        final String cloudPath = AudioPlayList.generateAudioPath(audioType);

        final long uploadAudioStart = System.currentTimeMillis();

        //上传腾讯云
        QCloudCosXmlUtil.uploadFileToCloud(AudioPlayList.getAudioTypeName(audioType), cloudPath, localPath, new QCloudCosXmlUtil.UploadListener() {
            @Override
            public void onFail(int cloudErrorCode, String msg) {
                Logger.e("OutBox", "uploadAudioData " + isExtraAudio + "QCloudCosXmlUtil.upload onFail: " + cloudErrorCode + ", " + msg);
                // The cloud error code is passed on as the upload error code, so only the codes in
                // the audio retry rule get a retry.
                callback.onError(UploadExtraDataCallback.TYPE_AUDIO, cloudErrorCode, msg);
            }

            @Override
            public void onProgress(float progress, long currentSize, long totalSize) {

            }

            @Override
            public void onStateChanged(TransferState state) {

            }

            @Override
            public void onSuccess(final String fileId, final String audioText) {
                long cloudAudioSpendTime = System.currentTimeMillis() - uploadAudioStart;

                Logger.i("OutBox", "uploadAudioData " + isExtraAudio + ", QCloudCosXmlUtil.upload success: " + fileId + " costTime= " + cloudAudioSpendTime);

                // isExtraAudio picks which URL and path lists get the new file id.
                if (isExtraAudio) {
                    if (finalIndex < extraNetworkUrlList.size()) {
                        extraNetworkUrlList.set(finalIndex, fileId);
                    } else {
                        // Same append rule as for images: the index comes from the first-gap scan,
                        // so it is never past the end of the list.
                        extraNetworkUrlList.add(finalIndex, fileId);
                    }
                    extraData.extraNetworkUrlList = extraNetworkUrlList;
                    extraData.extraFilePathList = extraLocalPathList;
                } else {
                    if (finalIndex < networkUrlList.size()) {
                        networkUrlList.set(finalIndex, fileId);
                    } else {
                        networkUrlList.add(finalIndex, fileId);
                    }

                    extraData.networkUrlList = networkUrlList;
                    extraData.filePathList = localPathList;
                }
                task.extraData = extraData.toByteArray();
                // The file id is saved before speech to text starts, so a retry after a crash does
                // not upload the audio again.
                new OutboxInfoModel.OutboxDaoWrapper().insertOrUpdate(task);

                ExtraDataAudioInfo extraDataAudioInfo;
                // The transcript slot is picked by the same index for main and extra audio, so
                // both share one transcript list.
                if (extraDataAudioInfoList.size() > finalIndex) {
                    extraDataAudioInfo = extraDataAudioInfoList.get(finalIndex);
                } else {
                    extraDataAudioInfo = new ExtraDataAudioInfo();
                }
                // Reused text means no speech request is made on this run.
                if (extraDataAudioInfo != null && !TextUtils.isEmpty(extraDataAudioInfo.audioTextString)) {
                    Logger.i("OutBox", "uploadAudioData audioTxt already exist");
                    callback.onSuccess();
                    return;
                } else if (extraDataAudioInfo != null && !TextUtils.isEmpty(extraDataAudioInfo.gmeFileId)) {
                    Logger.i("OutBox", "uploadAudioData gmeFileId already exist");
                    final long uploadSpeechToTextStart = System.currentTimeMillis();
                    final ExtraDataAudioInfo finalExtraDataAudioInfo = extraDataAudioInfo;

                    GMEManager.getGmePTT().speechToText(extraDataAudioInfo.gmeFileId, new IGMECallback() {
                        @Override
                        public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                            // The result defaults to -1, so a missing result value counts as a
                            // failure.
                            int resultCode = data.getIntExtra("result", -1);
                            String filePath = data.getStringExtra("file_path");
                            String speechText = data.getStringExtra("text");
                            long spendTime = (System.currentTimeMillis() - uploadSpeechToTextStart);
                            Logger.i("OutBox", "GMEManager.speechToTextOnly, resultCode: " + resultCode + "  costTime= " + spendTime);
                            // Text is stored only when the result code is 0. Either way the
                            // callback succeeds.
                            if (resultCode == 0) {
                                finalExtraDataAudioInfo.audioTextString = speechText;
                                if (finalIndex < extraDataAudioInfoList.size()) {
                                    extraDataAudioInfoList.set(finalIndex, finalExtraDataAudioInfo);
                                } else {
                                    // The transcript is saved right away, so a later run reuses it
                                    // instead of converting again.
                                    extraDataAudioInfoList.add(finalIndex, finalExtraDataAudioInfo);
                                }
                                extraData.audioToTxtInfoList = extraDataAudioInfoList;
                                task.extraData = extraData.toByteArray();
                                new OutboxInfoModel.OutboxDaoWrapper().insertOrUpdate(task);
                            }
                            // Called whatever the result code, so a failed conversion still lets
                            // the task go on.
                            callback.onSuccess();
                        }
                    });
                } else {
                    Logger.i("OutBox", "uploadAudioData nothing exist");
                    final long uploadSpeechToTextStart = System.currentTimeMillis();

                    final ExtraDataAudioInfo finalExtraDataAudioInfo1 = extraDataAudioInfo;
                    // Sends the local file to GMEManager, which uploads it and then converts it.
                    GMEManager.getGmePTT().uploadAndSpeechToText(localPath, new IGMECallback() {
                        @Override
                        public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                            int resultCode = data.getIntExtra("result", -1);
                            String filePath = data.getStringExtra("file_path");
                            String speechText = data.getStringExtra("text");
                            long spendTime = (System.currentTimeMillis() - uploadSpeechToTextStart);
                            Logger.i("OutBox", "GMEManager.uploadAndSpeechToText, resultCode: " + resultCode + "  costTime= " + spendTime);
                            if (resultCode == 0) {
                                finalExtraDataAudioInfo1.audioTextString = speechText;
                                if (finalIndex < extraDataAudioInfoList.size()) {
                                    extraDataAudioInfoList.set(finalIndex, finalExtraDataAudioInfo1);
                                } else {
                                    extraDataAudioInfoList.add(finalIndex, finalExtraDataAudioInfo1);
                                }
                                extraData.audioToTxtInfoList = extraDataAudioInfoList;
                                task.extraData = extraData.toByteArray();
                                new OutboxInfoModel.OutboxDaoWrapper().insertOrUpdate(task);
                            }
                            // Called whatever the result code, the same as in the branch above.
                            callback.onSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds and sends the final server request from the stored request plus the uploaded URLs,
     * and reports the response or the error through callback. A task with no request info succeeds
     * with a null response.
     */
    private static void postRequestWithFinalExtraData(final OutboxInfoModel task, final IResultListener<BaseResponseInfo> callback) {
        // Read again from task.extraData rather than passed in, so it sees the last bytes written
        // by the upload steps.
        ExtraData extraData = (ExtraData) ExtraData.toObject(task.extraData);
        List<String> fileUrlList;
        if (extraData != null) {
            fileUrlList = extraData.networkUrlList;
        } else {
            // A missing extraData gives empty lists, so the steps below add no URLs.
            fileUrlList = new ArrayList<>();
        }
        List<String> extraFileUrlList;
        if (extraData != null) {
            extraFileUrlList = extraData.extraNetworkUrlList;
        } else {
            extraFileUrlList = new ArrayList<>();
        }

        List<ExtraDataAudioInfo> audioToTxtInfoList;
        if (extraData != null) {
            audioToTxtInfoList = extraData.audioToTxtInfoList;
        } else {
            audioToTxtInfoList = new ArrayList<>();
        }

        // This may be a request info rebuilt by the game stats, card or music step.
        BaseRequestInfo baseRequestInfo = task.requestTask.getRequestInfo();
        Logger.i("OutBox", "postRequestWithFinalExtraData - " + task + " baseRequestInfo = " + baseRequestInfo);
        if (baseRequestInfo != null) {
            // Both chat request kinds share one path, since both carry a Message.MsgContent.
            if (baseRequestInfo instanceof SendMsgRequest.RequestInfo || baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                long recvUid = -1;
                int msgType = -1;
                Message.MsgContent content = null;
                if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                    Message.SendMsgReq req;
                    try {
                        req = Message.SendMsgReq.parseFrom(baseRequestInfo.getRequestData());
                        content = req.getContent();
                        recvUid = req.getRecvUid();
                        msgType = req.getMsgType();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                } else if (baseRequestInfo instanceof SendGroupMessageRequest.RequestInfo) {
                    GroupMessage.SendGroupMsgReq req;
                    try {
                        req = GroupMessage.SendGroupMsgReq.parseFrom(baseRequestInfo.getRequestData());
                        content = req.getContent();
                        recvUid = req.getGroupId();
                        msgType = req.getMsgType();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
                // A stored chat payload that cannot be parsed fails with -1000, which is not in
                // the retry list, so it is not retried.
                if (content == null) {
                    callback.onError(-1000, "msgContent is null");
                    return;
                }

                // Message type 2 puts the first URL in as the image URL. Type 3 puts the first URL
                // in as the audio file id, plus the first transcript if there is one. Other types
                // are sent unchanged.
                switch (msgType) {
                    case 2:
                        // An empty first URL keeps the image message as it was sent.
                        if (fileUrlList.size() > 0 && !TextUtils.isEmpty(fileUrlList.get(0))) {
                            Message.ImgMsg.Builder imgMsgBuilder = Message.ImgMsg.newBuilder(content.getImgMsg());
                            imgMsgBuilder.setImgUrl(fileUrlList.get(0));
                            content = Message.MsgContent.newBuilder(content).setImgMsg(imgMsgBuilder).build();
                        }
                        break;
                    case 3: {
                        // Unlike the image case, the first URL is used here even when it is empty.
                        if (fileUrlList.size() > 0) {
                            Message.AudioMsg.Builder audioMsgBuilder = Message.AudioMsg.newBuilder(content.getAudioMsg());
                            audioMsgBuilder.setNewFileId(fileUrlList.get(0));
                            if (audioToTxtInfoList.size() > 0) {
                                String audioTxt = audioToTxtInfoList.get(0).audioTextString;
                                if (!TextUtils.isEmpty(audioTxt)) {
                                    audioMsgBuilder.setAudioText(audioTxt);
                                }
                            }
                            content = Message.MsgContent.newBuilder(content).setAudioMsg(audioMsgBuilder).build();
                        }
                        break;
                    }
                    default:
                        break;
                }
                if (baseRequestInfo instanceof SendMsgRequest.RequestInfo) {
                    // The rebuilt request keeps the original tid, so the reply can be matched to
                    // the local message.
                    SendMsgRequest.RequestInfo sendMsgRequestInfo = new SendMsgRequest.RequestInfo(msgType, content, recvUid, baseRequestInfo.getTid());
                    // A new RequestTask is made for the final send. Its listener only forwards to
                    // callback, so the stored task's listener is not called by this send.
                    RequestTask requestTask = new RequestTask(SendMsgRequest.ResponseInfo.class.getName(), sendMsgRequestInfo, new SocketRequest.RequestListener<SendMsgRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(SendMsgRequest.ResponseInfo response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            callback.onError(code, errorMsg);
                        }
                    });
                    // Sent with send, while the fallback branch at the end uses sendIgnoreOutbox
                    // on the stored task.
                    SocketRequest.getInstance().send(requestTask);
                } else {
                    SendGroupMessageRequest.RequestInfo groupMessageRequestInfo = new SendGroupMessageRequest.RequestInfo(recvUid, msgType, content, baseRequestInfo.getTid());
                    RequestTask requestTask = new RequestTask(SendGroupMessageRequest.ResponseInfo.class.getName(), groupMessageRequestInfo, new SocketRequest.RequestListener<SendGroupMessageRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(SendGroupMessageRequest.ResponseInfo response) {
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            callback.onError(code, errorMsg);
                        }
                    });
                    SocketRequest.getInstance().send(requestTask);
                }
            } else if (baseRequestInfo instanceof PublishArticleRequest.RequestInfo) {
                // Stays null when the stored bytes cannot be parsed, which ends with -1000 below.
                Article.PublishArticleReq articleReq = null;
                try {
                    articleReq = Article.PublishArticleReq.parseFrom(baseRequestInfo.getRequestData());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                if (articleReq == null) {
                    callback.onError(-1000, "articleContent is null");
                    return;
                }

                // Starts empty and stays empty unless the picture rule below is met.
                List<Article.ArticlePic> picList = new ArrayList<>();
                Message.VideoMsg newVideoMsg = null;
                Message.VideoMsg oldVideoMsg = null;
                Message.AudioMsg oldAudioMsg = null;
                Message.MusicSliceMsg newMusicSliceMsg = null;
                Message.WebpageShareMsg newWebpageShareMsg = null;
                Message.NewsShareMsg newsShareMsg = null;
                // Without content every media field stays null, and the article goes out with its
                // text and settings only.
                if (articleReq.hasContent()) {
                    if (articleReq.getContent() != null && articleReq.getContent().hasNormalArticle()) {

                        oldAudioMsg = (articleReq.getContent().getNormalArticle().hasAudioMsg()) ? articleReq.getContent().getNormalArticle().getAudioMsg() : null;
                        newMusicSliceMsg = (articleReq.getContent().getNormalArticle().hasMusicSliceMsg()) ? articleReq.getContent().getNormalArticle().getMusicSliceMsg() : null;
                        oldVideoMsg = (articleReq.getContent().getNormalArticle().hasVideoMsg()) ? articleReq.getContent().getNormalArticle().getVideoMsg() : null;
                        // The new video starts as the old one, so the video goes out unchanged
                        // when the URLs are missing.
                        newVideoMsg = oldVideoMsg;
                        newWebpageShareMsg = (articleReq.getContent().getNormalArticle().hasWebpageShareMsg()) ? articleReq.getContent().getNormalArticle().getWebpageShareMsg() : null;
                        newsShareMsg = (articleReq.getContent().getNormalArticle().hasNewsShareMsg()) ? articleReq.getContent().getNormalArticle().getNewsShareMsg() : null;
                        if (oldVideoMsg != null) {
                            // The video fields are replaced only when both the video URL and the
                            // cover URL exist. A random id that cannot be parsed becomes 0.
                            if (fileUrlList != null && fileUrlList.size() >= 2) {
                                //video
                                Message.VideoMsg.Builder newVideoBuilder = Message.VideoMsg.newBuilder(oldVideoMsg);
                                // Index 0 is the video URL and index 1 the cover URL, the order
                                // written by the video upload step.
                                newVideoBuilder.setVideoUrl(fileUrlList.get(0));
                                newVideoBuilder.setCoverUrl(fileUrlList.get(1));

                                if (extraFileUrlList != null && extraFileUrlList.size() >= 2) {
                                    // An empty video id keeps the one from the stored message.
                                    if (!TextUtils.isEmpty(extraFileUrlList.get(0))) {
                                        newVideoBuilder.setVideoId(extraFileUrlList.get(0));
                                    }
                                    long videoRandId = 0;
                                    try {
                                        videoRandId = Long.parseLong(extraFileUrlList.get(1));
                                    } catch (Exception e) {
                                        Logger.e("OutBox", "parse videoRandId error", e);
                                    }
                                    // Set only when both extra entries are present. Otherwise the
                                    // stored random id is kept.
                                    newVideoBuilder.setVideoRandId(videoRandId);
                                }

                                newVideoMsg = newVideoBuilder.build();
                            }
                        } else {
                            //pic
                            if (articleReq.getContent().getNormalArticle().getPicListCount() > 0) {
                                List<Article.ArticlePic> list = articleReq.getContent().getNormalArticle().getPicListList();
                                // Picture URLs are used only when there is one for every original
                                // picture. Otherwise picList stays empty, and the article is
                                // published without pictures.
                                if (list.size() <= fileUrlList.size()) {
                                    for (int i = 0; i < list.size(); i++) {
                                        // Width and height come from the stored picture at the
                                        // same index, and only the URL is replaced. Example: two
                                        // stored pictures and three URLs use the first two URLs.
                                        picList.add(Article.ArticlePic.newBuilder().setImgUrl(fileUrlList.get(i)).setImgWidth(list.get(i).getImgWidth()).setImgHeight(list.get(i).getImgHeight()).build());
                                    }
                                }
                            }

                            //audio
                            if (extraFileUrlList != null && extraFileUrlList.size() > 0) {
                                Message.AudioMsg.Builder audioBuilder;
                                if (oldAudioMsg != null) {
                                    audioBuilder = Message.AudioMsg.newBuilder(oldAudioMsg);
                                } else {
                                    audioBuilder = Message.AudioMsg.newBuilder();
                                }
                                // The first extra URL is the audio file id, as written by the
                                // extra audio upload.
                                audioBuilder.setNewFileId(extraFileUrlList.get(0));

                                if (audioToTxtInfoList.size() > 0) {
                                    String audioTxt = audioToTxtInfoList.get(0).audioTextString;
                                    if (!TextUtils.isEmpty(audioTxt)) {
                                        audioBuilder.setAudioText(audioTxt);
                                    }
                                }
                                // The new audio replaces the stored one in oldAudioMsg, which is
                                // the value that gets sent.
                                oldAudioMsg = audioBuilder.build();
                            }
                        }
                    }
                }

                // Taken from the stored request and used to clear the media uploading state on
                // success.
                final long clientTid = articleReq.getClientTid();
                // The origin app is the game id from the share info of the content.
                int originApp = articleReq.getContent().getArticleShareFromInfo().getGameId();
                // Every field other than the media is copied from the stored request unchanged.
                ArticleProtocolUtil.publishArticleRequest(articleReq.getType(), articleReq.getText(), picList, oldAudioMsg, newMusicSliceMsg,
                        newVideoMsg, newWebpageShareMsg, newsShareMsg, (articleReq.getPosition()), (articleReq.getPoiName()), articleReq.getClientTid(),
                        articleReq.getMaxPushRange(), articleReq.getTagId(), articleReq.getCircleId(), originApp, articleReq.getOpenType(), articleReq.getPath(),
                        new IResultListener<PublishArticleRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(PublishArticleRequest.ResponseInfo response) {
                                // Uploading state for the article's media is cleared only after a
                                // successful publish.
                                Outbox.getInstance().finishUploadingArticleMedias(clientTid);
                                // Cleared before the callback, which then runs the last deletion
                                // check.
                                callback.onSuccess(response);
                            }

                            @Override
                            public void onError(int retCode, String errorMsg) {
                                // On error the uploading state is left as it is, and the code goes
                                // to the retry rules.
                                callback.onError(retCode, errorMsg);
                            }
                        }, true);

            } else if (baseRequestInfo instanceof SetSoundWaveRequest.RequestInfo) {
                // A sound wave needs an uploaded file id. Without one the task fails with -2000.
                if (fileUrlList.size() <= 0) {
                    callback.onError(-2000, "audio fileId is null");
                    return;
                }

                Profile.SetSoundWaveReq setSoundWaveReq = null;
                try {
                    // Any exception is caught here, not only a protobuf parse error.
                    setSoundWaveReq = Profile.SetSoundWaveReq.parseFrom(baseRequestInfo.getRequestData());
                } catch (Exception e) {
                    Logger.e("devOutboxHandler", "parse setSoundWaveReq", e);
                }
                if (setSoundWaveReq == null) {
                    callback.onError(-1000, "setSoundWaveReq is null");
                    return;
                }
                // The first URL is the sound wave file id written by the audio upload.
                String fileId = fileUrlList.get(0);
                // An empty string is sent when there is no transcript.
                String audioTxt = "";
                if (audioToTxtInfoList.size() > 0) {
                    audioTxt = audioToTxtInfoList.get(0).audioTextString;
                    if (TextUtils.isEmpty(audioTxt)) {
                        audioTxt = "";
                    }
                }
                // Seconds, size and the beauty flag come from the stored request. Only the file id
                // and the text are new.
                SoundWaveRequests.createSetSoundWaveTask(fileId, setSoundWaveReq.getSoundWaveMsg().getSeconds(), setSoundWaveReq.getSoundWaveMsg().getSize(), setSoundWaveReq.getSoundWaveMsg().getIsBeauty(), audioTxt, new IResultListener<SetSoundWaveRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(SetSoundWaveRequest.ResponseInfo response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(int retCode, String errorMsg) {
                        callback.onError(retCode, errorMsg);
                    }
                }, true);
            } else if (baseRequestInfo instanceof PublishCommentRequest.RequestInfo) {
                // The stored request info is sent as it is in a new RequestTask, with a listener
                // that forwards to callback.
                RequestTask requestTask = new RequestTask(PublishCommentRequest.ResponseInfo.class.getName(), (PublishCommentRequest.RequestInfo) baseRequestInfo, new SocketRequest.RequestListener<PublishCommentRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(PublishCommentRequest.ResponseInfo response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        callback.onError(code, errorMsg);
                    }
                });
                SocketRequest.getInstance().send(requestTask);
            } else if (baseRequestInfo instanceof NewsChangeToArticleRequest.RequestInfo) {
                // Same as the comment branch: the stored request info goes out unchanged, and
                // results are forwarded to callback.
                RequestTask requestTask = new RequestTask(NewsChangeToArticleRequest.ResponseInfo.class.getName(), (NewsChangeToArticleRequest.RequestInfo) baseRequestInfo, new SocketRequest.RequestListener<NewsChangeToArticleRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(NewsChangeToArticleRequest.ResponseInfo response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        callback.onError(code, errorMsg);
                    }
                });
                SocketRequest.getInstance().send(requestTask);
            } else {
                //  针对外部使用 RequestInfo，这里直接调用这个的 RequestHook, 回调到业务里去
                task.requestTask.setRequestHook(new RequestTask.RequestHook() {
                    @Override
                    public void onSuccess(RequestTask request) {
                        callback.onSuccess(request.getResponseInfo());
                    }

                    @Override
                    public void onError(RequestTask request, int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                });
                // The stored task is sent here, not a new one, so its original listener stays
                // attached to it.
                SocketRequest.getInstance().sendIgnoreOutbox(task.requestTask);
            }
        } else {
            callback.onSuccess(null);
        }
    }

    private static void handleEventWithLoadCapInfo(final OutboxInfoModel taskModel) {


    }
}
