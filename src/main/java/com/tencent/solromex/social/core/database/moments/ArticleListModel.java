/*
 * Stores which articles belong to which feed as ORMLite rows keyed by
 * "source_authorUid_articleId", so one article can have one row per feed source. Each row keeps
 * the article key plus sort and filter columns (time, state, circle, tag). The nested DAO reads
 * and deletes rows by source, by article, by circle or by tag. Each of its own queries prints
 * database errors and returns null. A static switch maps a feed scene to its source number.
 */
package com.tencent.solromex.social.core.database.moments;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

import solromex.Common;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(daoClass = ArticleListModel.ArticleListDao.class, tableName = ArticleListModel.TABLE_NAME)
public class ArticleListModel {

    public static final String TABLE_NAME = "article_list";

    public static final String ID = "id";
    public static final String SOURCE = "source";
    public static final String AUTHOR_ID = "author_id";
    public static final String ARTICLE_ID = "article_id";
    public static final String TIME = "time";
    public static final String STATE = "state";
    public static final String CIRCLE_ID = "circle_id";
    public static final String TAG_ID = "tag_id";
    public static final String DISTANCE = "distance";
    public static final String RECOMMEND_TYPE = "recommend_type";

    /**
     * The tag sources reuse the values 3 and 4 of the circle sources. For the same article, a
     * circle row and a tag row therefore share one source number and one id, and
     * queryCircleArticles and queryTagArticles tell them apart only by the circle or tag column.
     */
    public static final int SOURCE_PERSONAL_PAGE = 0;
    public static final int SOURCE_FOLLOW_LIST = 1;
    public static final int SOURCE_RECOMMEND_FEEDS = 2;
    public static final int SOURCE_CIRCLE_LATEST = 3;
    public static final int SOURCE_CIRCLE_HOT = 4;
    public static final int SOURCE_MOMENT_CIRCLE = 5;
    public static final int SOURCE_TAG_LATEST = 3;
    public static final int SOURCE_TAG_HOT = 4;
    public static final int SOURCE_VIDEO_LIST = 6;

    @DatabaseField(columnName = ID, id = true)
    public String id;

    @DatabaseField(columnName = SOURCE)
    public int source;

    @DatabaseField(columnName = AUTHOR_ID)
    public long authorUid;

    @DatabaseField(columnName = ARTICLE_ID)
    public long articleId;

    @DatabaseField(columnName = TIME)
    public int time;

    /**
     * Uses the same state values as ArticleDetailModel and starts as STATE_NETWORK.
     */
    @DatabaseField(columnName = STATE)
    public int state = ArticleDetailModel.STATE_NETWORK;

    @DatabaseField(columnName = CIRCLE_ID)
    public int circleId;

    @DatabaseField(columnName = TAG_ID)
    public int tagId;

    @DatabaseField(columnName = DISTANCE)
    public int distance;

    @DatabaseField(columnName = RECOMMEND_TYPE)
    public int recommendType;


    /**
     * For source 2, author 123 and article 45 the id is "2_123_45".
     */
    public ArticleListModel(int source, Common.ArticleKey articleKey) {
        this.authorUid = articleKey.getAuthorUid();
        this.articleId = articleKey.getArticleId();
        this.source = source;
        this.id = makeUpId(source, this.authorUid, this.articleId);
    }

    public Common.ArticleKey getArticleKey() {
        return Common.ArticleKey.newBuilder()
                .setAuthorUid(authorUid)
                .setArticleId(articleId)
                .build();
    }

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public ArticleListModel() {
    }

    /**
     * Same id as the two-argument form, plus the given state and time.
     */
    public ArticleListModel(int source, Common.ArticleKey articleKey, int state, int time) {
        this(source, articleKey);
        this.state = state;
        this.time = time;
    }

    /**
     * Source comes first, so the same article gets a separate row for each source number.
     */
    public static String makeUpId(int source, long authorUid, long articleId) {
        return source + "_" + authorUid + "_" + articleId;
    }


    public static class ArticleListDao extends BaseDao<ArticleListModel, String> {
        public ArticleListDao(ConnectionSource connectionSource, Class<ArticleListModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * These three overrides only delegate to BaseDao.
         */
        @Override
        public void insertOrUpdate(ArticleListModel data) {
            super.insertOrUpdate(data);
        }

        @Override
        public void insertOrUpdateAll(List<ArticleListModel> datas) {
            super.insertOrUpdateAll(datas);
        }

        @Override
        public ArticleListModel query(String id) {
            return super.query(id);
        }

        /**
         * Returns every feed row of one article across all sources, or null on a database error.
         */
        public List<ArticleListModel> query(long authorUid, long articleId) {
            try {
                return queryBuilder().where().eq(AUTHOR_ID, authorUid).and().eq(ARTICLE_ID, articleId).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The row of one article within one source, or null when it is missing or the query fails.
         */
        public ArticleListModel query(int source, long authorUid, long articleId) {
            try {
                return queryBuilder().where().eq(ArticleListModel.SOURCE, source).and().eq(ArticleListModel.AUTHOR_ID, authorUid).and().eq(ArticleListModel.ARTICLE_ID, articleId).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Every row of one feed source.
         */
        public List<ArticleListModel> queryBySource(int source) {
            try {
                return queryBuilder().where().eq(ArticleListModel.SOURCE, source).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Rows of one source that also have the given state.
         */
        public List<ArticleListModel> queryBySource(int source, int state) {
            try {
                return queryBuilder().where().eq(ArticleListModel.SOURCE, source).and().eq(ArticleListModel.STATE, state).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Deletes all rows of one source; failures are printed and otherwise ignored.
         */
        public void deleteBySource(int source) {
            try {
                DeleteBuilder<ArticleListModel, String> deleteBuilder = deleteBuilder();
                deleteBuilder.where().eq(ArticleListModel.SOURCE, source);
                deleteBuilder.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rows of one source whose circle column matches.
         */
        public List<ArticleListModel> queryCircleArticles(int source, int circleId) {
            try {
                return queryBuilder().where().eq(ArticleListModel.SOURCE, source).and().eq(ArticleListModel.CIRCLE_ID, circleId).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Deletes the rows of one source in one circle.
         */
        public void deleteCircleArticles(int source, int circleId) {
            try {
                DeleteBuilder<ArticleListModel, String> deleteBuilder = deleteBuilder();
                deleteBuilder.where().eq(ArticleListModel.SOURCE, source).and().eq(ArticleListModel.CIRCLE_ID, circleId);
                deleteBuilder.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rows of one source whose tag column matches.
         */
        public List<ArticleListModel> queryTagArticles(int source, int tagId) {
            try {
                return queryBuilder().where().eq(ArticleListModel.SOURCE, source).and().eq(ArticleListModel.TAG_ID, tagId).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Deletes the rows of one source under one tag.
         */
        public void deleteTagArticles(int source, int tagId) {
            try {
                DeleteBuilder<ArticleListModel, String> deleteBuilder = deleteBuilder();
                deleteBuilder.where().eq(ArticleListModel.SOURCE, source).and().eq(ArticleListModel.TAG_ID, tagId);
                deleteBuilder.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scenes with no case, and a scene that maps to no source, return -1; SOURCE_VIDEO_LIST is
     * never returned here.
     */
    public static int convertMomentDisplayPage2Source(MomentDisplayPage.FeedScene scene){
        switch (scene){
            case personal:{
                return SOURCE_PERSONAL_PAGE;
            }
            case discovery_follow:{
                return SOURCE_FOLLOW_LIST;
            }
            case discovery_recommend:{
                return SOURCE_RECOMMEND_FEEDS;
            }
            case circle_hot:{
                return SOURCE_CIRCLE_HOT;
            }
            case circle_latest:{
                return SOURCE_CIRCLE_LATEST;
            }
            case tag_group_hot:{
                return SOURCE_TAG_HOT;
            }
            case tag_group_latest:{
                return SOURCE_TAG_LATEST;
            }
            case moments_circle:{
                return SOURCE_MOMENT_CIRCLE;
            }
            default:{
                return -1;
            }
        }
    }
}
