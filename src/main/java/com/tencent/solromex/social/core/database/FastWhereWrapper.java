/*
 * Wraps an ORMLite Where so that a chain of conditions ends in query methods that fill the
 * FastDao's databaseCache. FastQueryBuilder.fastWhere creates the wrapper and installs realWhere
 * into its builder, so every condition method here only forwards to realWhere and returns the
 * wrapper for chaining. query and queryForFirst log and rethrow failures and put results into the
 * cache. prepare, queryRaw, queryRawFirst, countOf, iterator and getStatement forward straight to
 * realWhere and leave the cache untouched.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * 支持缓存的Where包装,转接或中转里面的一些查询
 */

public class FastWhereWrapper<T, ID> {
    private final String TAG = "FastWhereWrapper";

    private FastDao<T, ID>          fastDao;


    /**
     * Protected so FastQueryBuilder, in the same package, can read it when it calls setWhere.
     */
    protected Where<T, ID>          realWhere;

    public FastWhereWrapper(FastDao<T, ID> dao, Where<T, ID> where) {
        this.fastDao = dao;
        this.realWhere = where;
    }

    /**
     * Runs the built query and caches only non-empty results; an empty list is returned without
     * touching the cache. Any failure is logged and rethrown.
     */
    public List<T> query() throws SQLException {
        try {
            List<T> list = realWhere.query();
            // An empty or null result skips the cache. For example, a query matching zero rows
            // returns the empty list and the cache is never called.
            if (list != null && list.size() > 0) {
                fastDao.databaseCache.put(list);
            }
            return list;
        } catch (Exception e) {
            Logger.e(TAG, "query failed", e);
            throw e;
        }

    }

    /**
     * The result, including null when nothing matches, goes to the cache. A failure is logged and
     * rethrown.
     */
    public T queryForFirst() throws SQLException {
        try {
            T result = realWhere.queryForFirst();
            // There is no null check here, so when no row matches, put receives null.
            fastDao.databaseCache.put(result);
            return result;
        } catch (Exception e) {
            Logger.e(TAG, "queryForFirst failed", e);
            throw e;
        }
    }


    public FastWhereWrapper<T, ID> and() {
        realWhere.and();
        return this;
    }


    public FastWhereWrapper<T, ID> and(Where<T, ID> first, Where<T, ID> second, Where<T, ID>... others) {
        realWhere.and(first, second, others);
        return this;
    }


    /**
     * Forwards any count, zero included, whereas or(int) rejects zero before ORMLite sees it.
     */
    public FastWhereWrapper<T, ID> and(int numClauses) {
        realWhere.and(numClauses);
        return this;
    }


    public FastWhereWrapper<T, ID> between(String columnName, Object low, Object high) throws SQLException {
        realWhere.between(columnName, low, high);
        return this;
    }


    public FastWhereWrapper<T, ID> eq(String columnName, Object value) throws SQLException {
        realWhere.eq(columnName, value);
        return this;
    }


    public FastWhereWrapper<T, ID> ge(String columnName, Object value) throws SQLException {
        realWhere.ge(columnName, value);
        return this;
    }


    public FastWhereWrapper<T, ID> gt(String columnName, Object value) throws SQLException {
        realWhere.gt(columnName, value);
        return this;
    }


    /**
     * Overloads are chosen at compile time. A List argument binds to this Iterable form, not the
     * Object... form, because Java tries non-varargs matches first.
     */
    public FastWhereWrapper<T, ID> in(String columnName, Iterable<?> objects) throws SQLException {
        realWhere.in(columnName, objects);
        return this;
    }

    public FastWhereWrapper<T, ID> notIn(String columnName, Iterable<?> objects) throws SQLException {
        realWhere.notIn(columnName, objects);
        return this;
    }


    public FastWhereWrapper<T, ID> in(String columnName, Object... objects) throws SQLException {
        realWhere.in(columnName, objects);
        return this;
    }


    public FastWhereWrapper<T, ID> notIn(String columnName, Object... objects) throws SQLException {
        realWhere.notIn(columnName, objects);
        return this;
    }


    public FastWhereWrapper<T, ID> in(String columnName, QueryBuilder<?, ?> subQueryBuilder) throws SQLException {
        realWhere.in(columnName, subQueryBuilder);
        return this;
    }


    public FastWhereWrapper<T, ID> notIn(String columnName, QueryBuilder<?, ?> subQueryBuilder) throws SQLException {
        realWhere.notIn(columnName, subQueryBuilder);
        return this;
    }


    public FastWhereWrapper<T, ID> exists(QueryBuilder<?, ?> subQueryBuilder) {
        realWhere.exists(subQueryBuilder);
        return this;
    }


    public FastWhereWrapper<T, ID> isNull(String columnName) throws SQLException {
        realWhere.isNull(columnName);
        return this;
    }


    public FastWhereWrapper<T, ID> isNotNull(String columnName) throws SQLException {
        realWhere.isNotNull(columnName);
        return this;
    }

    public FastWhereWrapper<T, ID> le(String columnName, Object value) throws SQLException {
        realWhere.le(columnName, value);
        return this;
    }


    public FastWhereWrapper<T, ID> lt(String columnName, Object value) throws SQLException {
        realWhere.lt(columnName, value);
        return this;
    }


    public FastWhereWrapper<T, ID> like(String columnName, Object value) throws SQLException {
        realWhere.like(columnName, value);
        return this;
    }

    public FastWhereWrapper<T, ID> ne(String columnName, Object value) throws SQLException {
        realWhere.ne(columnName, value);
        return this;
    }

    public FastWhereWrapper<T, ID> not() {
        realWhere.not();
        return this;
    }


    public FastWhereWrapper<T, ID> not(Where<T, ID> clause) {
        realWhere.not(clause);
        return this;
    }


    public FastWhereWrapper<T, ID> or() {
        realWhere.or();
        return this;
    }


    public FastWhereWrapper<T, ID> or(Where<T, ID> first, Where<T, ID> second, Where<T, ID>... others) {
        realWhere.or(first, second, others);
        return this;
    }

    public FastWhereWrapper<T, ID> or(int numClauses) {
        // Zero is refused here with IllegalArgumentException, before realWhere is touched.
        if (numClauses == 0) {
            throw new IllegalArgumentException("Must have at least one clause in or(numClauses)");
        }
        realWhere.or(numClauses);
        return this;
    }


    public FastWhereWrapper<T, ID> idEq(ID id) throws SQLException {
        realWhere.idEq(id);
        return this;
    }


    public <OD> FastWhereWrapper<T, ID> idEq(Dao<OD, ?> innerDao, OD foreignObject) throws SQLException {
        realWhere.idEq(innerDao, foreignObject);
        return this;
    }


    public FastWhereWrapper<T, ID> raw(String rawStatement, ArgumentHolder... args) {
        realWhere.raw(rawStatement, args);
        return this;
    }


    public FastWhereWrapper<T, ID> rawComparison(String columnName, String rawComparison, Object value) throws SQLException {
        realWhere.rawComparison(columnName, rawComparison, value);
        return this;
    }

    /**
     * This and the raw, count, iterator and statement methods below bypass databaseCache entirely.
     */
    public PreparedQuery<T> prepare() throws SQLException {
        return realWhere.prepare();
    }

    public GenericRawResults<String[]> queryRaw() throws SQLException {
        return realWhere.queryRaw();
    }

    public String[] queryRawFirst() throws SQLException {
        return realWhere.queryRawFirst();
    }

    public long countOf() throws SQLException {
        return realWhere.countOf();
    }

    /**
     * The caller owns the returned CloseableIterator and must close it; the rows it yields are not
     * cached.
     */
    public CloseableIterator<T> iterator() throws SQLException {
        return realWhere.iterator();
    }

    /**
     * Clears the clauses on the shared realWhere, so the builder that installed it sees the reset
     * too, and the wrapper stays usable for new conditions.
     */
    public FastWhereWrapper<T, ID> reset() {
        realWhere.reset();
        return this;
    }


    public String getStatement() throws SQLException {
        return realWhere.getStatement();
    }


}
