/*
 * Holds a Dao<T, Long> created by the subclass and offers CRUD calls that log or print errors and
 * return defaults instead of throwing. Every method first checks that the DAO exists and throws
 * NullPointerException if it does not. Ids are passed as long, so the DAO's id type must be Long.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDaoWrapper<T> {

    protected Dao<T, Long> dao;

    public BaseDaoWrapper() {
        // initDao runs during this constructor, before the subclass's own field initializers, so
        // it must not depend on subclass fields.
        dao = initDao();
    }

    protected abstract Dao initDao();

    /**
     * 插入数据
     *
     * @param t 数据
     */
    public void insert(T t) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }

        try {
            dao.create(t);
        } catch (Exception e) {
            if (t != null) {
                // Errors are logged only for a non-null item, using its toString; a failure with a
                // null item leaves no log entry.
                Logger.e("BaseDaoWrapper", "insert error " + t, e);
            }
        }
    }

    /**
     * 插入或更新数据
     *
     * @param t 数据
     */
    public void insertOrUpdate(T t) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }
        try {
            dao.createOrUpdate(t);
        } catch (Exception e) {
            if (t != null) {
                Logger.e("BaseDaoWrapper", "insertOrUpdate error " + t, e);
            }
        }
    }

    /**
     * 插入或更新一组数据
     *
     * @param ts 数据
     */
    public void insertOrUpdateAll(List<T> ts) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }
        // Each item goes through insertOrUpdate, so a failing item is logged and the loop goes on.
        // A null list throws NullPointerException to the caller.
        for (int i = 0; i < ts.size(); i++) {
            insertOrUpdate(ts.get(i));
        }
    }

    /**
     * 插入数据，如果已经插入，不进行操作
     *
     * @param t 数据
     */
    public void insertIfNotExist(T t) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }

        try {
            dao.createIfNotExists(t);
        } catch (SQLException e) {
            // Only SQLException is caught and printed; runtime exceptions reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 表数据更新
     *
     * @param t 需要更新的数据
     */
    public void update(T t) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }
        try {
            dao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 表数据更新
     *
     * @param id 需要更新的数据id
     * @param t  需要更新的数据值
     */
    public void update(long id, T t) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }
        // Writes id into t's id field, then updates by that id, so update(42, t) rewrites row 42
        // with t's values. The cast requires the DAO to be a BaseDaoImpl; otherwise the
        // ClassCastException is not caught.
        try {
            ((BaseDaoImpl<T, Long>) dao).getTableInfo().getIdField().assignField(t, id, false, null);
            dao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询出所有数据
     *
     * @return 所有数据
     */
    public List<T> queryAll() {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }
        List<T> data = new ArrayList<>();
        try {
            data = dao.queryForAll();
        } catch (Exception e) {
            Logger.e("BaseDaoWrapper", "queryAll error ", e);
        }
        return data;
    }

    /**
     * 根据ID查询数据
     *
     * @param id id
     * @return 数据
     */
    public T query(long id) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }
        try {
            return dao.queryForId(id);
        } catch (Exception e) {
            Logger.e("BaseDaoWrapper", "query error ", e);
        }
        return null;
    }

    /**
     * 删除所有数据
     */
    public int deleteAll() {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }

        try {
            // queryAll already turns failures into an empty list, so a failed read returns 0. The
            // result is the loaded size, not the count the delete reports.
            List<T> list = queryAll();
            if (list != null && list.size() > 0) {
                dao.delete(list);
                return list.size();
            }
        } catch (Exception e) {
            Logger.e("BaseDaoWrapper", "deleteAll error ", e);
        }
        return 0;
    }

    /**
     * 根据ID 删除单个数据
     *
     * @param id id
     */
    public int deleteById(long id) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }

        try {
            // Returns 0 on failure, the same as when no row matches.
            return dao.deleteById(id);
        } catch (Exception e) {
            Logger.e("BaseDaoWrapper", "deleteById error ", e);
        }
        return 0;
    }

    /**
     * 删除数据
     *
     * @param t 数据
     */
    public int delete(T t) {
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }

        try {
            return dao.delete(t);
        } catch (Exception e) {
            Logger.e("BaseDaoWrapper", "delete error ", e);
        }
        return 0;
    }

    public Dao<T, Long> getDao() {
        return dao;
    }
}
