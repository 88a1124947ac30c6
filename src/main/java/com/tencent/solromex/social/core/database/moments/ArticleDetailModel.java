/*
 * Stores one article's detail as an ORMLite row keyed by "authorUid_articleId", filled from the
 * ArticleDetail, ArticleRspInfo or ArticleKey protobuf messages. The shared init step copies the
 * article fields. It folds line breaks and runs Utils.replaceControlUniCode on the text, and
 * comments get the same cleanup before they are stored. Comments and article content are kept as
 * protobuf bytes in persisted columns. They are parsed lazily into unpersisted fields on first
 * read. The nested DAO reads by id, by news docid or by a batch of ids, and for id and batch reads
 * a row already in its cache takes the place of the database row.
 */
package com.tencent.solromex.social.core.database.moments;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.FastDao;
import com.tencent.solromex.social.core.database.FastQueryBuilder;
import com.tencent.solromex.social.core.database.FastWhereWrapper;
import com.tencent.solromex.social.core.tools.Utils;

import solromex.Article;
import solromex.Common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The daoClass attribute makes ORMLite build ArticleDetailDao for this table, so its cache-aware
 * query and batchQuery serve these rows.
 */
@DatabaseTable(daoClass = ArticleDetailModel.ArticleDetailDao.class, tableName = ArticleDetailModel.TABLE_NAME)
public class ArticleDetailModel {

    public static final String TABLE_NAME = "article_detail";

    public static final String ID = "id";
    public static final String AUTHOR_ID = "author_id";
    public static final String ARTICLE_ID = "article_id";

    public static final String TYPE = "type";
    public static final String TIME = "time";
    public static final String TEXT = "text";
    public static final String ARTICLE_CONTENT = "article_content";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String POI = "poi";
    public static final String COMMENT_NUM = "comment_num";
    public static final String LIKE_NUM = "like_num";
    public static final String VIEW_NUM = "view_num";
    public static final String IS_LIKE = "is_like";
    public static final String DISTANCE = "distance";
    public static final String LIKE_USER_VERSION = "like_user_version";
    public static final String COMMENT_LIST = "comment_list";
    public static final String LIKED_UID_LIST = "liked_uid_list";
    public static final String TAG_LIST_OLD = "tag_list";
    public static final String OPEN_TYPE = "open_type";
    public static final String AUDIT_STATUS = "audit_status";
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String CIRCLE_ID = "circle_id";
    public static final String TAG_ID = "tag_id";
    public static final String STATE = "state";
    public static final String NEWS_DOCID = "news_docid";
    public static final String VERSION = "version";
    public static final String ARTICLE_SHARE_FROM = "article_share_from";
    public static final String SHARE_FROM_INNER_GAME_ID = "share_from_inner_game_id";
    public static final String CLIENT_TID = "client_tid";
    public static final String PUBLISH_FROM_PATH = "pub_path";
    public static final String SOURCE = "source";
    public static final String EXTRA = "extra";


    /**
     * Row states; the field default is STATE_NETWORK, and isArticalLocal counts only
     * STATE_LOCAL_FAKE and STATE_LOCAL_FAIL as local rows.
     */
    public static final int STATE_NETWORK = 0;
    public static final int STATE_LOCAL_SUCCESS = 1;
    public static final int STATE_LOCAL_FAKE = 2;
    public static final int STATE_LOCAL_FAIL = 3;
    public static final int STATE_DELETED = 4;

    //共通的信息
    @DatabaseField(columnName = ID, id = true)
    public String id;

    @DatabaseField(columnName = AUTHOR_ID)
    public long authorUid;

    @DatabaseField(columnName = ARTICLE_ID)
    public long articleId;

    @DatabaseField(columnName = TYPE)
    public int type;

    @DatabaseField(columnName = TIME)
    public int time;

    @DatabaseField(columnName = TEXT)
    public String text;

    /**
     * Raw bytes of the ArticleContent protobuf; getArticleContent parses them on demand.
     */
    @DatabaseField(columnName = ARTICLE_CONTENT, dataType = DataType.BYTE_ARRAY)
    public byte[] articleContent;

    @DatabaseField(columnName = LONGITUDE)
    public long longitude;

    @DatabaseField(columnName = LATITUDE)
    public long latitude;

    @DatabaseField(columnName = POI)
    public String poi;

    @DatabaseField(columnName = COMMENT_NUM)
    public int commentNum;

    @DatabaseField(columnName = LIKE_NUM)
    public int likeNum;

    @DatabaseField(columnName = VIEW_NUM)
    public int viewNum;

    @DatabaseField(columnName = IS_LIKE)
    public boolean isLike;

    @DatabaseField(columnName = IS_RECOMMEND)
    public boolean isRecommend;

    @DatabaseField(columnName = DISTANCE)
    public int distance;

    /**
     * Stored as a Java-serialized blob of the whole list, which works because CopyOnWriteArrayList
     * is Serializable.
     */
    @DatabaseField(columnName = LIKED_UID_LIST, dataType = DataType.SERIALIZABLE)
    public CopyOnWriteArrayList<Long> likedUidList;

    /**
     * Each hot comment is held as its CommentInfo protobuf bytes, so the column is a serialized
     * list of byte arrays rather than of messages.
     */
    @DatabaseField(columnName = COMMENT_LIST, dataType = DataType.SERIALIZABLE)
    public CopyOnWriteArrayList<byte[]> commentList;

    /**
     * Parsed form of commentList; it is not a database column, so a row loaded from the database
     * has it null until getCommentList fills it.
     */
    private CopyOnWriteArrayList<Article.CommentInfo> commentInfoArrayList;

    /**
     * Legacy tag column; batchQuery copies its first entry into tagId when tagId is 0.
     */
    @DatabaseField(columnName = TAG_LIST_OLD, dataType = DataType.SERIALIZABLE)
    public CopyOnWriteArrayList<Integer> tagListOld;

    @DatabaseField(columnName = LIKE_USER_VERSION)
    public long likeUserVersion;

    @DatabaseField(columnName = OPEN_TYPE)
    public int openType;

    @DatabaseField(columnName = AUDIT_STATUS)
    public int auditStatus;

    @DatabaseField(columnName = CIRCLE_ID)
    public int circleId;

    @DatabaseField(columnName = TAG_ID)
    public int tagId;

    @DatabaseField(columnName = STATE)
    public int state = STATE_NETWORK;

    @DatabaseField(columnName = CLIENT_TID)
    public long clientTid;

    //代表新闻
    @DatabaseField(columnName = NEWS_DOCID)
    public long newsDocid = 0;

    /**
     * Defaults to 0 and is overwritten by init from the share-from info.
     */
    @DatabaseField(columnName = ARTICLE_SHARE_FROM)
    public int articleShareFrom = 0;

    @DatabaseField(columnName = SHARE_FROM_INNER_GAME_ID)
    public int shareFromInnerGameId = 0;

    @DatabaseField(columnName = PUBLISH_FROM_PATH)
    public int publishFromPath;

    @DatabaseField(columnName = SOURCE)
    public int source;

    @DatabaseField(columnName = EXTRA)
    public String extra;

    @DatabaseField(columnName = VERSION)
    public int version;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public ArticleDetailModel() {

    }

    /**
     * Fills the shared fields, then stores each comment in cleaned form as bytes and copies the
     * liked user ids; isLike is not set here and stays false.
     */
    public ArticleDetailModel(Article.ArticleDetail articleDetail, List<Article.CommentInfo> hotComments) {
        Article.ArticleInfo articleInfo = articleDetail.getArticleInfo();
        init(articleInfo);

        this.commentList = new CopyOnWriteArrayList<>();
        // hotComments must be non-null, since iterating a null list throws NullPointerException.
        for (Article.CommentInfo commentInfo : hotComments) {
            commentInfo = ArticleDetailModel.replaceControlUnicodeInComment(commentInfo);
            commentList.add(commentInfo.toByteArray());
        }

        this.likedUidList = new CopyOnWriteArrayList<>();
        this.likedUidList.addAll(articleDetail.getLikeUidListList());
    }

    /**
     * isLike is true only when the response flag equals 1; commentList and likedUidList stay null
     * on this path.
     */
    public ArticleDetailModel(Article.ArticleRspInfo articleRspInfo) {
        init(articleRspInfo.getArticleInfo());
        this.isLike = articleRspInfo.getIsLike() == 1;
    }

    /**
     * Sets only the key fields and the id; every other field keeps its default, including state
     * STATE_NETWORK.
     */
    public ArticleDetailModel(Common.ArticleKey articleKey) {
        this.authorUid = articleKey.getAuthorUid();
        this.articleId = articleKey.getArticleId();
        this.id = makeUpId(this.authorUid, this.articleId);
    }

    /**
     * Uses the detail's own comment list as the hot comments.
     */
    public ArticleDetailModel(Article.ArticleDetail detail) {
        this(detail, detail.getCommentInfoListList());
    }

    private void init(Article.ArticleInfo articleInfo) {
        this.authorUid = articleInfo.getArticleKey().getAuthorUid();
        this.articleId = articleInfo.getArticleKey().getArticleId();
        // For author 123 and article 45 the id is "123_45", matching makeUpId used elsewhere.
        this.id = makeUpId(this.authorUid, this.articleId);

        this.type = articleInfo.getType();
        this.time = articleInfo.getTime();
        this.text = articleInfo.getText();
        // CRLF must be replaced before lone CR: "a\r\nb\rc" becomes "a\nb\nc", whereas the
        // opposite order would turn each CRLF into two newlines.
        this.text = this.text.replaceAll("\r\n", "\n");
        this.text = this.text.replaceAll("\r", "\n");
        this.text = Utils.replaceControlUniCode(this.text);
        this.articleContent = articleInfo.getContent().toByteArray();
        this.longitude = articleInfo.getPosition().getLongitude();
        this.poi = articleInfo.getPoiName();
        this.latitude = articleInfo.getPosition().getLatitude();
        this.commentNum = articleInfo.getCommentNum();
        this.likeNum = articleInfo.getLikeNum();
        this.viewNum = articleInfo.getViews();
        this.clientTid = articleInfo.getClientTid();

        // Only a recommend status of 1 counts as recommended; any other value gives false.
        this.isRecommend = articleInfo.getRecommendStatus() == 1;
        this.openType = articleInfo.getOpenType();

        //服务端审核状态
        this.auditStatus = articleInfo.getAuditStatus();

        //标签，新协议处理。如果数组里面有数据，且tagId没有值，就取第一个值上去
        this.tagId = articleInfo.getTagId();
        if (this.tagId == 0 && articleInfo.getTagListCount() > 0) {
            this.tagId = articleInfo.getTagList(0);
        }

        this.circleId = articleInfo.getCircleId();

        // 类型 100 的文章带有新闻内容
        if (type == 100 && articleInfo.getContent().getNormalArticle().hasNewsContent()) {
            // Left at 0 otherwise, which queryByNewsDocid and the ArticleNewsInfoModel constructor
            // treat as "no news".
            this.newsDocid = articleInfo.getContent().getNormalArticle().getNewsContent().getNewsId();
        }

        // Read without a presence check; protobuf getters return defaults for unset messages, so
        // this is 0 when no share-from info is sent.
        this.articleShareFrom = articleInfo.getContent().getArticleShareFromInfo().getShareFrom();
        // The game id is copied only when present, otherwise the field keeps its initial 0.
        if (articleInfo.getContent().getArticleShareFromInfo().hasGameId()) {
            this.shareFromInnerGameId = articleInfo.getContent().getArticleShareFromInfo().getGameId();
        }
    }

    /**
     * Joins the two numbers with an underscore, e.g. (123, 45) gives "123_45"; this string is the
     * primary key.
     */
    public static String makeUpId(long authorUid, long articleId) {
        return authorUid + "_" + articleId;
    }

    /**
     * Rebuilds a fresh key message from the two stored numbers on each call.
     */
    public Common.ArticleKey getArticleKey() {
        return Common.ArticleKey.newBuilder()
                .setAuthorUid(authorUid)
                .setArticleId(articleId)
                .build();
    }

    /**
     * DAO keyed by the composite string id, with the cache supplied by FastDao.
     */
    public static class ArticleDetailDao extends FastDao<ArticleDetailModel, String> {
        public ArticleDetailDao(ConnectionSource connectionSource, Class<ArticleDetailModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        @Override
        protected int getMaxCacheSize() {
            // Cache limit for this DAO, larger than the 200 used for news info.
            return 2000;
        }

        /**
         * A docid of 0 means no news and returns null without a query; otherwise the first
         * matching row is returned without consulting the cache, and errors give null.
         */
        public ArticleDetailModel queryByNewsDocid(long docid) {

            if (docid == 0) {
                return null;
            }

            FastQueryBuilder<ArticleDetailModel, String> queryBuilder = queryBuilder();
            FastWhereWrapper<ArticleDetailModel, String> wrapper = queryBuilder.fastWhere();
            try {
                wrapper.eq(NEWS_DOCID, docid);
                return queryBuilder.queryForFirst();
            } catch (Exception e) {
                Logger.e("ArticleListModel", "query failed", e);
            }
            return null;
        }

        @Override
        public ArticleDetailModel query(String id) {
            // A null or empty id returns null before any cache or database access.
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            // the cache is written before the database (see FastDao): a row read from the database
            // would miss a write still pending there, and would replace the newer row in the cache
            ArticleDetailModel cached = databaseCache.getCache(id);
            if (cached != null) {
                return cached;
            }

            // Reached only on a cache miss; a database error is logged and yields null.
            FastQueryBuilder<ArticleDetailModel, String> queryBuilder = queryBuilder();
            FastWhereWrapper<ArticleDetailModel, String> wrapper = queryBuilder.fastWhere();
            try {
                wrapper.eq(ID, id);
                return queryBuilder.queryForFirst();
            } catch (Exception e) {
                Logger.e("ArticleListModel", "query failed", e);
            }
            return null;
        }

        /**
         * Builds "id = a OR id = b OR id = c" for ids [a, b, c]. The result is always non-null and
         * follows database order, not the order of ids. Ids with no row are simply absent.
         */
        public ArrayList<ArticleDetailModel> batchQuery(ArrayList<String> ids) {
            ArrayList<ArticleDetailModel> queryRet = new ArrayList<>();
            if (ids == null || ids.size() == 0) {
                return queryRet;
            }
            FastQueryBuilder<ArticleDetailModel, String> queryBuilder = queryBuilder();
            FastWhereWrapper<ArticleDetailModel, String> wrapper = queryBuilder.fastWhere();
            try {
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    wrapper.eq(ID, ids.get(i));
                    // An "or" is added only between terms, never after the last one, so the where
                    // clause stays complete.
                    if (i != size - 1) {
                        wrapper.or();
                    }
                }

                // taken before the query, which puts the stored rows into the cache
                Map<String, ArticleDetailModel> cachedDetails = databaseCache.getSnapshot();
                List<ArticleDetailModel> queriedDetails = queryBuilder.query();
                if (queriedDetails != null && queriedDetails.size() > 0) {
                    //兼容旧版本，如果tagList中有值，旧取第一个值当做标签ID来使用
                    for (int i = 0; i < queriedDetails.size(); i++) {
                        ArticleDetailModel model = queriedDetails.get(i);
                        // a cached row may hold a write still pending in the database, so it wins
                        ArticleDetailModel cached = cachedDetails.get(model.id);
                        if (cached != null) {
                            queryRet.add(cached);
                            continue;
                        }
                        // The legacy tag fallback applies only to rows taken from the database,
                        // not to cached ones.
                        if (model.tagId == 0 && model.tagListOld != null && model.tagListOld.size() > 0) {
                            model.tagId = model.tagListOld.get(0);
                        }
                        queryRet.add(model);
                    }
                }
            } catch (Exception e) {
                Logger.e("ArticleListModel", "query failed", e);
            }
            // Runs even after an exception, so whatever rows were gathered before the failure are
            // put in the cache.
            databaseCache.put(queryRet);
            return queryRet;
        }
    }

    /**
     * Parses on first call and keeps the result. Entries that fail to parse are dropped after
     * printing the stack trace. Later direct changes to commentList are not seen unless
     * setCommentList replaces both lists.
     */
    public CopyOnWriteArrayList<Article.CommentInfo> getCommentList() {
        if (commentInfoArrayList == null) {
            commentInfoArrayList = new CopyOnWriteArrayList<>();
            if (commentList != null && commentList.size() > 0) {
                for (byte[] data : commentList) {
                    try {
                        Article.CommentInfo commentInfo = Article.CommentInfo.parseFrom(data);
                        commentInfoArrayList.add(commentInfo);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return commentInfoArrayList;
    }

    /**
     * Keeps the parsed and byte forms in step by rebuilding both; the argument must be non-null
     * because the copy constructor throws on null.
     */
    public void setCommentList(ArrayList<Article.CommentInfo> commentList) {
        commentInfoArrayList = new CopyOnWriteArrayList<>(commentList);

        this.commentList = new CopyOnWriteArrayList<>();
        if (commentInfoArrayList != null) {
            for (Article.CommentInfo commentInfo : commentInfoArrayList) {
                this.commentList.add(commentInfo.toByteArray());
            }
        }
    }

    /**
     * Parsed cache of articleContent; not a database column.
     */
    private Article.ArticleContent mArticleContent;

    /**
     * Returns null when there are no bytes or parsing failed; after a failure the field stays
     * null, so the next call tries again.
     */
    public Article.ArticleContent getArticleContent() {
        if (mArticleContent == null && articleContent != null) {
            try {
                mArticleContent = Article.ArticleContent.parseFrom(articleContent);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return mArticleContent;
    }

    /**
     * A null model returns false.
     */
    public static boolean isArticalLocal(ArticleDetailModel model) {
        if (model != null && (model.state == ArticleDetailModel.STATE_LOCAL_FAIL || model.state == ArticleDetailModel.STATE_LOCAL_FAKE)) {
            return true;
        }
        return false;
    }

    /**
     * Always returns a new list, empty for null or empty input, with each comment cleaned by
     * replaceControlUnicodeInComment.
     */
    public static ArrayList<Article.CommentInfo> replaceControlUnicodeInComments(List<Article.CommentInfo> commentInfos) {
        ArrayList<Article.CommentInfo> ret = new ArrayList<>();
        if (commentInfos == null || commentInfos.size() == 0) {
            return ret;
        }
        for (Article.CommentInfo info : commentInfos) {
            info = replaceControlUnicodeInComment(info);
            ret.add(info);
        }
        return ret;
    }

    /**
     * Protobuf messages are immutable, so the comment is rebuilt with cleaned content. Only its
     * direct sub-comments are cleaned; replies nested deeper keep their text.
     */
    public static Article.CommentInfo replaceControlUnicodeInComment(Article.CommentInfo info){
        Article.CommentInfo.Builder commentBuilder = Article.CommentInfo.newBuilder(info);
        commentBuilder.setContent(Utils.replaceControlUniCode(commentBuilder.getContent()));
        if (info.getSubCommentListCount() > 0) {
            ArrayList<Article.CommentInfo> subCommentInfos = new ArrayList<>();
            for (Article.CommentInfo subComment : info.getSubCommentListList()) {
                Article.CommentInfo.Builder subBuilder = Article.CommentInfo.newBuilder(subComment);
                subBuilder.setContent(Utils.replaceControlUniCode(subBuilder.getContent()));
                subCommentInfos.add(subBuilder.build());
            }
            // The old sub-comments are cleared first; otherwise addAll would append the cleaned
            // copies after the originals.
            commentBuilder.clearSubCommentList().addAllSubCommentList(subCommentInfos);
        }
        info = commentBuilder.build();
        return info;
    }
}
