/*
 * Stores read records of recommended articles in an ORMLite table, keyed by a string id, with
 * author id, article id and read-time columns. The nested DAO reads rows newest-first by read
 * time. queryAllValid returns up to the 500 newest rows. queryLastValid returns the single row
 * just past that window, so both queries depend on the same ordering and the same 500-row
 * boundary.
 */
package com.tencent.solromex.social.core.database.moments;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = ReadedRecommendArticleModel.TABLE_NAME, daoClass = ReadedRecommendArticleModel.ReadedRecommendArticleDao.class)
public class ReadedRecommendArticleModel {

    public static final String TABLE_NAME     = "readed_recommend_article";

    // 列名
    public static final String ID = "id";
    public static final String AUTHOR_ID = "author_id"; //作者id
    public static final String ARTICLE_ID = "article_id"; //文章id
    public static final String READED_TIME  = "readed_time"; //阅读时间

    /**
     * The primary key is a string the caller supplies rather than one that is generated, so each
     * row needs its own id before it is saved.
     */
    @DatabaseField(columnName = ID, id = true)
    public String id;

    @DatabaseField(columnName = AUTHOR_ID)
    public long authorId;

    @DatabaseField(columnName = ARTICLE_ID)
    public long articleId;

    /**
     * Both DAO queries sort on this value, and rows with equal times have no defined order between
     * them.
     */
    @DatabaseField(columnName = READED_TIME)
    public long readedTime;              //阅读时间

    public static class ReadedRecommendArticleDao extends BaseDao<ReadedRecommendArticleModel, String> {


        public ReadedRecommendArticleDao(ConnectionSource connectionSource, Class<ReadedRecommendArticleModel> daoClassName) throws SQLException {
            super(connectionSource, daoClassName);
        }

        public ArrayList<ReadedRecommendArticleModel> queryAllValid() {
            ArrayList<ReadedRecommendArticleModel> allList = new ArrayList<>();
            try {
                // Passing false makes the order descending, so the list holds at most the 500 most
                // recently read rows.
                List<ReadedRecommendArticleModel> list = queryBuilder().orderBy(READED_TIME, false).limit(500L).query();
                allList.addAll(list);
            } catch (Exception e) {
                // On failure the caller gets an empty list, never null.
                Logger.e(TABLE_NAME, "query failed", e);
            }
            return allList;
        }

        public ReadedRecommendArticleModel queryLastValid() {
            try {
                // Offset 500 with limit 1 picks the 501st newest row, which is the first row
                // outside queryAllValid's window. With 500 or fewer rows the result is empty and
                // null is returned.
                List<ReadedRecommendArticleModel> list = queryBuilder().orderBy(READED_TIME, false).offset(500L).limit(1L).query();
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            } catch (Exception e) {
                Logger.e(TABLE_NAME, "query failed", e);
            }
            return null;
        }
    }


}
