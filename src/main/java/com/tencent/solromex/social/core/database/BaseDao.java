/*
 * Extends ORMLite's BaseDaoImpl so that writes and deletes log exceptions instead of throwing
 * them, and so that successful writes notify observers registered for the concrete DAO class.
 * Observers are held weakly in a static map keyed by subclass name and guarded by a static lock.
 * Insert-or-update notices are filtered through each observer's ObserverConstraint in a ThreadPool
 * task, then delivered through ThreadPool.postUI; delete notices carry no data. The super* methods
 * keep ORMLite's exceptions and skip notification, which lets the batch methods reach their catch
 * blocks. Query and delete builders are replaced with subclasses that also log instead of
 * throwing.
 */
package com.tencent.solromex.social.core.database;

import android.os.Looper;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.zennoren.lib.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseDao<T, ID> extends BaseDaoImpl<T, ID> {

    public static final String TAG = "BaseDao";

    /**
     * This store belongs to each instance and is not shared like the static observer map.
     * ConcurrentHashMap rejects null keys and values, so putExtra with either throws
     * NullPointerException.
     */
    protected ConcurrentHashMap<String, Object> extraData = new ConcurrentHashMap<>();

    public void putExtra(String key, Object data) {
        extraData.put(key, data);
    }

    /**
     * The method's own T shadows the class's T, and the cast is unchecked. A wrong expected type
     * therefore shows up as a ClassCastException where the caller assigns the result, not here.
     */
    public <T> T getExtra(String key) {
        return (T) extraData.get(key);
    }

    /**
     * 插入或者更新一个元素
     *
     * @param t
     */
    public void insertOrUpdate(T t) {
        try {
            // Calls super directly so that this class's createOrUpdate override, which would also
            // notify, is skipped. A failed write is only logged and sends no notice.
            super.createOrUpdate(t);
            onInsertOrUpdate(t);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 带异常的插入或者更新
     *
     * @param t
     * @throws SQLException
     */
    public void superCreateOrUpdate(T t) throws SQLException {
        super.createOrUpdate(t);
    }

    /**
     * 插入或者更新一组元素
     *
     * @param t
     */
    public void insertOrUpdateAll(List<T> t) {
        try {
            // Rows are written one by one. If the second of three fails, the first stays stored,
            // the third is never tried and no observer is notified. A null list fails inside the
            // try and is only logged.
            for (int i = 0; i < t.size(); i++) {
                super.createOrUpdate(t.get(i));
            }
            onInsertOrUpdate(t);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 插入或者更新一组元素，不通知数据变更
     *
     * @param t
     */
    public void insertOrUpdateAllWithoutNotify(List<T> t) {
        try {
            // Has the same partial-write behaviour as insertOrUpdateAll, but observers are never
            // told.
            for (int i = 0; i < t.size(); i++) {
                super.createOrUpdate(t.get(i));
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    public T query(ID objectId) {
        try {
            // Returns null both when no row has this id and when the query fails.
            return queryForId(objectId);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * 此函数不推荐使用，不更新内存表，请使用insertOrUpdate。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public int create(T t) throws SQLException {
        return super.create(t);
    }

    /**
     * 此函数不推荐使用，不更新内存表，请使用insertOrUpdateAll。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public int create(Collection<T> datas) throws SQLException {
        return super.create(datas);
    }

    /**
     * 此函数不推荐使用，不更新内存表，请使用insertOrUpdate。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public T createIfNotExists(T t) throws SQLException {
        return super.createIfNotExists(t);
    }

    /**
     * 插入或者更新一个元素并通知数据变更，出错时返回null
     *
     * @param t
     * @return
     * @throws SQLException
     */
    @Override
    public CreateOrUpdateStatus createOrUpdate(T t) throws SQLException {
        try {
            // The notice is sent only after the write returns. On failure the exception is only
            // logged, so a caller holding a null status cannot see which exception occurred.
            CreateOrUpdateStatus status = super.createOrUpdate(t);
            onInsertOrUpdate(t);
            return status;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 此函数不推荐使用
     *
     * @param t
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public int update(T t) throws SQLException {
        return super.update(t);
    }

    /**
     * 此函数不推荐使用，不更新内存表，请使用insertOrUpdate。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public int updateId(T t, ID id) throws SQLException {
        return super.updateId(t, id);
    }

    /**
     * 此函数不推荐使用，不更新内存表，请使用insertOrUpdate。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public int update(PreparedUpdate<T> preparedUpdate) throws SQLException {
        return super.update(preparedUpdate);
    }

    /**
     * 此函数不推荐使用，不更新内存表，请使用其他接口。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public int updateRaw(String statement, String... arguments) throws SQLException {
        return super.updateRaw(statement, arguments);
    }


    /**
     * 此函数不推荐使用，不更新内存表，请使用其他接口。以免导致自动通知功能失效
     *
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public UpdateBuilder<T, ID> updateBuilder() {
        // checkForInitialized rejects use before ORMLite has set up tableInfo, which is then
        // handed to the BaseUpdateBuilder.
        checkForInitialized();
        return new BaseUpdateBuilder<T, ID>(databaseType, tableInfo, this);
    }



    @Override
    public int delete(T t) throws SQLException {
        try {
            // onDelete fires whenever the delete returns, even with a count of 0. The value -1
            // marks failure, so it stays distinct from "nothing matched".
            int count = super.delete(t);
            onDelete();
            return count;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    /**
     * 带异常的删除
     *
     * @throws SQLException
     */
    protected int superDelete(T t) throws SQLException {
        // Unlike delete(T), this keeps the exception and sends no notice, so callers inside a
        // batch task see the failure.
        return super.delete(t);
    }


    @Override
    public int delete(Collection<T> datas) throws SQLException {
        try {
            // Follows the same pattern as delete(T): it notifies after the call returns and
            // returns -1 on any exception.
            int count = super.delete(datas);
            onDelete();
            return count;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }


    /**
     * 带异常的删除
     *
     * @throws SQLException
     */
    protected int superDelete(Collection<T> datas) throws SQLException {
        return super.delete(datas);
    }

    @Override
    public int delete(PreparedDelete<T> preparedDelete) throws SQLException {
        try {
            int count = super.delete(preparedDelete);
            onDelete();
            return count;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    @Override
    public int deleteById(ID id) throws SQLException {
        try {
            int count = super.deleteById(id);
            onDelete();
            return count;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }


    /**
     * 带异常的删除
     *
     * @throws SQLException
     */
    protected int superDeleteById(ID id) throws SQLException {
        return super.deleteById(id);
    }

    @Override
    public int deleteIds(Collection<ID> ids) throws SQLException {
        try {
            // Also notifies after any successful return, whatever the count; observers are not
            // told which ids went.
            int count = super.deleteIds(ids);
            onDelete();
            return count;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return -1;
    }

    /**
     * 带异常的删除
     *
     * @throws SQLException
     */
    protected int superDeleteById(Collection<ID> ids) throws SQLException {
        // Deletes a whole collection of ids through deleteIds and throws on failure; deleteAll and
        // the batch delete methods rely on this.
        return super.deleteIds(ids);
    }

    public List<T> queryAll() {
        try {
            // An empty list comes back both for an empty table and for a failed query.
            return queryForAll();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    public int deleteAll() {
        try {
            int count = 0;
            // Loads every row only to collect ids, then deletes them in one deleteIds call and
            // notifies once. With 5 rows it deletes those 5 ids and returns 5, the loaded size,
            // not the count the delete reports. An empty table returns 0 without notifying, and
            // any failure returns 0.
            List<T> datas = queryForAll();
            if (datas != null && datas.size() > 0) {
                ArrayList<ID> deleteIds = new ArrayList<ID>();
                for (T item : datas) {
                    ID id = extractId(item);
                    deleteIds.add(id);
                }
                superDeleteById(deleteIds);
                onDelete();
                count = datas.size();
            } else {
                count = 0;
            }
            return count;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return 0;
        }
    }

    @Override
    public QueryBuilder<T, ID> queryBuilder() {
        checkForInitialized();
        // BaseQueryBuilder logs query failures and returns null instead of throwing, so results
        // from this builder need null checks.
        return new BaseQueryBuilder<T, ID>(databaseType, tableInfo, this);
    }

    @Override
    public DeleteBuilder<T, ID> deleteBuilder() {
        checkForInitialized();
        // BaseDeleteBuilder returns -1 from a failed delete and null from a failed prepare.
        return new BaseDeleteBuilder<T, ID>(databaseType, tableInfo, this);
    }


    /**
     * 此函数不推荐使用，不能更新缓存，请使用batchInsertOrUpdate或者batchDelete
     *
     * @param callable
     * @param <CT>
     * @return
     * @throws SQLException
     */
    @Override
    @Deprecated
    public <CT> CT callBatchTasks(Callable<CT> callable) throws SQLException {
        // The callable is never run; the call only logs and returns null.
        Log.e("baseDao","this function is deprecated,use batchInsertOrUpdate or batchDelete instead");
        return null;
    }

    /**
     * 批量操作，异常只记录日志
     *
     * @param callable
     * @throws SQLException
     */
    public <CT> void executeBatchTasks(Callable<CT> callable) throws SQLException {
        try {
            // Runs the callable through ORMLite's batch mechanism. Its return value is discarded,
            // and any exception, though declared, is logged instead of thrown.
            super.callBatchTasks(callable);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 带异常的批量任务
     *
     * @param callable
     * @param <CT>
     * @throws SQLException
     */
    protected <CT> void callSuperBatchTasks(Callable<CT> callable) throws SQLException {
        // Lets the exception escape, which the batch methods need so their catch blocks can report
        // failure to the callback.
        super.callBatchTasks(callable);
    }

    /**
     * 批量插入或者更新数据，并通知观察者，此函数不能在mainThread中调用
     *
     * @param callback 回调在调用线程
     */
    public void batchInsertOrUpdate(final List<T> list, final ICallback<Integer> callback) {

        // The check sits before the try, so this RuntimeException goes to the caller, not to the
        // callback. The batch work itself runs synchronously on the calling thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("batchInsertOrUpdate can't be called in mainThread");
        }

        try {
            // Observers get one notice for the whole list. It is issued from inside the batch
            // task, together with the success callback.
            callSuperBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    // Writes with the throwing variant, so a failed row rolls the batch back and
                    // reports failure below.
                    for (T t : list) {
                        superCreateOrUpdate(t);
                    }
                    onInsertOrUpdate(list);
                    if (callback != null) {
                        callback.onCallback(true, 0, "success", 0);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                // e.getMessage() may be null, which gives the text "exception:null".
                callback.onCallback(false, -1, "exception:" + e.getMessage(), -1);
            }
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 批量删除数据，并通知观察者，此函数不能在mainThread中调用
     *
     * @param callback 回调在调用线程
     */
    public void batchDelete(final List<T> objs, final ICallback<Integer> callback) {

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("batchDelete can't be called in mainThread");
        }

        try {
            callSuperBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    // Ids are taken from each object with extractId, so the objects only need
                    // their id fields set.
                    ArrayList<ID> ids = new ArrayList<>();
                    for (T t : objs) {
                        ids.add(extractId(t));
                    }
                    // Deletes with the throwing variant, so a failed delete reports failure below.
                    superDeleteById(ids);
                    onDelete();

                    if (callback != null) {
                        callback.onCallback(true, 0, "success", 0);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallback(false, -1, "exception:" + e.getMessage(), -1);
            }
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 按ID批量删除数据，并通知观察者，此函数不能在mainThread中调用
     *
     * @param callback 回调在调用线程
     */
    public void batchDeleteById(final List<ID> ids, final ICallback<Integer> callback) {

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("batchDeleteById can't be called in mainThread");
        }

        try {
            callSuperBatchTasks(new Callable() {
                @Override
                public Object call() throws Exception {
                    // Passes the caller's id list straight to deleteIds. onDelete carries no ids,
                    // so observers must reload to learn what changed.
                    superDeleteById(ids);
                    onDelete();
                    if (callback != null) {
                        callback.onCallback(true, 0, "success", 0);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallback(false, -1, "exception:" + e.getMessage(), -1);
            }
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 请使用IDBObserver的方式，以防止内存泄露
     *
     * @param observer
     */
    @Override
    @Deprecated
    public void registerObserver(DaoObserver observer) {
        // The given DaoObserver is not stored, so it will never receive ORMLite change calls.
        Log.e("baseDao","this function is deprecated,use registerObserver(IDBObserver) instead");
    }

    /**
     * 请使用IDBObserver的方式，以防止内存泄露
     *
     * @param observer
     */
    @Override
    @Deprecated
    public void unregisterObserver(DaoObserver observer) {
        Log.e("baseDao","this function is deprecated,use unregisterObserver(IDBObserver) instead");
    }

    /*********************自定义写入事件通知****************************/
    private static final Object mapLock = new Object();

    /**
     * Static and keyed by the concrete subclass name, so all instances of one DAO class share
     * observers. mapLock is static too, so every instance guards this shared map with the same lock.
     */
    private static HashMap<String, ArrayList<ConstraintObserver>> observerMap = new HashMap<String, ArrayList<ConstraintObserver>>();

    private static class ConstraintObserver<T> {
        /**
         * The reference is weak, so registering does not keep an observer alive. The registrant
         * must hold its own strong reference, or notices stop once the observer is collected.
         * Cleared references are skipped when notifying.
         */
        public WeakReference<IDBObserver<T>> observerReference;
        /**
         * Null means the observer gets every inserted item; otherwise it gets only the items for
         * which match returns true.
         */
        public ObserverConstraint observerConstraint;

        public ConstraintObserver(IDBObserver<T> observer, ObserverConstraint constraint) {
            observerReference = new WeakReference<IDBObserver<T>>(observer);
            observerConstraint = constraint;
        }
    }

    public void registerObserver(IDBObserver<T> observer) {
        registerObserver(observer, null);
    }

    public void registerObserver(IDBObserver<T> observer, ObserverConstraint observerConstraint) {
        if (observer == null) {
            return;
        }

        // The runtime class name is the key, so each concrete DAO class, and each subclass of it,
        // has its own list shared by all its instances.
        String key = this.getClass().getName();
        synchronized (mapLock) {
            ArrayList<ConstraintObserver> observers = observerMap.get(key);
            if (observers == null) {
                observers = new ArrayList<>();
                observerMap.put(key, observers);
            }
            // An observer already present, compared by identity, is removed first. Registering A
            // with c1 and then with c2 leaves one entry for A, holding c2, at the end of the list.
            Iterator<BaseDao.ConstraintObserver> iterator = observers.iterator();
            while (iterator.hasNext()) {
                BaseDao.ConstraintObserver curObserver = iterator.next();
                if (curObserver != null && ((IDBObserver) curObserver.observerReference.get()) == observer) {
                    iterator.remove();
                    break;
                }
            }

            observers.add(new ConstraintObserver(observer, observerConstraint));
        }
    }

    public void unregisterObserver(IDBObserver<T> observer) {
        if (observer == null) {
            return;
        }

        String key = this.getClass().getName();
        synchronized (mapLock) {
            ArrayList<ConstraintObserver> observers = observerMap.get(key);
            if (observers == null) {
                return;
            }

            ConstraintObserver exitedObserver = null;
            // Only the first entry with this exact observer is removed; because registerObserver
            // replaces duplicates, there is at most one.
            for (ConstraintObserver curObserver : observers) {
                if (((IDBObserver) curObserver.observerReference.get()) == observer) {
                    exitedObserver = curObserver;
                    break;
                }
            }

            if (exitedObserver != null) {
                observers.remove(exitedObserver);
            }

            // Dropping the key when the list empties keeps observerMap from holding empty lists.
            if (observers.size() == 0) {
                observerMap.remove(key);
            }
        }
    }

    protected void onInsertOrUpdate(T data) {
        // Wraps one item so that single and bulk writes share the filtering below; a null item is
        // dropped later with a warning.
        ArrayList<T> datas = new ArrayList<>();
        datas.add(data);
        onInsertOrUpdate(datas);
    }

    // 在子线程中筛选需要通知的观察者及其匹配的数据，再到UI线程回调
    protected void onInsertOrUpdate(Collection<T> datas) {
        // Nothing is posted for a null or empty collection.
        if (datas == null || datas.size() <= 0) {
            return;
        }

        final String key = this.getClass().getName();
        // A copy is taken now, with nulls dropped, so later changes to the caller's collection do
        // not alter what observers receive.
        final ArrayList<T> insertDatas = new ArrayList<T>(datas.size());
        for (T t : datas) {
            if (t != null) {
                insertDatas.add(t);
            } else {
                Logger.e(TAG, "warning : inserting a null object,class:" + this.getClass().getSimpleName());
            }
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ConstraintObserver> observers = null;
                HashMap<IDBObserver<T>, ArrayList<T>> needNotifyMap = null;
                // constraint.match runs while the static mapLock is held, so a slow match delays
                // registration and notices for every DAO class.
                synchronized (mapLock) {
                    if (observerMap.containsKey(key)) {
                        observers = observerMap.get(key);
                    }
                    if (observers == null || observers.size() == 0) {
                        return;
                    }

                    needNotifyMap = new HashMap<IDBObserver<T>, ArrayList<T>>();
                    // Walking backwards lets null entries be removed by index without skipping the
                    // next element. For example, removing index 2 of 3 leaves indices 0 and 1 in
                    // place.
                    for (int i = observers.size() - 1; i >= 0; i--) {
                        ConstraintObserver observer = observers.get(i);
                        if (observer == null) {
                            observers.remove(i);
                            continue;
                        }

                        IDBObserver<T> ob = (IDBObserver<T>) observer.observerReference.get();
                        ObserverConstraint constraint = observer.observerConstraint;
                        if (ob == null) {
                            continue;
                        } else if (constraint == null) {
                            // A null value here means "deliver the whole insertDatas list".
                            needNotifyMap.put(ob, null);
                        } else {
                            ArrayList<T> needNotifyDatas = null;
                            for (T t : insertDatas) {
                                if (constraint.match(BaseDao.this, t)) {
                                    if (needNotifyDatas == null) {
                                        needNotifyDatas = new ArrayList<T>();
                                    }
                                    needNotifyDatas.add(t);
                                }
                            }
                            // A constrained observer with no matching item is left out. Of three
                            // inserted items, one match yields a list of one, and zero matches
                            // yields no call.
                            if (needNotifyDatas != null) {
                                needNotifyMap.put(ob, needNotifyDatas);
                            }
                        }
                    }
                }



                final HashMap<IDBObserver<T>, ArrayList<T>> finalNeedNotifyMap = needNotifyMap;
                // Delivery order follows HashMap iteration, not registration order. Each observer
                // appears at most once because the map is keyed by it.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        for (IDBObserver<T> ob : finalNeedNotifyMap.keySet()) {
                            ArrayList<T> obDatas = finalNeedNotifyMap.get(ob);
                            if (obDatas == null) {
                                ob.onCreateOrUpdate(insertDatas);
                            } else {
                                ob.onCreateOrUpdate(obDatas);
                            }
                        }
                    }
                });
            }
        });
    }

    protected void onDelete() {
        final String key = this.getClass().getName();
        // Unlike onInsertOrUpdate, the whole lookup runs in the postUI task, and each observer's
        // onDelete is called while mapLock is held.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                ArrayList<ConstraintObserver> observers = null;
                Log.d(this.getClass().getSimpleName(),"onDelete called");
                synchronized (mapLock) {
                    observers = observerMap.get(key);
                    if (observers == null) {
                        return;
                    }

                    for (int i = observers.size() - 1; i >= 0; i--) {
                        IDBObserver<T> ob;
                        ConstraintObserver observer = observers.get(i);
                        if (observer == null) {
                            observers.remove(i);
                            continue;
                        }

                        ob = (IDBObserver<T>) observer.observerReference.get();
                        if (ob == null) {
                            continue;
                        } else {
                            ob.onDelete();
                        }
                    }
                }

            }
        });
    }



    public BaseDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

}
