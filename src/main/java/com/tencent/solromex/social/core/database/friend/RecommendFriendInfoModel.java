/*
 * Stores one recommended friend per row of recommendfriendinfo, keyed by uid. Each row holds
 * distance, common-friend count, recommendation type and last game data, plus article pictures
 * kept as a serialized list of protobuf byte arrays. getArticlePicList decodes and caches those
 * pictures. The DAO fetches rows by a list of uids, as a list or a uid-keyed map, or fetches up to
 * a given number of rows. All three lookups print any failure and return an empty collection
 * instead of throwing.
 */
package com.tencent.solromex.social.core.database.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Article;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(daoClass = RecommendFriendInfoModel.RecommendFriendInfoDao.class, tableName = RecommendFriendInfoModel.TABLE_NAME)
public class RecommendFriendInfoModel {
    public static final String TABLE_NAME = "recommendfriendinfo";

    public static final String UID = "uid";
    public static final String DISTANCE = "distance";
    public static final String COMMON_FRIEND_NUM = "common_friend_num";
    public static final String RECOMMEND_TYPE = "recommend_type";
    public static final String GAME_RESULT = "game_result";
    public static final String RECENT_GAME_TIME = "recent_game_time";
    public static final String ARTICLE_PIC_LIST = "article_pic_list";

    //推荐好友的uid
    @DatabaseField(columnName = UID, id = true)
    public long uid;
    //好友距离
    @DatabaseField(columnName = DISTANCE)
    public int distance;
    //共同好友列表数量
    @DatabaseField(columnName = COMMON_FRIEND_NUM)
    public int commonFriendsNum;
    //推荐类型
    @DatabaseField(columnName = RECOMMEND_TYPE)
    public int recommendType;
    //和推荐好友对战结果
    @DatabaseField(columnName = GAME_RESULT)
    public int gameResult;
    //最近一次对战时间
    @DatabaseField(columnName = RECENT_GAME_TIME)
    public long recentGameTime;
    //推荐好友的文章图片数据
    @DatabaseField(columnName = ARTICLE_PIC_LIST, dataType = DataType.SERIALIZABLE)
    public ArrayList<byte[]> articlePicListData;

    //反序列化拿到的数据
    private ArrayList<Article.ArticlePic> articlePicArrayList;

    /**
     * Decoded only on the first call; the result is stored in a field with no column, so it is
     * rebuilt for each model loaded from the database. Any blob that fails to parse is printed and
     * dropped, so four blobs with one corrupt entry give three pictures. The returned list is the
     * cached instance, so changes made by the caller persist across calls.
     */
    public ArrayList<Article.ArticlePic> getArticlePicList() {
        if (articlePicArrayList == null) {
            articlePicArrayList = new ArrayList<>();
            // When no raw list is stored, an empty list is cached and returned on this and every
            // later call.
            if (articlePicListData != null) {
                for (byte[] data : articlePicListData) {
                    try {
                        Article.ArticlePic articlePic = Article.ArticlePic.parseFrom(data);
                        articlePicArrayList.add(articlePic);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return articlePicArrayList;
    }

    public static class RecommendFriendInfoDao extends BaseDao<RecommendFriendInfoModel, Long>{

        public RecommendFriendInfoDao(ConnectionSource cs, Class<RecommendFriendInfoModel> cls) throws SQLException {
            super(cs, cls);
        }

        /**
         * Joins one uid = x term per id with OR into a single query; ids [3, 5, 8] become uid = 3
         * OR uid = 5 OR uid = 8. Duplicated ids still match one row each, since uid is the key.
         * Unknown ids are silently absent, and a null or empty list skips the query entirely.
         */
        public ArrayList<RecommendFriendInfoModel> queryByIds(List<Long> list) {
            ArrayList<RecommendFriendInfoModel> result = new ArrayList<>();
            if (list != null && list.size() > 0) {
                try {
                    Where<RecommendFriendInfoModel, Long> where = queryBuilder().where();
                    for (int i = 0; i < list.size(); i++) {
                        where.eq(UID, list.get(i));
                        // The OR connector is added only between terms, so the expression ends on
                        // an eq term and stays complete.
                        if (i != list.size() - 1) {
                            where.or();
                        }
                    }
                    List<RecommendFriendInfoModel> tempResult = where.query();
                    result.addAll(tempResult);
                } catch (Exception e) {
                    // Because the result is filled only after query() returns, an error leaves the
                    // list empty.
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Applies only a LIMIT with no ORDER BY, so which rows come back is up to the database.
         * For limit 20 on a table of 50 rows, any 20 of them may be returned.
         */
        public ArrayList<RecommendFriendInfoModel> queryByLimit(int limit) {
            ArrayList<RecommendFriendInfoModel> result = new ArrayList<>();
            try {
                QueryBuilder<RecommendFriendInfoModel, Long> builder = queryBuilder().limit((long)limit);
                List<RecommendFriendInfoModel> tempResult = builder.query();
                result.addAll(tempResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs the same OR query as queryByIds and puts each row into the map under its uid. As
         * uid is the primary key, no entry replaces another. Ids without a stored row have no key,
         * so get() on them returns null.
         */
        public HashMap<Long, RecommendFriendInfoModel> queryByIdsMap(List<Long> list) {
            HashMap<Long, RecommendFriendInfoModel> result = new HashMap<>();
            if (list != null && list.size() > 0) {
                try {
                    ArrayList<RecommendFriendInfoModel> tempList = new ArrayList<>();
                    Where<RecommendFriendInfoModel, Long> where = queryBuilder().where();
                    for (int i = 0; i < list.size(); i++) {
                        where.eq(UID, list.get(i));
                        if (i != list.size() - 1) {
                            where.or();
                        }
                    }
                    List<RecommendFriendInfoModel> tempResult = where.query();
                    tempList.addAll(tempResult);
                    for (int i = 0; i < tempList.size(); i++) {
                        RecommendFriendInfoModel model = tempList.get(i);
                        result.put(model.uid, model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
