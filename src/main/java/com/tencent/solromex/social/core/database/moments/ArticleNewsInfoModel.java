/*
 * Keeps comment and like counts and the like flag of one news item as an ORMLite row keyed by news
 * docid, plus the key of the article that carries it. Rows are built from a NewsInfo protobuf or
 * copied from an ArticleDetailModel that has a news docid. The nested DAO adds a FastDao cache of
 * 200 entries.
 */
package com.tencent.solromex.social.core.database.moments;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.FastDao;

import solromex.Article;

import java.sql.SQLException;

/**
 * 代表新闻文章信息
 */
@DatabaseTable(daoClass = ArticleNewsInfoModel.ArticleNewsInfoDao.class, tableName = ArticleNewsInfoModel.TABLE_NAME)

public class ArticleNewsInfoModel {

    public static String fakeFlagStr = "-999fff";

    public static final String TABLE_NAME = "article_news_info";

    public static final String NEWS_DOCID = "news_docid";
    public static final String AUTHOR_ID = "author_id";
    public static final String ARTICLE_ID = "article_id";
    public static final String NEWS_COMMENT_NUM = "news_comment_num";
    public static final String NEWS_LIKE_NUM = "news_like_num";
    public static final String IS_LIKE = "is_like";

    /**
     * The news docid is the primary key, so there is at most one row per news item.
     */
    @DatabaseField(columnName = NEWS_DOCID, id = true)
    public long docid;

    @DatabaseField(columnName = AUTHOR_ID)
    public long authorUid;

    @DatabaseField(columnName = ARTICLE_ID)
    public long articleId;

    @DatabaseField(columnName = NEWS_COMMENT_NUM)
    public int commentNum;

    @DatabaseField(columnName = NEWS_LIKE_NUM)
    public int likeNum;

    /**
     * Stored as an int; the ArticleDetailModel constructor writes 1 for liked and 0 otherwise.
     */
    @DatabaseField(columnName = IS_LIKE)
    public int isLike;

    //客户端本地使用，并不存到数据库中
    public Article.CommentInfo commentInfo;

    public ArticleNewsInfoModel() {
    }

    /**
     * A null argument leaves all fields at their defaults, and the article key is copied only when
     * the message has one.
     */
    public ArticleNewsInfoModel(Article.NewsInfo newsInfo) {
        if (newsInfo != null) {
            this.docid = newsInfo.getNewsId();

            if (newsInfo.hasArticleKey() && newsInfo.getArticleKey() != null) {
                this.authorUid = newsInfo.getArticleKey().getAuthorUid();
                this.articleId = newsInfo.getArticleKey().getArticleId();
            }

            this.commentNum = newsInfo.getCommentNum();
            this.likeNum = newsInfo.getLikeNum();
            this.isLike = newsInfo.getIsLike();
        }
    }

    /**
     * Copies only when the detail carries a nonzero news docid; otherwise the row keeps docid 0.
     */
    public ArticleNewsInfoModel(ArticleDetailModel articleDetailModel) {
        if (articleDetailModel != null && articleDetailModel.newsDocid!=0 ) {
            this.docid = articleDetailModel.newsDocid;
            this.authorUid = articleDetailModel.getArticleKey().getAuthorUid();
            this.articleId = articleDetailModel.getArticleKey().getArticleId();
            this.commentNum = articleDetailModel.commentNum;
            this.likeNum = articleDetailModel.likeNum;
            this.isLike = articleDetailModel.isLike?1:0;
        }
    }

    public static class ArticleNewsInfoDao extends FastDao<ArticleNewsInfoModel, Long> {
        public ArticleNewsInfoDao(ConnectionSource connectionSource, Class<ArticleNewsInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        @Override
        protected int getMaxCacheSize() {
            // Cache limit for news-info rows, smaller than the 2000 used by ArticleDetailDao.
            return 200;
        }
    }
}
