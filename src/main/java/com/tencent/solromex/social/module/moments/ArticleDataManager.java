/*
 * Keeps the local database copy of moments articles, their comments and likes in step with the
 * server, and queues publish work through the Outbox. Reads such as article details, comment
 * pages, reply pages and like lists store the server result through the detail, comment and list
 * DAOs before the listener hears back. Publishing an article or comment first stores a placeholder
 * keyed by a client-generated tid and a temporary or negative id, then queues a RequestTask.
 * handleOutboxSuccess and handleOutboxError later find that placeholder by client tid and either
 * swap in server ids and network URLs or mark it failed. Several paths that drop an article share
 * removeArticleLocalData, set state 4 on its detail row and post DeleteMomentEvent. Smaller
 * helpers cover draft files in the cache directory, hot-article flags and a per-scene uid
 * registry.
 */
package com.tencent.solromex.social.module.moments;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.moments.ArticleCommentModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.BatchGetArticleDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.BatchGetArticleDetailRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.CancelLikeRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.CancelLikeRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.ChangeToHotArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.ChangeToHotArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleByTidRequest;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleCommentRequest;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleRequest;
import com.tencent.solromex.social.core.protocol.request.article.DoLikeRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DoLikeRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GMDeleteUserCommentsRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GMDeleteUserCommentsRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleDetailRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleLikeListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleLikeListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetSubCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetSubCommentListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.PublishArticleRequest;
import com.tencent.solromex.social.core.protocol.request.article.PublishCommentRequest;
import com.tencent.solromex.social.core.protocol.request.article.RemoveFromHotArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.RemoveFromHotArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.circle.CircleOwnerDeleteCommentRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.NewsChangeToArticleRequest;
import com.tencent.solromex.social.core.protocol.request.util.ArticleProtocolUtil;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.moments.publish.ArticleDetailWrapper;
import com.tencent.solromex.social.module.moments.publish.MomentCache;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.preload.ArticlePreloader;
import com.tencent.solromex.social.module.preload.FeedImagePreloader;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.VideoUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.Base;
import solromex.Common;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, so callers never create an instance. The mutable state shared across
 * calls is the static fields, and the DAOs reached through DatabaseHelper.
 */
public class ArticleDataManager {
    private static ArrayList<Long> pendingDeleteUids = new ArrayList<>();

    /**
     * Fetches one article's full detail and rebuilds its stored comments. A null key gets
     * onError(-8080) at once and no request is sent. On success the work moves to the
     * handler_thread_db handler. The listener receives the rebuilt ArticleDetailModel through
     * ThreadPool.postUI only after the row has been written, so a caller that reads the database
     * in its callback sees the same data it was handed.
     */
    public static void getArticleDetail(final Common.ArticleKey key, final IResultListener<ArticleDetailModel> listener) {
        if (key == null) {
            if (listener != null) {
                listener.onError(-8080, "请求参数不合法");
            }
            return;
        }
        final long authorId = key.getAuthorUid();
        final long articleId = key.getArticleId();
        Logger.d("ArticleDataManager", "getArticleDetail:" + "{authorId:" + authorId + ",articleId:" + articleId + "}");
        GetArticleDetailRequestUtil.GetArticleDetail(key, 0, new IResultListener<GetArticleDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetArticleDetailRequestBase.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int retCode, String msg) {
                // Return code 1809002 is handled as the article being gone. A detail row is
                // created if none exists, so the state 4 marker has somewhere to live. Then list
                // rows, comments and playback are cleared through removeArticleLocalData, and
                // DeleteMomentEvent is posted. The listener still gets onError, and it gets it
                // right away, before the posted database work runs.
                if (retCode == 1809002) {
                    HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                        @Override
                        public void run() {
                            ArticleDetailModel detail = getArticleDetailByKey(key);
                            if (detail == null) {
                                detail = new ArticleDetailModel(key);
                            }
                            detail.state = 4;
                            DatabaseHelper.getArticleDetailDao().insertOrUpdate(detail);
                            ArrayList<Common.ArticleKey> keys = new ArrayList<Common.ArticleKey>() {
                                {
                                    add(key);
                                }
                            };
                            removeArticleLocalData(keys);
                            // 文章已删除，通知业务层
                            EventBus.getDefault().post(new DeleteMomentEvent(key));
                        }
                    });
                }
                if (listener != null) {
                    listener.onError(retCode, msg);
                }
            }

            public void handleSuccess(final GetArticleDetailRequestBase.ResponseInfo response) {

                HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored comments for this article are cleared before the server list is
                        // merged. The list 1, 0 goes to the DAO with the key. It leaves out state
                        // 2, which publishCommentOrReply writes on comments still being sent, so
                        // those pending rows stay in the table for the two merges below.
                        DatabaseHelper.getArticleCommentDao().deleteAllComment(key, new ArrayList<Integer>() {
                            {
                                add(1);
                                add(0);
                            }
                        });

                        List<Article.CommentInfo> localCommentList = response.response.getArticleDetail().getCommentInfoListList();
                        ArticleCommentModel.ArticleCommentDao articleCommentDao = DatabaseHelper.getArticleCommentDao();
                        // The two insertAllFake calls fold pending local replies and then pending
                        // top-level comments into the server list. localCount is taken between the
                        // two calls, so only the top-level entries added by the second call are
                        // counted.
                        localCommentList = articleCommentDao.insertAllFakeSecondComment(localCommentList);
                        int localCount = localCommentList.size();

                        localCommentList = articleCommentDao.insertAllFakeFirstComment(key, localCommentList);
                        int detectedCount = localCommentList.size();

                        final ArticleDetailModel detail = new ArticleDetailModel(response.response.getArticleDetail(), localCommentList);
                        // commentNum from the response is raised by the number of entries the
                        // second merge added. Example: the server returns 10 comments and
                        // insertAllFakeFirstComment returns 12 entries, so commentNum grows by 2.
                        detail.commentNum += detectedCount - localCount;

                        detail.isLike = response.response.getIsLike() == 1;

                        Logger.d("ArticleDataManager", "getArticleDetail response:" + response.response.toString());
                        DatabaseHelper.getArticleDetailDao().insertOrUpdate(detail);
                        // Asks UserInfoManager for the author, every commenter, every reply target
                        // and every liker, with no callback. The request is issued before the
                        // listener is notified.
                        prefetchArticleUsers(detail);
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(detail);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches details for many articles, at most 20 keys per request. A null or empty list gets
     * onError(-8080) at once. The keys are copied, so later changes to the caller's list do not
     * reach the background task. The listener sees only the first chunk's outcome. Later chunks go
     * through a recursive call with a null listener, and their results reach callers only through
     * the database and DeleteMomentEvent.
     */
    public static void batchGetArticleDetail(final List<Common.ArticleKey> keyList, final IResultListener<ArrayList<ArticleDetailModel>> listener) {
        if (keyList == null || keyList.size() == 0) {
            if (listener != null) {
                listener.onError(-8080, "请求参数不合法");
            }
            return;
        }
        final ArrayList<Common.ArticleKey> tempKeyList = new ArrayList<>();
        tempKeyList.addAll(keyList);
        final ArrayList<Long> tempAuthorUid = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("batchGetArticleDetail,keyList:");
        // Builds the log line and an author uid list with no repeats, since contains() keeps each
        // uid once. Example: keys by authors 7, 7 and 9 give [7, 9].
        for (Common.ArticleKey key : tempKeyList) {
            if (key == null) {
                continue;
            }
            builder.append("{authorId:");
            builder.append(key.getAuthorUid());
            builder.append(",articleId:");
            builder.append(key.getArticleId());
            builder.append("}");
            if (!tempAuthorUid.contains(key.getAuthorUid())) {
                tempAuthorUid.add(key.getAuthorUid());
            }
        }
        // Author profiles are requested on their own pool task with no callback, independent of
        // the detail request below.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                UserInfoManager.fetchUserInfoList(tempAuthorUid, null);
            }
        });
        Logger.d("ArticleDataManager", builder.toString().replaceAll("\n", ""));
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Common.ArticleKey> curKeyList = new ArrayList<>();
                ArrayList<Common.ArticleKey> remainKeyList = new ArrayList<>();
                ArrayList<String> articleIdList = new ArrayList<>();
                for (Common.ArticleKey key : tempKeyList) {
                    // Keys are split by position: the first 20 go into this request and the rest
                    // into remainKeyList. Example: 45 keys give 20 now. The recursive call at the
                    // end takes 20 of the remaining 25, and a third call takes the last 5.
                    if (articleIdList.size() < 20) {
                        articleIdList.add(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                        curKeyList.add(key);
                    } else {
                        remainKeyList.add(key);
                    }
                }
                // The stored rows for the whole chunk are loaded in one batch query, so each key
                // is then matched in memory instead of with a query per key.
                ArrayList<ArticleDetailModel> articleDetailModelList = DatabaseHelper.getArticleDetailDao().batchQuery(articleIdList);
                ArrayList<Article.ArticleReqInfo> requestDataList = new ArrayList<>();
                for (Common.ArticleKey key : curKeyList) {
                    // hasCache is sent as 1 when a stored row exists and 0 when none matches. Rows
                    // in state 2 or 3 leave their key out of the request entirely. A chunk made
                    // only of such keys still calls BatchGetArticleDetail, with an empty request
                    // list.
                    int hasCache = 0;
                    boolean needRequest = true;
                    for (ArticleDetailModel model : articleDetailModelList) {
                        if (model == null) {
                            continue;
                        }
                        // A row matches only when both author uid and article id are equal. The
                        // first match ends the inner loop.
                        if (model.authorUid == key.getAuthorUid() && model.articleId == key.getArticleId()) {
                            // 发送中或发送失败的本地动态不向服务器请求
                            if (model.state == 2 || model.state == 3) {
                                needRequest = false;
                            } else {
                                hasCache = 1;
                            }
                            break;
                        }
                    }

                    if (needRequest) {
                        requestDataList.add(Article.ArticleReqInfo.newBuilder().setArticleKey(key).setHasCache(hasCache).build());
                    }
                }

                BatchGetArticleDetailRequestUtil.BatchGetArticleDetail(requestDataList, new IResultListener<BatchGetArticleDetailRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(BatchGetArticleDetailRequestBase.ResponseInfo response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(int retCode, String msg) {
                        if (listener != null) {
                            listener.onError(retCode, msg);
                        }
                    }

                    public void handleSuccess(final BatchGetArticleDetailRequestBase.ResponseInfo response) {
                        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("ArticleDataManager", "batchGetArticleDetail response:" + response.response.hashCode());
                                final ArrayList<ArticleDetailModel> detailList = new ArrayList<>();
                                final ArrayList<Long> authorUids = new ArrayList<>();
                                final ArrayList<Common.ArticleKey> deletedKeys = new ArrayList<>();

                                // feed图预加载
                                List<Article.ArticleRspInfo> articleRspInfoList = response.response.getArticleDetailListList();
                                // Feed images are preloaded from the raw response before any row
                                // is written.
                                FeedImagePreloader.preloadFeedImages(articleRspInfoList);

                                for (Article.ArticleRspInfo detail : response.response.getArticleDetailListList()) {
                                    // Each entry is handled by its flag. 3000001 carries a full
                                    // article and becomes a new model. 3000003 marks the key
                                    // deleted. 3000002 only refreshes counters and flags on the
                                    // stored row. Entries with any other flag are ignored.
                                    if (detail.getFlag() == 3000001) {
                                        detailList.add(new ArticleDetailModel(detail));
                                        authorUids.add(detail.getArticleKey().getAuthorUid());
                                    } else if (detail.getFlag() == 3000003) {
                                        // A deleted key is collected here, and the purge and
                                        // DeleteMomentEvent for it run after the batch insert. Its
                                        // detail row is not removed: it is kept, or created, with
                                        // state 4.
                                        deletedKeys.add(detail.getArticleKey());

                                        if (detail.getArticleKey() != null) {
                                            Common.ArticleKey key = detail.getArticleKey();
                                            ArticleDetailModel dbModel = ArticleDataManager.getArticleDetailByKey(key);
                                            if (dbModel == null) {
                                                dbModel = new ArticleDetailModel(key);
                                            }
                                            dbModel.state = 4;
                                            DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                                        }
                                    } else if (detail.getFlag() == 3000002) {
                                        // The 3000002 branch needs a stored row. With none, the
                                        // entry adds nothing to detailList, so the listener's list
                                        // can be shorter than the request.
                                        ArticleDetailModel localData = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(detail.getArticleKey().getAuthorUid(), detail.getArticleKey().getArticleId()));
                                        if (localData != null) {
                                            localData.commentNum = detail.getArticleInfo().getCommentNum();
                                            localData.likeNum = detail.getArticleInfo().getLikeNum();
                                            localData.viewNum = detail.getArticleInfo().getViews();
                                            localData.isLike = detail.getIsLike() == 1;
                                            localData.isRecommend = detail.getArticleInfo().getRecommendStatus() == 1;
                                            localData.auditStatus = detail.getArticleInfo().getAuditStatus();
                                            localData.circleId = detail.getArticleInfo().getCircleId();
                                            localData.tagId = detail.getArticleInfo().getTagId();
                                            detailList.add(localData);
                                        }
                                    }
                                }
                                // The listener and the deletion follow-up both run inside the
                                // insert callback, so onSuccess fires after detailList has been
                                // handed to the DAO. The listener is called whatever isSuccess
                                // reports.
                                DatabaseHelper.getArticleDetailDao().batchInsertOrUpdate(detailList, new ICallback<Integer>() {
                                    @Override
                                    public void onCallback(boolean isSuccess, int resultCode, String msg, Integer response) {
                                        onInserted(isSuccess, resultCode, msg, response);
                                    }

                                    public void onInserted(boolean isSuccess, int resultCode, String msg, Integer response) {
                                        if (listener != null) {
                                            listener.onSuccess(detailList);
                                        }
                                        if (deletedKeys.size() > 0) {
                                            // The purge runs on a pool task, but the event is
                                            // posted without waiting for it. Subscribers to
                                            // DeleteMomentEvent may therefore run while list rows
                                            // for these keys are still stored.
                                            ThreadPool.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    removeArticleLocalData(deletedKeys);
                                                }
                                            });
                                            // 文章已删除，通知业务层
                                            EventBus.getDefault().post(new DeleteMomentEvent(deletedKeys));
                                        }
                                    }
                                });

                                // The full response text is logged on the
                                // handler_thread_isd_report handler, separate from the database
                                // handler. The earlier log line carried only the hashCode, and the
                                // same hashCode ties the two lines together.
                                HandlerFactory.getHandler("handler_thread_isd_report").post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.d("ArticleDataManager", "batchGetArticleDetail response" + response.response.hashCode() + ":" + response.response.toString().replaceAll("\n", ""));
                                    }
                                });
                            }
                        });
                    }
                });
                // Remaining keys are fed back into this method with a null listener, through
                // ThreadPool.postUIDelayed with zero delay. Each chunk is requested after the
                // previous request has been issued, but its response is not awaited.
                if (remainKeyList.size() > 0) {
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            batchGetArticleDetail(remainKeyList, null);
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * Clears everything stored locally for the given keys except the detail rows, which callers
     * mark with state 4 themselves. List rows for all keys are collected first and deleted in one
     * call at the end. A failure there is only logged, and by then the per-key steps have already
     * run: stopping playback, deleting comments and marking notifications with comment id 0.
     */
    private static void removeArticleLocalData(ArrayList<Common.ArticleKey> keyList) {
        List<ArticleListModel> models = new ArrayList<>();
        for (Common.ArticleKey key : keyList) {
            List<ArticleListModel> curModels = DatabaseHelper.getArticleListDao().query(key.getAuthorUid(), key.getArticleId());
            if (curModels != null) {
                models.addAll(curModels);
            }
            //如果该文章在播放 需要结束播放
            clearPlayingArticle(key);

            //删除该文章的评论
            DatabaseHelper.getArticleCommentDao().deleteAllComment(key, null);

            //flag 被删除的文章 相关的"评论/回复"通知文案 已被删除
            ChatMessageSender.markArticleNotifyDeleted(key.getArticleId(), 0);
        }
        try {
            DatabaseHelper.getArticleListDao().delete(models);
        } catch (Exception e) {
            Logger.e("ArticleDataManager", "deleteArticleListModel error ", e);
        }
    }

    /**
     * Stops MusicClipPlayer when the current playback id starts with this article's composite id.
     * The match is by prefix, so any suffix after the article id still counts. A null key or an
     * empty playing id does nothing.
     */
    private static void clearPlayingArticle(Common.ArticleKey key) {
        if (key == null)
        {
            return;
        }

        String articleId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
        if (!TextUtils.isEmpty(AudioPlaybackManager.getPlayingId()) && AudioPlaybackManager.getPlayingId().startsWith(articleId))
        {
            MusicClipPlayer.stop();
        }
    }

    /**
     * A top-level comment is passed on with isReply false and zero comment, reply and target uids,
     * so the reply-only fields of the builder stay unset.
     */
    public static void publishComment(Common.ArticleKey key, long newsDocId, String comment,
                                      IResultListener<PublishCommentRequest.ResponseInfo> listener) {
        publishCommentOrReply(key, newsDocId, comment, false, 0, 0, 0, listener);
    }

    public static void publishReply(Common.ArticleKey key, long newsDocId, String reply, long commentId, long replyUid,
                                    long toUid, IResultListener<PublishCommentRequest.ResponseInfo> listener) {
        // Comment ids below zero are the placeholders made from a negated tid in
        // publishCommentOrReply. Such an id exists only locally until the outbox success handler
        // replaces it. A reply to one is dropped with only a log line, and the listener is never
        // called.
        if (commentId < 0) {
            Logger.i("ArticleDataManager", "publishReply with fake comment ,just ignore");
        } else {
            publishCommentOrReply(key, newsDocId, reply, true, commentId, replyUid, toUid, listener);
        }
    }

    /**
     * Adds a comment or reply to the stored article at once and queues the real request. The
     * request payload is built on the calling thread, and the placeholder is written on a
     * ThreadPool task. The request is queued only when a stored article is found and its state is
     * 0 or 1. Otherwise the placeholder stays in the database and the listener is not called. A
     * null key returns at once.
     */
    private static void publishCommentOrReply(final Common.ArticleKey key, final long newsDocid, final String text, final boolean isReply,
                                              final long commentId, final long replyUid, final long toUid,
                                              final IResultListener<PublishCommentRequest.ResponseInfo> listener) {
        if (key == null) {
            Logger.i("ArticleDataManager", "publishComment with null articleKey");
            return;
        }
        final Article.CommentInfo.Builder builder = Article.CommentInfo.newBuilder();
        builder.setContent(Utils.replaceControlUniCode(text)).setFromUid(AccountManager.getInstance().getUserId2());
        if (isReply) {
            builder.setCommentId(commentId);
            // replyUid and toUid are set only when positive, so zero leaves those proto fields
            // unset in the request.
            if (replyUid > 0) {
                builder.setReplyUid(replyUid);
            }
            if (toUid > 0) {
                builder.setToUid(toUid);
            }
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String articalId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                ArticleDetailModel localData = ArticleDataManager.getArticleDetailById(articalId);
                // The article is looked up by its composite id first, then by newsDocid, which
                // also finds articles created from news content. If both lookups miss, nothing is
                // stored or sent.
                if (localData == null) {
                    localData = DatabaseHelper.getArticleDetailDao().queryByNewsDocid(newsDocid);
                    if (localData == null) {
                        return;
                    }
                } else if (ArticleDetailModel.isArticalLocal(localData) && localData.newsDocid == 0) {
                    Logger.i("ArticleDataManager", "publishComment fail,ArticleDetailModel not find ,ArticleKey = " + key);
                    return;
                }
                final String enableEmojiText = Utils.replaceControlUniCode(text);
                // One tid links three things. Its negation is the placeholder comment id, it is
                // stored as clientTid on the comment row, and enqueueCommentRequest stores it as
                // the outbox extra info so the outbox handlers can find the row again. Example:
                // tid 1234 gives comment id -1234.
                long tid = BaseRequestInfo.generateTid();
                long fakeCommentId = -tid;//拿tid取反充当commentId
                if (localData != null) {
                    List<Article.CommentInfo> updateCommentList = new ArrayList<>();
                    if (localData.getCommentList() != null) {
                        updateCommentList.addAll(localData.getCommentList());
                    }

                    if (isReply) {
                        for (int i = 0; i < updateCommentList.size(); i++) {
                            Article.CommentInfo curCmt = updateCommentList.get(i);
                            // Only the first top-level comment whose id equals commentId receives
                            // the reply. If none matches, no reply row is written, but the
                            // counter, save and enqueue steps below still run.
                            if (curCmt.getCommentId() == commentId) {
                                List<Article.CommentInfo> subCommentList = new ArrayList<>(curCmt.getSubCommentListList());
                                Article.CommentInfo.Builder subBuilder = Article.CommentInfo.newBuilder();
                                subBuilder.setFromUid(AccountManager.getInstance().getUserId2()).setContent(enableEmojiText).setCommentId(fakeCommentId)
                                        .setReplyUid(replyUid).setToUid(toUid).setTime((int) (System.currentTimeMillis() / 1000));
                                // The reply goes to the front of a copied reply list, and the
                                // parent's totalSubCommentNum rises by one. The parent is rebuilt
                                // through a builder because proto messages cannot be changed in
                                // place.
                                subCommentList.add(0, subBuilder.build());
                                ArticleCommentModel articleCommentModel = new ArticleCommentModel(key.getArticleId(), key.getAuthorUid(),
                                        newsDocid, curCmt.getTime(), curCmt.getCommentId(), subBuilder.build());
                                // A placeholder row carries state 2, fakeFlagStr as
                                // uniqueCommentId and the tid as clientTid. The outbox success
                                // handler later sets state 1 and clears uniqueCommentId. The error
                                // handler deletes the row by clientTid.
                                articleCommentModel.state = 2;
                                articleCommentModel.uniqueCommentId = ArticleCommentModel.fakeFlagStr;
                                articleCommentModel.clientTid = tid;
                                DatabaseHelper.getArticleCommentDao().insertOrUpdate(articleCommentModel);
                                Article.CommentInfo.Builder updateCmtBuilder = Article.CommentInfo.newBuilder(curCmt);
                                updateCmtBuilder.clearSubCommentList().addAllSubCommentList(subCommentList).
                                        setTotalSubCommentNum(curCmt.getTotalSubCommentNum() + 1);
                                updateCommentList.set(i, updateCmtBuilder.build());
                                break;
                            }
                        }
                    } else {
                        // Time is stored in whole seconds. The new top-level comment goes to index
                        // 0 of the stored list, and its row gets parent id 0.
                        int curSeconds = (int) (System.currentTimeMillis() / 1000L);
                        Article.CommentInfo.Builder commentBuilder = Article.CommentInfo.newBuilder();
                        commentBuilder.setCommentId(fakeCommentId).setFromUid(AccountManager.getInstance().getUserId2()).setContent(enableEmojiText);
                        commentBuilder.setTime(curSeconds);
                        ArticleCommentModel articleCommentModel = new ArticleCommentModel(key.getArticleId(), key.getAuthorUid(),
                                newsDocid, curSeconds, 0, commentBuilder.build());
                        articleCommentModel.state = 2;
                        articleCommentModel.uniqueCommentId = ArticleCommentModel.fakeFlagStr;
                        articleCommentModel.clientTid = tid;
                        DatabaseHelper.getArticleCommentDao().insertOrUpdate(articleCommentModel);
                        updateCommentList.add(0, commentBuilder.build());
                    }
                    // commentNum counts replies as well as top-level comments, which matches the
                    // decrements in handleOutboxError for either kind.
                    localData.commentNum++;
                    localData.setCommentList(new ArrayList<>(updateCommentList));
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(localData);
                    // Only an article in state 0 or 1 has the comment sent now. For a news-derived
                    // article still in state 2 the comment row waits; the news-conversion branch
                    // of handleOutboxSuccess re-queues it with the same clientTid.
                    if (localData.state == 0 || localData.state == 1) {
                        enqueueCommentRequest(tid, key, builder.build(), listener);
                    }
                }
            }
        });
    }

    /**
     * Wraps the comment in a PublishCommentRequest task and hands it to Outbox instead of sending
     * it directly. ExtraData carries the tid as a decimal string, which both outbox handlers parse
     * back with Long.parseLong to find the comment row by client_tid. The listener may be null, as
     * when comments are re-sent after a news conversion.
     */
    private static void enqueueCommentRequest(long tid, Common.ArticleKey key, Article.CommentInfo comment,
                                              final IResultListener<PublishCommentRequest.ResponseInfo> listener) {
        PublishCommentRequest.RequestInfo publishCommentInfo = new PublishCommentRequest.RequestInfo(key, comment);
        RequestTask requestTask = new RequestTask<>(PublishCommentRequest.ResponseInfo.class.getName(),
                publishCommentInfo, new SocketRequest.RequestListener<PublishCommentRequest.ResponseInfo>() {
            @Override
            public void onSuccess(PublishCommentRequest.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int retCode, String msg) {
                if (listener != null) {
                    listener.onError(retCode, msg);
                }
                // After the listener is told, a toast is picked by return code. 1809002 also posts
                // DeleteMomentEvent for the key, but unlike getArticleDetail it clears no local
                // data here. Code 11 shows nothing. Any code not listed shows a generic failure,
                // with the code and message added only in real debug mode.
                if (retCode == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else if (retCode == 1001) {
                    CustomToastView.showToastView("你已经拉黑了动态发布者，无法评论");
                } else if (retCode == 1002) {
                    CustomToastView.showToastView("你已经拉黑对方，无法回复TA的评论");
                } else if (retCode == 1003) {
                    CustomToastView.showToastView("由于对方的隐私设置，无法评论");
                } else if (retCode == 1004) {
                    CustomToastView.showToastView("由于对方的隐私设置，无法回复TA的评论");
                } else if (retCode == 1809002) {
                    CustomToastView.showToastView("动态已删除");
                    EventBus.getDefault().post(new DeleteMomentEvent(key));
                } else if (retCode == 11) {
                    // 11 不提示
                } else {
                    String devMsg = SocialUtil.isRealDebugMode() ? "Debug才展示:" + retCode + msg : "";
                    CustomToastView.showToastView("发送失败" + devMsg);
                }
            }

            public void handleSuccess(PublishCommentRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
                CustomToastView.showToastView("发送成功");
            }
        });
        OutboxInfoModel outboxInfoModel = new OutboxInfoModel(requestTask, new OutboxInfoModel.ExtraData(0, tid + ""), 0);
        Outbox.getInstance().putIn(outboxInfoModel, 0);
    }

    /**
     * Loads one page of top-level comments starting after startCommentId and appends it behind the
     * stored comment list; the stored list is not cleared first. Server errors go straight to the
     * listener. On success the listener is called through ThreadPool.postUI after the row has been
     * saved.
     */
    public static void getArticleCommentList(Common.ArticleKey key, long startCommentId, int reqNum,
                                             final IResultListener<GetCommentListRequestBase.ResponseInfo> listener) {
        Logger.d("ArticleDataManager", "getArticleCommentList,articleKey:" + (key == null ? "" : key.toString()) + ",lastCommentId:"
                + startCommentId + ",num:" + reqNum);
        GetCommentListRequestUtil.GetCommentList(key, 2, reqNum, startCommentId, 0, new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetCommentListRequestBase.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int retCode, String msg) {
                if (listener != null) {
                    listener.onError(retCode, msg);
                }
            }

            public void handleSuccess(final GetCommentListRequestBase.ResponseInfo response) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("ArticleDataManager", "getArticleCommentList response:" + response.response.toString());

                        String articalId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                        ArticleDetailModel localData = getArticleDetailById(articalId);
                        // With no stored row, a bare model carrying only the composite id is
                        // created and saved, so the page is still kept.
                        if (localData == null) {
                            localData = new ArticleDetailModel();
                            localData.id = articalId;
                        }
                        List<Article.CommentInfo> updateCommentList = new ArrayList<>();
                        if (localData.getCommentList() != null) {
                            // Stored comments get control Unicode replaced. The new page, with
                            // pending local replies folded in by insertAllFakeSecondComment, is
                            // then appended behind them.
                            updateCommentList.addAll(ArticleDetailModel.replaceControlUnicodeInComments(localData.getCommentList()));
                        }
                        updateCommentList.addAll(DatabaseHelper.getArticleCommentDao().
                                insertAllFakeSecondComment(response.response.getCommentInfoListList()));
                        localData.setCommentList(new ArrayList<>(updateCommentList));
                        DatabaseHelper.getArticleDetailDao().insertOrUpdate(localData);
                        // User prefetch uses the raw server page, not the merged list.
                        prefetchCommentUsers(response.response.getCommentInfoListList());

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Loads one page of replies under commentId and writes the parent comment, with its merged
     * reply list, back into the stored article. startCommentId 0 marks a first page: the reply
     * list is replaced, and stored replies are cleared before pending ones are merged back. Any
     * other value appends the page to the replies already loaded.
     */
    public static void getSubCommentList(Common.ArticleKey key, long commentId, long startCommentId, int reqNum,
                                         final IResultListener<GetSubCommentListRequestBase.ResponseInfo> listener) {
        Logger.d("ArticleDataManager", "getSubCommentList,articleKey:" + (key == null ? "" : key.toString()) + ",commentId:"
                + commentId + ",lastSubCommentId:" + startCommentId + ",num:" + reqNum);
        GetSubCommentListRequestUtil.GetSubCommentList(key, commentId, reqNum, startCommentId,
                new IResultListener<GetSubCommentListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GetSubCommentListRequestBase.ResponseInfo response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(int retCode, String msg) {
                        if (listener != null) {
                            listener.onError(retCode, msg);
                        }
                    }

                    public void handleSuccess(final GetSubCommentListRequestBase.ResponseInfo response) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("ArticleDataManager", "getSubCommentList response:" + response.response.toString());
                                String articalId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                                ArticleDetailModel localData = getArticleDetailById(articalId);
                                if (localData == null) {
                                    localData = new ArticleDetailModel();
                                    localData.id = articalId;
                                }
                                List<Article.CommentInfo> updateCommentList = new ArrayList<>();
                                if (localData.getCommentList() != null) {
                                    updateCommentList.addAll(ArticleDetailModel.replaceControlUnicodeInComments(localData.getCommentList()));
                                }
                                // A stored parent keeps its position in the list. Otherwise the
                                // response's copy of the parent is used and appended at the end.
                                int updateCommentIndex = -1;
                                Article.CommentInfo updateComment = null;
                                for (int i = 0; i < updateCommentList.size(); i++) {
                                    Article.CommentInfo curComment = updateCommentList.get(i);
                                    if (curComment.getCommentId() == commentId) {
                                        updateCommentIndex = i;
                                        updateComment = curComment;
                                        break;
                                    }
                                }
                                // The parent comment is taken from the response when it is not
                                // cached locally.
                                if (updateComment == null) {
                                    updateComment = response.response.getCommentInfo();
                                }
                                List<Article.CommentInfo> newSubCommentList = new ArrayList<>(response.response.getSubCommentInfoListList());
                                Article.CommentInfo.Builder updateCommentBuilder = Article.CommentInfo.newBuilder(updateComment);
                                if (startCommentId == 0) {
                                    updateCommentBuilder.clearSubCommentList();
                                }
                                updateCommentBuilder.addAllSubCommentList(newSubCommentList);
                                // totalSubCommentNum is taken from the response's total, whatever
                                // was counted locally before.
                                updateCommentBuilder.setTotalSubCommentNum(response.response.getTotalNum());
                                Article.CommentInfo combineComment = updateCommentBuilder.build();
                                if (startCommentId == 0) {
                                    ArticleCommentModel.ArticleCommentDao dao = DatabaseHelper.getArticleCommentDao();
                                    // Stored replies under this comment are deleted for states 1
                                    // and 0 only, so state 2 placeholders remain.
                                    // insertAllFakeSecondComment then folds them back into the
                                    // rebuilt parent. get(0) is the parent, since only one comment
                                    // was passed in.
                                    dao.deleteSubComment(combineComment.getCommentId(), new ArrayList<Integer>() {
                                        {
                                            add(1);
                                            add(0);
                                        }
                                    });
                                    List<Article.CommentInfo> commentList = new ArrayList<>();
                                    commentList.add(combineComment);
                                    combineComment = dao.insertAllFakeSecondComment(commentList).get(0);
                                }
                                if (updateCommentIndex >= 0) {
                                    updateCommentList.set(updateCommentIndex, combineComment);
                                } else {
                                    updateCommentList.add(combineComment);
                                }
                                localData.setCommentList(new ArrayList<>(updateCommentList));
                                DatabaseHelper.getArticleDetailDao().insertOrUpdate(localData);
                                prefetchCommentUsers(response.response.getSubCommentInfoListList());
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onSuccess(response);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Refreshes the stored liker list only when the server's version differs from
     * currentUserVersion. Example: the caller holds version 5. A response with version 5 leaves
     * the row untouched; version 6 replaces likedUidList and stores 6. On success the listener
     * always gets the response. Unlike the comment loaders, this writes the database on the
     * callback's own thread.
     */
    public static void getArticleLikeList(final Common.ArticleKey key, final long currentUserVersion, final IResultListener<GetArticleLikeListRequestBase.ResponseInfo> listener) {
        GetArticleLikeListRequestUtil.GetArticleLikeList(key, currentUserVersion, new IResultListener<GetArticleLikeListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetArticleLikeListRequestBase.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int retCode, String msg) {
                if (listener != null) {
                    listener.onError(retCode, msg);
                }
            }

            public void handleSuccess(final GetArticleLikeListRequestBase.ResponseInfo response) {
                String articalId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                ArticleDetailModel localData = getArticleDetailById(articalId);
                if (localData == null) {
                    localData = new ArticleDetailModel();
                    localData.id = articalId;
                }
                if (response.response.getServerVersion() != currentUserVersion) {
                    if (localData.likedUidList == null) {
                        localData.likedUidList = new CopyOnWriteArrayList<Long>();
                    } else {
                        localData.likedUidList.clear();
                    }
                    localData.likeUserVersion = response.response.getServerVersion();
                    localData.likedUidList.addAll(response.response.getUidListList());
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(localData);
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        });
    }


    /**
     * Gathers the author, commenters, reply targets and likers of one article into a single list
     * for UserInfoManager. toUid is added only when positive. The list is passed on with any
     * repeats, and a null model sends nothing.
     */
    private static void prefetchArticleUsers(ArticleDetailModel articleDetailModel) {
        if (articleDetailModel == null) {
            return;
        }
        ArrayList<Long> allUsers = new ArrayList<>();
        allUsers.add(articleDetailModel.authorUid);
        if (articleDetailModel.getCommentList() != null) {
            for (Article.CommentInfo comment : articleDetailModel.getCommentList()) {
                if (comment != null) {
                    allUsers.add(comment.getFromUid());
                    if (comment.getToUid() > 0) {
                        allUsers.add(comment.getToUid());
                    }
                    if (comment.getSubCommentListList().size() > 0) {
                        for (Article.CommentInfo subComment : comment.getSubCommentListList()) {
                            allUsers.add(subComment.getFromUid());
                            if (subComment.getToUid() > 0) {
                                allUsers.add(subComment.getToUid());
                            }
                        }
                    }
                }
            }
        }
        if (articleDetailModel.likedUidList != null) {
            allUsers.addAll(articleDetailModel.likedUidList);
        }
        UserInfoManager.fetchUserInfoList(allUsers, null);
    }

    /**
     * Does the same gathering as prefetchArticleUsers, for a bare comment list. A null or empty
     * list sends no request.
     */
    private static void prefetchCommentUsers(List<Article.CommentInfo> commentList) {
        if (commentList == null || commentList.size() == 0) {
            return;
        }
        ArrayList<Long> allUsers = new ArrayList<>();
        for (Article.CommentInfo comment : commentList) {
            if (comment != null) {
                allUsers.add(comment.getFromUid());
                if (comment.getToUid() > 0) {
                    allUsers.add(comment.getToUid());
                }
                if (comment.getSubCommentListList().size() > 0) {
                    for (Article.CommentInfo subComment : comment.getSubCommentListList()) {
                        allUsers.add(subComment.getFromUid());
                        if (subComment.getToUid() > 0) {
                            allUsers.add(subComment.getToUid());
                        }
                    }
                }
            }
        }
        UserInfoManager.fetchUserInfoList(allUsers, null);
    }

    /**
     * A synchronous DAO read. A null or empty id returns null without touching the database.
     */
    public static ArticleDetailModel getArticleDetailById(String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return null;
        }
        return DatabaseHelper.getArticleDetailDao().query(articleId);
    }

    /**
     * A null list returns null, not an empty list.
     */
    public static ArrayList<ArticleDetailModel> getArticleDetailsById(List<String> articleIdList) {
        if (articleIdList == null) {
            return null;
        }
        return DatabaseHelper.getArticleDetailDao().query(articleIdList);
    }


    /**
     * Builds the composite id from author uid and article id. Every detail read and write in this
     * class keys rows this way.
     */
    public static ArticleDetailModel getArticleDetailByKey(Common.ArticleKey articleKey) {
        if (articleKey == null) {
            return null;
        }
        String articleId = ArticleDetailModel.makeUpId(articleKey.getAuthorUid(), articleKey.getArticleId());
        return getArticleDetailById(articleId);
    }

    /**
     * Ids are built in input order, one per key, and then read in one DAO call. A null list
     * returns null.
     */
    public static ArrayList<ArticleDetailModel> getArticleDetailsByKeys(List<Common.ArticleKey> articleKeyList) {
        if (articleKeyList == null) {
            return null;
        }
        ArrayList<String> articleIdList = new ArrayList<>(articleKeyList.size());
        for (int i = 0; i < articleKeyList.size(); i++) {
            Common.ArticleKey articleKey = articleKeyList.get(i);
            String articleId = ArticleDetailModel.makeUpId(articleKey.getAuthorUid(), articleKey.getArticleId());
            articleIdList.add(articleId);
        }
        return getArticleDetailsById(articleIdList);
    }

    /**
     * Creates a local article in state 2 right away and then queues the publish request. The type
     * is picked once, up front. Text, media, location, tags and source go onto an
     * ArticleDetailModel whose article id is a fresh tid and whose clientTid is the caller's
     * value. That same clientTid is also passed into the publish request.
     */
    public static void publishNewArticle(String text, List<String> changedLocalPaths,
                                         List<MomentsPublishFragment.UploadedImage> uploadedImages,
                                         Message.AudioMsg audioMsg, String compressAudioPath,
                                         Message.MusicSliceMsg musicSliceMsg, Message.VideoMsg.Builder videoMsg,
                                         String localVideoUrl, String localVideoCover, String gmeAppId, long gmeRandId,
                                         Message.WebpageShareMsg webpageShareMsg,
                                         Message.NewsShareMsg newsShareMsg,
                                         Common.GeoPosition position,
                                         String poiName, long clientTid, int dirtyFlag, int tagId, int circleId, int innerGameId,
                                         int openType,
                                         int publishFromPath) {
        Logger.i("ArticleDataManager", "publishNewArticle - clientTid = " + clientTid);

        final List<String> filePathList = new ArrayList<>();
        if (changedLocalPaths != null && changedLocalPaths.size() > 0) {
            filePathList.addAll(changedLocalPaths);
        }
        // The type follows a fixed priority: video 4, audio 2, music slice 3, webpage share 5,
        // news share 6, otherwise 1. Example: a post with pictures and audio is type 2, because
        // pictures alone never change the type.
        final int articleType;
        if (videoMsg != null) {
            articleType = 4;
        } else if (audioMsg != null) {
            articleType = 2;
        } else if (musicSliceMsg != null) {
            articleType = 3;
        } else if (webpageShareMsg != null) { // 网页分享消息
            articleType = 5;
        } else if (newsShareMsg != null) { // 资讯分享
            articleType = 6;
        } else {
            articleType = 1;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The local article id is a new tid paired with the current user's uid.
                // handleOutboxSuccess replaces it with the server's id, which is why the list rows
                // at the end use this same tid.
                long tid = BaseRequestInfo.generateTid();
                String articalId = ArticleDetailModel.makeUpId(AccountManager.getInstance().getUserId2(), tid);
                ArticleDetailModel localData = new ArticleDetailModel();
                localData.state = 2;
                localData.id = articalId;
                localData.time = (int) (System.currentTimeMillis() / 1000L);
                localData.articleId = tid;
                localData.authorUid = AccountManager.getInstance().getUserId2();
                localData.clientTid = clientTid;
                localData.type = articleType;
                localData.text = Utils.replaceControlUniCode(text);
                Article.ArticleContent.Builder builder = Article.ArticleContent.newBuilder();

                // A NormalArticle is built only when some media is present. Pictures are stored
                // with their local paths and the sizes measured from those files. A plain text
                // post serializes an ArticleContent with no normal article.
                if (filePathList.size() > 0 || audioMsg != null || musicSliceMsg != null || videoMsg != null || webpageShareMsg != null || newsShareMsg != null) {
                    Article.NormalArticle.Builder normalArticle = Article.NormalArticle.newBuilder();
                    for (int i = 0; i < filePathList.size(); i++) {
                        ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.calculateImageSize(filePathList.get(i));
                        normalArticle.addPicList(Article.ArticlePic.newBuilder().setImgUrl(filePathList.get(i)).setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight).build());
                    }
                    if (audioMsg != null) {
                        normalArticle.setAudioMsg(audioMsg);
                    }
                    if (musicSliceMsg != null) {
                        normalArticle.setMusicSliceMsg(musicSliceMsg);
                    }
                    if (videoMsg != null) {
                        // A missing cover URL is extracted from the video synchronously on this
                        // task. When a cover exists, its measured size becomes the video size, but
                        // only a successful measurement (retCode 0) is applied. Video posts also
                        // start with auditStatus 1.
                        if (TextUtils.isEmpty(videoMsg.getCoverUrl())) {
                            String coverUrl = VideoUtils.getVideoCoverFileSync(videoMsg.getVideoUrl());
                            if (!TextUtils.isEmpty(coverUrl)) {
                                videoMsg.setCoverUrl(coverUrl);
                            }
                        }
                        if (!TextUtils.isEmpty(videoMsg.getCoverUrl())) {
                            ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.calculateImageSize(videoMsg.getCoverUrl());
                            if (resizeResult != null && resizeResult.retCode == 0) {
                                videoMsg.setVideoWidth(resizeResult.imageWidth).setVideoHeight(resizeResult.imageHeight);
                            }
                        }
                        normalArticle.setVideoMsg(videoMsg);
                        localData.auditStatus = 1;
                    }
                    if (webpageShareMsg != null) {
                        normalArticle.setWebpageShareMsg(webpageShareMsg);
                    }
                    if (newsShareMsg != null) {
                        normalArticle.setNewsShareMsg(newsShareMsg);
                    }
                    builder.setNormalArticle(normalArticle);
                }
                localData.articleContent = builder.build().toByteArray();
                if (position != null) {
                    localData.longitude = position.getLongitude();
                    localData.latitude = position.getLatitude();
                }

                // Game source is recorded only for a positive innerGameId, with shareFrom set to 1
                // on the proto builder and shareFrom 1 on the local row.
                if (innerGameId > 0) {
                    Article.ArticleShareFromInfo.Builder shareInfoBuilder = Article.ArticleShareFromInfo.newBuilder();
                    // 设置内部游戏id
                    shareInfoBuilder.setGameId(innerGameId);
                    // 设置来源
                    shareInfoBuilder.setShareFrom(1);
                    builder.setArticleShareFromInfo(shareInfoBuilder);

                    localData.articleShareFrom = 1;
                    localData.shareFromInnerGameId = innerGameId;
                }

                localData.poi = poiName;

                localData.tagId = tagId;
                localData.circleId = circleId;
                // 设置openType
                localData.openType = openType;
                // 设置publishFromPath
                localData.publishFromPath = publishFromPath;
                // The local row is written and preloaded before any picture compression starts.
                DatabaseHelper.getArticleDetailDao().insertOrUpdate(localData);
                ArticlePreloader.preloadArticle(localData);

                // With pictures, compression runs on another pool task, and this task goes on to
                // write the list rows. Without pictures the request is queued right here with an
                // empty picture list.
                if (filePathList.size() > 0) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            final long startTime = System.currentTimeMillis();
                            final List<Article.ArticlePic> useThisReqList = new ArrayList<>();
                            for (int i = 0; i < filePathList.size(); i++) {
                                String localPath = filePathList.get(i);
                                ImageResizeUtil.ResizeResult resizeResult;
                                // A picture the publish screen already prepared at the same index
                                // reuses its resize result; the others are compressed now. The
                                // request carries the compressed path and size, while the stored
                                // article keeps the original paths.
                                if (uploadedImages != null && uploadedImages.size() > i && uploadedImages.get(i) != null) {
                                    resizeResult = uploadedImages.get(i).resizeResult;
                                } else {
                                    resizeResult = ImageResizeUtil.compressImageForChatIfNecessary(localPath);
                                }
                                useThisReqList.add(Article.ArticlePic.newBuilder().setImgUrl(resizeResult.path)
                                        .setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight).build());
                            }
                            ArticlePreloader.preloadPics(useThisReqList);
                            Logger.i("xyzArticleDataManager", "OutBox_resizeImg costTime = " + (System.currentTimeMillis() - startTime) + ", totalNum = " + filePathList.size());
                            postArticleToOutbox(articleType, text, useThisReqList, uploadedImages, audioMsg, compressAudioPath, musicSliceMsg, videoMsg == null ? null : videoMsg.build(), localVideoUrl, localVideoCover, gmeAppId, gmeRandId, webpageShareMsg, newsShareMsg, position, poiName, clientTid, dirtyFlag, tagId, circleId, innerGameId, openType, publishFromPath);
                        }
                    });
                } else {
                    postArticleToOutbox(articleType, text, new ArrayList<>(), uploadedImages, audioMsg, compressAudioPath, musicSliceMsg, videoMsg == null ? null : videoMsg.build(), localVideoUrl, localVideoCover, gmeAppId, gmeRandId, webpageShareMsg, newsShareMsg, position, poiName, clientTid, dirtyFlag, tagId, circleId, innerGameId, openType, publishFromPath);
                }

                // Two list rows, sources 0 and 1, are written for the new article in state 2 with
                // the same time. handleOutboxSuccess and handleOutboxError later find them by
                // article id and author.
                List<ArticleListModel> modelList = new ArrayList<>();
                modelList.add(new ArticleListModel(0, Common.ArticleKey.newBuilder().setArticleId(tid).setAuthorUid(AccountManager.getInstance().getUserId2()).build(), 2, localData.time));
                modelList.add(new ArticleListModel(1, Common.ArticleKey.newBuilder().setArticleId(tid).setAuthorUid(AccountManager.getInstance().getUserId2()).build(), 2, localData.time));
                DatabaseHelper.getArticleListDao().insertOrUpdateAll(modelList);
            }
        });

    }

    /**
     * Re-queues a failed local article from what is stored in its detail row. Only a row in state
     * 3 is retried. It moves back to state 2, with its list rows, before the request is rebuilt,
     * so a second call made before a new outbox result arrives is ignored. With no row, a toast is
     * shown and nothing else happens.
     */
    public static void retryPostNewArticleToOutbox(long articleId) {
        Logger.i("ArticleDataManager", "retryPostNewArticleToOutbox - articleId = " + articleId);
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                ArticleDetailModel dataModel = null;
                try {
                    dataModel = articleDetailDao.queryBuilder().fastWhere().eq("article_id", articleId).queryForFirst();
                } catch (Exception e) {
                    Logger.e("ArticleDataManager", "retryPostNewArticleToOutbox", e);
                }
                if (dataModel == null) {
                    Logger.e("ArticleDataManager", "retryPostNewArticleToOutbox data error");
                    CustomToastView.showToastView("动态信息无效");
                    return;
                }
                if (dataModel.state != 3) {
                    Logger.e("ArticleDataManager", "retryPostNewArticleToOutbox but cur state - " + dataModel.state);
                    return;
                }
                dataModel.state = 2;
                articleDetailDao.insertOrUpdate(dataModel);

                ArticleListModel.ArticleListDao articleListDao = DatabaseHelper.getArticleListDao();
                List<ArticleListModel> articleListModels = null;
                try {
                    articleListModels = articleListDao.queryBuilder().where().eq("article_id", articleId).and().eq("author_id", AccountManager.getInstance().getUserId2()).query();
                } catch (Exception e) {
                    Logger.e("ArticleDataManager", "retryPostNewArticleToOutbox", e);
                }
                if (articleListModels != null && articleListModels.size() > 0) {
                    for (ArticleListModel model : articleListModels) {
                        model.state = 2;
                    }
                    articleListDao.insertOrUpdateAll(articleListModels);
                }

                List<Article.ArticlePic> articlePicList = new ArrayList<>();
                Message.MusicSliceMsg musicSliceMsg = null;
                Message.AudioMsg audioMsg = null;
                Message.VideoMsg videoMsg = null;
                String localVideoUrl = "";
                String localVideoCoverUrl = "";
                String gmeAppId = "";
                long gmeRandId = 0;
                Message.WebpageShareMsg webpageShareMsg = null;
                Message.NewsShareMsg newsShareMsg = null;
                // The location is rebuilt from the stored values cast to int, and it is always
                // attached to the retried request.
                Common.GeoPosition position = Common.GeoPosition.newBuilder().
                        setLatitude((int) dataModel.latitude).
                        setLongitude((int) dataModel.longitude).build();
                String poiName = dataModel.poi;
                long clientTid = dataModel.clientTid;
                int openType = dataModel.openType;
                int tagId = dataModel.tagId;
                int circleId = dataModel.circleId;
                int innerGameId = dataModel.shareFromInnerGameId;
                int publishFromPath = dataModel.publishFromPath;

                // Media comes back out of the stored content bytes. After a failed attempt,
                // handleOutboxError has already rewritten those bytes with any network URLs that
                // attempt obtained, so pictures that reached the server are passed on as network
                // URLs.
                Article.ArticleContent articleContent = dataModel.getArticleContent();
                if (articleContent != null && articleContent.hasNormalArticle()) {
                    if (articleContent.getNormalArticle().getPicListCount() > 0) {
                        articlePicList.addAll(articleContent.getNormalArticle().getPicListList());
                    }
                    musicSliceMsg = articleContent.getNormalArticle().hasMusicSliceMsg() ? articleContent.getNormalArticle().getMusicSliceMsg() : null;
                    audioMsg = articleContent.getNormalArticle().hasAudioMsg() ? articleContent.getNormalArticle().getAudioMsg() : null;
                    videoMsg = articleContent.getNormalArticle().hasVideoMsg() ? articleContent.getNormalArticle().getVideoMsg() : null;
                    webpageShareMsg = articleContent.getNormalArticle().hasWebpageShareMsg() ? articleContent.getNormalArticle().getWebpageShareMsg() : null;
                    newsShareMsg = articleContent.getNormalArticle().hasNewsShareMsg() ? articleContent.getNormalArticle().getNewsShareMsg() : null;
                    if (videoMsg != null) {
                        localVideoUrl = videoMsg.getVideoUrl();
                        localVideoCoverUrl = videoMsg.getCoverUrl();
                        gmeRandId = videoMsg.getVideoRandId();
                        gmeAppId = videoMsg.getVideoId();
                        // If the stored video URL is still in local format, the video path, the
                        // cover path and both upload ids are blanked, and postArticleToOutbox then
                        // adds no local file entries for the video. Otherwise the stored network
                        // values are reused.
                        if (ImageHelper.isLocalUrlFormat(localVideoUrl)) {
                            localVideoUrl = "";
                            localVideoCoverUrl = "";
                            gmeAppId = "";
                            gmeRandId = 0;
                        }
                    }
                }
                // The retry passes no UploadedImage list, an empty compressed-audio path and
                // dirtyFlag 0.
                postArticleToOutbox(dataModel.type, dataModel.text, articlePicList, null, audioMsg, "", musicSliceMsg, videoMsg, localVideoUrl, localVideoCoverUrl, gmeAppId, gmeRandId, webpageShareMsg, newsShareMsg, position, poiName, clientTid, 0, tagId, circleId, innerGameId, openType, publishFromPath);
            }
        });
    }
    //----------------------------------------------------  发布动态草稿缓存处理  START  -----------------------------------------------------------
    public static void saveDraftToCache(Context context, MomentCache moment) {
        // Drafts live at cacheDir/moment/<userId>, one file per user. An existing file is deleted
        // first, and the save is abandoned if that delete fails. The directory is made with mkdir,
        // which creates only the last level. The write runs on a pool task, so this method returns
        // before the file exists.
        final File dir = new File(context.getCacheDir(), "moment");
        final File cache = new File(dir, String.valueOf(moment.getUserId()));

        if (cache.exists() && !cache.delete()) {
            return;
        }

        if (!dir.exists()) {
            if (!dir.mkdir()) {
                return;
            }
        }

        // The MomentCache object is captured by the lambda and serialized later, so changes the
        // caller makes to it before the task runs end up in the file.
        ThreadPool.post(() -> writeDraftFile(moment, cache));
    }

    private static void writeDraftFile(MomentCache moment, File cache) {
        FileUtils.saveSerializableToFile(moment, cache);
    }

    /**
     * Removes the draft for one user. A missing file and a failed delete are both ignored.
     */
    public static void deleteDraftCache(Context context, long userId) {
        final File dir = new File(context.getCacheDir(), "moment");
        final File cache = new File(dir, String.valueOf(userId));

        if (cache.exists()) {
            cache.delete();
        }
    }

    /**
     * Reads the same path saveDraftToCache writes. Returns null when the file is missing or cannot
     * be read back as a MomentCache.
     */
    public static MomentCache loadDraftFromCache(Context context, long userId) {
        File cache = new File(context.getCacheDir(), "moment" + File.separator + userId);
        if (!cache.exists()) {
            return null;
        }

        final MomentCache t = (MomentCache) FileUtils.readObjectFromFile(cache);
        if (t == null) {
            return null;
        }

        // Drafts older than 30 days are deleted and reported as absent. The L suffixes keep the
        // product in long arithmetic: 30 days is 2,592,000,000 ms, which is more than
        // Integer.MAX_VALUE (2,147,483,647).
        if (System.currentTimeMillis() - t.getCacheDateMills() > 30L * 24L * 60L * 60L * 1000L) {
            cache.delete();
            return null;
        }

        return t;
    }
    //----------------------------------------------------- 发布动态草稿缓存处理  END -----------------------------------------------------------
    private static void postArticleToOutbox(final int articleType, String text, List<Article.ArticlePic> useThisReq,
                                            final List<MomentsPublishFragment.UploadedImage> uploadedImages, Message.AudioMsg audioMsg, final String compressAudioPath,
                                            Message.MusicSliceMsg musicSliceMsg, Message.VideoMsg videoMsg,
                                            final String localVideoUrl, String localVideoCover,
                                            final String gmeAppId, final long gmeRandId,
                                            Message.WebpageShareMsg webpageShareMsg, Message.NewsShareMsg newsShareMsg, Common.GeoPosition position,
                                            String poiName, long clientTid, int dirtyFlag, int tagId, int circleId, int innerGameId, int openType, int publishFromPath) {
        // Builds the publish request through ArticleProtocolUtil and wraps it for the outbox,
        // together with ExtraData describing which files still need uploading. publishNewArticle
        // and retryPostNewArticleToOutbox both end here. curTime and totalPicNum feed only the
        // success log.
        final long curTime = System.currentTimeMillis();
        final int totalPicNum = useThisReq.size();
        final RequestTask requestTask = ArticleProtocolUtil.publishArticleRequest(articleType, text, useThisReq, audioMsg, musicSliceMsg, videoMsg, webpageShareMsg, newsShareMsg, position, poiName, clientTid, dirtyFlag, tagId, circleId, innerGameId, openType, publishFromPath, new IResultListener<PublishArticleRequest.ResponseInfo>() {
            @Override
            public void onSuccess(PublishArticleRequest.ResponseInfo response) {
                handleSuccess(response);
            }

            public void handleSuccess(PublishArticleRequest.ResponseInfo response) {
                Logger.e("xyzArticleDataManager", "OutBox postNewArticle success, costTime = " + (System.currentTimeMillis() - curTime) + "ms, pics = " + totalPicNum + ", hasAudio = " + (audioMsg != null) + ", hasMusic = " + (musicSliceMsg != null) + ", hasMusic = " + (musicSliceMsg != null) + ", hasWebPage = " + (webpageShareMsg != null));
                CustomToastView.showToastView("发布成功");
            }

            @Override
            public void onError(int retCode, String msg) {
                // Code 11 produces no message at all. Codes 1011 and 108 set a title and body and
                // are shown as a dialog on the current activity. Every other code becomes a toast,
                // with 1013, 1012 and 1800005 replacing the default text.
                if (retCode == 11) {
                    return;
                }

                String text = "发布失败，" + msg;
                String title = "";
                String content = "";
                if (retCode == 1013) {
                    text = "图片上传失败，" + msg;
                } else if (retCode == 1011) {
                    title = "图片违规，发布失败";
                    content = "违规行为视情节严重程度可能被禁言/封号";
                } else if (retCode == 1012) {
                    text = "图片上传失败，" + msg;
                } else if (retCode == 108) {
                    title = "发布失败";
                    content = "录音包含敏感内容，请重新录制";
                } else if (retCode == 1800005) {
                    text = "今日发布动态已到上限";
                }

                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    // Without a current activity the dialog cannot be built, so a toast with the
                    // text is shown instead. For these two codes that text is still the default
                    // failure wording plus the message.
                    if (ActivityManager.getInstance().currentActivity() == null) {
                        CustomToastView.showToastView(text);
                        return;
                    }
                    ApolloDialog dialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                            .setTitle(title).setMessage(content)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                } else {
                    CustomToastView.showToastView(text);
                }
            }
        }, false);

        List<String> opNetUrlList = new ArrayList<>();
        List<String> opFilePathList = new ArrayList<>();
        List<String> opExtraNetUrlList = new ArrayList<>();
        List<String> opExtraFilePathList = new ArrayList<>();
        List<OutboxInfoModel.ExtraDataAudioInfo> extraDataAudioInfos = new ArrayList<>();
        // For video, the upload lists describe two slots, video then cover. Network URLs are
        // always added. Local paths, the video id and the rand id are added only when a local
        // video path was given. The outbox handlers read networkUrlList index 0 as the video and
        // index 1 as the cover.
        if (videoMsg != null) {
            opNetUrlList.add(videoMsg.getVideoUrl());
            opNetUrlList.add(videoMsg.getCoverUrl());

            if (!TextUtils.isEmpty(localVideoUrl)) {
                opFilePathList.add(localVideoUrl);
                opFilePathList.add(!TextUtils.isEmpty(localVideoCover) ? localVideoCover : "");

                opExtraNetUrlList.add(!TextUtils.isEmpty(videoMsg.getVideoId()) ? videoMsg.getVideoId() : "");
                opExtraNetUrlList.add(gmeRandId > 0 ? String.valueOf(gmeRandId) : "");
            }
        } else {
            String localFilePath;
            // For pictures, each slot keeps the request URL as its network entry. A local URL maps
            // to the UploadedImage fileId at the same index, or to an empty string. A remote URL
            // is copied into the file-path list unchanged. Example: [local a, remote b] with one
            // uploaded image gives file paths [fileId0, remote b].
            for (int i = 0; i < useThisReq.size(); i++) {
                localFilePath = useThisReq.get(i).getImgUrl();
                opNetUrlList.add(localFilePath);
                if (ImageHelper.isLocalUrlFormat(localFilePath)) {
                    if (uploadedImages != null && uploadedImages.size() > i && uploadedImages.get(i) != null) {
                        opFilePathList.add(uploadedImages.get(i).fileId);
                    } else {
                        opFilePathList.add("");
                    }
                } else {
                    // 非本地地址直接添加
                    opFilePathList.add(localFilePath);
                    Logger.i("xyz_ArticleDataManager", "postNewArticleToOutbox addNewNetUrl - " + i + ", " + localFilePath);
                }
            }
            // Audio adds one extra slot, and only in the non-video branch. The file id goes into
            // the extra file list, and into the extra network list only when it is not in local
            // format. The compressed path and the audio text ride along in ExtraDataAudioInfo.
            String audioFileId = AudioPlayList.getAudioFileId(audioMsg);
            if (!TextUtils.isEmpty(audioFileId)) {
                opExtraFilePathList.add(audioFileId);
                if (ImageHelper.isLocalUrlFormat(audioFileId)) {
                    opExtraNetUrlList.add("");
                } else {
                    opExtraNetUrlList.add(audioFileId);
                }
                OutboxInfoModel.ExtraDataAudioInfo extraDataAudioInfo = new OutboxInfoModel.ExtraDataAudioInfo();
                extraDataAudioInfo.gmeFileId = compressAudioPath;
                extraDataAudioInfo.audioTextString = audioMsg.getAudioText();
                extraDataAudioInfos.add(extraDataAudioInfo);
            }
        }

        // The extra type is 7 for video, 6 when an audio slot was added, and 1 otherwise.
        int extraType = 1;
        if (videoMsg != null) {
            extraType = 7;
        } else if (opExtraFilePathList.size() > 0) {
            extraType = 6;
        }
        OutboxInfoModel.ExtraData extraData = new OutboxInfoModel.ExtraData(extraType, "cgi/upload_article", opNetUrlList, opFilePathList, opExtraFilePathList, opExtraNetUrlList, extraDataAudioInfos);
        OutboxInfoModel outboxInfoModel = new OutboxInfoModel(requestTask, extraData, 0);
        // Publish entries get maxAttemptDurationMinutes 10. The comment and news-conversion
        // entries queued elsewhere in this class leave it unset.
        outboxInfoModel.maxAttemptDurationMinutes = 10;
        Outbox.getInstance().putIn(outboxInfoModel, 0);
    }

    /**
     * Applies a successful outbox task to local data, chosen by request type: article publish,
     * comment publish or news-to-article conversion. Other request types are ignored. The request
     * proto is parsed on the caller's thread. The database work is posted to the handler_thread_db
     * handler.
     */
    public static void handleOutboxSuccess(final OutboxInfoModel model, final BaseResponseInfo responseInfo) {
        if (model.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) { //上传文章成功
            Logger.i("OutBox", "handleArticlePublishSuccess");
            Article.PublishArticleReq getArticleReq = null;
            try {
                getArticleReq = Article.PublishArticleReq.parseFrom(model.requestTask.getRequestInfo().getRequestData());
            } catch (InvalidProtocolBufferException e) {
                Logger.e("ArticleDataManager", "handleArticlePublishSuccess getPBReq error", e);
            }
            final Article.PublishArticleReq publishArticleReq = getArticleReq;

            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    // The placeholder is found by matching the request's tid against client_tid.
                    long clientTid = model.requestTask.getRequestInfo().getTid();
                    ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                    ArticleDetailModel dataModel = null;
                    try {
                        dataModel = articleDetailDao.queryBuilder().fastWhere().eq("client_tid", clientTid).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                    }
                    // A missing placeholder is rebuilt from the parsed request with a newly
                    // generated article id. When both the placeholder and the parsed request are
                    // missing, handling stops here. A rebuilt row leaves oldArticleId at 0, which
                    // ends the method before list rows are touched.
                    if (dataModel == null && publishArticleReq == null) {
                        Logger.e("ArticleDataManager", "handleArticlePublishSuccess data error");
                        return;
                    }
                    long oldArticleId = 0;
                    if (dataModel == null) {
                        dataModel = new ArticleDetailModel();
                        long articalId = BaseRequestInfo.generateTid();
                        dataModel.id = ArticleDetailModel.makeUpId(AccountManager.getInstance().getUserId2(), articalId);
                        dataModel.time = (int) (System.currentTimeMillis() / 1000L);
                        dataModel.articleId = articalId;
                        dataModel.authorUid = AccountManager.getInstance().getUserId2();
                        dataModel.clientTid = clientTid;
                        dataModel.type = publishArticleReq.getType();
                        dataModel.text = Utils.replaceControlUniCode(publishArticleReq.getText());
                        dataModel.poi = publishArticleReq.getPoiName();

                        if (publishArticleReq.hasPosition()) {
                            dataModel.longitude = publishArticleReq.getPosition().getLongitude();
                            dataModel.latitude = publishArticleReq.getPosition().getLatitude();
                        }

                        dataModel.tagId = publishArticleReq.getTagId();
                        dataModel.circleId = publishArticleReq.getCircleId();
                    } else {
                        oldArticleId = dataModel.articleId;
                        // The old row is deleted because its id comes from the temporary article
                        // id. It is reinserted below under the server's id.
                        articleDetailDao.deleteById(dataModel.id);
                    }
                    dataModel.state = 1;

                    long realArticleId = 0;
                    // The server key replaces the temporary article id, and the composite id is
                    // recomputed from it. With dirtyFlag 1, the server's filtered text replaces
                    // the local text. Without an article key, the row is reinserted under its old
                    // id.
                    if (responseInfo != null && responseInfo instanceof PublishArticleRequest.ResponseInfo) {
                        Article.PublishArticleRsp response = ((PublishArticleRequest.ResponseInfo) responseInfo).response;
                        if (response != null) {
                            if (response.hasArticleKey()) {
                                realArticleId = response.getArticleKey().getArticleId();
                                dataModel.articleId = response.getArticleKey().getArticleId();
                                dataModel.id = ArticleDetailModel.makeUpId(dataModel.authorUid, dataModel.articleId);
                            }
                            if (response.getDirtyFlag() == 1) {
                                dataModel.text = Utils.replaceControlUniCode(response.getFilteredText());
                            }
                        }
                    }

                    // The stored content is rebuilt from the request proto, not from the old row,
                    // with picture and media URLs swapped for the network URLs recorded in
                    // ExtraData during upload. Each local-to-network pair is collected for
                    // ImageLoadManager.generateImgCacheFromLocalFile.
                    OutboxInfoModel.ExtraData extra = OutboxInfoModel.ExtraData.toObject(model.extraData);
                    List<ImageLoadManager.ImageLocalRelationInfo> localFileRelationList = new ArrayList<>();
                    if (publishArticleReq.hasContent() && publishArticleReq.getContent().hasNormalArticle()) {
                        Article.NormalArticle.Builder builderNormal = Article.NormalArticle.newBuilder(publishArticleReq.getContent().getNormalArticle());
                        builderNormal.clearPicList();
                        if (builderNormal.hasVideoMsg()) {
                            // The video branch needs at least two network URLs, the video and the
                            // cover. When the extra list has two entries, it supplies the video
                            // id, used only if non-empty, and the rand id; a rand id that does not
                            // parse becomes 0.
                            if (extra != null && extra.networkUrlList != null && extra.networkUrlList.size() >= 2) {
                                Message.VideoMsg.Builder videoBuilder = Message.VideoMsg.newBuilder(builderNormal.getVideoMsg());
                                String localUrl = videoBuilder.getCoverUrl();
                                String networkUrl = extra.networkUrlList.get(1);//封面图的网络地址
                                localFileRelationList.add(new ImageLoadManager.ImageLocalRelationInfo("cy_article", localUrl, networkUrl));
                                videoBuilder.setVideoUrl(extra.networkUrlList.get(0));
                                videoBuilder.setCoverUrl(networkUrl);

                                if (extra.extraNetworkUrlList != null && extra.extraNetworkUrlList.size() >= 2) {
                                    if (!TextUtils.isEmpty(extra.extraNetworkUrlList.get(0))) {
                                        videoBuilder.setVideoId(extra.extraNetworkUrlList.get(0));
                                    }
                                    long videoRandId = 0;
                                    try {
                                        videoRandId = Long.parseLong(extra.extraNetworkUrlList.get(1));
                                    } catch (Exception e) {
                                        Logger.e("OutBox", "parse videoRandId error", e);
                                    }
                                    videoBuilder.setVideoRandId(videoRandId);
                                }
                                builderNormal.setVideoMsg(videoBuilder);
                            }
                        } else {
                            // Pictures are rebuilt one per network URL. Width and height come from
                            // the old stored picture at the same index, and a relation is recorded
                            // only when such a picture exists. Example: 3 network URLs and 2
                            // stored pictures give 3 pictures, the last one with no size.
                            if (extra != null && extra.networkUrlList != null && extra.networkUrlList.size() > 0) {
                                Article.ArticleContent oldContent = dataModel.getArticleContent();
                                List<Article.ArticlePic> oldUseThisReqList = new ArrayList<>();
                                if (oldContent != null && oldContent.hasNormalArticle()) {
                                    oldUseThisReqList = oldContent.getNormalArticle().getPicListList();
                                }
                                for (int i = 0; i < extra.networkUrlList.size(); i++) {
                                    Article.ArticlePic.Builder builder = Article.ArticlePic.newBuilder().setImgUrl(extra.networkUrlList.get(i));
                                    if (oldUseThisReqList != null && oldUseThisReqList.size() > i) {
                                        builder.setImgWidth(oldUseThisReqList.get(i).getImgWidth());
                                        builder.setImgHeight(oldUseThisReqList.get(i).getImgHeight());
                                        localFileRelationList.add(new ImageLoadManager.ImageLocalRelationInfo("cy_article", oldUseThisReqList.get(i).getImgUrl(), extra.networkUrlList.get(i)));
                                    }
                                    builderNormal.addPicList(builder.build());
                                }
                            }
                            // The first extra network URL becomes the audio's new file id, set
                            // without an emptiness check.
                            if (extra != null && extra.extraNetworkUrlList != null && extra.extraNetworkUrlList.size() > 0) {
                                String audioUrl = extra.extraNetworkUrlList.get(0);
                                builderNormal.setAudioMsg(Message.AudioMsg.newBuilder(builderNormal.getAudioMsg()).setNewFileId(audioUrl).build());
                            }
                        }
                        dataModel.articleContent = Article.ArticleContent.newBuilder().setNormalArticle(builderNormal).build().toByteArray();
                    }
                    if (localFileRelationList.size() > 0) {
                        ImageLoadManager.getInstance().generateImgCacheFromLocalFile(localFileRelationList);
                    }
                    // The row is written, then ArticleDetailWrapper is posted on EventBus with the
                    // updated model.
                    articleDetailDao.insertOrUpdate(dataModel);
                    EventBus.getDefault().post(new ArticleDetailWrapper(dataModel));

                    if (oldArticleId <= 0) {
                        return;
                    }

                    ArticleListModel.ArticleListDao articleListDao = DatabaseHelper.getArticleListDao();
                    List<ArticleListModel> listModels = null;
                    try {
                        listModels = articleListDao.queryBuilder().where().eq("article_id", oldArticleId).and().eq("author_id", AccountManager.getInstance().getUserId2()).query();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                    }
                    if (listModels == null || listModels.size() <= 0) {
                        return;
                    }
                    try {
                        // List row ids include the article id, so rows for the old id are deleted
                        // and reinserted instead of updated in place. Each keeps its source but
                        // takes state 1, the detail's time and, when the server sent one, the real
                        // article id.
                        DeleteBuilder<ArticleListModel, String> listDeleteBuilder = articleListDao.deleteBuilder();
                        listDeleteBuilder.where().eq("article_id", oldArticleId).and().eq("author_id", AccountManager.getInstance().getUserId2());
                        listDeleteBuilder.delete();
                    } catch (SQLException e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishSuccess delete old articleList error", e);
                    }
                    for (ArticleListModel listModel : listModels) {
                        listModel.state = 1;
                        listModel.time = dataModel.time;
                        if (realArticleId > 0) {
                            listModel.articleId = realArticleId;
                            listModel.id = ArticleListModel.makeUpId(listModel.source, listModel.authorUid, listModel.articleId);
                        }
                    }
                    articleListDao.insertOrUpdateAll(listModels);

                }
            });

        } else if (model.requestTask.getRequestInfo() instanceof PublishCommentRequest.RequestInfo) { //上传评论成功
            // Only a PublishCommentRequest.ResponseInfo carries the server's comment id, so any
            // other response is ignored. The parsed request supplies the article key, and the
            // comment row is found through the tid string stored as extra info.
            if (responseInfo instanceof PublishCommentRequest.ResponseInfo) {
                Logger.i("OutBox", "handlePublishCommentSuccess");
                final PublishCommentRequest.ResponseInfo info = (PublishCommentRequest.ResponseInfo) responseInfo;

                Article.PublishCommentReq finalPublishComment = null;
                try {
                    finalPublishComment = Article.PublishCommentReq.parseFrom(model.requestTask.getRequestInfo().getRequestData());
                } catch (InvalidProtocolBufferException e) {
                    Logger.e("ArticleDataManager", "handleArticlePublishSuccess getPBReq error", e);
                }
                if (finalPublishComment == null) {
                    Logger.i("ArticleDataManager", "handleCommentPublishError PublishCommentReq finalPublishComment is null ");
                    return;
                }
                final Article.PublishCommentReq finalPublishComment2 = finalPublishComment;

                HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                    @Override
                    public void run() {
                        OutboxInfoModel.ExtraData extraData = OutboxInfoModel.ExtraData.toObject(model.extraData);
                        ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                        ArticleCommentModel.ArticleCommentDao articleCommentDao = DatabaseHelper.getArticleCommentDao();
                        ArticleDetailModel dataModel = null;
                        String articalId = ArticleDetailModel.makeUpId(finalPublishComment2.getArticleKey().getAuthorUid(), finalPublishComment2.getArticleKey().getArticleId());
                        try {
                            dataModel = articleDetailDao.queryBuilder().fastWhere().eq("id", articalId).queryForFirst();
                        } catch (Exception e) {
                            Logger.e("ArticleDataManager", "handleCommentPublishError", e);
                        }
                        if (dataModel == null) {
                            Logger.e("ArticleDataManager", "handleArticlePublishSuccess data error");
                            return;
                        }
                        ArticleCommentModel articleCommentModel = null;
                        try {
                            articleCommentModel = articleCommentDao.queryBuilder().where().eq("client_tid", Long.parseLong(extraData.extraInfo)).queryForFirst();
                        } catch (Exception e) {
                            Logger.e("ArticleDataManager", "handleCommentPublishError", e);
                        }
                        if (articleCommentModel == null) {
                            Logger.e("ArticleDataManager", "handleCommentPublishError data error ArticleCommentModel is null");
                            return;
                        }
                        // The stored comment keeps its content but takes the server comment id.
                        // State 1 and an empty uniqueCommentId mark it as no longer a placeholder.
                        Article.CommentInfo.Builder commentInfoBuilder = Article.CommentInfo.newBuilder(articleCommentModel.getOriginCommentInfo());
                        commentInfoBuilder.setCommentId(info.response.getCommentId());
                        articleCommentModel.state = 1;
                        articleCommentModel.uniqueCommentId = "";

                        boolean needUpdateLocalData = false;
                        List<Article.CommentInfo> updateCommentList = dataModel.getCommentList();
                        if (updateCommentList != null) {
                            // The placeholder is found by its negative id: first as a top-level
                            // comment, or else, through a match on parentCommentId, among that
                            // parent's replies. Only the first hit is replaced. The stored detail
                            // is rewritten only if something matched, while the comment row is
                            // always updated.
                            for (int i = 0; i < updateCommentList.size(); i++) {
                                Article.CommentInfo curComment = updateCommentList.get(i);
                                if (curComment.getCommentId() == articleCommentModel.commentId) {
                                    updateCommentList.set(i, commentInfoBuilder.build());
                                    needUpdateLocalData = true;
                                    break;
                                }
                                if (curComment.getCommentId() == articleCommentModel.parentCommentId) {
                                    List<Article.CommentInfo> commentInfoList = curComment.getSubCommentListList();
                                    if (commentInfoList != null) {
                                        List<Article.CommentInfo> subCommentInfoList = new ArrayList<>(commentInfoList);
                                        for (int j = 0; j < subCommentInfoList.size(); j++) {
                                            Article.CommentInfo commentInfo = subCommentInfoList.get(j);
                                            if (commentInfo.getCommentId() == articleCommentModel.commentId) {
                                                subCommentInfoList.set(j, commentInfoBuilder.build());
                                                Article.CommentInfo.Builder infoBuilder = Article.CommentInfo.newBuilder(curComment);
                                                infoBuilder.clearSubCommentList();
                                                infoBuilder.addAllSubCommentList(subCommentInfoList);
                                                updateCommentList.set(i, infoBuilder.build());
                                                needUpdateLocalData = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        articleCommentModel.set(commentInfoBuilder.build());
                        articleCommentDao.insertOrUpdate(articleCommentModel);

                        if (needUpdateLocalData) {
                            dataModel.setCommentList(new ArrayList<>(updateCommentList));
                            articleDetailDao.insertOrUpdate(dataModel);
                        }
                    }
                });
            }
        } else if (model.requestTask.getRequestInfo() instanceof NewsChangeToArticleRequest.RequestInfo) { // 转正成功
            // Finishes an article created from news content. The placeholder is found by the
            // client tid in extra info, deleted, and reinserted in state 1 under the server's key.
            // If a row already exists under that key, that row is written instead and only takes
            // the placeholder's isLike.
            Logger.i("OutBox", "handleNewsChangeToArticleSuccess");
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {

                    OutboxInfoModel.ExtraData extraData = OutboxInfoModel.ExtraData.toObject(model.extraData);

                    ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                    ArticleDetailModel dataModel = null;
                    try {
                        dataModel = articleDetailDao.queryBuilder().fastWhere().eq("client_tid", Long.parseLong(extraData.extraInfo)).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleNewsChangeToArticleError", e);
                    }
                    if (dataModel == null) {
                        Logger.e("ArticleDataManager", "handleNewsChangeToArticleError data error");
                        return;
                    }
                    long oldArticleId = dataModel.articleId;

                    articleDetailDao.deleteById(dataModel.id);

                    dataModel.state = 1;

                    ArticleDetailModel truedeModel = null;
                    if (responseInfo instanceof NewsChangeToArticleRequest.ResponseInfo) {
                        Article.NewsChangeToArticleRsp response = ((NewsChangeToArticleRequest.ResponseInfo) responseInfo).response;
                        if (response != null && response.hasArticleKey()) {
                            long articalId = response.getArticleKey().getArticleId();
                            dataModel.articleId = response.getArticleKey().getArticleId();
                            dataModel.authorUid = response.getArticleKey().getAuthorUid();
                            dataModel.id = ArticleDetailModel.makeUpId(dataModel.authorUid, dataModel.articleId);
                            try {
                                truedeModel = articleDetailDao.queryBuilder().fastWhere().eq("article_id", response.getArticleKey().getArticleId()).and().eq("author_id", response.getArticleKey().getAuthorUid()).queryForFirst();
                            } catch (Exception e) {
                                Logger.e("ArticleDataManager", "handleNewsChangeToArticleError", e);
                            }
                        }
                    }
                    // truedeModel is the row already stored under the server key. When present it
                    // is written in place of the converted placeholder, so its own content is
                    // kept.
                    if (truedeModel != null) {
                        truedeModel.isLike = dataModel.isLike;
                        Logger.i("ArticleDataManager", "get a realDetail when turn real");
                    }
                    articleDetailDao.insertOrUpdate(truedeModel == null ? dataModel : truedeModel);

                    // Once the article is no longer local, interactions made on the placeholder
                    // are replayed. A like is sent with DoLike and its result is ignored. Each
                    // distinct stored comment that still has its original content is queued again
                    // under its original clientTid, carrying only the content and the current
                    // user's uid.
                    if (!ArticleDetailModel.isArticalLocal(dataModel)) {
                        if (dataModel.isLike) {
                            DoLikeRequestUtil.DoLike(dataModel.getArticleKey(), new IResultListener<DoLikeRequestBase.ResponseInfo>() {
                                @Override
                                public void onSuccess(DoLikeRequestBase.ResponseInfo response) {
                                    handleSuccess(response);
                                }

                                @Override
                                public void onError(int retCode, String msg) {
                                }

                                public void handleSuccess(DoLikeRequestBase.ResponseInfo response) {

                                }
                            });
                        }

                        final List<Article.CommentInfo> updateCommentList = dataModel.getCommentList();
                        if (updateCommentList != null && updateCommentList.size() > 0) {
                            ArticleCommentModel.ArticleCommentDao articleCommentDao = DatabaseHelper.getArticleCommentDao();

                            List<Long> commentList = new ArrayList<Long>();
                            for (int i = 0; i < updateCommentList.size(); i++) {
                                commentList.add(updateCommentList.get(i).getCommentId());
                            }
                            if (commentList.size() > 0) {
                                // Top-level comment ids from the stored list are looked up as
                                // comment rows. commentList is then reused as a seen-set, so each
                                // comment id is queued at most once.
                                List<ArticleCommentModel> commentModelList = articleCommentDao.batchQuery(commentList, null);

                                if (commentModelList.size() > 0) {
                                    if (commentModelList.size() == commentList.size()) {
                                        Logger.i("ArticleDataManager", "handleNewsChangeToArticleError commentModelList commentId has different size !!!!!!");
                                    }

                                    commentList.clear();
                                    for (int i = 0; i < commentModelList.size(); i++) {
                                        ArticleCommentModel commentModel = commentModelList.get(i);
                                        if (!commentList.contains(commentModel.commentId)) {
                                            commentList.add(commentModel.commentId);

                                            if (commentModel.getOriginCommentInfo() != null) {
                                                Article.CommentInfo originCommentInfo = commentModel.getOriginCommentInfo();
                                                final Article.CommentInfo.Builder commentInfoBuilder = Article.CommentInfo.newBuilder();
                                                commentInfoBuilder.setContent(Utils.replaceControlUniCode(originCommentInfo.getContent())).setFromUid(AccountManager.getInstance().getUserId2());

                                                enqueueCommentRequest(commentModel.clientTid, dataModel.getArticleKey(), commentInfoBuilder.build(), null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks a failed outbox task in local data. For articles, the placeholder goes to state 3, the
     * state retryPostNewArticleToOutbox requires, and its content keeps any network URLs obtained
     * before the failure. For comments, the placeholder row is deleted and removed from the stored
     * article. News conversions have no branch here.
     */
    public static void handleOutboxError(final OutboxInfoModel model, final int errorCode, final String errorMessage) {
        if (model.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) {
            Logger.i("OutBox", "handleArticlePublishError ---   errorCode: " + errorCode + "  " + errorMessage);

            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    long clientTid = model.requestTask.getRequestInfo().getTid();
                    ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                    ArticleDetailModel dataModel = null;
                    try {
                        dataModel = articleDetailDao.queryBuilder().fastWhere().eq("client_tid", clientTid).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                    }

                    long oldArticleId = 0;

                    if (dataModel != null) {
                        oldArticleId = dataModel.articleId;

                        dataModel.state = 3;

                        OutboxInfoModel.ExtraData extra = OutboxInfoModel.ExtraData.toObject(model.extraData);

                        Article.PublishArticleReq publishArticleReq = null;
                        try {
                            publishArticleReq = Article.PublishArticleReq.parseFrom(model.requestTask.getRequestInfo().getRequestData());
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        if (publishArticleReq != null) {
                            List<ImageLoadManager.ImageLocalRelationInfo> localFileRelationList = new ArrayList<>();
                            if (publishArticleReq.hasContent() && publishArticleReq.getContent().hasNormalArticle()) {
                                Article.NormalArticle.Builder builderNormal = Article.NormalArticle.newBuilder(publishArticleReq.getContent().getNormalArticle());
                                builderNormal.clearPicList();
                                if (builderNormal.hasVideoMsg()) {//replace url with Networkurl
                                    if (extra != null && extra.networkUrlList != null && extra.networkUrlList.size() >= 2) {
                                        Message.VideoMsg.Builder videoBuilder = Message.VideoMsg.newBuilder(builderNormal.getVideoMsg());
                                        String localUrl = videoBuilder.getCoverUrl();
                                        String newVideoUrl = extra.networkUrlList.get(0);
                                        String netWorkUrl = extra.networkUrlList.get(1);
                                        // The video is switched to network URLs only when both the
                                        // video URL and the cover URL are non-empty. Otherwise the
                                        // local video stays in the content for a retry.
                                        if (!TextUtils.isEmpty(newVideoUrl) && !TextUtils.isEmpty(netWorkUrl)) {
                                            localFileRelationList.add(new ImageLoadManager.ImageLocalRelationInfo("cy_article", localUrl, netWorkUrl));
                                            videoBuilder.setVideoUrl(newVideoUrl);
                                            videoBuilder.setCoverUrl(netWorkUrl);
                                            if (extra.extraNetworkUrlList != null && extra.extraNetworkUrlList.size() >= 2) {
                                                if (!TextUtils.isEmpty(extra.extraNetworkUrlList.get(0))) {
                                                    videoBuilder.setVideoId(extra.extraNetworkUrlList.get(0));
                                                }
                                                long videoRandId = 0;
                                                try {
                                                    videoRandId = Long.parseLong(extra.extraNetworkUrlList.get(1));
                                                } catch (Exception e) {
                                                    Logger.e("OutBox", "parse videoRandId error", e);
                                                }
                                                videoBuilder.setVideoRandId(videoRandId);
                                            }
                                            builderNormal.setVideoMsg(videoBuilder);
                                        }
                                    }
                                } else {
                                    if (extra != null && extra.networkUrlList != null && extra.networkUrlList.size() > 0) {
                                        Article.ArticleContent oldContent = dataModel.getArticleContent();
                                        List<Article.ArticlePic> oldUseThisReqList = new ArrayList<>();
                                        if (oldContent != null && oldContent.hasNormalArticle()) {
                                            oldUseThisReqList = oldContent.getNormalArticle().getPicListList();
                                        }
                                        // A picture that got no network URL falls back to the
                                        // file-path entry at the same index. postArticleToOutbox
                                        // set that entry to the upload file id, an empty string or
                                        // the URL that was already remote. Example: network ["",
                                        // u2] gives pictures [filePath0, u2].
                                        for (int i = 0; i < extra.networkUrlList.size(); i++) {
                                            String netUrl = extra.networkUrlList.get(i);
                                            if (TextUtils.isEmpty(netUrl)) {
                                                netUrl = extra.filePathList.get(i);
                                            }
                                            Article.ArticlePic.Builder builder = Article.ArticlePic.newBuilder().setImgUrl(netUrl);
                                            if (oldUseThisReqList != null && oldUseThisReqList.size() > i) {
                                                builder.setImgWidth(oldUseThisReqList.get(i).getImgWidth());
                                                builder.setImgHeight(oldUseThisReqList.get(i).getImgHeight());
                                                localFileRelationList.add(new ImageLoadManager.ImageLocalRelationInfo("cy_article", oldUseThisReqList.get(i).getImgUrl(), netUrl));
                                            }
                                            builderNormal.addPicList(builder
                                                    .build());
                                        }
                                    }
                                    if (extra != null && extra.extraNetworkUrlList != null && extra.extraNetworkUrlList.size() > 0) {
                                        String audioUrl = extra.extraNetworkUrlList.get(0);
                                        // An empty first extra URL leaves the audio unchanged
                                        // here, unlike the success handler, which sets it in every
                                        // case.
                                        if (!TextUtils.isEmpty(audioUrl)) {
                                            builderNormal.setAudioMsg(Message.AudioMsg.newBuilder(builderNormal.getAudioMsg()).setNewFileId(audioUrl).build());
                                        }
                                    }
                                }
                                dataModel.articleContent = Article.ArticleContent.newBuilder().setNormalArticle(builderNormal).build().toByteArray();
                            }
                            if (localFileRelationList.size() > 0) {
                                ImageLoadManager.getInstance().generateImgCacheFromLocalFile(localFileRelationList);
                            }
                        }
                        articleDetailDao.insertOrUpdate(dataModel);
                    }

                    // List rows are found by the placeholder's article id and set to state 3,
                    // alongside the detail row. With no placeholder, nothing more is done.
                    if (oldArticleId <= 0) {
                        return;
                    }

                    ArticleListModel.ArticleListDao articleListDao = DatabaseHelper.getArticleListDao();
                    List<ArticleListModel> listModels = null;
                    try {
                        listModels = articleListDao.queryBuilder().where().eq("article_id", oldArticleId).and().eq("author_id", AccountManager.getInstance().getUserId2()).query();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                    }
                    if (listModels != null && listModels.size() > 0) {
                        for (ArticleListModel listModel : listModels) {
                            listModel.state = 3;
                        }
                        articleListDao.insertOrUpdateAll(listModels);
                    }
                }
            });
        } else if (model.requestTask.getRequestInfo() instanceof PublishCommentRequest.RequestInfo) {//发布评论出错
            Logger.i("OutBox", "handlePublishCommentError");
            Article.PublishCommentReq finalPublishComment = null;
            try {
                finalPublishComment = Article.PublishCommentReq.parseFrom(model.requestTask.getRequestInfo().getRequestData());
            } catch (InvalidProtocolBufferException e) {
                Logger.e("ArticleDataManager", "handlePublishCommentError getPBReq error", e);
            }
            if (finalPublishComment == null) {
                Logger.i("ArticleDataManager", "handlePublishCommentError PublishCommentReq finalPublishComment is null ");
                return;
            }
            final Article.PublishCommentReq finalPublishComment2 = finalPublishComment;

            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    OutboxInfoModel.ExtraData extraData = OutboxInfoModel.ExtraData.toObject(model.extraData);
                    ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                    ArticleCommentModel.ArticleCommentDao articleCommentDao = DatabaseHelper.getArticleCommentDao();
                    ArticleDetailModel dataModel = null;
                    String articalId = ArticleDetailModel.makeUpId(finalPublishComment2.getArticleKey().getAuthorUid(), finalPublishComment2.getArticleKey().getArticleId());
                    try {
                        dataModel = articleDetailDao.queryBuilder().fastWhere().eq("id", articalId).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleCommentPublishError", e);
                    }
                    if (dataModel == null) {
                        Logger.e("ArticleDataManager", " onerror handlePublishCommentError data error");
                        return;
                    }
                    ArticleCommentModel articleCommentModel = null;
                    // The comment row is read first and then deleted by client tid. Its
                    // placeholder id is still known from the read, so the stored article below can
                    // be matched.
                    try {
                        articleCommentModel = articleCommentDao.queryBuilder().where().eq("client_tid", Long.parseLong(extraData.extraInfo)).queryForFirst();
                        articleCommentDao.deletebyClientTid(Long.parseLong(extraData.extraInfo));
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleCommentPublishError", e);
                    }
                    if (articleCommentModel == null) {
                        Logger.e("ArticleDataManager", "handlePublishCommentError on error data error ArticleCommentModel is null");
                        return;
                    }
                    boolean needUpdateLocalData = false;
                    List<Article.CommentInfo> updateCommentList = dataModel.getCommentList();
                    // This uses the same search as the success handler: a top-level match by
                    // comment id, or else a match inside the parent found by parentCommentId. The
                    // first hit is removed and the loop stops.
                    if (updateCommentList != null && updateCommentList.size() > 0) {
                        for (int i = 0; i < updateCommentList.size(); i++) {
                            Article.CommentInfo curComment = updateCommentList.get(i);
                            if (curComment.getCommentId() == articleCommentModel.commentId) {
                                needUpdateLocalData = true;
                                updateCommentList.remove(i);
                                // commentNum drops for comments and replies. A failed reply also
                                // lowers the parent's totalSubCommentNum.
                                dataModel.commentNum--;
                                break;
                            }
                            if (curComment.getCommentId() == articleCommentModel.parentCommentId) {
                                List<Article.CommentInfo> commentInfoList = curComment.getSubCommentListList();
                                if (commentInfoList != null) {
                                    List<Article.CommentInfo> subCommentInfoList = new ArrayList<>(commentInfoList);
                                    for (int j = 0; j < subCommentInfoList.size(); j++) {
                                        Article.CommentInfo commentInfo = subCommentInfoList.get(j);
                                        if (commentInfo.getCommentId() == articleCommentModel.commentId) {
                                            subCommentInfoList.remove(j);
                                            Article.CommentInfo.Builder infoBuilder = Article.CommentInfo.newBuilder(curComment);
                                            infoBuilder.setTotalSubCommentNum(curComment.getTotalSubCommentNum() - 1);
                                            dataModel.commentNum--;
                                            infoBuilder.clearSubCommentList();
                                            infoBuilder.addAllSubCommentList(subCommentInfoList);
                                            updateCommentList.set(i, infoBuilder.build());
                                            needUpdateLocalData = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (needUpdateLocalData) {
                        dataModel.setCommentList(new ArrayList<>(updateCommentList));
                        articleDetailDao.insertOrUpdate(dataModel);
                    }
                }
            });
        }
    }

    /**
     * Flips the current user's like optimistically. The stored row is updated first, then the
     * server call is made; on error the local change is undone and a toast is shown. Articles that
     * isArticalLocal reports as local never reach the server, and the listener just gets the new
     * value. A null key or an article that is not stored returns without calling the listener.
     */
    public static void toggleLike(final Common.ArticleKey key, final IResultListener<Boolean> listener) {
        if (key == null) {
            return;
        }
        String articleId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
        final ArticleDetailModel detail = getArticleDetailById(articleId);
        if (detail == null) {
            return;
        }

        if (detail.isLike) {
            updateLikeLocally(detail, false);
            if (!ArticleDetailModel.isArticalLocal(detail)) {
                CancelLikeRequestUtil.CancelLike(key, new IResultListener<CancelLikeRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(CancelLikeRequestBase.ResponseInfo response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(int retCode, String msg) {
                        updateLikeLocally(detail, true);
                        if (retCode == -8020) {
                            CustomToastView.showToastView("网络不给力");
                        } else {
                            // The wording depends on the article: a non-zero newsDocid picks one
                            // verb, every other article the other, in both the cancel and like
                            // paths.
                            CustomToastView.showToastView("取消" + (detail.newsDocid != 0 ? "点赞" : "比心") + "失败 ");
                        }
                        if (listener != null) {
                            listener.onError(retCode, msg);
                        }
                    }

                    public void handleSuccess(CancelLikeRequestBase.ResponseInfo response) {
                        if (listener != null) {
                            listener.onSuccess(false);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onSuccess(false);
                }
            }
        } else {
            updateLikeLocally(detail, true);
            if (!ArticleDetailModel.isArticalLocal(detail)) {
                DoLikeRequestUtil.DoLike(key, new IResultListener<DoLikeRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(DoLikeRequestBase.ResponseInfo response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(int retCode, String msg) {
                        updateLikeLocally(detail, false);
                        if (retCode == -8020) {
                            CustomToastView.showToastView("网络不给力");
                        } else if (retCode == Base.CommonErrCode.kErrCodeInMyBlack.getNumber()) {
                            CustomToastView.showToastView("你已经拉黑对方，无法" + (detail.newsDocid != 0 ? "点赞" : "比心"));
                        } else if (retCode == Base.CommonErrCode.kErrCodeInOtherSideBlack.getNumber()) {
                            CustomToastView.showToastView("由于对方的隐私设置，无法" + (detail.newsDocid != 0 ? "点赞" : "比心"));
                        } else {
                            CustomToastView.showToastView((detail.newsDocid != 0 ? "点赞" : "比心") + "失败 ");
                        }
                        if (listener != null) {
                            listener.onError(retCode, msg);
                        }
                    }

                    public void handleSuccess(DoLikeRequestBase.ResponseInfo response) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }
        }
    }

    /**
     * Changes the passed model and saves it on a pool task. toggleLike's error path reuses the
     * same object to undo the change. likeNum moves by one on each call, and the current uid is
     * added at the front only if it is not already there.
     */
    private static void updateLikeLocally(final ArticleDetailModel detail, final boolean isPlus) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
                detail.isLike = isPlus;
                long curUserId = AccountManager.getInstance().getUserId2();
                if (isPlus) {
                    detail.likeNum++;
                    if (detail.likedUidList == null) {
                        detail.likedUidList = new CopyOnWriteArrayList<Long>();
                    }
                    if (!detail.likedUidList.contains(curUserId)) {
                        detail.likedUidList.add(0, curUserId);
                    }
                } else {
                    detail.likeNum--;
                    if (detail.likedUidList != null && detail.likedUidList.contains(curUserId)) {
                        // Boxing explicitly makes this remove(Object), so the uid is removed by
                        // value and not taken as a list index.
                        detail.likedUidList.remove(Long.valueOf(curUserId));
                    }
                }
                articleDetailDao.insertOrUpdate(detail);
            }
        });
    }

    /**
     * Deletes an article locally at once, then asks the server according to the state the article
     * had. The row is looked up by clientTid for the current user when clientTid is positive, else
     * by key, and the key actually used is rebuilt from that row. States 0 and 1 delete by article
     * id, state 3 by client tid. Other states send nothing, and then the listener is not called.
     */
    public static void deleteArticleWithOutbox(final Common.ArticleKey articleKey, final long clientTid, final IResultListener<Object> listener) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                ArticleDetailModel localData = null;
                if (clientTid > 0) {
                    try {
                        localData = DatabaseHelper.getArticleDetailDao().queryBuilder().fastWhere().eq("client_tid", clientTid).and().eq("author_id", AccountManager.getInstance().getUserId2()).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "deleteArticleWithOutbox, queryByClientTid error", e);
                    }
                    if (localData != null) {
                        // A mismatch between the given key and the row found by client tid is only
                        // logged; the row's key is the one used.
                        if (articleKey != null) {
                            if (articleKey.getArticleId() != localData.articleId) {
                                Logger.e("ArticleDataManager", "deleteArticleWithOutbox, articleId not equal!!!");
                            }
                        }
                    }
                }

                if (localData == null) {
                    localData = getArticleDetailByKey(articleKey);
                }

                Common.ArticleKey finalArticleKey = articleKey;
                if (localData != null) {
                    finalArticleKey = Common.ArticleKey.newBuilder().setArticleId(localData.articleId).setAuthorUid(localData.authorUid).build();
                }

                int curState = -1;
                if (localData != null) {
                    curState = localData.state;
                }

                long finalClientTid = -1;
                if (localData != null) {
                    finalClientTid = localData.clientTid;
                }

                Logger.e("ArticleDataManager", "deleteArticleWithOutbox - articleKey =" + articleKey + ", finalArticleKey = " + finalArticleKey + ", state = " + curState + ", finalClientTid = " + finalClientTid);

                ArrayList<Common.ArticleKey> keys = new ArrayList<Common.ArticleKey>();
                keys.add(finalArticleKey);
                // The local purge and the event happen before any server call, whatever the server
                // later answers.
                removeArticleLocalData(keys);
                // 文章已删除，通知业务层
                EventBus.getDefault().post(new DeleteMomentEvent(finalArticleKey.getAuthorUid(), finalArticleKey.getArticleId()));

                if (localData != null) {
                    localData.state = 4;
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(localData);
                }

                // A negative state means no stored row was found, so only the local purge ran and
                // the listener gets no callback.
                if (curState < 0) {
                    return;
                }

                switch (curState) {
                    case 0:
                    case 1:
                        postDeleteArticleRequest(true, finalArticleKey, finalClientTid, listener);
                        break;
                    case 3:
                        postDeleteArticleRequest(false, finalArticleKey, finalClientTid, listener);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Picks the server delete. With postDeleteByArticleId true and a key present, it deletes by
     * article key. Otherwise it deletes by client tid when that is positive. If neither applies,
     * nothing is sent and the listener is not called.
     */
    public static void postDeleteArticleRequest(boolean postDeleteByArticleId, final Common.ArticleKey articleKey, long clientTid, final IResultListener<Object> listener) {
        Logger.e("ArticleDataManager_OutBox", "postDeleteArticleRequest - " + postDeleteByArticleId + ", " + articleKey + ", " + clientTid);
        if (postDeleteByArticleId && articleKey != null) {
            ArticleProtocolUtil.deleteArticle(articleKey, new IResultListener<DeleteArticleRequest.ResponseInfo>() {
                @Override
                public void onSuccess(DeleteArticleRequest.ResponseInfo response) {
                    handleSuccess(response);
                }

                @Override
                public void onError(int retCode, String msg) {
                    if (listener != null) {
                        listener.onError(retCode, msg);
                    }
                }

                public void handleSuccess(DeleteArticleRequest.ResponseInfo response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            });
        } else if (clientTid > 0) {
            ArticleProtocolUtil.deleteArticleByClientTid(clientTid, new IResultListener<DeleteArticleByTidRequest.ResponseInfo>() {
                @Override
                public void onSuccess(DeleteArticleByTidRequest.ResponseInfo response) {
                    handleSuccess(response);
                }

                @Override
                public void onError(int retCode, String msg) {
                    if (listener != null) {
                        listener.onError(retCode, msg);
                    }
                }

                public void handleSuccess(DeleteArticleByTidRequest.ResponseInfo response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            });
        }
    }

    /**
     * A local-only counterpart of deleteArticleWithOutbox: it clears stored data, posts
     * DeleteMomentEvent and sets state 4 on the detail row if one exists, with no request. The
     * detail is read after the purge, which leaves detail rows in place.
     */
    public static void deleteArticleFromDbAfterSuccess(final Common.ArticleKey key) {
        if (key == null) {
            return;
        }
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                Logger.i("ArticleDataManager", "deleteArticleFromDBAfterSuccess - articleKey =" + key);
                ArrayList<Common.ArticleKey> keys = new ArrayList<Common.ArticleKey>();
                keys.add(key);
                removeArticleLocalData(keys);
                // 文章已删除，通知业务层
                EventBus.getDefault().post(new DeleteMomentEvent(key.getAuthorUid(), key.getArticleId()));
                ArticleDetailModel detail = ArticleDataManager.getArticleDetailByKey(key);
                if (detail != null) {
                    detail.state = 4;
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(detail);
                }
            }
        });
    }

    /**
     * Forwards to the server with delAll mapped to 1 or 0. No local data changes, and the listener
     * gets the raw result.
     */
    public static void gmDeleteUserComments(final long uid, final boolean delAll, final IResultListener<GMDeleteUserCommentsRequestBase.ResponseInfo> listener) {
        GMDeleteUserCommentsRequestUtil.GMDeleteUserComments(uid, delAll ? 1 : 0,
                new IResultListener<GMDeleteUserCommentsRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GMDeleteUserCommentsRequestBase.ResponseInfo response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(int retCode, String msg) {
                        if (listener != null) {
                            listener.onError(retCode, msg);
                        }
                    }

                    public void handleSuccess(GMDeleteUserCommentsRequestBase.ResponseInfo response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * Sends a circle-owner comment deletion straight through SocketRequest, not through the
     * outbox. A positive subCommentId targets a reply, and isHard maps to 1 or 0. On success the
     * comment is removed from the stored article. The listener hears of success only if a stored
     * article exists.
     */
    public static void deleteCommentByOwner(final Common.ArticleKey key, final long commentId, final long subCommentId, boolean isHard, final IResultListener<CircleOwnerDeleteCommentRequestBase.ResponseInfo> listener) {
        final boolean subComment = subCommentId > 0;
        final CircleOwnerDeleteCommentRequestBase.RequestInfo requestInfo = new CircleOwnerDeleteCommentRequestBase.RequestInfo(key, commentId, subCommentId, isHard ? 1 : 0);
        RequestTask requestTask = new RequestTask<CircleOwnerDeleteCommentRequestBase.RequestInfo, CircleOwnerDeleteCommentRequestBase.ResponseInfo>(CircleOwnerDeleteCommentRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CircleOwnerDeleteCommentRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(CircleOwnerDeleteCommentRequestBase.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            public void handleSuccess(final CircleOwnerDeleteCommentRequestBase.ResponseInfo response) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        final ArticleDetailModel detailModel = getArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                        if (detailModel != null) {
                            removeCommentLocally(detailModel, key, commentId, subComment, subCommentId);
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(response);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

    public static void deleteArticleComment(boolean fromMyFeed, final Common.ArticleKey key, final long commentId, final long subCommentId,
                                            boolean isNotifyPraiseOrComment,
                                            final IResultListener<DeleteArticleCommentRequest.ResponseInfo> listener) {
        final boolean subComment = subCommentId > 0;
        // Comments that isLocalComment recognizes are removed from local data only, and the
        // listener gets onSuccess(null). Other comments are deleted on the server first and
        // removed locally only after success. On either path the listener hears nothing when the
        // article is not stored.
        if (ArticleCommentModel.isLocalComment(commentId)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    final ArticleDetailModel detailModel = getArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                    if (detailModel != null) {
                        removeCommentLocally(detailModel, key, commentId, subComment, subCommentId);
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(null);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // fromMyFeed and isNotifyPraiseOrComment go only into the request; the local removal
            // after success ignores them.
            final DeleteArticleCommentRequest.RequestInfo requestInfo = new DeleteArticleCommentRequest.RequestInfo(fromMyFeed, key, commentId, subCommentId, isNotifyPraiseOrComment);
            RequestTask requestTask = new RequestTask<DeleteArticleCommentRequest.RequestInfo, DeleteArticleCommentRequest.ResponseInfo>(DeleteArticleCommentRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DeleteArticleCommentRequest.ResponseInfo>() {
                @Override
                public void onSuccess(DeleteArticleCommentRequest.ResponseInfo response) {
                    handleSuccess(response);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }

                public void handleSuccess(final DeleteArticleCommentRequest.ResponseInfo response) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            final ArticleDetailModel detailModel = getArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                            if (detailModel != null) {
                                removeCommentLocally(detailModel, key, commentId, subComment, subCommentId);
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onSuccess(response);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            SocketRequest.getInstance().send(requestTask);
        }
    }

    /**
     * Removes a comment or reply from the stored article, adjusts the counters, then saves the
     * detail. Notifications tied to commentId are marked first. The comment-table delete uses
     * commentId in both the comment and the reply case.
     */
    private static void removeCommentLocally(ArticleDetailModel detailModel, Common.ArticleKey key, long commentId, boolean subComment,
                                             long subCommentId) {
        // 把 与该 "评论/回复" 绑定的所有"评论/回复"通知文案 标记为 已删除
        Logger.i("articleNotify", "flagDeleteArticleNotify deleteComment ");
        ChatMessageSender.markArticleNotifyDeleted(key.getArticleId(), commentId);
        List<Article.CommentInfo> commentList = new ArrayList<>();
        if (detailModel.getCommentList() != null) {
            commentList.addAll(detailModel.getCommentList());
        }
        // Deleting a top-level comment removes it together with its loaded sub comments. Example:
        // 3 loaded replies give deleteCount 4. A reply deletion counts 1, and totalSubCommentNum
        // drops by 1.
        int deleteCount = 1;

        int i = 0;
        for (i = 0; i < commentList.size(); i++) {
            Article.CommentInfo comment = commentList.get(i);
            if (comment.getCommentId() == commentId) {
                if (subComment) {
                    List<Article.CommentInfo> subCommentList = new ArrayList<>(comment.getSubCommentListList());
                    int k = 0;
                    for (k = 0; k < subCommentList.size(); k++) {
                        Article.CommentInfo commentInfo = subCommentList.get(k);
                        if (commentInfo.getCommentId() == subCommentId) {
                            subCommentList.remove(k);
                            break;
                        }
                    }
                    // For a reply, the parent is rebuilt with that reply removed from its loaded
                    // list and totalSubCommentNum lowered by one. The total drops even when the
                    // reply was not among the loaded ones.
                    commentList.set(i, Article.CommentInfo.newBuilder(comment).clearSubCommentList().addAllSubCommentList(subCommentList).setTotalSubCommentNum(comment.getTotalSubCommentNum() - 1).build());
                } else {
                    deleteCount += comment.getSubCommentListCount();
                    commentList.remove(i);
                }
                break;
            }
        }
        DatabaseHelper.getArticleCommentDao().deleteByCommentId(commentId);

        detailModel.setCommentList(new ArrayList<>(commentList));
        detailModel.commentNum -= deleteCount;
        DatabaseHelper.getArticleDetailDao().insertOrUpdate(detailModel);
    }


    /**
     * 构造资讯视频详情
     *
     * @param contentId    自定义新闻id
     * @param publishTime  文章发布时间戳
     * @param vid          视频vid
     * @param videoAuthor  视频作者
     * @param videoWidth   视频宽度
     * @param videoHeight  视频高度
     * @return
     */
    public static Common.NewsVideoDetail buildNewsVideoDetail(String contentId, long publishTime, String vid, String videoAuthor, int videoWidth, int videoHeight) {
        // Protobuf builder setters throw NullPointerException on null, so every string passed in
        // must be non-null.
        return Common.NewsVideoDetail.newBuilder().setContentId(contentId).setPublishTime(publishTime).setVid(vid).setVideoAuthor(videoAuthor).setVideoWidth(videoWidth).setVideoHeight(videoHeight).build();
    }

    /**
     * 构造协议最终的newsContent
     *
     * @param newsId          文章docid
     * @param contentId       自定义新闻id
     * @param title           文章title
     * @param thumbnail       文章封面图
     * @param newsAuthor      文章作者名
     * @param publishTime     文章发布时间戳
     * @param newsType        文章类型
     * @param newsVideoDetail 已经构造好的newsVideoDetail 注意这里只构造视频时有用
     * @return
     */
    public static Common.NewsContent buildNewsContent(long newsId, String contentId, String title, String thumbnail, String newsAuthor, long publishTime, int newsType, Common.NewsVideoDetail newsVideoDetail) {
        Common.NewsContent.Builder preBuild = Common.NewsContent.newBuilder().
                setNewsId(newsId).
                setNewsType(newsType).
                        setThumbnail(thumbnail).
                        setTitle(title);
        // newsType 1 gets a normal detail built from contentId, author and publish time. Any other
        // type uses the caller's prebuilt video detail, and contentId, author and publishTime are
        // not placed at this level.
        if (newsType == 1) {
            preBuild.setNormalDetail(Common.NewsNormalDetail.newBuilder().setContentId(contentId).setAuthor(newsAuthor).setPublishTime(publishTime).build());
        } else {
            preBuild.setVideoDetail(newsVideoDetail);
        }

        return preBuild.build();
    }

    /**
     * 由资讯获取本地动态，没有时构造一条，并放入发件箱转为正式动态
     *
     * @param newsDocid   文章docid
     * @param contentId   文章contentId
     * @param title       文章title
     * @param thumbnail   文章封面图
     * @param newsAuthor  注意这里只是作者名 不是作者id
     * @param publishTime 文章发布时间戳
     * @param newsType    文章类型
     * @return
     */
    public static ArticleDetailModel getOrCreateArticleFromNews(final long newsDocid, String contentId, String title, String thumbnail, String newsAuthor, long publishTime, int newsType, Common.NewsVideoDetail newsVideoDetail) {
        // A newsDocid of 0 returns null without touching the database. A stored row that is no
        // longer local is returned as is, with no request. Otherwise a local placeholder is
        // returned at once and a NewsChangeToArticleRequest is queued. The placeholder is in state
        // 2 and type 100, with newsDocid doubling as authorUid, and is created if absent. The
        // database work runs on the calling thread.
        if (newsDocid != 0) {
            ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();
            ArticleDetailModel articleDetailModel = articleDetailDao.queryByNewsDocid(newsDocid);
            if (articleDetailModel != null && !ArticleDetailModel.isArticalLocal(articleDetailModel)) {
                return articleDetailModel;
            }
            Common.NewsContent newsContent = buildNewsContent(newsDocid, contentId, title, thumbnail, newsAuthor, publishTime, newsType, newsVideoDetail);

            // An existing local placeholder is reused with its stored clientTid, so a repeat call
            // queues another conversion under the same tid.
            if (articleDetailModel == null) {
                // Two separate tids are drawn: clientTid ties the outbox entry to the row, and tid
                // becomes the temporary article id inside the composite id.
                long clientTid = BaseRequestInfo.generateTid();
                long tid = BaseRequestInfo.generateTid();
                String articalId = ArticleDetailModel.makeUpId(newsDocid, tid);
                articleDetailModel = new ArticleDetailModel();
                articleDetailModel.state = 2;
                articleDetailModel.id = articalId;
                articleDetailModel.time = (int) (System.currentTimeMillis() / 1000L);
                articleDetailModel.articleId = tid;
                articleDetailModel.authorUid = newsDocid;
                articleDetailModel.clientTid = clientTid;
                articleDetailModel.type = 100;
                Article.ArticleContent.Builder builder = Article.ArticleContent.newBuilder();

                Article.NormalArticle.Builder normalArticle = Article.NormalArticle.newBuilder();
                normalArticle.setNewsContent(newsContent);
                articleDetailModel.newsDocid = newsDocid;
                builder.setNormalArticle(normalArticle);
                articleDetailModel.articleContent = builder.build().toByteArray();
                DatabaseHelper.getArticleDetailDao().insertOrUpdate(articleDetailModel);
            }

            final NewsChangeToArticleRequest.RequestInfo changeToArticleInfo = new NewsChangeToArticleRequest.RequestInfo(newsContent);
            RequestTask changeToArticleRequestTask = new RequestTask<NewsChangeToArticleRequest.RequestInfo, NewsChangeToArticleRequest.ResponseInfo>(NewsChangeToArticleRequest.ResponseInfo.class.getName(), changeToArticleInfo, new SocketRequest.RequestListener<NewsChangeToArticleRequest.ResponseInfo>() {
                @Override
                public void onSuccess(NewsChangeToArticleRequest.ResponseInfo response) {
                    handleSuccess(response);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.i("ArticleDataManager", "ChangeToArticleRequest error");
                }

                public void handleSuccess(NewsChangeToArticleRequest.ResponseInfo response) {
                }
            });
            // The clientTid string in ExtraData is what the news branch of handleOutboxSuccess
            // parses to find this row.
            OutboxInfoModel outboxInfoModel = new OutboxInfoModel(changeToArticleRequestTask, new OutboxInfoModel.ExtraData(0, articleDetailModel.clientTid + ""), 0);
            Outbox.getInstance().putIn(outboxInfoModel, 0);
            return articleDetailModel;
        }
        return null;
    }


    /**
     * 动态转热门
     *
     * @param key
     * @param delHotPointFlag
     * @param listener
     */
    public static void changeToHotArticle(Common.ArticleKey key, boolean delHotPointFlag, IResultListener<ChangeToHotArticleRequestBase.ResponseInfo> listener) {
        // delHotPointFlag maps to 1 or 0. On success, isRecommend is set true on the stored row,
        // if there is one, before the listener runs. A failure leaves the row unchanged.
        ChangeToHotArticleRequestUtil.ChangeToHotArticle(key, delHotPointFlag ? 1 : 0, new IResultListener<ChangeToHotArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ChangeToHotArticleRequestBase.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int retCode, String msg) {
                if (listener != null) {
                    listener.onError(retCode, msg);
                }
            }

            public void handleSuccess(ChangeToHotArticleRequestBase.ResponseInfo response) {
                ArticleDetailModel articleDetailModel = getArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                if (articleDetailModel != null) {
                    articleDetailModel.isRecommend = true;
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(articleDetailModel);
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        });
    }

    /**
     * 动态移出热门
     *
     * @param key
     * @param listener
     */
    public static void removeFromHotArticle(Common.ArticleKey key, IResultListener<RemoveFromHotArticleRequestBase.ResponseInfo> listener) {
        // Mirrors changeToHotArticle: on success isRecommend is cleared on the stored row, if
        // present, before the listener is notified.
        RemoveFromHotArticleRequestUtil.RemoveFromHotArticle(key, new IResultListener<RemoveFromHotArticleRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(RemoveFromHotArticleRequestBase.ResponseInfo response) {
                handleSuccess(response);
            }

            @Override
            public void onError(int retCode, String msg) {
                if (listener != null) {
                    listener.onError(retCode, msg);
                }
            }

            public void handleSuccess(RemoveFromHotArticleRequestBase.ResponseInfo response) {
                ArticleDetailModel articleDetailModel = getArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                if (articleDetailModel != null) {
                    articleDetailModel.isRecommend = false;
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(articleDetailModel);
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        });
    }


    /**
     * Maps each feed scene to the uids registered through addUidToWidget. Each list is
     * copy-on-write, so containsUidInWidget reads it without locking.
     */
    private static ConcurrentHashMap<MomentDisplayPage.FeedScene, CopyOnWriteArrayList<Long>> uidsByWidgetKey = new ConcurrentHashMap<>();

    /**
     * Creates the list for a scene on first use. A uid already present is not added again; for
     * example, adding 5 twice leaves one entry.
     */
    public static void addUidToWidget(MomentDisplayPage.FeedScene widgetType, long uid) {
        CopyOnWriteArrayList<Long> uids = uidsByWidgetKey.get(widgetType);
        if (uids == null) {
            uids = new CopyOnWriteArrayList<>();
            uidsByWidgetKey.put(widgetType, uids);
        }
        if (!uids.contains(uid)) {
            uids.add(uid);
        }
    }


    /**
     * Returns false for a scene that has no list yet.
     */
    public static boolean containsUidInWidget(MomentDisplayPage.FeedScene widgetType, long uid) {
        CopyOnWriteArrayList<Long> uids = uidsByWidgetKey.get(widgetType);
        return uids != null && uids.contains(uid);
    }


    /**
     * Clears the scene's list and drops it from the map, so the next addUidToWidget starts a new
     * list.
     */
    public static void clearWidgetUids(MomentDisplayPage.FeedScene widgetType) {
        CopyOnWriteArrayList<Long> uids = uidsByWidgetKey.get(widgetType);
        if (uids != null) {
            uids.clear();
            uidsByWidgetKey.remove(widgetType);
        }
    }

}
