package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = GangUpRecommendInfoModel.TABLE_NAME, daoClass = GangUpRecommendInfoModel.GangUpRecommendInfoDao.class)
public class GangUpRecommendInfoModel {
    public static final String TABLE_NAME = "ganguprecommendinfo";

    public static class GangUpRecommendInfoDao extends BaseDao<GangUpRecommendInfoModel, Long> {
        public GangUpRecommendInfoDao(ConnectionSource connectionSource, Class<GangUpRecommendInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        public ArrayList<GangUpRecommendInfoModel> queryByIds(List<Long> uids) {
            ArrayList<GangUpRecommendInfoModel> gangupRecommendInfos = new ArrayList<GangUpRecommendInfoModel>();
            if (uids != null && uids.size() > 0) {
                try {
                    Where<GangUpRecommendInfoModel, Long> where = this.queryBuilder().where();
                    for (int i = 0; i < uids.size(); i++) {
                        where.eq(UID, uids.get(i));
                        if (i != uids.size() - 1) {
                            where.or();
                        }
                    }
                    gangupRecommendInfos.addAll(where.query());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return gangupRecommendInfos;
        }

        public HashMap<Long, GangUpRecommendInfoModel> queryByIdsMap(List<Long> uids) {
            HashMap<Long, GangUpRecommendInfoModel> modelMap = new HashMap<Long, GangUpRecommendInfoModel>();
            if (uids != null && uids.size() > 0) {
                try {
                    ArrayList<GangUpRecommendInfoModel> gangupRecommendInfos = new ArrayList<GangUpRecommendInfoModel>();
                    Where<GangUpRecommendInfoModel, Long> where = this.queryBuilder().where();
                    for (int i = 0; i < uids.size(); i++) {
                        where.eq(UID, uids.get(i));
                        if (i != uids.size() - 1) {
                            where.or();
                        }
                    }
                    gangupRecommendInfos.addAll(where.query());
                    for (int i = 0; i < gangupRecommendInfos.size(); ++i) {
                        GangUpRecommendInfoModel model = gangupRecommendInfos.get(i);
                        modelMap.put(model.uid, model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return modelMap;
        }

    }

    public static final String UID = "uid";
    public static final String DISTANCE = "distance";
    public static final String COMMON_FRIEND_NUM = "common_friend_num";
    public static final String GAME_RESULT = "game_result";
    public static final String RECOMMEND_TYPE = "recommend_type";
    public static final String RECENT_GAME_TIME = "recent_game_time";

    @DatabaseField(columnName = UID, id = true)
    public long uid;

    @DatabaseField(columnName = DISTANCE)
    public int distance;

    @DatabaseField(columnName = COMMON_FRIEND_NUM)
    public int commonFriendsNum;

    @DatabaseField(columnName = GAME_RESULT)
    public int gameResult;

    @DatabaseField(columnName = RECOMMEND_TYPE)
    public int recommendType;

    @DatabaseField(columnName = RECENT_GAME_TIME)
    public long recentGameTime;

    public GangUpRecommendInfoModel() {

    }

}
