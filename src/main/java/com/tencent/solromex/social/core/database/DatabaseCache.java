/*
 * Keeps an in-memory copy of rows keyed by id, plus a set of ids known to be absent, so reads can
 * be answered without the database. Ids are read by reflection from the table's id field. Changes
 * that touch both the LRU map and the absent set happen together under one lock. put clears an
 * absent mark, while delete and deleteById add one unless told not to. containsKey treats either a
 * cached row or an absent mark as a known answer.
 */
package com.tencent.solromex.social.core.database;

import androidx.collection.LruCache;

import com.j256.ormlite.field.FieldType;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class DatabaseCache <T,ID>{

    private BaseDao<T,ID> baseDao;
    private LruCache<ID,T> lruCache;
    private FieldType idFieldType;
    private String TAG = DatabaseCache.class.getSimpleName();
    /**
     * Guards changes that touch both lruCache and nullValueSet; containsKey and getCache read
     * without it.
     */
    private final Object lock = new Object();


    /**
     * Ids whose row is known to be missing, so a lookup can return null without a query; maxSize
     * does not limit this set.
     */
    private CopyOnWriteArraySet<ID> nullValueSet = new CopyOnWriteArraySet<>();

    public DatabaseCache(BaseDao<T, ID> baseDao, int maxSize) {
        this.baseDao = baseDao;
        lruCache = new LruCache<ID, T>(maxSize);
        idFieldType = baseDao.getTableInfo().getIdField();
    }

    /**
     * Returns null for null data, for a field that cannot be read, or for a generated id that is
     * zero or negative. For example, a new row still holding id 0 is not cached.
     */
    public ID getId(T data) {
        if (data == null) {
            return null;
        }
        Object id = null;
        try {
            id = idFieldType.getField().get(data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        //判断自增id
        if (idFieldType.isGeneratedId()) {
            boolean invalidId = false;
            if (id instanceof Long && (long) id <= 0) {
                invalidId = true;
            } else if (id instanceof Integer && (int) id <= 0) {
                invalidId = true;
            } else if (id instanceof Short && (short) id <= 0) {
                invalidId = true;
            }
            if (invalidId) return null;
        }
        return (ID) id;
    }

    public boolean put(T data) {
        ID id = getId(data);
        if (id != null) {
            synchronized (lock) {
                lruCache.put(id, data);
                // Dropping the absent mark inside the same lock keeps a row from being both cached
                // and marked absent.
                nullValueSet.remove(id);
            }
            return true;
        }
        return false;
    }
    /**
     * Marks an id as known-absent after a database miss. A row cached since that read (a write
     * that landed meanwhile) stays, and the id is not marked.
     */
    public boolean putNull(ID id) {
        if (id != null) {
            synchronized (lock) {
                if (lruCache.get(id) != null) {
                    return false;
                }
                nullValueSet.add(id);
            }
            return true;
        }
        return false;
    }

    public boolean put(Collection<T> data) {
        // True only when the collection is non-empty and every item had a usable id. Null or empty
        // input yields false, and the remaining items are still put after one fails.
        boolean allPut = data != null && data.size() > 0;
        if (data != null && data.size() > 0) {
            for (T t : data) {
                boolean result = put(t);
                if (!result) {
                    allPut = false;
                }
            }
        }
        return allPut;
    }


    public boolean delete(T data) {
        return delete(data, true);
    }

    public boolean delete(T data,boolean putNullCache) {

        ID id = getId(data);
        if (id != null) {
            synchronized (lock) {
                T value = lruCache.remove(id);
                if (putNullCache) {
                    nullValueSet.add(id);
                }
                // Reports whether a row was actually cached; the absent mark is added even when
                // nothing was cached.
                return value != null;
            }
        }
        return false;
    }

    public boolean delete(Collection<T> data) {
        return delete(data, true);
    }

    public boolean delete(Collection<T> data,boolean putNullCache) {
        // Same rule as put(Collection): false for empty input or for any item that had no cached
        // row.
        boolean result = data != null && data.size() > 0;
        if (data != null && data.size() > 0) {
            for (T t : data) {
                boolean d = delete(t, putNullCache);
                if (!d) {
                    result = false;
                }
            }
        }
        return result;
    }

    public boolean deleteById(ID id) {
        return deleteById(id, true);
    }

    public boolean deleteById(ID id, boolean putNullCache) {
        synchronized (lock) {
            T v = lruCache.remove(id);
            if (putNullCache) {
                nullValueSet.add(id);
            }
            return v != null;
        }
    }

    public boolean deleteById(Collection<ID> collection) {
        return deleteById(collection, true);
    }

    public boolean deleteById(Collection<ID> collection, boolean putNullCache) {
        boolean result = collection != null && collection.size() > 0;
        if (collection != null && collection.size() > 0) {
            for (ID id : collection) {
                boolean d = deleteById(id, putNullCache);
                if (!d) {
                    result = false;

                }
            }
        }
        return result;
    }

    public boolean containsKey(ID id) {
        // True means the answer is known: either a cached row, or an absent mark for which
        // getCache returns null.
        return lruCache.get(id) != null || nullValueSet.contains(id);
    }

    public T getCache(ID id) {
        return lruCache.get(id);
    }

    public void clear() {
        synchronized (lock) {
            lruCache.evictAll();
        }
        // The absent set is cleared after the lock is released.
        nullValueSet.clear();
    }


    public Map<ID, T> getSnapshot() {
        // LruCache.snapshot returns a copy ordered from least to most recently used, so later
        // cache changes do not show in it.
        return lruCache.snapshot();
    }
}
