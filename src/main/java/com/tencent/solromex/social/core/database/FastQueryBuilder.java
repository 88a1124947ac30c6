/*
 * Extends the ORMLite QueryBuilder so that rows read through it are also put into the owning
 * FastDao's databaseCache before being returned. fastWhere wraps the base Where in a
 * FastWhereWrapper and installs that Where back into this builder, so conditions added through the
 * wrapper are part of the statement this builder runs. The join and orderBy overrides call the
 * base method and hand back this builder typed as FastQueryBuilder, so chained calls keep reaching
 * the caching query methods. Query failures are logged under TAG and rethrown unchanged.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * 支持缓存的QueryBuilder,转接或中转里面的一些查询
 */

public class FastQueryBuilder<T, ID> extends QueryBuilder<T, ID> {

    private final String TAG = "FastQueryBuilder";

    /**
     * Kept with its FastDao type, because the base class does not expose databaseCache, which
     * query and queryForFirst write to.
     */
    private FastDao<T, ID>                  fastDao;
    /**
     * Replaced on every fastWhere call, so it holds only the most recent wrapper.
     */
    private FastWhereWrapper<T, ID>         fastWhereWrapper;

    public FastQueryBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, FastDao<T, ID> dao) {
        super(databaseType, tableInfo, dao);
        this.fastDao = dao;
    }

    /**
     * Use fastWhere() instead.
     */
    @Deprecated
    @Override
    public Where<T, ID> where() {
        return super.where();
    }

    public FastWhereWrapper<T, ID> fastWhere() {
        // Each call builds a new wrapper around the Where returned by super.where(); setWhere then
        // points this builder at that same Where, so clauses added through the wrapper are the
        // ones query and queryForFirst execute.
        fastWhereWrapper = new FastWhereWrapper<>(fastDao, super.where());
        setWhere(fastWhereWrapper.realWhere);
        return fastWhereWrapper;
    }

    /**
     * Results pass through databaseCache before they are returned. Any failure is logged and then
     * thrown on to the caller.
     */
    @Override
    public List<T> query() throws SQLException {
        try {
            List<T> list = super.query();
            // Unlike FastWhereWrapper.query, there is no size check here, so an empty list is
            // passed to the cache as well.
            fastDao.databaseCache.put(list);
            return list;
        } catch (Exception e) {
            Logger.e(TAG, "query failed", e);
            throw e;
        }
    }

    /**
     * The single result, which may be null when no row matches, goes to the cache. Failures are
     * logged and thrown on, so "no row" and "error" stay distinct to the caller.
     */
    @Override
    public T queryForFirst() throws SQLException {
        try {
            T result = super.queryForFirst();
            fastDao.databaseCache.put(result);
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "queryForFirst failed", e);
            throw e;
        }
    }

    /**
     * Each join variant calls the base join for its side effect and returns this, so a chain such
     * as join(...).orderBy(...).query() stays on the caching subclass.
     */
    @Override
    public FastQueryBuilder<T, ID> join(QueryBuilder<?, ?> joinedQueryBuilder) throws SQLException {
        super.join(joinedQueryBuilder);
        return this;
    }

    @Override
    public FastQueryBuilder<T, ID> join(QueryBuilder<?, ?> joinedQueryBuilder, QueryBuilder.JoinType type, QueryBuilder.JoinWhereOperation operation) throws SQLException {
        super.join(joinedQueryBuilder, type, operation);
        return this;
    }

    @Override
    public FastQueryBuilder<T, ID> join(String localColumnName, String joinedColumnName, QueryBuilder<?, ?> joinedQueryBuilder) throws SQLException {
        super.join(localColumnName, joinedColumnName, joinedQueryBuilder);
        return this;
    }

    @Override
    public FastQueryBuilder<T, ID> join(String localColumnName, String joinedColumnName,
                             QueryBuilder<?, ?> joinedQueryBuilder, JoinType type, JoinWhereOperation operation) throws SQLException {
        super.join(localColumnName, joinedColumnName, joinedQueryBuilder, type, operation);
        return this;
    }

    @Override
    public FastQueryBuilder<T, ID> joinOr(QueryBuilder<?, ?> joinedQueryBuilder) throws SQLException {
        super.joinOr(joinedQueryBuilder);
        return this;
    }

    @Override
    public FastQueryBuilder<T, ID> leftJoin(QueryBuilder<?, ?> joinedQueryBuilder) throws SQLException {
        super.leftJoin(joinedQueryBuilder);
        return this;
    }

    @Override
    public FastQueryBuilder<T, ID> leftJoinOr(QueryBuilder<?, ?> joinedQueryBuilder) throws SQLException {
        super.leftJoinOr(joinedQueryBuilder);
        return this;
    }

    /**
     * The cast holds because QueryBuilder's orderBy methods return the builder they were called
     * on, which here is this FastQueryBuilder.
     */
    @Override
    public FastQueryBuilder<T, ID> orderBy(String columnName, boolean ascending) {
        return (FastQueryBuilder) super.orderBy(columnName, ascending);
    }

    @Override
    public FastQueryBuilder<T, ID> orderByRaw(String rawSql) {
        return (FastQueryBuilder) super.orderByRaw(rawSql);
    }

    @Override
    public FastQueryBuilder<T, ID> orderByRaw(String rawSql, ArgumentHolder... args) {
        return (FastQueryBuilder) super.orderByRaw(rawSql, args);
    }


}
