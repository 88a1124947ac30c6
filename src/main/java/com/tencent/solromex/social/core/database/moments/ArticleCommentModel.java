/*
 * Maps rows of the article_comment table through ORMLite, keeping each comment's scalar fields
 * plus the whole protobuf CommentInfo as bytes that are parsed only when asked for. The nested DAO
 * runs deletes and queries keyed by article, parent comment, comment id, client tid or state. It
 * also merges locally stored comments in the fake or failed state into comment lists received from
 * the server, ordered newest first and deduplicated by comment id. Rows reaching the DAO's
 * onInsertOrUpdate hooks are fed to a static id set that isLocalComment reads; initFake fills that
 * set from rows already stored, so it must run before stored local comments are recognised.
 */
package com.tencent.solromex.social.core.database.moments;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;

import solromex.Article;
import solromex.Common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One row per comment or reply; a row whose parentCommentId is 0 is treated as a first-level
 * comment by queryAllFirstComment, any other value links it to the comment with that commentId.
 */
@DatabaseTable(tableName = ArticleCommentModel.TABLE_NAME, daoClass = ArticleCommentModel.ArticleCommentDao.class)
public class ArticleCommentModel {
    public static final String TABLE_NAME = "article_comment";
    public static final String ARTICLE_ID = "article_id";
    public static final String CLIENT_TID = "client_tid";
    public static final String AUTHOR_ID = "author_id";
    public static final String NEWS_DOCID = "news_docid";
    public static final String PARENT_PUBLISH_TIME = "parent_publish_time";
    public static final String PARENT_COMMENT_ID = "parent_comment_id";
    public static final String TOTAL_SUBCOMMENT_NUM = "total_subcomment_num";
    public static final String TO_UID = "to_uid";
    public static final String REPLY_UID = "reply_uid";
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String COMMENT_ID = "comment_id";
    public static final String UNIQUE_COMMENT_ID = "uique_comment_id";
    public static final String TIME = "comment_time";
    public static final String SOURCE = "source";
    public static final String SOURCE_DATA = "source_data";
    public static final String STATE = "state";

    /**
     * Only STATE_LOCAL_FAKE and STATE_LOCAL_FAIL are used in this class to pick out local
     * comments, both for the merge methods and for the fakeIds set.
     */
    public static final int STATE_NETWORK = 0;//网络同步的评论
    public static final int STATE_LOCAL_SUCCESS = 1; //本地发送成功的评论
    public static final int STATE_LOCAL_FAKE = 2; //本地fake评论
    public static final int STATE_LOCAL_FAIL = 3; //本地发送失败的评论
    public static final int STATE_DELETED = 4; //已删除的评论

    /**
     * Chosen by the full constructor from docid: 0 gives the moment source, anything else gives
     * the news source.
     */
    public static final int ARTICLE_COMMENT_SOURCE_MOMENT = 1;
    public static final int ARTICLE_COMMENT_SOURCE_NEWS = 2;

    /**
     * 动态评论表id
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;
    /**
     * Used as a delete key by deletebyClientTid, which removes matching rows across all articles.
     */
    @DatabaseField(columnName = CLIENT_TID)
    public long clientTid;
    /**
     * 动态id
     */
    @DatabaseField(columnName = ARTICLE_ID)
    public long articleId;
    /**
     * 文章作者id
     */
    @DatabaseField(columnName = AUTHOR_ID)
    public long authorUid;
    /**
     * 新闻id
     */
    @DatabaseField(columnName = NEWS_DOCID)
    public long docid;

    /**
     * 父评论发表时间
     */
    @DatabaseField(columnName = PARENT_PUBLISH_TIME)
    public long parantPublishTime;

    /**
     * 父评论id
     */
    @DatabaseField(columnName = PARENT_COMMENT_ID)
    public long parentCommentId = 0;
    /**
     * 被回复的人的唯一id，value为0或uid
     */
    @DatabaseField(columnName = TO_UID)
    public long toUid;
    /**
     * Copied from CommentInfo.getReplyUid by set, alongside toUid.
     */
    @DatabaseField(columnName = REPLY_UID)
    public long replyUid;
    /**
     * 评论内容
     */
    @DatabaseField(columnName = COMMENT_CONTENT)
    public String commentContent;
    /**
     * 评论id
     */
    @DatabaseField(columnName = COMMENT_ID)
    public long commentId;

    /**
     * 与服务器交互用的唯一comment_id
     */
    @DatabaseField(columnName = UNIQUE_COMMENT_ID)
    public String uniqueCommentId;
    /**
     * 评论时间
     */
    @DatabaseField(columnName = TIME)
    public long time;
    /**
     * 子评论数
     */
    @DatabaseField(columnName = TOTAL_SUBCOMMENT_NUM)
    public int totalSubcommentNum;
    /**
     * 评论来源 1--动态详情评论 2--infor评论
     */
    @DatabaseField(columnName = SOURCE)
    public int source;

    /**
     * Serialized CommentInfo written by set; it is the source that getOriginCommentInfo parses, so
     * it must stay in step with the scalar columns.
     */
    @DatabaseField(columnName = SOURCE_DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] commentInfoBytes;

    /**
     * Defaults to STATE_LOCAL_FAKE, so a row saved without setting state is treated as a local
     * fake comment and its id is added to fakeIds by the insert hooks.
     */
    @DatabaseField(columnName = STATE)
    public int state = 2;

    /**
     * Not a database column; it caches the parsed form of commentInfoBytes and is reset to null by
     * set.
     */
    public Article.CommentInfo commentInfo; //内存存储数据结构，只在有需要时从byte数组解析

    /**
     * Parses commentInfoBytes on the first call and caches the result. If parsing fails it logs
     * and returns null, and since the cache stays null, later calls parse again. It returns null
     * when no bytes were stored.
     */
    public Article.CommentInfo getOriginCommentInfo() {
        if (commentInfo == null && commentInfoBytes != null) {
            try {
                commentInfo = Article.CommentInfo.parseFrom(commentInfoBytes);
            } catch (InvalidProtocolBufferException e) {
                Logger.i("ArticleCommentModel", "getOriginCommentInfo error commentId " + commentId + " uniqueCommentId " +
                    uniqueCommentId);
            }
        }
        return commentInfo;
    }


    /**
     * Extends the shared BaseDao with comment-specific deletes and queries, and hooks inserts and
     * updates to keep the static fakeIds set current.
     */
    public static class ArticleCommentDao extends BaseDao<ArticleCommentModel, Long> {

        public ArticleCommentDao(ConnectionSource connectionSource, Class<ArticleCommentModel> dataClass) throws
            SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Copies the collection into an ArrayList only because the static updateFakeIds overload
         * takes a List.
         */
        @Override
        protected void onInsertOrUpdate(Collection<ArticleCommentModel> datas) {
            super.onInsertOrUpdate(datas);
            updateFakeIds(new ArrayList<>(datas));
        }

        @Override
        protected void onInsertOrUpdate(ArticleCommentModel data) {
            super.onInsertOrUpdate(data);
            updateFakeIds(data);
        }

        /**
         * For each server first-level comment, finds local fake or failed replies whose
         * parentCommentId equals its commentId. It then rebuilds the comment's sub-comment list as
         * local plus server replies, newest first, with each comment id kept once. Returns the
         * input unchanged when it is null or empty. Comments with no matching local reply keep
         * their original objects.
         */
        public List<Article.CommentInfo> insertAllFakeSecondComment(List<Article.CommentInfo> secondCommentInfoList) {
            if (secondCommentInfoList != null && secondCommentInfoList.size() > 0) {
                // Works on a copy so the caller's list is never modified; entries with local
                // replies are replaced by rebuilt protobuf objects.
                List<Article.CommentInfo> resultCommentListWithFake = new ArrayList<>(secondCommentInfoList);
                List<Long> firstCommentIds = new ArrayList<>();
                for (int i = 0; i < resultCommentListWithFake.size(); i++) {
                    firstCommentIds.add(resultCommentListWithFake.get(i).getCommentId());
                }
                List<Integer> states = new ArrayList<Integer>() {{
                    add(ArticleCommentModel.STATE_LOCAL_FAKE);
                    add(ArticleCommentModel.STATE_LOCAL_FAIL);
                }};
                // A single query fetches all local replies for every first-level id, and the loop
                // below matches them to their parent in memory.
                List<ArticleCommentModel> articleCommentModelList = batchQueryParent(firstCommentIds, states);
                if (articleCommentModelList != null && articleCommentModelList.size() > 0) {
                    Set<Long> addedIds = new HashSet<>();
                    List<Article.CommentInfo> cacheInfoList = new ArrayList<>();
                    // 把从表里get到的第二条评论，添加到本地secondCommentInfoList返回值后的第二评评论中
                    for (int i = 0; i < resultCommentListWithFake.size(); i++) {
                        // Both collections are reused per first-level comment, so they must be
                        // cleared before each one is processed.
                        addedIds.clear();
                        cacheInfoList.clear();
                        boolean hasFake = false; //标记该评论下是否找到本地fake子评论
                        Article.CommentInfo firstCommentInfo = resultCommentListWithFake.get(i);
                        //该循环代码逻辑: 遍历articleCommentModelList,检查当前的firstCommentInfo的CommentId是否有相同的数据，
                        // 如果有添加数据，无则不处理
                        for (int j = 0; j < articleCommentModelList.size(); j++) {
                            ArticleCommentModel articleCommentModel = articleCommentModelList.get(j);
                            // Skips rows whose bytes do not parse, and rows whose commentId was
                            // already taken for this parent, so duplicate local rows count once.
                            if (articleCommentModel.parentCommentId == firstCommentInfo.getCommentId() &&
                                articleCommentModel.getOriginCommentInfo() != null &&
                                !addedIds.contains(articleCommentModel.commentId)) {
                                cacheInfoList.add(articleCommentModel.getOriginCommentInfo());
                                addedIds.add(articleCommentModel.commentId);
                                hasFake = true;
                            }
                        }
                        if (hasFake) {
                            // The count is taken before server replies are merged, so it counts
                            // distinct local reply ids for this parent only.
                            int fakeSubCommentCount = addedIds.size(); //记录fake子评论个数
                            addedIds.clear(); //清空用于复用
                            // 第二评评论数累计：服务器的第二评评论共有n条，fake第二评评论共有m条，通过累计通知上层有n+m条第二条评论
                            List<Article.CommentInfo> subCommentList = resultCommentListWithFake.get(i).getSubCommentListList();
                            if (subCommentList != null) {
                                // Local replies are already in cacheInfoList and server replies go
                                // after them. The stable sort keeps that order for equal times, so
                                // on a tie the dedup loop keeps the local copy.
                                cacheInfoList.addAll(subCommentList);
                            }
                            // Sorts by time, descending: time2 is compared against time1, so a
                            // reply at 120 comes before one at 100.
                            Collections.sort(cacheInfoList, new Comparator<Article.CommentInfo>() {
                                @Override
                                public int compare(Article.CommentInfo commentInfo,
                                                   Article.CommentInfo commentInfo2) {
                                    int time2 = commentInfo2.getTime();
                                    int time1 = commentInfo.getTime();
                                    return Integer.compare(time2, time1);
                                }
                            });

                            //去重one comment id
                            for (Iterator<Article.CommentInfo> it = cacheInfoList.iterator(); it.hasNext(); ) {
                                Article.CommentInfo commentInfo = it.next();
                                if (addedIds.contains(commentInfo.getCommentId())) {
                                    it.remove();
                                } else {
                                    addedIds.add(commentInfo.getCommentId());
                                }
                            }
                            // Example: a server comment with total 5 and replies A at 100 and B at
                            // 50, plus one local reply C at 120, becomes the list C, A, B with
                            // total 6.
                            Article.CommentInfo.Builder builder =
                                Article.CommentInfo.newBuilder(resultCommentListWithFake.get(i));
                            builder.clearSubCommentList()
                                .addAllSubCommentList(cacheInfoList)
                                .setTotalSubCommentNum(firstCommentInfo.getTotalSubCommentNum() + fakeSubCommentCount);

                            resultCommentListWithFake.set(i, builder.build());
                        }
                    }
                }
                return resultCommentListWithFake;
            }
            return secondCommentInfoList;
        }

        /**
         * Adds the article's local fake or failed first-level comments to the server's list, sorts
         * newest first and drops repeated comment ids. A null key, or no local rows, returns the
         * original list, which may be null. Otherwise it returns a new list even when the server
         * list was null.
         */
        public List<Article.CommentInfo> insertAllFakeFirstComment(Common.ArticleKey articleKey,
                                                                   List<Article.CommentInfo> firstCommentInfoList) {
            if (articleKey != null) {
                List<Integer> states = new ArrayList<Integer>() {{
                    add(ArticleCommentModel.STATE_LOCAL_FAKE);
                    add(ArticleCommentModel.STATE_LOCAL_FAIL);
                }};
                // queryAllFirstComment never returns null, so size() is safe; a failed query
                // behaves as if no local comments existed.
                List<ArticleCommentModel> articleCommentModelList = queryAllFirstComment(articleKey, states);
                if (articleCommentModelList.size() > 0) {
                    Set<Long> addedIds = new HashSet<>();
                    List<Article.CommentInfo> addedCommentList = new ArrayList<>();
                    if (firstCommentInfoList != null) {
                        // Server comments are added before local ones, so after the stable sort a
                        // server copy wins a tie on time when the ids repeat.
                        addedCommentList.addAll(firstCommentInfoList);
                    }
                    // 把从表里get到的第一条评论，添加到本地firstCommentInfoList返回值中
                    for (int i = 0; i < articleCommentModelList.size(); i++) {
                        ArticleCommentModel articleCommentModel = articleCommentModelList.get(i);
                        if (articleCommentModel.getOriginCommentInfo() != null) {
                            addedCommentList.add(articleCommentModel.getOriginCommentInfo());
                        }
                    }

                    // Orders by time descending, the same rule used for replies.
                    Collections.sort(addedCommentList, new Comparator<Article.CommentInfo>() {
                        @Override
                        public int compare(Article.CommentInfo commentInfo, Article.CommentInfo t1) {
                            int time2 = t1.getTime();
                            int time1 = commentInfo.getTime();
                            return Integer.compare(time2, time1);
                        }
                    });

                    //去重one comment id
                    for (Iterator<Article.CommentInfo> it = addedCommentList.iterator(); it.hasNext(); ) {
                        Article.CommentInfo commentInfo = it.next();
                        if (addedIds.contains(commentInfo.getCommentId())) {
                            it.remove();
                        } else {
                            addedIds.add(commentInfo.getCommentId());
                        }
                    }
                    return addedCommentList;
                }
            }
            return firstCommentInfoList;
        }

        /**
         * 删除评论或回复
         */
        public void deleteByCommentId(long commentId) {
            // Matches the comment itself and any row whose parentCommentId is this id, so deleting
            // a first-level comment also removes its direct replies. Failures are logged, not
            // thrown.
            DeleteBuilder<ArticleCommentModel, Long> deleteBuilder = deleteBuilder();
            Where<ArticleCommentModel, Long> where = deleteBuilder.where();
            try {
                where.eq(COMMENT_ID, commentId)
                    .or()
                    .eq(PARENT_COMMENT_ID, commentId);
                deleteBuilder.delete();
            } catch (SQLException e) {
                Logger.e("ArticleCommentModel", "deleteByCommentId failed", e);
            }
        }

        /**
         * 删除该动态下的所有评论和回复
         */
        public void deleteAllComment(Common.ArticleKey firstCommentKey, List<Integer> states) {
            if (firstCommentKey != null) {
                DeleteBuilder<ArticleCommentModel, Long> deleteBuilder = deleteBuilder();
                Where<ArticleCommentModel, Long> where = deleteBuilder.where();
                try {
                    where.eq(ARTICLE_ID, firstCommentKey.getArticleId());
                    if (states != null && states.size() > 0) {
                        where.and()
                            .in(STATE, states);
                    }
                    deleteBuilder.delete();
                } catch (SQLException e) {
                    Logger.e("ArticleCommentModel", "deleteAllComment failed", e);
                }
            }

        }

        /**
         * 删除该评论下的所有回复
         */
        public void deleteSubComment(long firstCommentId, List<Integer> states) {
            // Ids of 0 or less are ignored, which also keeps this from matching the first-level
            // rows whose parent id is 0.
            if (firstCommentId > 0) {
                DeleteBuilder<ArticleCommentModel, Long> deleteBuilder = deleteBuilder();
                Where<ArticleCommentModel, Long> where = deleteBuilder.where();
                try {
                    where.eq(PARENT_COMMENT_ID, firstCommentId);
                    if (states != null && states.size() > 0) {
                        where.and()
                            .in(STATE, states);
                    }
                    deleteBuilder.delete();
                } catch (SQLException e) {
                    Logger.e("ArticleCommentModel", "deleteAllComment failed", e);
                }
            }
        }

        /**
         * 删除该clientTid下的所有评论，不区分动态id
         */
        public void deletebyClientTid(long clientTid) {
            // Ids of 0 or less are ignored; otherwise every row with this clientTid is deleted
            // regardless of article or state.
            if (clientTid > 0) {
                DeleteBuilder<ArticleCommentModel, Long> deleteBuilder = deleteBuilder();
                Where<ArticleCommentModel, Long> where = deleteBuilder.where();
                try {
                    where.eq(CLIENT_TID, clientTid);
                    deleteBuilder.delete();
                } catch (SQLException e) {
                    Logger.e("ArticleCommentModel", "deleteAllComment failed", e);
                }
            }
        }

        /**
         * Returns rows with parentCommentId 0 for the key's article, optionally filtered by state.
         * The result is always a non-null list: empty for a null key, and empty or unchanged when
         * the query throws, since the exception is logged.
         */
        public ArrayList<ArticleCommentModel> queryAllFirstComment(Common.ArticleKey firstCommentKey,
                                                                   List<Integer> states) {
            ArrayList<ArticleCommentModel> articleCommentList = new ArrayList<>();
            if (firstCommentKey == null) {
                return articleCommentList;
            }
            QueryBuilder<ArticleCommentModel, Long> queryBuilder = queryBuilder();
            Where<ArticleCommentModel, Long> where = queryBuilder.where();
            try {
                where.eq(PARENT_COMMENT_ID, 0);
                where.and()
                    .eq(ARTICLE_ID, firstCommentKey.getArticleId());
                if (states != null && states.size() > 0) {
                    where.and()
                        .in(STATE, states);
                }
                List<ArticleCommentModel> tempList = queryBuilder.query();
                if (tempList != null && tempList.size() > 0) {
                    articleCommentList.addAll(tempList);
                }
            } catch (Exception e) {
                Logger.e("ArticleCommentModel", "queryAllFirstComment failed", e);
            }
            return articleCommentList;
        }

        /**
         * 根据父评论commentId，获取所有对该评论的回复
         *
         * @param firstCommentIds 父评论commentId列表
         */
        public ArrayList<ArticleCommentModel> batchQueryParent(List<Long> firstCommentIds, List<Integer> states) {
            ArrayList<ArticleCommentModel> articleCommentList = new ArrayList<>();
            if (firstCommentIds == null || firstCommentIds.size() == 0) {
                return articleCommentList;
            }
            QueryBuilder<ArticleCommentModel, Long> queryBuilder = queryBuilder();
            Where<ArticleCommentModel, Long> where = queryBuilder.where();
            try {
                where.in(PARENT_COMMENT_ID, firstCommentIds);
                if (states != null && states.size() > 0) {
                    where.and()
                        .in(STATE, states);
                }
                List<ArticleCommentModel> tempList = queryBuilder.query();
                if (tempList != null && tempList.size() > 0) {
                    articleCommentList.addAll(tempList);
                }
            } catch (Exception e) {
                Logger.e("ArticleCommentModel", "query failed", e);
            }
            return articleCommentList;

        }

        /**
         * 根据评论commentId，获取评论内容
         *
         * @param ids    评论或回复commentId列表
         * @param states 可以为null当不需要在SQL语句中添加STATE查询条件
         */
        public ArrayList<ArticleCommentModel> batchQuery(List<Long> ids, List<Integer> states) {
            ArrayList<ArticleCommentModel> articleCommentList = new ArrayList<>();
            if (ids == null || ids.size() == 0) {
                return articleCommentList;
            }
            QueryBuilder<ArticleCommentModel, Long> queryBuilder = queryBuilder();
            Where<ArticleCommentModel, Long> where = queryBuilder.where();
            try {
                where.in(COMMENT_ID, ids);
                if (states != null && states.size() > 0) {
                    where.and()
                        .in(STATE, states);
                }
                List<ArticleCommentModel> tempList = queryBuilder.query();
                if (tempList != null && tempList.size() > 0) {
                    articleCommentList.addAll(tempList);
                }
            } catch (Exception e) {
                Logger.e("ArticleCommentModel", "query failed", e);
            }
            return articleCommentList;

        }

        /**
         * Unlike the other queries, where null states means no filter, here null or empty states
         * return an empty list, because state is the only condition.
         */
        public ArrayList<ArticleCommentModel> queryByStatus(List<Integer> states) {
            ArrayList<ArticleCommentModel> articleCommentList = new ArrayList<>();
            if (states == null || states.size() == 0) {
                return articleCommentList;
            }
            QueryBuilder<ArticleCommentModel, Long> queryBuilder = queryBuilder();
            Where<ArticleCommentModel, Long> where = queryBuilder.where();
            try {
                where.in(STATE, states);
                List<ArticleCommentModel> tempList = queryBuilder.query();
                if (tempList != null && tempList.size() > 0) {
                    articleCommentList.addAll(tempList);
                }
            } catch (Exception e) {
                Logger.e("ArticleCommentModel", "query failed", e);
            }
            return articleCommentList;

        }
    }


    /**
     * With a null commentInfo nothing is assigned and the object keeps its defaults, including the
     * fake state. Otherwise the info is passed through
     * ArticleDetailModel.replaceControlUnicodeInComment before set copies it, so the stored bytes
     * hold the processed version.
     */
    public ArticleCommentModel(long articleId, long authorUid, long docid, long parantPublishTime,
                               long parentCommentId, Article.CommentInfo commentInfo) {
        if (commentInfo != null) {
            commentInfo = ArticleDetailModel.replaceControlUnicodeInComment(commentInfo);
            this.authorUid = authorUid;
            this.articleId = articleId;
            this.docid = docid;
            this.parantPublishTime = parantPublishTime;
            this.parentCommentId = parentCommentId;
            set(commentInfo);
            if (this.docid == 0) {
                source = ArticleCommentModel.ARTICLE_COMMENT_SOURCE_MOMENT;
            } else {
                source = ArticleCommentModel.ARTICLE_COMMENT_SOURCE_NEWS;
            }
        }
    }

    public ArticleCommentModel() {
    }

    /**
     * Copies the scalar columns from the protobuf and serializes it into commentInfoBytes.
     * Clearing the cached commentInfo makes the next getOriginCommentInfo parse the new bytes. It
     * leaves state, ids of parent and article, and clientTid untouched.
     */
    public void set(Article.CommentInfo commentInfo) {
        commentId = commentInfo.getCommentId();
        commentContent = commentInfo.getContent();
        replyUid = commentInfo.getReplyUid();
        toUid = commentInfo.getToUid();
        totalSubcommentNum = commentInfo.getTotalSubCommentNum();
        time = commentInfo.getTime();
        commentInfoBytes = commentInfo.toByteArray();
        this.commentInfo = null;
    }


    /**
     * Process-wide set of comment ids seen in the fake or failed state. Entries are only ever
     * added, so an id stays local after its row changes state or is deleted, until the process
     * restarts.
     */
    private static Set<Long> fakeIds = new HashSet<>();
    public static String fakeFlagStr = "-999fff";

    /**
     * Loads the ids of all stored fake or failed rows into fakeIds through the DAO from
     * DatabaseHelper; until this runs, isLocalComment only knows ids from inserts and updates in
     * this process.
     */
    public static void initFake() {
        List<Integer> states = new ArrayList<Integer>() {{
            add(ArticleCommentModel.STATE_LOCAL_FAKE);
            add(ArticleCommentModel.STATE_LOCAL_FAIL);
        }};
        updateFakeIds(DatabaseHelper.getArticleCommentDao().queryByStatus(states));
    }

    private static void updateFakeIds(List<ArticleCommentModel> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            updateFakeIds(dataList.get(i));
        }
    }

    private static void updateFakeIds(ArticleCommentModel data) {
        // Only the fake and failed states add an id, so saving a row in any other state neither
        // adds nor removes its id.
        if (data.state == STATE_LOCAL_FAKE || data.state == STATE_LOCAL_FAIL) {
            fakeIds.add(data.commentId);
        }
    }


    /**
     * A null info counts as not local; otherwise the decision rests only on its commentId being in
     * fakeIds.
     */
    public static boolean isLocalComment(Article.CommentInfo commentInfo) {
        if (commentInfo != null) {
            return isLocalComment(commentInfo.getCommentId());
        }
        return false;
    }

    public static boolean isLocalComment(long commentId) {
        return fakeIds.contains(commentId);
    }
}
