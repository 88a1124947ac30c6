/*
 * Puts a write-behind cache in front of the base DAO. Writes and deletes change DatabaseCache at
 * once and, unless writeDBImmediately is true, the database change is posted to a ThreadPool
 * worker, so reads see the newest state before the queue drains. Single-id reads consult the cache
 * first and record misses as absent marks, and queryAll merges a cache snapshot over the database
 * rows. deleteAllCount is read when a write is queued and checked again under deleteAllLock when
 * it runs, which lets deleteAll discard writes queued before it. Batch methods report success from
 * memory and may report failure later on the main thread.
 */
package com.tencent.solromex.social.core.database;

import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.zennoren.lib.thread.ThreadPool;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 封装了缓存，专门用于处理异步写入、主线程读取的问题
 * FastDao会在队列未执行完的情况下，从内存中返回最近的更新
 *
 * 可以设置writeDBImmediately(){return true}，让该dao立马同步数据库线程。
 * <p>
 * FastDao不支持updateBuilder
 * */
public abstract class FastDao<T, ID> extends BaseDao<T, ID> {

    /**
     * Protected so that FastDeleteBuilder can clear it after a builder-driven delete.
     */
    protected DatabaseCache<T, ID> databaseCache;

    /**
     * Default LRU capacity, reaching DatabaseCache through getMaxCacheSize.
     */
    private static final int defaultMaxCacheSize = 500;

    /**
     * Counts deleteAll calls. A background write queued before a deleteAll is dropped under the
     * lock, so it cannot land after the delete.
     */
    private volatile int deleteAllCount;
    /**
     * Held while a queued write runs and while deleteAll bumps the counter and deletes, so a
     * write's check and the write itself cannot interleave with a delete.
     */
    private final Object deleteAllLock = new Object();

    public FastDao(ConnectionSource connectionSource, Class<T> clazz) throws SQLException {
        super(connectionSource, clazz);
        // getMaxCacheSize is called from the constructor, so an override runs before the
        // subclass's own fields are set and must not depend on them.
        databaseCache = new DatabaseCache<>(this, getMaxCacheSize());
    }

    /**
     * 获取最大缓存数量。默认为{@code defaultMaxCacheSize}
     * */
    protected int getMaxCacheSize() {
        return defaultMaxCacheSize;
    }

    /**
     * 是否立马写入数据库，立马写入表示跟使用superDao一样效果的
     * */
    protected boolean writeDBImmediately() {
        return false;
    }

    @Override
    public T query(ID id) {
        // An id with an absent mark returns null here without touching the database.
        if (databaseCache.containsKey(id)) {
            trackCacheHitEvent(true);
            return databaseCache.getCache(id);
        }
        T result = super.query(id);
        if (result != null) {
            databaseCache.put(result);
            // A cache miss is tracked only when the database had the row; a database miss is not
            // tracked.
            trackCacheHitEvent(false);
        } else {
            // The miss is remembered, so the next query(id) for this id returns null from memory.
            databaseCache.putNull(id);
        }
        return result;
    }

    /**
     * Cached rows come first, in the order of ids, followed by database rows in query order, so
     * the result order need not match ids. Absent ids are left out, and a cached id listed twice
     * appears twice.
     */
    public ArrayList<T> query(List<ID> ids) {
        ArrayList<T> result = new ArrayList<>();
        if (ids == null || ids.size() == 0) {
            return result;
        }

        // Created lazily, so a lookup that is fully cached allocates no second list.
        ArrayList<ID> needQueryFromDBIds = null;
        for (ID id : ids) {
            if (databaseCache.containsKey(id)) {
                T value = databaseCache.getCache(id);
                if (value != null) {
                    result.add(value);
                }
                continue;
            }
            if (needQueryFromDBIds == null) {
                needQueryFromDBIds = new ArrayList<>();
            }
            needQueryFromDBIds.add(id);
        }

        if (needQueryFromDBIds != null && needQueryFromDBIds.size() > 0) {
            result.addAll(queryDBByIdList(needQueryFromDBIds));
        }
        return result;
    }

    private ArrayList<T> queryDBByIdList(List<ID> idList){
        ArrayList<T> result = new ArrayList<>();
        if (idList == null || idList.size() == 0) {
            return result;
        }

        int maxNumber = 30;//每次查询最大数量

        int flag = 0;

        if (idList.size() % maxNumber != 0) {
            flag = 1;
        }
        // Ceiling division: 65 ids give 65/30 = 2 plus flag 1, so 3 chunks covering indexes 0-29,
        // 30-59 and 60-64.
        int splitNumber = idList.size() / maxNumber + flag;

        for (int i = 0; i < splitNumber; i++) {
            int start = i * maxNumber;
            int end = (i + 1) * maxNumber;
            if (end > (idList.size())) {
                end = idList.size();
            }

            List<ID> toQueryList = new ArrayList<>();
            for (int j = start; j < end; j++) {
                toQueryList.add(idList.get(j));
            }

            try {
                // Goes through the overridden queryBuilder, so this uses FastQueryBuilder's
                // fastWhere wrapper.
                FastWhereWrapper<T, ID> queryBuilder = queryBuilder().fastWhere();
                queryBuilder.in(getTableInfo().getIdField().getColumnName(), toQueryList);
                List<T> queryResult = queryBuilder.query();

                //数据库有对应数据，添加到返回结果中，没有则给缓存里加入一条null数据
                if (queryResult != null && queryResult.size() > 0) {
                    // Ids missing from a non-empty result get absent marks. If a chunk returns no
                    // rows at all, none of its ids are marked.
                    for (ID id : toQueryList) {
                        boolean foundInResult = false;
                        for (T value : queryResult) {
                            // Matching reads the id field by reflection and uses equals, so the ID
                            // type's equals decides a match; the cost is chunk size times result
                            // size.
                            Object currentId = getTableInfo().getIdField().getField().get(value);
                            if (currentId != null && currentId.equals(id)) {
                                foundInResult = true;
                                break;
                            }
                        }
                        if (foundInResult == false) {
                            databaseCache.putNull(id);
                        }
                    }
                    result.addAll(queryResult);
                }

            } catch (Exception e) {
                // A failing chunk is logged and skipped, and the remaining chunks still add their
                // rows.
                Logger.e(TAG,e.getMessage(),e);
            }
        }
        return result;
    }

    @Override
    public List<T> queryAll() {
        // The snapshot is taken before the database read, so rows cached during the query are not
        // in cacheMap.
        Map<ID, T> cacheMap = databaseCache.getSnapshot();
        List<T> queryResult = super.queryAll();
        if (queryResult != null && queryResult.size() > 0) {
            Field idField = getTableInfo().getIdField().getField();
            for (T value : queryResult) {
                try {
                    Object id = idField.get(value);
                    // Neither a cached row nor an absent mark (a delete still pending) is replaced.
                    if (!cacheMap.containsKey(id) && !databaseCache.containsKey((ID) id)) {
                        databaseCache.put(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cacheMap.size() == 0) {
            // With an empty snapshot the database rows are returned unchanged.
            return queryResult;
        }

        // Cached rows come first, from least to most recently used, then each database row whose
        // id is not in the snapshot, so a cached row wins over the database copy with the same id.
        ArrayList<T> result = new ArrayList<>();
        for (T value : cacheMap.values()) {
            if (value != null) {
                result.add(value);
            }
        }

        Field field = getTableInfo().getIdField().getField();
        for (T value : queryResult) {
            try {
                Object id = field.get(value);
                if (cacheMap.containsKey(id)) {
                    continue;
                }
            } catch (Exception e) {
                // If the id cannot be read, the database row is still added.
                e.printStackTrace();
            }
            result.add(value);
        }

        return result;
    }

    @Override
    public void insertOrUpdate(final T data) {
        innerInsertOrUpdate(data);
    }

    @Override
    public void insertOrUpdateAllWithoutNotify(List<T> list) {
        super.insertOrUpdateAllWithoutNotify(list);
        // This path writes through the base class and then empties the whole cache, absent marks
        // included, so later reads go back to the database.
        databaseCache.clear();
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
        innerInsertOrUpdate(data);
        // Always returns null; in queued mode the write may not have run yet when this returns.
        return null;
    }

    @Override
    @Deprecated
    public int create(T data) throws SQLException {
        // Writes go straight to the base class and leave the cache as it is.
        return super.create(data);
    }

    @Override
    @Deprecated
    public int update(T data) throws SQLException {
        return super.update(data);
    }

    private void innerInsertOrUpdate(final T data) {
        // The cache is updated first, on the calling thread, so a read straight after sees the row
        // before the database write runs.
        databaseCache.put(data);
        if (writeDBImmediately()) {
            super.insertOrUpdate(data);
        } else {
            onInsertOrUpdate(data);
            // Capturing the counter lets the task tell whether a deleteAll ran in between. For
            // example, a write queued at 3 is skipped once deleteAll has made the counter 4.
            final int queuedAt = deleteAllCount;
            ThreadPool.post(() -> {
                try {
                    // Checking under deleteAllLock means a deleteAll cannot start between the
                    // check and the write.
                    synchronized (deleteAllLock) {
                        if (queuedAt == deleteAllCount) {
                            superCreateOrUpdate(data);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    // On failure the row leaves the cache without an absent mark, so the next read
                    // goes to the database; onDelete is then called.
                    databaseCache.delete(data, false);
                    onDelete();
                }
            });
        }
    }

    @Override
    @Deprecated
    public void insertOrUpdateAll(List<T> dataList) {
        databaseCache.put(dataList);
        if (writeDBImmediately()) {
            if (writeDBImmediately()) {
                super.insertOrUpdateAll(dataList);
            }
        } else {
            onInsertOrUpdate(dataList);
            final int queuedAt = deleteAllCount;
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The whole list is written while deleteAllLock is held.
                        synchronized (deleteAllLock) {
                            for (T data : dataList) {
                                if (queuedAt == deleteAllCount) {
                                    superCreateOrUpdate(data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                        // A failure removes the whole list from the cache, including rows written
                        // before the failing one.
                        databaseCache.delete(dataList, false);
                        onDelete();
                    }
                }
            });
        }
    }

    @Override
    public int delete(T data) {
        // The cache delete adds an absent mark, so reads return null at once while the database
        // delete is still queued.
        databaseCache.delete(data);
        if (writeDBImmediately()) {
            try {
                super.delete(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onDelete();
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        superDelete(data);
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
        // Returns 0 in both modes, whether or not a row was deleted.
        return 0;
    }

    @Override
    public int delete(Collection<T> data) {
        databaseCache.delete(data);
        if (writeDBImmediately()) {
            try {
                super.delete(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onDelete();
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        superDelete(data);
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public int deleteById(ID id) {
        // deleteById on the cache also leaves an absent mark for this id.
        databaseCache.deleteById(id);
        if (writeDBImmediately()) {
            try {
                super.deleteById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onDelete();
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        superDeleteById(id);
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public int deleteIds(Collection<ID> ids) throws SQLException {
        databaseCache.deleteById(ids);
        if (writeDBImmediately()) {
            super.deleteIds(ids);
        } else {
            onDelete();
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // superDeleteById is given the whole id collection here.
                        superDeleteById(ids);
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public int deleteAll() {
        try {
            int result;
            // The counter bump and the table delete happen under the lock that queued writers
            // hold. Any write queued earlier has either finished before this or is skipped
            // afterwards.
            synchronized (deleteAllLock) {
                deleteAllCount++;
                result = super.deleteBuilder().delete();
            }
            databaseCache.clear();
            return result;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        // On failure the cache is still cleared, and -1 is returned.
        databaseCache.clear();
        return -1;
    }

    /**
     * Names for a cache-hit tracking event and its parameters.
     */
    public static final String MTA_EVENT_NAME = "db_cache_hit";

    public static final String MTA_PARAM_TABLE_NAME = "table_name";
    public static final String MTA_PARAM_IS_HIT_CACHE = "is_hit_cache";

    /**
     * The body is empty here; a subclass can override it to report hits and misses from query(id).
     */
    public void trackCacheHitEvent(boolean isHitCache) {
    }

    @Override
    public void batchInsertOrUpdate(List<T> datas, ICallback<Integer> callback) {
        databaseCache.put(datas);
        if (writeDBImmediately()) {
            // In immediate mode the base class result is passed on, moved to the main thread when
            // needed.
            super.batchInsertOrUpdate(datas, new ICallback<Integer>() {
                @Override
                public void onCallback(boolean success, int callbackCode, String msg, Integer obj) {
                    callbackOnMainThread(callback, success, callbackCode, msg, obj);
                }
            });

        } else {
            onInsertOrUpdate(datas);
            // The callback gets success before the database write has run. A later failure calls
            // it a second time, with success false and code -1.
            callbackOnMainThread(callback, true, 0, "success from memory", 0);
            final int queuedAt = deleteAllCount;
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lock is taken outside the transaction, in the same order as deleteAll.
                        synchronized (deleteAllLock) {
                            if (queuedAt == deleteAllCount) {
                                // callSuperBatchTasks runs all the writes as one batch, and any
                                // exception it throws reaches the catch below.
                                callSuperBatchTasks(new Callable<Object>() {
                                    @Override
                                    public Object call() throws Exception {
                                        for (T data : datas) {
                                            superCreateOrUpdate(data);
                                        }
                                        return null;
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // On a failed batch write the rows are dropped from the cache, so reads fall back to the database.
                        Logger.e(TAG, e.getMessage(), e);
                        databaseCache.delete(datas, false);
                        onDelete();
                        callbackOnMainThread(callback, false, -1, e.getMessage(), -1);
                    }
                }
            });
        }
    }

    @Override
    public void batchDelete(List<T> datas, ICallback<Integer> callback) {
        databaseCache.delete(datas);
        if (writeDBImmediately()) {
            super.batchDelete(datas, new ICallback<Integer>() {
                @Override
                public void onCallback(boolean success, int callbackCode, String msg, Integer obj) {
                    callbackOnMainThread(callback, success, callbackCode, msg, obj);
                }
            });

        } else {
            onDelete();
            // As in batchInsertOrUpdate, success is reported from memory first. A later failure
            // reports again, and the absent marks stay in the cache.
            callbackOnMainThread(callback, true, 0, "success from memory", 0);
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callSuperBatchTasks(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                for (T data : datas) {
                                    superDelete(data);
                                }
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                        callbackOnMainThread(callback, false, -1, e.getMessage(), -1);
                    }
                }
            });
        }
    }

    @Override
    public void batchDeleteById(List<ID> ids, ICallback<Integer> callback) {
        databaseCache.deleteById(ids);
        if (writeDBImmediately()) {
            super.batchDeleteById(ids, new ICallback<Integer>() {
                @Override
                public void onCallback(boolean success, int callbackCode, String msg, Integer obj) {
                    callbackOnMainThread(callback, success, callbackCode, msg, obj);
                }
            });

        } else {
            // The cache has already marked these ids absent, so reads return null before the
            // queued deletes run.
            onDelete();
            callbackOnMainThread(callback, true, 0, "success from memory", 0);
            postToDBThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callSuperBatchTasks(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                for (ID data : ids) {
                                    superDeleteById(data);
                                }
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                        callbackOnMainThread(callback, false, -1, e.getMessage(), -1);
                    }
                }
            });
        }
    }

    @Override
    public FastQueryBuilder<T, ID> queryBuilder() {
        // Returns a FastQueryBuilder on each call; queryDBByIdList relies on this for fastWhere.
        return new FastQueryBuilder<T, ID>(databaseType, tableInfo, this);
    }

    @Override
    public FastDeleteBuilder<T, ID> deleteBuilder() {
        // FastDeleteBuilder empties the whole cache after any delete it runs.
        return new FastDeleteBuilder<T, ID>(databaseType, tableInfo, this);
    }

    @Override
    public UpdateBuilder<T, ID> updateBuilder() {
        // Throws on every call, so no caller can get an update builder from this DAO.
        throw new RuntimeException("updateBuilder will make cache not correct,use insertOrUpdate/insertOrUpdateAll/batchInsertOrUpdate instead");
    }

    private void postToDBThread(Runnable runnable) {
        // Shared by the queued tasks here, except innerInsertOrUpdate, which calls ThreadPool.post
        // directly.
        ThreadPool.post(runnable);
    }


    private <TP> void callbackOnMainThread(final ICallback<TP> callback, final boolean success, final int callbackCode, final String msg, final TP obj) {
        if (callback == null) {
            return;
        }
        // Runs the callback inline when already on the main thread and posts it to the UI thread
        // otherwise, so it always runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callback.onCallback(success, callbackCode, msg, obj);
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(success, callbackCode, msg, obj);
                }
            });
        }
    }
}
