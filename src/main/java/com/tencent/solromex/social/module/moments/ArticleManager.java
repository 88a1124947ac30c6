/*
 * Keeps the local database of moments articles in step with the server. Most public methods send
 * one request through a request util, then on success read, merge and write ArticleDetailModel or
 * ArticleListModel rows, often on a ThreadPool worker, before calling the listener. Publishing is
 * split in two. publishArticle writes a local row in state 2 and queues a RequestTask in the
 * Outbox. handleArticlePublishSuccess and handleArticlePublishError take the OutboxInfoModel of a
 * publish, find that row by client_tid and move it to state 1 or 3. Detail rows are addressed by
 * ArticleDetailModel.makeUpId(authorUid, articleId), so each lookup rebuilds that id from the key.
 */
package com.tencent.solromex.social.module.moments;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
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
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleCommentRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleCommentRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.DoLikeRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DoLikeRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleDetailRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleLikeListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleLikeListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.GetSubCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetSubCommentListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.PublishArticleRequest;
import com.tencent.solromex.social.core.protocol.request.article.PublishCommentRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.PublishCommentRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.RemoveFromHotArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.RemoveFromHotArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ArticleProtocolUtil;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.social.module.moments.publish.PublishArticleEvent;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.Base;
import solromex.Common;
import solromex.Lbs;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All members are static. Besides trackedArticleIds the class holds no state, and the database is
 * what its methods share.
 */
public class ArticleManager {
    /**
     * Holds the article ids registered by trackArticleId, each kept once, in insertion order, for
     * the life of the process. isTrackedArticleId reads the list and clearTrackedArticleIds resets
     * it. Both lookups are linear scans of the list.
     */
    private static ArrayList<Long> trackedArticleIds = new ArrayList();

    /**
     * Fetches one article's detail and returns it as a cached model. A null key fails at once with
     * -8080 on the caller's thread, and nothing is sent. On success the model is built, saved and
     * its user infos prefetched on a worker thread. Only then is the listener called on the UI
     * thread, so a listener that re-reads the database finds the new row.
     */
    public static void getArticleDetail(final Common.ArticleKey key, final IResultListener<ArticleDetailModel> listener) {
        if(key == null) {
            if(listener != null) {
                listener.onError(-8080,"请求参数不合法");
            }
        }else {
            StringBuilder tmpLogBld = new StringBuilder();
            // The key is logged as {authorId:..,articleId:..}, the same shape
            // batchGetArticleDetail uses for each key.
            tmpLogBld.append("{authorId:").append(key.getAuthorUid()).append(",articleId:").append(key.getArticleId()).append("}");
            Logger.d("Article", "getArticleDetail:" + tmpLogBld.toString());

            GetArticleDetailRequestUtil.GetArticleDetail(key, 0, new IResultListener<GetArticleDetailRequestBase.ResponseInfo>() {
                public void onSuccess(final GetArticleDetailRequestBase.ResponseInfo result) {
                    ThreadPool.post(new Runnable() {
                        public void run() {
                            final ArticleDetailModel model = new ArticleDetailModel(result.response.getArticleDetail());
                            // The like flag comes in the response apart from the detail. Only the
                            // value 1 counts as liked, and any other number leaves isLike false.
                            model.isLike = result.response.getIsLike() == 1;
                            Logger.d("Article", "getArticleDetail response:" + result.response.toString());
                            // The row is written before cacheUserInfoOfArticle and before the UI
                            // callback, so any reader of the database sees the model the listener
                            // receives.
                            DatabaseHelper.getArticleDetailDao().insertOrUpdate(model);
                            ArticleManager.cacheUserInfoOfArticle(model);
                            ThreadPool.postUI(new Runnable() {
                                public void run() {
                                    if(listener != null) {
                                        listener.onSuccess(model);
                                    }

                                }
                            });
                        }
                    });
                }

                public void onError(int errorCode, String errorMsg) {
                    // the article no longer exists on the server: mark it deleted locally
                    if(errorCode == 1809002) {
                        // The local marking runs on a worker thread, while the listener below gets
                        // onError at once. The caller can therefore hear of the error before state
                        // 4 is written.
                        ThreadPool.post(new Runnable() {
                            public void run() {
                                ArticleDetailModel dbModel = ArticleManager.queryArticleDetailByKey(key);
                                // The model is looked up first so that a cached row keeps its
                                // other fields when only its state changes.
                                if(dbModel == null) {
                                    // If no cached row exists, a new model for this key is marked
                                    // as state 4 and written.
                                    dbModel = new ArticleDetailModel(key);
                                }

                                // State 4 is the value each delete path in this class writes.
                                // batchGetArticleDetail skips only states 2 and 3, so a row in
                                // state 4 is still requested again.
                                dbModel.state = 4;
                                DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                                // removeArticleLocalData takes an ArrayList, so the single key is
                                // wrapped in a one-element list. That method drops the list rows,
                                // stops matching audio and flags chat notifications for this
                                // article.
                                ArticleManager.removeArticleLocalData(new ArrayList() {
                                    {
                                        this.add(key);
                                    }
                                });
                                // DeleteMomentEvent carries only the key; by this point the detail
                                // row is already stored in state 4.
                                EventBus.getDefault().post(new DeleteMomentEvent(key));
                            }
                        });
                    }

                    // The listener hears of every error, including the code handled above, on
                    // whatever thread the request util calls back on.
                    if(listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }

                }
            });
        }

    }

    /**
     * Fetches many article details in chunks of at most 20. A null or empty list fails at once
     * with -8080. The keys are copied first, so the caller may change its list afterwards.
     * Example: with 45 keys, this call sends the first 20, and the remaining 25 go to a new call
     * with a null listener, which sends 20 and then 5. Only the first chunk's results reach this
     * listener.
     */
    public static void batchGetArticleDetail(final List<Common.ArticleKey> keyList, final IResultListener<ArrayList<ArticleDetailModel>> listener) {
        if(keyList != null && keyList.size() != 0) {
            final ArrayList<Common.ArticleKey> tmpKeyList = new ArrayList(keyList);
            final ArrayList<Long> authorIds = new ArrayList();
            StringBuilder tmpLogBld = new StringBuilder("batchGetArticleDetail,keyList:");
            // Null keys are skipped when building the log text and the author list.
            Iterator it = tmpKeyList.iterator();

            while(it.hasNext()) {
                Common.ArticleKey item = (Common.ArticleKey)it.next();
                if(item != null) {
                    tmpLogBld.append("{authorId:").append(item.getAuthorUid()).append(",articleId:").append(item.getArticleId()).append("}");
                    // Authors are collected without duplicates: keys from authors 7, 7 and 9 give
                    // [7, 9].
                    if(!authorIds.contains(Long.valueOf(item.getAuthorUid()))) {
                        authorIds.add(Long.valueOf(item.getAuthorUid()));
                    }
                }
            }

            // User infos for the authors are fetched on their own worker task, apart from the
            // detail request, with no callback.
            ThreadPool.post(new Runnable() {
                public void run() {
                    UserInfoManager.fetchUserInfos(authorIds, null);
                }
            });
            // Newlines are stripped so that the whole key list logs as one line.
            Logger.d("Article", tmpLogBld.toString().replaceAll("\n", ""));
            ThreadPool.post(new Runnable() {
                public void run() {
                    // oldKeyList holds the keys sent in this call and newKeyList holds the
                    // overflow. idList holds the detail ids of oldKeyList in the same order, for
                    // one batch cache lookup.
                    final ArrayList<Common.ArticleKey> oldKeyList = new ArrayList();
                    final ArrayList<Common.ArticleKey> newKeyList = new ArrayList();
                    ArrayList<String> idList = new ArrayList();
                    Iterator models = tmpKeyList.iterator();

                    // at most 20 keys per request, the rest are requested afterwards
                    while(models.hasNext()) {
                        Common.ArticleKey request = (Common.ArticleKey)models.next();
                        if(idList.size() < 20) {
                            idList.add(ArticleDetailModel.makeUpId(request.getAuthorUid(), request.getArticleId()));
                            oldKeyList.add(request);
                        } else {
                            newKeyList.add(request);
                        }
                    }

                    // A single database query fetches every cached model for this chunk. Each key
                    // is then matched against the result by authorUid and articleId.
                    ArrayList<ArticleDetailModel> cachedModels = DatabaseHelper.getArticleDetailDao().batchQuery(idList);
                    ArrayList<Article.ArticleReqInfo> list = new ArrayList();
                    Iterator requestInfos = oldKeyList.iterator();

                    // The nested loops only walk oldKeyList. Each pass adds at most one
                    // ArticleReqInfo, and when the iterator runs out, the request is sent and the
                    // method returns. If every key is cached in state 2 or 3, the request still
                    // goes out with an empty list.
                    while(true) {
                        while(true) {
                            if(!requestInfos.hasNext()) {
                                BatchGetArticleDetailRequestUtil.BatchGetArticleDetail(list, new IResultListener<BatchGetArticleDetailRequestBase.ResponseInfo>() {
                                    public void onSuccess(final BatchGetArticleDetailRequestBase.ResponseInfo result) {
                                        ThreadPool.post(new Runnable() {
                                            public void run() {
                                                Logger.d("Article", "batchGetArticleDetail response:" + result.response.toString().replaceAll("\n", ""));
                                                final ArrayList models = new ArrayList();
                                                final ArrayList authorIds = new ArrayList();
                                                final ArrayList deleteList = new ArrayList();
                                                // Each response entry is sorted by its flag. 3000001
                                                // entries become new models built from the response.
                                                // 3000003 entries are marked state 4 and queued for
                                                // removal. 3000002 entries only refresh commentNum,
                                                // likeNum, isLike and isRecommend on a model that is
                                                // already cached. An entry with any other flag, or a
                                                // 3000002 entry with no cached row, is left out of
                                                // the result.
                                                Iterator it = result.response.getArticleDetailListList().iterator();

                                                while(true) {
                                                    while(it.hasNext()) {
                                                        Article.ArticleRspInfo item = (Article.ArticleRspInfo)it.next();
                                                        if(item.getFlag() == 3000001) {
                                                            models.add(new ArticleDetailModel(item));
                                                            authorIds.add(Long.valueOf(item.getArticleKey().getAuthorUid()));
                                                        } else if(item.getFlag() == 3000003) {
                                                            deleteList.add(item.getArticleKey());
                                                            // A fresh model is built from the key when none is
                                                            // cached, so the state 4 write always has a row to
                                                            // land on.
                                                            if(item.getArticleKey() != null) {
                                                                ArticleDetailModel dbModel = ArticleManager.queryArticleDetailByKey(item.getArticleKey());
                                                                if(dbModel == null) {
                                                                    dbModel = new ArticleDetailModel(item.getArticleKey());
                                                                }

                                                                dbModel.state = 4;
                                                                DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                                                            }
                                                        } else if(item.getFlag() == 3000002) {
                                                            ArticleDetailModel dbModel = ArticleManager.queryArticleDetailById(ArticleDetailModel.makeUpId(item.getArticleKey().getAuthorUid(), item.getArticleKey().getArticleId()));
                                                            if(dbModel != null) {
                                                                dbModel.commentNum = item.getArticleInfo().getCommentNum();
                                                                dbModel.likeNum = item.getArticleInfo().getLikeNum();
                                                                dbModel.isLike = item.getIsLike() == 1;
                                                                // isRecommend is true only for recommend status 1;
                                                                // any other status clears it.
                                                                dbModel.isRecommend = item.getArticleInfo().getRecommendStatus() == 1;
                                                                models.add(dbModel);
                                                            }
                                                        }
                                                    }

                                                    // models holds both new and refreshed rows and is
                                                    // written in one batch. The listener gets that list
                                                    // once the batch write calls back, and isSuccess is
                                                    // not checked before it does. The listener is called
                                                    // from that callback and is not posted to the UI
                                                    // thread here.
                                                    DatabaseHelper.getArticleDetailDao().batchInsertOrUpdate(models, new ICallback<Integer>() {
                                                        public void onCallback(boolean isSuccess, int errorCode, String errorMsg, Integer result) {
                                                            this.onBatchInsertResult(isSuccess, errorCode, errorMsg, result);
                                                        }

                                                        public void onBatchInsertResult(boolean isSuccess, int errorCode, String errorMsg, Integer batchInsertSuccessNum) {
                                                            if(listener != null) {
                                                                listener.onSuccess(models);
                                                            }

                                                            // Removal of local list data and the delete event
                                                            // run inside the batch write's callback, and only
                                                            // when at least one entry was flagged 3000003. All
                                                            // such keys go out together in one event.
                                                            if(deleteList.size() > 0) {
                                                                ArticleManager.removeArticleLocalData(deleteList);
                                                                EventBus.getDefault().post(new DeleteMomentEvent(deleteList));
                                                            }

                                                        }
                                                    });
                                                    // The return ends the worker task once the batch
                                                    // write has been started; the write's callback
                                                    // finishes the work.
                                                    return;
                                                }
                                            }
                                        });
                                    }

                                    // On a request error nothing is written to the database, and
                                    // the error goes to the listener unchanged.
                                    public void onError(int errorCode, String errorMsg) {
                                        if(listener != null) {
                                            listener.onError(errorCode, errorMsg);
                                        }

                                    }
                                });
                                // The overflow goes out as a fresh call right after this chunk's
                                // request is sent, not after its response arrives. Posting to the
                                // UI thread with no delay moves the call off this worker. Because
                                // its listener is null, its results show only through the database
                                // and events.
                                if(newKeyList.size() > 0) {
                                    ThreadPool.postUIDelayed(new Runnable() {
                                        public void run() {
                                            ArticleManager.batchGetArticleDetail(newKeyList, (IResultListener)null);
                                        }
                                    }, 0L);
                                }

                                return;
                            }

                            Common.ArticleKey item = (Common.ArticleKey)requestInfos.next();
                            // hasData marks a cached row for the key, which is sent as hasCache 1.
                            // hasComplete marks a cached row in state 2 or 3, which is left out of
                            // the request.
                            boolean hasData = false;
                            boolean hasComplete = false;
                            Iterator it = cachedModels.iterator();

                            while(it.hasNext()) {
                                ArticleDetailModel dbModel = (ArticleDetailModel)it.next();
                                if(dbModel != null && dbModel.authorUid == item.getAuthorUid() && dbModel.articleId == item.getArticleId()) {
                                    hasData = true;
                                    // locally sending or failed articles are not requested from the server
                                    if(dbModel.state == 2 || dbModel.state == 3) {
                                        hasComplete = true;
                                    }
                                    break;
                                }
                            }

                            if(!hasComplete) {
                                // Example: a key cached in state 1 is sent with hasCache 1, a key
                                // with no cached row is sent with hasCache 0, and a key cached in
                                // state 3 is not sent.
                                list.add(Article.ArticleReqInfo.newBuilder().setArticleKey(item).setHasCache(hasData ? 1 : 0).build());
                            }
                        }
                    }
                }
            });
        } else {
            if(listener != null) {
                listener.onError(-8080,"请求参数不合法");
            }
        }

    }

    /**
     * Drops every ArticleListModel row for each key, on a worker thread. For each key it also
     * stops music whose stage id belongs to the article and flags the article's chat notifications
     * with comment id 0. All gathered rows are deleted in one call at the end. A failing delete is
     * printed and ignored, and detail rows are left untouched.
     */
    private static void removeArticleLocalData(final ArrayList<Common.ArticleKey> keyList) {
        ThreadPool.post(new Runnable() {
            public void run() {
                ArrayList listModels = new ArrayList();
                Iterator models = keyList.iterator();

                while(models.hasNext()) {
                    Common.ArticleKey key = (Common.ArticleKey)models.next();
                    // One key can match several list rows, such as the source 0 and source 1 rows
                    // that publishArticle writes. A null result adds nothing.
                    List articleModels = DatabaseHelper.getArticleListDao().query(key.getAuthorUid(), key.getArticleId());

                    if(articleModels != null) {
                        listModels.addAll(articleModels);
                    }

                    ArticleManager.stopAudioForArticle(key);
                    ChatMessageHelper.flagArticleNotifyDeleted(key.getArticleId(), 0L);
                }

                try {
                    DatabaseHelper.getArticleListDao().delete(listModels);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stops the music player when the playing stage id starts with the article's detail id. A null
     * key, or no playing stage, does nothing. Because the test is a prefix match, a stage id that
     * adds more text after the detail id also counts as this article's.
     */
    private static void stopAudioForArticle(Common.ArticleKey key) {
        if(key != null) {
            String stageId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
            if(!TextUtils.isEmpty(StageManager.getPlayingStageId()) && StageManager.getPlayingStageId().startsWith(stageId)) {
                MusicPlayer.stop();
            }
        }

    }

    /**
     * Posts a top level comment. The zeros for parent, reply and to uid have no effect, because
     * doPublishComment reads them only for sub comments.
     */
    public static void publishComment(Common.ArticleKey articleKey, String text, final IResultListener<PublishCommentRequestBase.ResponseInfo> listener) {
        doPublishComment(articleKey, text, false, 0L, 0L, 0L, listener);
    }

    /**
     * Posts a reply under parentCommentId. replyUid and toUid are sent only when they are above
     * zero.
     */
    public static void publishSubComment(Common.ArticleKey articleKey, String text, final long parentCommentId, long replyUid, long toUid, IResultListener<PublishCommentRequestBase.ResponseInfo> listener) {
        doPublishComment(articleKey, text, true, parentCommentId, replyUid, toUid, listener);
    }

    /**
     * Sends one comment and, on success, mirrors it into the cached detail, so the list shows it
     * without a reload. commentId is the parent comment id and is used only when isSubComment is
     * true. The text is cleaned with Utils.replaceControlUniCode both before sending and before
     * caching. With no cached detail row nothing is written, but the listener and the toast still
     * run.
     */
    private static void doPublishComment(final Common.ArticleKey key, final String text, final boolean isSubComment, final long commentId, final long replyUid, final long toUid, final IResultListener<PublishCommentRequestBase.ResponseInfo> listener) {
        Article.CommentInfo.Builder commentBld = Article.CommentInfo.newBuilder();
        // The sender is the signed-in account from AccountManager, for top level comments and
        // replies alike.
        commentBld.setContent(Utils.replaceControlUniCode(text)).setFromUid(AccountManager.getInstance().getUserId());
        if(isSubComment) {
            commentBld.setCommentId(commentId);
            if(replyUid > 0L) {
                commentBld.setReplyUid(replyUid);
            }

            if(toUid > 0L) {
                commentBld.setToUid(toUid);
            }
        }

        PublishCommentRequestUtil.PublishComment(key, commentBld.build(), new IResultListener<PublishCommentRequestBase.ResponseInfo>() {
            public void onSuccess(final PublishCommentRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    public void run() {
                        ArticleDetailModel dbModel = ArticleManager.queryArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                        // When the response's dirty flag is 1, the server's filtered text is
                        // cached instead of what the user typed.
                        String commentText = Utils.replaceControlUniCode(result.response.getDirtyFlag() == 1?result.response.getFilteredText():text);
                        long serverCommentId = result.response.getCommentId();
                        if(dbModel != null) {
                            // The comment list is copied into a fresh ArrayList, so the cached
                            // model's own list changes only through setCommentList below.
                            ArrayList curCommentList = new ArrayList();
                            if(dbModel.getCommentList() != null) {
                                curCommentList.addAll(dbModel.getCommentList());
                            }

                            if(isSubComment) {
                                if(curCommentList != null) {
                                    // Only the first top level comment whose id equals the parent
                                    // id is changed. If none matches, the list stays as it was.
                                    for(int i = 0; i < curCommentList.size(); ++i) {
                                        Article.CommentInfo parentComment = (Article.CommentInfo)curCommentList.get(i);
                                        if(parentComment.getCommentId() == commentId) {
                                            ArrayList subCommentList = new ArrayList(parentComment.getSubCommentListList());
                                            Article.CommentInfo.Builder subCommentBld = Article.CommentInfo.newBuilder();
                                            // The new reply takes the server's comment id and the
                                            // device clock in whole seconds; for example 12345678
                                            // ms is stored as 12345.
                                            subCommentBld.setFromUid(AccountManager.getInstance().getUserId()).setContent(commentText).setCommentId(serverCommentId).setReplyUid(replyUid).setToUid(toUid).setTime((int)(System.currentTimeMillis() / 1000L));
                                            // The reply goes to index 0 of the parent's replies,
                                            // and the parent's total rises by one to match.
                                            subCommentList.add(0, subCommentBld.build());
                                            Article.CommentInfo.Builder parentBld = Article.CommentInfo.newBuilder(parentComment);
                                            parentBld.clearSubCommentList().addAllSubCommentList(subCommentList).setTotalSubCommentNum(parentComment.getTotalSubCommentNum() + 1);
                                            curCommentList.set(i, parentBld.build());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                Article.CommentInfo.Builder newCommentBld = Article.CommentInfo.newBuilder();
                                newCommentBld.setCommentId(serverCommentId).setFromUid(AccountManager.getInstance().getUserId()).setContent(commentText).setTime((int)(System.currentTimeMillis() / 1000L));
                                // A new top level comment is also put at index 0, ahead of the
                                // cached ones.
                                curCommentList.add(0, newCommentBld.build());
                            }

                            // commentNum rises by one for top level comments and replies alike.
                            ++dbModel.commentNum;
                            dbModel.setCommentList(curCommentList);
                            DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                        }

                        // After the cache write, the listener and then the success toast run on
                        // the UI thread, in that order.
                        ThreadPool.postUI(new Runnable() {
                            public void run() {
                                if(listener != null) {
                                    listener.onSuccess(result);
                                }

                                CustomToastView.showToastView("发送成功");
                            }
                        });
                    }
                });
            }

            // The listener hears of the error first, then a toast is chosen. -8020 and each of
            // 1001 to 1004 have their own fixed text. Any other code shows a generic failure text
            // followed by the code and the message.
            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

                if(errorCode == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else if(errorCode == 1001) {
                    CustomToastView.showToastView("你已经拉黑了动态发布者，无法评论");
                } else if(errorCode == 1002) {
                    CustomToastView.showToastView("你已经拉黑对方，无法回复TA的评论");
                } else if(errorCode == 1003) {
                    CustomToastView.showToastView("由于对方的隐私设置，无法评论");
                } else if(errorCode == 1004) {
                    CustomToastView.showToastView("由于对方的隐私设置，无法回复TA的评论");
                } else {
                    CustomToastView.showToastView("发送失败" + errorCode + errorMsg);
                }

            }
        });
    }

    /**
     * Loads one page of top level comments after lastCommentId and adds it to the cached detail.
     * The request util gets 2 and 0 in fixed positions, and num and lastCommentId are passed
     * through. A missing cached row is created with only its id, so later pages still have a row
     * to merge into.
     */
    public static void getCommentList(final Common.ArticleKey key, final long lastCommentId, final int num, final IResultListener<GetCommentListRequestBase.ResponseInfo> listener) {
        StringBuilder tmpLogBld = new StringBuilder("getArticleCommentList,articleKey:");
        if(key != null) {
            tmpLogBld.append(key.toString());
        }

        tmpLogBld.append(",lastCommentId:").append(lastCommentId).append(",num:").append(num);
        Logger.d("Article", tmpLogBld.toString());
        GetCommentListRequestUtil.GetCommentList(key, 2, num, lastCommentId, 0L, new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
            public void onSuccess(final GetCommentListRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    public void run() {
                        Logger.d("Article", "getArticleCommentList response:" + result.response.toString());
                        String stageId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                        ArticleDetailModel dbModel = ArticleManager.queryArticleDetailById(stageId);
                        if(dbModel == null) {
                            dbModel = new ArticleDetailModel();
                            dbModel.id = stageId;
                        }

                        ArrayList curCommentList = new ArrayList();
                        if(dbModel.getCommentList() != null) {
                            // Cached comments pass through replaceControlUnicodeInComments before
                            // the merge, so comments stored earlier are cleaned as well.
                            curCommentList.addAll(ArticleDetailModel.replaceControlUnicodeInComments(dbModel.getCommentList()));
                        }

                        // The new page is appended after the cached comments whatever
                        // lastCommentId is; nothing cached is replaced here.
                        curCommentList.addAll(result.response.getCommentInfoListList());
                        dbModel.setCommentList(curCommentList);
                        DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                        // Only the senders and targets in this page and its replies are
                        // prefetched, not the whole cached list.
                        ArticleManager.cacheUserInfoOfComments(result.response.getCommentInfoListList());
                        ThreadPool.postUI(new Runnable() {
                            public void run() {
                                if(listener != null) {
                                    listener.onSuccess(result);
                                }

                            }
                        });
                    }
                });
            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * Loads one page of replies under commentId and merges it into the cached parent comment. If
     * the parent is not cached, the parent from the response is used
     * and added at the end of the list.
     */
    public static void getSubCommentList(final Common.ArticleKey key, final long commentId, final long lastSubCommentId, final int num, final IResultListener<GetSubCommentListRequestBase.ResponseInfo> listener) {
        // A null key is skipped only in this log text.
        StringBuilder tmpLogBld = new StringBuilder("getSubCommentList,articleKey:");
        if(key != null) {
            tmpLogBld.append(key.toString());
        }

        tmpLogBld.append(",commentId:").append(commentId).append(",lastSubCommentId:").append(lastSubCommentId).append(",num:").append(num);
        Logger.d("Article", tmpLogBld.toString());
        GetSubCommentListRequestUtil.GetSubCommentList(key, commentId, num, lastSubCommentId, new IResultListener<GetSubCommentListRequestBase.ResponseInfo>() {
            public void onSuccess(final GetSubCommentListRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    public void run() {
                        Logger.d("Article", "getSubCommentList response:" + result.response.toString());
                        String stageId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                        ArticleDetailModel dbModel = ArticleManager.queryArticleDetailById(stageId);
                        if(dbModel == null) {
                            dbModel = new ArticleDetailModel();
                            dbModel.id = stageId;
                        }

                        ArrayList curCommentList = new ArrayList();
                        if(dbModel.getCommentList() != null) {
                            curCommentList.addAll(ArticleDetailModel.replaceControlUnicodeInComments(dbModel.getCommentList()));
                        }

                        // commentIdx stays -1 when the parent is not in the cached list. That
                        // value decides below between replacing the parent in place and appending
                        // it.
                        int commentIdx = -1;
                        Article.CommentInfo curComment = null;

                        for(int i = 0; i < curCommentList.size(); ++i) {
                            Article.CommentInfo comment = (Article.CommentInfo)curCommentList.get(i);
                            if(comment.getCommentId() == commentId) {
                                curComment = comment;
                                commentIdx = i;
                                break;
                            }
                        }

                        // With no cached parent, the parent from the response is used.
                        if(curComment == null) {
                            curComment = result.response.getCommentInfo();
                        }

                        ArrayList subCommentList = new ArrayList(result.response.getSubCommentInfoListList());
                        // The builder starts from the parent, so its own fields are kept, and on
                        // later pages its existing replies are kept too.
                        Article.CommentInfo.Builder commentBld = Article.CommentInfo.newBuilder(curComment);
                        // the first page replaces the cached sub comments, later pages are appended
                        if(lastSubCommentId == 0L) {
                            commentBld.clearSubCommentList();
                        }

                        commentBld.addAllSubCommentList(subCommentList);
                        // The total is taken from the server rather than counted from the merged
                        // list, so it can exceed the replies held locally, for example a total of
                        // 12 with 5 cached replies.
                        commentBld.setTotalSubCommentNum(result.response.getTotalNum());
                        if(commentIdx >= 0) {
                            curCommentList.set(commentIdx, commentBld.build());
                        } else {
                            curCommentList.add(commentBld.build());
                        }

                        dbModel.setCommentList(curCommentList);
                        DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                        // Only the users of the replies in this response are prefetched.
                        ArticleManager.cacheUserInfoOfComments(result.response.getSubCommentInfoListList());
                        ThreadPool.postUI(new Runnable() {
                            public void run() {
                                if(listener != null) {
                                    listener.onSuccess(result);
                                }

                            }
                        });
                    }
                });
            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * Loads the liked uid list for an article, passing the caller's userVersion. The cache write
     * runs directly in the request callback, not on a ThreadPool worker. The listener gets the raw
     * response.
     */
    public static void getLikeList(final Common.ArticleKey key, final long userVersion, final IResultListener<GetArticleLikeListRequestBase.ResponseInfo> listener) {
        GetArticleLikeListRequestUtil.GetArticleLikeList(key, userVersion, new IResultListener<GetArticleLikeListRequestBase.ResponseInfo>() {
            public void onSuccess(GetArticleLikeListRequestBase.ResponseInfo result) {
                String stageId = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                ArticleDetailModel dbModel = ArticleManager.queryArticleDetailById(stageId);
                if(dbModel == null) {
                    dbModel = new ArticleDetailModel();
                    dbModel.id = stageId;
                }

                // When the server version equals userVersion, the cache is left alone. Otherwise
                // the cached list is replaced, not merged, and the new version is stored. Example:
                // with userVersion 3 and server version 5, the old uids are cleared and the
                // response's uids are stored with version 5.
                if(result.response.getServerVersion() != userVersion) {
                    if(dbModel.likedUidList == null) {
                        // A CopyOnWriteArrayList lets other threads read the list while it is
                        // cleared and refilled; updateLikeState creates the same type.
                        dbModel.likedUidList = new CopyOnWriteArrayList();
                    } else {
                        dbModel.likedUidList.clear();
                    }

                    dbModel.likeUserVersion = result.response.getServerVersion();
                    dbModel.likedUidList.addAll(result.response.getUidListList());
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                }

                if(listener != null) {
                    listener.onSuccess(result);
                }

            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * Prefetches user infos for everyone the article shows. That means the author, the sender of
     * each comment and reply, their toUid when it is above zero, and every liked uid. The uid list
     * may hold duplicates and is passed as is, with no callback.
     */
    private static void cacheUserInfoOfArticle(ArticleDetailModel model) {
        if(model != null) {
            ArrayList uids = new ArrayList();
            uids.add(Long.valueOf(model.authorUid));
            if(model.getCommentList() != null) {
                Iterator it = model.getCommentList().iterator();

                while(it.hasNext()) {
                    Article.CommentInfo item = (Article.CommentInfo)it.next();
                    if(item != null) {
                        uids.add(Long.valueOf(item.getFromUid()));
                        if(item.getToUid() > 0L) {
                            uids.add(Long.valueOf(item.getToUid()));
                        }

                        if(item.getSubCommentListList().size() > 0) {
                            Iterator subIt = item.getSubCommentListList().iterator();

                            while(subIt.hasNext()) {
                                Article.CommentInfo subItem = (Article.CommentInfo)subIt.next();
                                uids.add(Long.valueOf(subItem.getFromUid()));
                                if(subItem.getToUid() > 0L) {
                                    uids.add(Long.valueOf(subItem.getToUid()));
                                }
                            }
                        }
                    }
                }
            }

            if(model.likedUidList != null) {
                uids.addAll(model.likedUidList);
            }

            UserInfoManager.fetchUserInfos(uids, null);
        }

    }

    /**
     * Gathers uids like cacheUserInfoOfArticle, but for a page of comments and without the author
     * or liked uids. A null or empty page fetches nothing.
     */
    private static void cacheUserInfoOfComments(List<Article.CommentInfo> commentList) {
        if(commentList != null && commentList.size() != 0) {
            ArrayList uids = new ArrayList();
            Iterator it = commentList.iterator();

            while(it.hasNext()) {
                Article.CommentInfo item = (Article.CommentInfo)it.next();
                if(item != null) {
                    uids.add(Long.valueOf(item.getFromUid()));
                    if(item.getToUid() > 0L) {
                        uids.add(Long.valueOf(item.getToUid()));
                    }

                    if(item.getSubCommentListList().size() > 0) {
                        Iterator subIt = item.getSubCommentListList().iterator();

                        while(subIt.hasNext()) {
                            Article.CommentInfo subItem = (Article.CommentInfo)subIt.next();
                            uids.add(Long.valueOf(subItem.getFromUid()));
                            if(subItem.getToUid() > 0L) {
                                uids.add(Long.valueOf(subItem.getToUid()));
                            }
                        }
                    }
                }
            }

            UserInfoManager.fetchUserInfos(uids, null);
        }

    }

    /**
     * Returns the cached detail for an id made by makeUpId. A null or empty id returns null
     * without touching the database.
     */
    public static ArticleDetailModel queryArticleDetailById(String stageId) {
        return TextUtils.isEmpty(stageId)?null: DatabaseHelper.getArticleDetailDao().query(stageId);
    }

    /**
     * Builds the detail id from the key's author and article ids; a null key returns null.
     */
    public static ArticleDetailModel queryArticleDetailByKey(Common.ArticleKey key) {
        return key == null?null:queryArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
    }

    /**
     * Starts publishing a new article. The arguments are copied into final locals and fresh lists,
     * so the worker task uses its own copies of the picture paths and tags. The type is 2 when
     * there is audio, else 3 when there is a music slice, else 1. When both audio and music are
     * given the type is 2, but both go into the content. gmeFileId is only passed on to
     * sendPublishArticleRequest for the outbox.
     */
    public static void publishArticle(final String text, List<String> picPaths, Message.AudioMsg audioMsg, String gmeFileId, Message.MusicSliceMsg musicSliceMsg, Lbs.GeoPosition position, String poi, long clientTid, int extraFlag, List<Integer> tagList, int openType) {
        final ArrayList pictureUrls = new ArrayList();
        if(picPaths != null && picPaths.size() > 0) {
            pictureUrls.addAll(picPaths);
        }

        final ArrayList tagIdList = new ArrayList();
        if(tagList != null && tagList.size() > 0) {
            tagIdList.addAll(tagList);
        }

        final Message.AudioMsg audioMessage = audioMsg;
        final Message.MusicSliceMsg musicSlice = musicSliceMsg;
        final Lbs.GeoPosition finalPosition = position;
        final String finalPoi = poi;
        final long finalClientTid = clientTid;
        final int finalExtraFlag = extraFlag;
        final int finalOpenType = openType;
        byte type;
        if(audioMessage != null) {
            type = 2;
        } else if(musicSlice != null) {
            type = 3;
        } else {
            type = 1;
        }

        final int finalType = type;
        ThreadPool.post(new Runnable() {
            public void run() {
                // A tid from BaseRequestInfo.generateTid serves as the article id of the local
                // row. handleArticlePublishSuccess replaces it with the id from the response when
                // one is present.
                long articleId = BaseRequestInfo.generateTid();
                String stageId = ArticleDetailModel.makeUpId(AccountManager.getInstance().getUserId(), articleId);
                final ArticleDetailModel articleModel = new ArticleDetailModel();
                // batchGetArticleDetail does not request a row in state 2. The publish handlers
                // later move the row to state 1 on success or state 3 on error.
                articleModel.state = 2;
                articleModel.id = stageId;
                articleModel.time = (int)(System.currentTimeMillis() / 1000L);
                articleModel.articleId = articleId;
                articleModel.authorUid = AccountManager.getInstance().getUserId();
                // clientTid is stored so that the publish handlers can find this row by its
                // client_tid column.
                articleModel.clientTid = finalClientTid;
                articleModel.type = finalType;
                articleModel.text = Utils.replaceControlUniCode(text);
                Article.ArticleContent.Builder contentBuilder = Article.ArticleContent.newBuilder();
                Article.NormalArticle.Builder articleBuilder;
                // A NormalArticle is built only when there is media; a text-only article stores an
                // empty ArticleContent.
                if(pictureUrls.size() > 0 || audioMessage != null || musicSlice != null) {
                    articleBuilder = Article.NormalArticle.newBuilder();

                    int i;
                    for(i = 0; i < pictureUrls.size(); ++i) {
                        // This first pass only reads sizes from the local files, so the row has
                        // picture sizes straight away; compression happens later on another task.
                        ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.calculateImageSize((String) pictureUrls.get(i));
                        articleBuilder.addPicList(Article.ArticlePic.newBuilder().setImgUrl((String) pictureUrls.get(i)).setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight).build());
                    }

                    if(audioMessage != null) {
                        articleBuilder.setAudioMsg(audioMessage);
                    }

                    if(musicSlice != null) {
                        articleBuilder.setMusicSliceMsg(musicSlice);
                    }

                    contentBuilder.setNormalArticle(articleBuilder);
                }

                // The content is stored as protobuf bytes, and the row holds local picture paths
                // until the upload results come back.
                articleModel.articleContent = contentBuilder.build().toByteArray();
                if(finalPosition != null) {
                    articleModel.longitude = finalPosition.getLongitude();
                    articleModel.latitude = finalPosition.getLatitude();
                }

                articleModel.poi = finalPoi;
                // tagIdList is always a list created in this method, so tagListOld ends up empty
                // or filled, never null.
                articleModel.tagListOld = new CopyOnWriteArrayList();
                if(tagIdList != null) {
                    articleModel.tagListOld.addAll(tagIdList);
                }

                articleModel.openType = finalOpenType;
                final ArticleDetailModel.ArticleDetailDao articleDao = DatabaseHelper.getArticleDetailDao();
                // The row is inserted before the request is built, so a publish result can already
                // find it by clientTid.
                articleDao.insertOrUpdate(articleModel);
                if(pictureUrls.size() > 0) {
                    // Compression runs on its own task. The content is rebuilt from contentBuilder
                    // with the compressed paths and sizes, written again, and only then is the
                    // request sent, so the request carries the compressed files.
                    ThreadPool.post(new Runnable() {
                        public void run() {
                            ArrayList newPicUrlList = new ArrayList();

                            for(int index = 0; index < pictureUrls.size(); ++index) {
                                ImageResizeUtil.ResizeResult resizeResult = ImageResizeUtil.compressImageForChatIfNecessary((String) pictureUrls.get(index));
                                newPicUrlList.add(Article.ArticlePic.newBuilder().setImgUrl(resizeResult.path).setImgWidth(resizeResult.imageWidth).setImgHeight(resizeResult.imageHeight).build());
                            }

                            articleModel.articleContent = Article.ArticleContent.newBuilder().setNormalArticle(Article.NormalArticle.newBuilder(contentBuilder.getNormalArticle()).clearPicList().addAllPicList(newPicUrlList)).build().toByteArray();
                            articleDao.insertOrUpdate(articleModel);
                            ArticleManager.sendPublishArticleRequest(finalType, text, newPicUrlList, audioMessage, gmeFileId, musicSlice, finalPosition, finalPoi, finalClientTid, finalExtraFlag, tagIdList, finalOpenType);
                        }
                    });
                } else {
                    // Without pictures the request goes out at once with an empty picture list.
                    ArticleManager.sendPublishArticleRequest(finalType, text, new ArrayList(), audioMessage, gmeFileId, musicSlice, finalPosition, finalPoi, finalClientTid, finalExtraFlag, tagIdList, finalOpenType);
                }

                // Two list rows in state 2 place the new article in list sources 0 and 1, with the
                // same time as the detail row. In the picture path these rows may be written while
                // compression is still running.
                ArrayList listModels = new ArrayList();
                listModels.add(new ArticleListModel(0, Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(AccountManager.getInstance().getUserId()).build(), 2, articleModel.time));
                listModels.add(new ArticleListModel(1, Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(AccountManager.getInstance().getUserId()).build(), 2, articleModel.time));
                DatabaseHelper.getArticleListDao().insertOrUpdateAll(listModels);
            }
        });
    }

    /**
     * Builds the publish RequestTask and queues it in the Outbox rather than sending it directly.
     * The task's listener only reports the outcome with toasts or a dialog. The database changes
     * for the result are made in handleArticlePublishSuccess and handleArticlePublishError.
     */
    private static void sendPublishArticleRequest(int type, String text, List<Article.ArticlePic> picList, Message.AudioMsg audioMsg, String gmeFileId, Message.MusicSliceMsg musicSliceMsg, Lbs.GeoPosition position, String poi, long clientTid, int extraFlag, List<Integer> tagList, int openType) {
        // requestTime and picSize are captured for the success log, which reports the elapsed
        // milliseconds measured from this point.
        long requestTime = System.currentTimeMillis();
        final int picSize = picList.size();
        // No video, web page or news share here, no circle, game or publish path; the position is
        // the same two fields under the request's type, and the first tag is the one sent.
        Common.GeoPosition geoPosition = position == null ? null : Common.GeoPosition.newBuilder()
                .setLatitude(position.getLatitude()).setLongitude(position.getLongitude()).build();
        // Only the first tag is sent, and a null or empty list sends 0. Example: tags [5, 8] send
        // 5.
        int tagId = tagList != null && tagList.size() > 0 ? tagList.get(0) : 0;
        RequestTask task = ArticleProtocolUtil.publishArticleRequest(type, text, picList, audioMsg, musicSliceMsg, null, null, null, geoPosition, poi, clientTid, extraFlag, tagId, 0, 0, openType, 0, new IResultListener<PublishArticleRequest.ResponseInfo>() {
            public void onSuccess(PublishArticleRequest.ResponseInfo result) {
                Logger.e("devArticleDataManager", new StringBuilder().append("OutBox postNewArticle success, costTime = ").append(System.currentTimeMillis() - requestTime).append("ms, pics = ").append(picSize).append(", hasAudio = ").append(audioMsg != null).append(", hasMusic = ").append(musicSliceMsg != null).toString());
                CustomToastView.showToastView("发布成功");

            }

            public void onError(int errorCode, String errorMsg) {
                // Error 11 shows nothing. 1011 and 108 get a dialog with a title and a message.
                // 1012 and 1013 get an upload failure toast with the server message. Any other
                // code gets a generic failure toast with the code and the message.
                if(errorCode != 11) {
                    String toastMsg = "动态发布失败\n" + errorCode + "," + errorMsg;
                    String title = "";
                    String msg = "";
                    if(errorCode == 1011) {
                        title = "图片违规，发布失败";
                        msg = "违规行为视情节严重程度可能被禁言/封号";
                    } else if(errorCode != 1013 && errorCode != 1012) {
                        if(errorCode == 108) {
                            title = "发布失败";
                            msg = "录音包含敏感内容，请重新录制";
                        }
                    } else {
                        toastMsg = "图片上传失败，" + errorMsg;
                    }

                    // The dialog needs a current activity. Without one the toast text is shown
                    // instead, which for 1011 and 108 is the generic failure text.
                    if((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) && ActivityManager.getInstance().currentActivity() != null) {
                        ApolloDialog.Builder builder = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity());
                        builder.setTitle(title).setMessage(msg).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        ApolloDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        CustomToastView.showToastView(toastMsg);
                    }

                }
            }
        }, false);
        // Each picture gets its original path in orgPaths and an empty slot in placeHolderPaths,
        // so the two lists have the same length and order.
        ArrayList orgPaths = new ArrayList();
        ArrayList placeHolderPaths = new ArrayList();

        int i;
        for(i = 0; i < picList.size(); ++i) {
            orgPaths.add(picList.get(i).getImgUrl());
            placeHolderPaths.add("");
        }

        ArrayList orgAudioPaths = new ArrayList();
        ArrayList audioDataInfoList = new ArrayList();
        // The audio path comes from AudioPlayer.getAudioFileId. An audio entry, carrying gmeFileId
        // and the audio text, is added only when that path is not empty.
        String orgAudioPath = AudioPlayer.getAudioFileId(audioMsg);
        if(!TextUtils.isEmpty(orgAudioPath)) {
            orgAudioPaths.add(orgAudioPath);
            OutboxInfoModel.ExtraDataAudioInfo audioInfo = new OutboxInfoModel.ExtraDataAudioInfo();
            audioInfo.gmeFileId = gmeFileId;
            audioInfo.audioTextString = audioMsg.getAudioText();
            audioDataInfoList.add(audioInfo);
        }

        // The loop counter i is reused as the extra data kind: 6 when there is an audio path,
        // otherwise 1.
        i = orgAudioPaths.size() > 0?6:1;
        // The audio result list starts empty, sized for the audio paths, and the outbox info is
        // put in with no delay.
        OutboxInfoModel outboxInfo = new OutboxInfoModel(task, new OutboxInfoModel.ExtraData(i, "cgi/upload_article", orgPaths, placeHolderPaths, orgAudioPaths, new ArrayList(orgAudioPaths.size()), audioDataInfoList), 0);
        Outbox.getInstance().putIn(outboxInfo, 0L);
    }

    /**
     * Turns the local publishing row into a published one. Only tasks whose request info is a
     * PublishArticleRequest.RequestInfo are handled. The original request bytes are parsed so that
     * the row can be rebuilt if it is missing; a parse failure is logged and leaves pbReq null.
     */
    public static void handleArticlePublishSuccess(final OutboxInfoModel outboxInfo, final BaseResponseInfo responseInfo) {
        if(outboxInfo.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) {
            Logger.i("OutBox", "handleArticlePublishSuccess");
            Article.PublishArticleReq publishReq = null;

            try {
                Article.PublishArticleReq parsedReq = Article.PublishArticleReq.parseFrom(outboxInfo.requestTask.getRequestInfo().getRequestData());
                publishReq = parsedReq;
            } catch (InvalidProtocolBufferException e) {
                Logger.e("ArticleDataManager", "handleArticlePublishSuccess getPBReq error", e);
            }

            final Article.PublishArticleReq pbReq = publishReq;
            ThreadPool.post(new Runnable() {
                public void run() {
                    // The outbox request's tid is the value matched against the client_tid column.
                    long clientTid = outboxInfo.requestTask.getRequestInfo().getTid();
                    final ArticleDetailModel.ArticleDetailDao articleDao = DatabaseHelper.getArticleDetailDao();
                    ArticleDetailModel model = null;

                    try {
                        model = articleDao.queryBuilder().where().eq("client_tid", Long.valueOf(clientTid)).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                    }

                    // With neither a local row nor a parsed request there is nothing to build
                    // from, so only an error is logged.
                    if(model == null && pbReq == null) {
                        Logger.e("ArticleDataManager", "handleArticlePublishSuccess data error");
                    } else {
                        long oldArticleId = 0L;
                        long newArticleId = 0L;
                        ArticleDetailModel preModel = model;
                        // With no local row, a new one is rebuilt from the parsed request under a
                        // freshly generated id. With a local row, that row is deleted by its old
                        // id first, because the id is rebuilt below from the server's article id
                        // and the old row would otherwise remain.
                        if(model == null) {
                            preModel = new ArticleDetailModel();
                            long generatedTid = BaseRequestInfo.generateTid();
                            preModel.id = ArticleDetailModel.makeUpId(AccountManager.getInstance().getUserId(), generatedTid);
                            preModel.time = (int)(System.currentTimeMillis() / 1000L);
                            preModel.articleId = generatedTid;
                            preModel.authorUid = AccountManager.getInstance().getUserId();
                            preModel.clientTid = clientTid;
                            preModel.type = pbReq.getType();
                            preModel.text = Utils.replaceControlUniCode(pbReq.getText());
                            preModel.poi = pbReq.getPoiName();
                            if(pbReq.hasPosition()) {
                                preModel.longitude = pbReq.getPosition().getLongitude();
                                preModel.latitude = pbReq.getPosition().getLatitude();
                            }

                            preModel.tagListOld = new CopyOnWriteArrayList();
                            preModel.tagListOld.addAll(pbReq.getTagListList());
                        } else {
                            oldArticleId = model.articleId;
                            articleDao.deleteById(model.id);
                        }

                        // State 1 and the current time mark the row as published at the moment of
                        // success.
                        preModel.state = 1;
                        preModel.time = (int)(System.currentTimeMillis() / 1000L);
                        if(responseInfo != null && responseInfo instanceof PublishArticleRequest.ResponseInfo) {
                            Article.PublishArticleRsp response = ((PublishArticleRequest.ResponseInfo)responseInfo).response;
                            if(response != null) {
                                // When the response carries an article key, the server's article
                                // id replaces the local one and the detail id is rebuilt from it.
                                // Otherwise newArticleId stays 0 and the list rows keep their old
                                // ids.
                                if(response.hasArticleKey()) {
                                    newArticleId = response.getArticleKey().getArticleId();
                                    preModel.articleId = response.getArticleKey().getArticleId();
                                    preModel.id = ArticleDetailModel.makeUpId(preModel.authorUid, preModel.articleId);
                                }

                                // With dirty flag 1 the filtered text replaces the cached text,
                                // the same rule doPublishComment uses.
                                if(response.getDirtyFlag() == 1) {
                                    preModel.text = Utils.replaceControlUniCode(response.getFilteredText());
                                }
                            }
                        }

                        // extraData is read back from the outbox info's stored extra data, which
                        // holds the upload result lists used below.
                        OutboxInfoModel.ExtraData extraData = (OutboxInfoModel.ExtraData)OutboxInfoModel.ExtraData.toObject(outboxInfo.extraData);
                        if(pbReq.hasContent() && pbReq.getContent().hasNormalArticle()) {
                            Article.NormalArticle.Builder articleBld = Article.NormalArticle.newBuilder(pbReq.getContent().getNormalArticle());
                            articleBld.clearPicList();
                            // swap local picture paths for the uploaded urls, keeping the known sizes
                            if(extraData != null && extraData.networkUrlList != null && extraData.networkUrlList.size() > 0) {
                                // Sizes are taken by index from the row's current content, so the
                                // i-th uploaded url keeps the i-th picture's width and height. A
                                // url with no old picture at that index gets no size.
                                Article.ArticleContent oldContent = preModel.getArticleContent();
                                List oldPicList = new ArrayList();
                                if(oldContent != null && oldContent.hasNormalArticle()) {
                                    oldPicList = oldContent.getNormalArticle().getPicListList();
                                }

                                for(int i = 0; i < extraData.networkUrlList.size(); ++i) {
                                    Article.ArticlePic.Builder picBuilder = Article.ArticlePic.newBuilder().setImgUrl(extraData.networkUrlList.get(i));
                                    if(oldPicList != null && oldPicList.size() > i) {
                                        picBuilder.setImgWidth(((Article.ArticlePic) oldPicList.get(i)).getImgWidth());
                                        picBuilder.setImgHeight(((Article.ArticlePic) oldPicList.get(i)).getImgHeight());
                                    }

                                    articleBld.addPicList(picBuilder.build());
                                }
                            }

                            // Only the first extra url is used, and it is set as the audio
                            // message's new file id.
                            if(extraData != null && extraData.extraNetworkUrlList != null && extraData.extraNetworkUrlList.size() > 0) {
                                String audioUrl = extraData.extraNetworkUrlList.get(0);
                                Message.AudioMsg uploadedAudio = Message.AudioMsg.newBuilder(articleBld.getAudioMsg()).setNewFileId(audioUrl).build();
                                articleBld.setAudioMsg(uploadedAudio);
                            }

                            // When the request has no NormalArticle, this block is skipped and the
                            // row keeps whatever content it had.
                            Article.ArticleContent content = Article.ArticleContent.newBuilder().setNormalArticle(articleBld).build();
                            preModel.articleContent = content.toByteArray();
                        }

                        articleDao.insertOrUpdate(preModel);
                        // PublishArticleEvent is posted after the write and carries the updated
                        // model.
                        EventBus.getDefault().post(new PublishArticleEvent(preModel));
                        // oldArticleId is set only when a local row was found, so a rebuilt row
                        // skips the list update.
                        if(oldArticleId > 0L) {
                            ArticleListModel.ArticleListDao articleListDao = DatabaseHelper.getArticleListDao();
                            List articleList = null;

                            try {
                                // Rows are matched on the old article id and the current user's
                                // id, which finds the source 0 and 1 rows that publishArticle
                                // inserted.
                                articleList = articleListDao.queryBuilder().where().eq("article_id", Long.valueOf(oldArticleId)).and().eq("author_id", Long.valueOf(AccountManager.getInstance().getUserId())).query();
                            } catch (Exception e) {
                                Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                            }

                            if(articleList != null && articleList.size() > 0) {
                                try {
                                    // The old rows are deleted before the changed copies are
                                    // written, because each copy's id is rebuilt from the new
                                    // article id. Example: for source 1, author 42 and article 111
                                    // becoming 999, the row with the id for (1, 42, 111) is
                                    // removed and a row with the id for (1, 42, 999) is written.
                                    DeleteBuilder<ArticleListModel, String> deleteBuilder = articleListDao.deleteBuilder();
                                    deleteBuilder.where().eq("article_id", Long.valueOf(oldArticleId)).and().eq("author_id", Long.valueOf(AccountManager.getInstance().getUserId()));
                                    deleteBuilder.delete();
                                } catch (SQLException e) {
                                    Logger.e("ArticleDataManager", "handleArticlePublishSuccess delete old articleList error", e);
                                }

                                Iterator it = articleList.iterator();

                                while(it.hasNext()) {
                                    ArticleListModel item = (ArticleListModel)it.next();
                                    // Each row takes state 1 and the detail row's time, whether or
                                    // not a new article id arrived.
                                    item.state = 1;
                                    item.time = preModel.time;
                                    if(newArticleId > 0L) {
                                        item.articleId = newArticleId;
                                        item.id = ArticleListModel.makeUpId(item.source, item.authorUid, item.articleId);
                                    }
                                }

                                articleListDao.insertOrUpdateAll(articleList);
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * Marks the local publishing row as failed. It finds the row by client_tid, as
     * handleArticlePublishSuccess does, sets state 3 and keeps it; batchGetArticleDetail will not
     * request a row in that state.
     */
    public static void handleArticlePublishError(final OutboxInfoModel outboxInfo, int errorCode, String errorMsg) {
        if(outboxInfo.requestTask.getRequestInfo() instanceof PublishArticleRequest.RequestInfo) {
            Logger.i("OutBox", "handleArticlePublishError ---   errorCode: " + errorCode + "  " + errorMsg);
            ThreadPool.post(new Runnable() {
                public void run() {
                    long clientTid = outboxInfo.requestTask.getRequestInfo().getTid();
                    final ArticleDetailModel.ArticleDetailDao articleDao = DatabaseHelper.getArticleDetailDao();
                    ArticleDetailModel model = null;

                    try {
                        model = articleDao.queryBuilder().where().eq("client_tid", Long.valueOf(clientTid)).queryForFirst();
                    } catch (Exception e) {
                        Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                    }

                    long oldArticleId = 0L;
                    if(model != null) {
                        oldArticleId = model.articleId;
                        model.state = 3;
                        articleDao.insertOrUpdate(model);
                    }

                    // The article's list rows for the current user are deleted and not written
                    // back, so the failed article remains only as a detail row.
                    if(oldArticleId > 0L) {
                        ArticleListModel.ArticleListDao articleListDao = DatabaseHelper.getArticleListDao();
                        List articleList = null;

                        try {
                            articleList = articleListDao.queryBuilder().where().eq("article_id", Long.valueOf(oldArticleId)).and().eq("author_id", Long.valueOf(AccountManager.getInstance().getUserId())).query();
                        } catch (Exception e) {
                            Logger.e("ArticleDataManager", "handleArticlePublishError", e);
                        }

                        if(articleList != null && articleList.size() > 0) {
                            try {
                                DeleteBuilder<ArticleListModel, String> deleteBuilder = articleListDao.deleteBuilder();
                                deleteBuilder.where().eq("article_id", Long.valueOf(oldArticleId)).and().eq("author_id", Long.valueOf(AccountManager.getInstance().getUserId()));
                                deleteBuilder.delete();
                            } catch (SQLException e) {
                                Logger.e("ArticleDataManager", "handleArticlePublishSuccess delete old articleList error", e);
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * Flips the like state of a cached article. The choice between cancelling and liking comes
     * from the cached isLike. A null key or an uncached article therefore sends nothing and never
     * calls the listener.
     */
    public static void toggleLike(final Common.ArticleKey key, final IResultListener<Boolean> listener) {
        if(key != null) {
            final ArticleDetailModel model = queryArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
            if(model != null) {
                if(model.isLike) {
                    CancelLikeRequestUtil.CancelLike(key, new IResultListener<CancelLikeRequestBase.ResponseInfo>() {
                        public void onSuccess(CancelLikeRequestBase.ResponseInfo result) {
                            // The cache update runs on a worker thread, while the listener hears
                            // at once with the new state, false in this case.
                            ArticleManager.updateLikeState(model, false);
                            if(listener != null) {
                                listener.onSuccess(Boolean.valueOf(false));
                            }

                        }

                        // -8020 gets a fixed network toast; any other code shows a cancel failure
                        // text with the code and message. The listener hears after the toast.
                        public void onError(int errorCode, String errorMsg) {
                            if(errorCode == -8020) {
                                CustomToastView.showToastView("网络不给力");
                            } else {
                                CustomToastView.showToastView("取消比心失败" + errorCode + errorMsg);
                            }

                            if(listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }

                        }
                    });
                } else {
                    DoLikeRequestUtil.DoLike(key, new IResultListener<DoLikeRequestBase.ResponseInfo>() {
                        public void onSuccess(DoLikeRequestBase.ResponseInfo result) {
                            // The cache is updated on a worker thread, while the listener hears at
                            // once with true.
                            ArticleManager.updateLikeState(model, true);
                            if(listener != null) {
                                listener.onSuccess(Boolean.valueOf(true));
                            }

                        }

                        // -8020 and the two block error codes each get a fixed toast; other codes
                        // show a failure text with the code and message, and then the listener
                        // hears of the error.
                        public void onError(int errorCode, String errorMsg) {
                            if(errorCode == -8020) {
                                CustomToastView.showToastView("网络不给力");
                            } else if(errorCode == Base.CommonErrCode.kErrCodeInMyBlack.getNumber()) {
                                CustomToastView.showToastView("你已经拉黑对方，无法比心");
                            } else if(errorCode == Base.CommonErrCode.kErrCodeInOtherSideBlack.getNumber()) {
                                CustomToastView.showToastView("由于对方的隐私设置，无法比心");
                            } else {
                                CustomToastView.showToastView("比心失败" + errorCode + errorMsg);
                            }

                            if(listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }

                        }
                    });
                }
            }
        }

    }

    /**
     * Applies a confirmed like change to the cached model on a worker thread. Liking raises
     * likeNum by one and adds the current user once. Cancelling lowers likeNum by one and removes
     * the user if present. Example: likeNum 4 with the user absent becomes 5 with the user added.
     */
    private static void updateLikeState(final ArticleDetailModel model, final boolean isLike) {
        ThreadPool.post(new Runnable() {
            public void run() {
                ArticleDetailModel.ArticleDetailDao articleDao = DatabaseHelper.getArticleDetailDao();
                model.isLike = isLike;
                long userId = AccountManager.getInstance().getUserId();
                if(isLike) {
                    ++model.likeNum;
                    if(model.likedUidList == null) {
                        model.likedUidList = new CopyOnWriteArrayList();
                    }

                    if(!model.likedUidList.contains(Long.valueOf(userId))) {
                        model.likedUidList.add(Long.valueOf(userId));
                    }
                } else {
                    --model.likeNum;
                    if(model.likedUidList != null && model.likedUidList.contains(Long.valueOf(userId))) {
                        model.likedUidList.remove(Long.valueOf(userId));
                    }
                }

                articleDao.insertOrUpdate(model);
            }
        });
    }

    /**
     * Deletes an article on the server. Once the server confirms, it marks the row state 4, posts
     * the event, flags chat notifications with comment id 0 and drops the list rows. The listener
     * is called on the UI thread after these steps have been started.
     */
    public static void deleteArticle(final Common.ArticleKey key, final IResultListener<DeleteArticleRequestBase.ResponseInfo> listener) {
        DeleteArticleRequestUtil.DeleteArticle(key, new IResultListener<DeleteArticleRequestBase.ResponseInfo>() {
            public void onSuccess(final DeleteArticleRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    public void run() {
                        ArticleDetailModel dbModel = ArticleManager.queryArticleDetailByKey(key);
                        // A fresh model is built from the key when none is cached, so the state 4
                        // write always has a row.
                        if(dbModel == null) {
                            dbModel = new ArticleDetailModel(key);
                        }

                        dbModel.state = 4;
                        DatabaseHelper.getArticleDetailDao().insertOrUpdate(dbModel);
                        // This event is built from authorUid and articleId rather than from the
                        // key object used elsewhere.
                        EventBus.getDefault().post(new DeleteMomentEvent(key.getAuthorUid(), key.getArticleId()));
                        Logger.i("articleNotify", "flagDeleteArticleNotify deleteArticle ");
                        ChatMessageHelper.flagArticleNotifyDeleted(key.getArticleId(), 0L);
                        ArrayList keyList = new ArrayList();
                        keyList.add(key);
                        ArticleManager.removeArticleLocalData(keyList);
                        ThreadPool.postUI(new Runnable() {
                            public void run() {
                                if(listener != null) {
                                    listener.onSuccess(result);
                                }

                            }
                        });
                    }
                });
            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * Deletes a comment, or a reply when subCommentId is above zero, and mirrors the removal in
     * the cached detail. With no cached detail, the listener is never called on success.
     */
    public static void deleteArticleComment(final Common.ArticleKey key, final long commentId, final long subCommentId, final IResultListener<DeleteArticleCommentRequestBase.ResponseInfo> listener) {
        final boolean isSubComment = subCommentId > 0L;
        DeleteArticleCommentRequestUtil.DeleteArticleComment(key, commentId, subCommentId, new IResultListener<DeleteArticleCommentRequestBase.ResponseInfo>() {
            public void onSuccess(final DeleteArticleCommentRequestBase.ResponseInfo result) {
                ThreadPool.post(new Runnable() {
                    public void run() {
                        ArticleDetailModel model = ArticleManager.queryArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                        if(model != null) {
                            Logger.i("articleNotify", "flagDeleteArticleNotify deleteComment ");
                            // Chat notifications are flagged with the top level comment id, even
                            // when a reply is the one deleted.
                            ChatMessageHelper.flagArticleNotifyDeleted(key.getArticleId(), commentId);
                            ArrayList commentList = new ArrayList();
                            if(model.getCommentList() != null) {
                                commentList.addAll(model.getCommentList());
                            }

                            // a removed top level comment takes its sub comments with it
                            int removeCount = 1;

                            // Only the first comment with the matching id is changed. If none
                            // matches, the list is kept and commentNum still drops by one.
                            for(int i = 0; i < commentList.size(); ++i) {
                                Article.CommentInfo item = (Article.CommentInfo)commentList.get(i);
                                if(item.getCommentId() == commentId) {
                                    if(isSubComment) {
                                        ArrayList subCommentList = new ArrayList(item.getSubCommentListList());

                                        for(int j = 0; j < subCommentList.size(); ++j) {
                                            if(((Article.CommentInfo)subCommentList.get(j)).getCommentId() == subCommentId) {
                                                subCommentList.remove(j);
                                                break;
                                            }
                                        }

                                        // The sub comment total is lowered by one for the
                                        // removed reply.
                                        commentList.set(i, Article.CommentInfo.newBuilder(item).clearSubCommentList().addAllSubCommentList(subCommentList).setTotalSubCommentNum(item.getTotalSubCommentNum() - 1).build());
                                    } else {
                                        // Example: a top level comment with 3 cached replies gives
                                        // removeCount 4, so commentNum 10 becomes 6. Only cached
                                        // replies are counted here, not getTotalSubCommentNum.
                                        removeCount = item.getSubCommentListCount() + 1;
                                        commentList.remove(i);
                                    }
                                    break;
                                }
                            }

                            model.setCommentList(commentList);
                            model.commentNum -= removeCount;
                            DatabaseHelper.getArticleDetailDao().insertOrUpdate(model);
                            ThreadPool.postUI(new Runnable() {
                                public void run() {
                                    if(listener != null) {
                                        listener.onSuccess(result);
                                    }

                                }
                            });
                        }
                    }
                });
            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * Marks an article recommended on the server, passing 0 as the util's second argument, then
     * sets isRecommend on the cached row if one exists. The cache write runs directly in the
     * callback, not on a worker.
     */
    public static void changeToHotArticle(final Common.ArticleKey key, final IResultListener<ChangeToHotArticleRequestBase.ResponseInfo> listener) {
        ChangeToHotArticleRequestUtil.ChangeToHotArticle(key, 0, new IResultListener<ChangeToHotArticleRequestBase.ResponseInfo>() {
            public void onSuccess(ChangeToHotArticleRequestBase.ResponseInfo result) {
                ArticleDetailModel model = ArticleManager.queryArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                if(model != null) {
                    model.isRecommend = true;
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(model);
                }

                if(listener != null) {
                    listener.onSuccess(result);
                }

            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * Clears isRecommend on the cached row after the server confirms. As in changeToHotArticle,
     * the write runs directly in the callback, and an uncached article only reaches the listener.
     */
    public static void removeFromHotArticle(final Common.ArticleKey key, final IResultListener<RemoveFromHotArticleRequestBase.ResponseInfo> listener) {
        RemoveFromHotArticleRequestUtil.RemoveFromHotArticle(key, new IResultListener<RemoveFromHotArticleRequestBase.ResponseInfo>() {
            public void onSuccess(RemoveFromHotArticleRequestBase.ResponseInfo result) {
                ArticleDetailModel model = ArticleManager.queryArticleDetailById(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                if(model != null) {
                    model.isRecommend = false;
                    DatabaseHelper.getArticleDetailDao().insertOrUpdate(model);
                }

                if(listener != null) {
                    listener.onSuccess(result);
                }

            }

            public void onError(int errorCode, String errorMsg) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg);
                }

            }
        });
    }

    /**
     * The id is added only when absent, so repeated calls keep a single entry.
     */
    public static void trackArticleId(long articleId) {
        if(!trackedArticleIds.contains(Long.valueOf(articleId))) {
            trackedArticleIds.add(Long.valueOf(articleId));
        }

    }

    /**
     * Returns true after trackArticleId has been called for this id, until clearTrackedArticleIds
     * runs.
     */
    public static boolean isTrackedArticleId(long articleId) {
        return trackedArticleIds.contains(Long.valueOf(articleId));
    }

    public static void clearTrackedArticleIds() {
        trackedArticleIds.clear();
    }
}
