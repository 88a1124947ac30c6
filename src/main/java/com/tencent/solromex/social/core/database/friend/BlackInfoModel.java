package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(tableName = BlackInfoModel.TABLE_NAME, daoClass = BlackInfoModel.BlackInfoDao.class)
public class BlackInfoModel {
    public static final String TABLE_NAME = "blackinfo";

    public static final String UID = "uid";
    public static final String TIME_STAMP = "time_stamp";

    public static class BlackInfoDao extends BaseDao<BlackInfoModel, Long> {
        public BlackInfoDao(ConnectionSource connectionSource, Class<BlackInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }

    @DatabaseField(columnName = UID, id = true)
    public long uid;

    @DatabaseField(columnName = TIME_STAMP)
    public int time_stamp;

    public BlackInfoModel() {

    }

    public BlackInfoModel(long uid, int time_stamp) {
        this.uid = uid;
        this.time_stamp = time_stamp;
    }
}
