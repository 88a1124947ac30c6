/*
 * Stores one recommended user per row of lbsrecommendinfo, keyed by uid. Each row holds the
 * recommendation metrics and the article pictures, which are kept as a Java-serialized list of raw
 * protobuf byte arrays. getArticlePicList decodes those bytes into Article.ArticlePic messages
 * once and keeps the result. The nested DAO looks rows up from a list of uids and returns them
 * either as a list or as a map keyed by uid. Both lookups catch every query error and return an
 * empty collection in that case.
 */
package com.tencent.solromex.social.core.database.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Article;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(daoClass = LbsRecommendInfoModel.LbsRecommendInfoDao.class, tableName = LbsRecommendInfoModel.TABLE_NAME)
public class LbsRecommendInfoModel {
    public static final String TABLE_NAME = "lbsrecommendinfo";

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
     * Decodes lazily on the first call and caches the result in a field that has no column, so
     * every model read from the database starts with the cache unset. Later changes to
     * articlePicListData are not seen once the cache exists. A blob that fails to parse is logged
     * and skipped: with three blobs and a bad second one, the list holds two pictures. The caller
     * gets the cached list itself, so any edits to it show up on the next call.
     */
    public ArrayList<Article.ArticlePic> getArticlePicList() {
        if (articlePicArrayList == null) {
            articlePicArrayList = new ArrayList<>();
            // With no raw data the cache becomes an empty list, and later calls return that same
            // empty list.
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

    public static class LbsRecommendInfoDao extends BaseDao<LbsRecommendInfoModel, Long>{

        public LbsRecommendInfoDao(ConnectionSource cs, Class<LbsRecommendInfoModel> cls) throws SQLException {
            super(cs, cls);
        }

        /**
         * Builds one clause of the form uid = a OR uid = b …, so for [7, 9] the query is uid = 7
         * OR uid = 9. Because uid is the primary key, a repeated id still yields one row. Ids with
         * no row are simply absent. A null or empty input returns an empty list without touching
         * the database.
         */
        public ArrayList<LbsRecommendInfoModel> queryByIds(List<Long> list) {
            ArrayList<LbsRecommendInfoModel> result = new ArrayList<>();
            if (list != null && list.size() > 0) {
                try {
                    Where<LbsRecommendInfoModel, Long> where = queryBuilder().where();
                    for (int i = 0; i < list.size(); i++) {
                        where.eq(UID, list.get(i));
                        // or() goes between terms but not after the last one, because a trailing
                        // or() would leave the expression unfinished and the query would fail.
                        if (i != list.size() - 1) {
                            where.or();
                        }
                    }
                    List<LbsRecommendInfoModel> tempResult = where.query();
                    result.addAll(tempResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Runs the same OR query as queryByIds, then indexes the rows by uid. Keys cannot collide
         * because uid is the primary key. Requested ids that have no row are missing keys, so
         * get() returns null for them.
         */
        public HashMap<Long, LbsRecommendInfoModel> queryByIdsMap(List<Long> list) {
            HashMap<Long, LbsRecommendInfoModel> result = new HashMap<>();
            if (list != null && list.size() > 0) {
                try {
                    ArrayList<LbsRecommendInfoModel> tempList = new ArrayList<>();
                    Where<LbsRecommendInfoModel, Long> where = queryBuilder().where();
                    for (int i = 0; i < list.size(); i++) {
                        where.eq(UID, list.get(i));
                        if (i != list.size() - 1) {
                            where.or();
                        }
                    }
                    List<LbsRecommendInfoModel> tempResult = where.query();
                    tempList.addAll(tempResult);
                    for (int i = 0; i < tempList.size(); i++) {
                        LbsRecommendInfoModel model = tempList.get(i);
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
