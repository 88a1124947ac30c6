/*
 * Runs an ORM delete and then empties the owning FastDao's whole cache, because a condition-based
 * delete can remove rows the cache cannot match by id.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class FastDeleteBuilder<T, ID> extends DeleteBuilder<T, ID> {
    private FastDao<T, ID> fastDao;
    public FastDeleteBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, FastDao<T, ID> fastDao) {
        super(databaseType, tableInfo, fastDao);
        this.fastDao = fastDao;
    }

    @Override
    public int delete() throws SQLException {
        int result = super.delete();
        // The cache is cleared even when zero rows were deleted, but an exception from the delete
        // skips the clear.
        fastDao.databaseCache.clear();
        return result;
    }
}
