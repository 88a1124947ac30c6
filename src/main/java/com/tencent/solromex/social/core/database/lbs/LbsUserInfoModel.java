/*
 * ORMLite entity for the lbsuserinfo table, one row per uid, holding latitude, longitude, sex and
 * area code as plain ints. The nested DAO class named in @DatabaseTable is what ORMLite
 * instantiates for this entity.
 */
package com.tencent.solromex.social.core.database.lbs;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

/**
 * ORMLite builds LbsUserInfoDao reflectively through its (ConnectionSource, Class) constructor, so
 * that signature must stay.
 */
@DatabaseTable(tableName = LbsUserInfoModel.TABLE_NAME, daoClass = LbsUserInfoModel.LbsUserInfoDao.class)
public class LbsUserInfoModel {
    public static final String TABLE_NAME = "lbsuserinfo";

    public static final String UID = "uid";
    public static final String LATITIUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SEX = "sex";
    public static final String AREA_CODE = "area_code";

    /**
     * id = true makes uid the primary key, and its value is supplied by the caller rather than
     * generated.
     */
    @DatabaseField(columnName = UID, id = true)
    public long uid;

    @DatabaseField(columnName = LATITIUDE)
    public int latitude;

    @DatabaseField(columnName = LONGITUDE)
    public int longitude;

    @DatabaseField(columnName = SEX)
    public int sex;

    @DatabaseField(columnName = AREA_CODE)
    public int area_code;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public LbsUserInfoModel() {
    }

    public LbsUserInfoModel(long uid, int latitude, int longitude, int sex, int area_code) {
        this.uid = uid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.sex = sex;
        this.area_code = area_code;
    }

    public static class LbsUserInfoDao extends BaseDao<LbsUserInfoModel, Long> {
        public LbsUserInfoDao(ConnectionSource connectionSource, Class<LbsUserInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
