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

@DatabaseTable(tableName = GangUpNumInfoModel.TABLE_NAME, daoClass = GangUpNumInfoModel.GangUpNumInfoDao.class)
public class GangUpNumInfoModel {
    public static final String TABLE_NAME = "gangupnuminfo";

    public static class GangUpNumInfoDao extends BaseDao<GangUpNumInfoModel, Long> {
        public GangUpNumInfoDao(ConnectionSource connectionSource, Class<GangUpNumInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        public ArrayList<GangUpNumInfoModel> queryByIds(List<Long> uids) {
            ArrayList<GangUpNumInfoModel> gangUpNumInfoModels = new ArrayList<GangUpNumInfoModel>();
            if (uids != null && uids.size() > 0) {
                try {
                    Where<GangUpNumInfoModel, Long> where = this.queryBuilder().where();
                    for (int i = 0; i < uids.size(); i++) {
                        where.eq(UID, uids.get(i));
                        if (i != uids.size() - 1) {
                            where.or();
                        }
                    }
                    gangUpNumInfoModels.addAll(where.query());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return gangUpNumInfoModels;
        }

        public HashMap<Long, GangUpNumInfoModel> queryByIdsMap(List<Long> uids) {
            HashMap<Long, GangUpNumInfoModel> modelMap = new HashMap<Long, GangUpNumInfoModel>();
            if (uids != null && uids.size() > 0) {
                try {
                    ArrayList<GangUpNumInfoModel> gangUpNumInfoModels = new ArrayList<GangUpNumInfoModel>();
                    Where<GangUpNumInfoModel, Long> where = this.queryBuilder().where();
                    where.in(UID, uids);
                    gangUpNumInfoModels.addAll(where.query());
                    for (int i = 0; i < gangUpNumInfoModels.size(); ++i) {
                        GangUpNumInfoModel model = gangUpNumInfoModels.get(i);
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
    public static final String FLAG = "flag";
    public static final String GANGUP_TOTAL_NUM = "gangup_total_num";
    public static final String GANGUP_WIN_NUM = "gangup_win_num";
    public static final String CAP_TOTAL_NUM = "cap_total_num";
    public static final String CAP_WIN_NUM = "cap_win_num";

    @DatabaseField(columnName = UID, id = true)
    public long uid;

    @DatabaseField(columnName = FLAG)
    public int flag;

    @DatabaseField(columnName = GANGUP_TOTAL_NUM)
    public int gangup_total_num;

    @DatabaseField(columnName = GANGUP_WIN_NUM)
    public int gangup_win_num;

    @DatabaseField(columnName = CAP_TOTAL_NUM)
    public int cap_total_num;

    @DatabaseField(columnName = CAP_WIN_NUM)
    public int cap_win_num;

    public GangUpNumInfoModel() {

    }

}
