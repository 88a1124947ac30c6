/*
 * ORMLite entity for the login table that holds only a caller-supplied uid primary key, with a
 * typed DAO keyed by Long.
 */
package com.tencent.solromex.social.core.database.login;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(tableName = LoginInfoModel.TABLE_NAME, daoClass = LoginInfoModel.LoginInfoDao.class)
public class LoginInfoModel {
    public static final String UID = "uid";
    public static final String TABLE_NAME = "login";

    @DatabaseField(columnName = UID, id = true)
    public long uid;

    /**
     * Created by ORMLite through the (ConnectionSource, Class) constructor named in daoClass; the
     * implicit no-argument constructor of the entity serves row reads.
     */
    public static class LoginInfoDao extends BaseDao<LoginInfoModel, Long> {

        public LoginInfoDao(ConnectionSource connectionSource, Class<LoginInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
