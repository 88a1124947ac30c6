/*
 * Subclass of ORMLite's DeleteBuilder, handed out by BaseDao.deleteBuilder, that logs failures
 * under BaseDao's tag instead of throwing them.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.table.TableInfo;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;

public class BaseDeleteBuilder<T, ID> extends DeleteBuilder<T, ID> {

    /**
     * Internal constructor.
     */
    public BaseDeleteBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
        super(databaseType, tableInfo, dao);
    }

    @Override
    public int delete() throws SQLException {
        // The -1 remains only when super.delete throws, which keeps it apart from 0, meaning no
        // row matched.
        int result = -1;
        try {
            result = super.delete();
        } catch (Exception e) {
            Logger.e(BaseDao.TAG, "delete failed : ", e);
        }
        return result;
    }

    @Override
    public PreparedDelete<T> prepare() throws SQLException {
        // Null signals a failed prepare; callers must check for it before passing the result on.
        PreparedDelete<T> result = null;
        try {
            result = super.prepare();
        } catch (Exception e) {
            Logger.e(BaseDao.TAG, "prepare failed : ", e);
        }
        return result;
    }
}
