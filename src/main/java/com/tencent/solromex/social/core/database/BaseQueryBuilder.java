/*
 * Subclass of ORMLite's QueryBuilder, returned by BaseDao.queryBuilder, whose query, prepare and
 * raw-query methods log failures under BaseDao's tag and return null instead of throwing.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;
import java.util.List;

public class BaseQueryBuilder<T, ID> extends QueryBuilder<T, ID> {
    /**
     * Internal constructor.
     */
    public BaseQueryBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {

        super(databaseType, tableInfo, dao);
    }

    @Override public List<T> query() throws SQLException {
        // Returns null on failure, not an empty list, so callers must test for null before
        // iterating.
        List<T> querys = null;
        try {
            querys = super.query();
        } catch (Exception e) {
           Logger.e(BaseDao.TAG,"query failed : ",e);
        }
        return querys;
    }

    @Override public T queryForFirst() throws SQLException {

        // Null means either no matching row or a failed query; only the log tells them apart.
        T query = null;
        try {
            query = super.queryForFirst();
        } catch (Exception e) {
            Logger.e(BaseDao.TAG,"queryForFirst failed : ",e);
        }
        return query;
    }

    @Override public PreparedQuery<T> prepare() throws SQLException {
        PreparedQuery<T> prepare = null;
        try {
            prepare = super.prepare();
        } catch (Exception e) {
            Logger.e(BaseDao.TAG,"prepare failed : ",e);
        }
        return prepare;
    }

    @Override public GenericRawResults<String[]> queryRaw() throws SQLException {
        // On success the caller owns the GenericRawResults and must close it; on failure the
        // caller gets null.
        GenericRawResults<String[]> results = null;
        try{
            results = super.queryRaw();
        }catch (Exception e){
            Logger.e(BaseDao.TAG,"queryRaw failed : ",e);
        }
        return results;
    }

    @Override public String[] queryRawFirst() throws SQLException {
        // Returns null both when no row matches and when the query fails.
        String[] results = null;
        try{
            results = super.queryRawFirst();
        }catch (Exception e){
            Logger.e(BaseDao.TAG,"queryRawFirst failed : ",e);
        }
        return results;
    }



}
