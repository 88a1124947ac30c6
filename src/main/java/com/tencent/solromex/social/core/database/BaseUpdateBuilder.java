/*
 * Wraps the ORM update builder so that update and prepare failures are logged under the shared DAO
 * tag and do not propagate. Callers get -1 or null back in place of an exception.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;

public class BaseUpdateBuilder<T, ID> extends UpdateBuilder<T, ID> {


    public BaseUpdateBuilder(DatabaseType type, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
        super(type, tableInfo, dao);
    }


    @Override
    public int update() throws SQLException {
        // Every exception is caught here, not only SQLException, so -1 is the only sign of failure
        // and callers must check for it.
        try {
            return super.update();
        } catch (Exception e) {
            Logger.e(BaseDao.TAG, "update failed : ", e);
            return -1;
        }
    }

    @Override
    public PreparedUpdate<T> prepare() throws SQLException {
        // A null prepared statement means preparation failed, so code that passes this result on
        // has to test it for null first.
        try {
            return super.prepare();
        } catch (Exception e) {
            Logger.e(BaseDao.TAG, "prepare failed : ", e);
            return null;
        }
    }

}
