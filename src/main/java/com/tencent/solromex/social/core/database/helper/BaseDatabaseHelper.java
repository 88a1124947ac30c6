/*
 * Keeps a registry of ORMLite model classes that every helper instance shares, each class paired
 * with an optional DatabaseTableHandler, and drives table creation and upgrades from it. onCreate
 * builds each registered table unless its handler declines. onUpgrade walks the versions one step
 * at a time, calling each non-null handler, then reruns onCreate so tables registered since are
 * added. getDao caches DAOs per helper with object caching off, close empties that cache, and
 * deleteAllTableData drops and recreates every registered table. Because the registry is static, a
 * class must be registered before onCreate or onUpgrade runs to take part.
 */
package com.tencent.solromex.social.core.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.CallSuper;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BaseDatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String TAG = "BaseDatabaseHelper";

    /**
     * Shared by all helper instances; registerDatabaseModelClass keeps a class in this map or in
     * the set below, never in both.
     */
    private static ConcurrentHashMap<Class, DatabaseTableHandler> databaseModelClassMap = new ConcurrentHashMap<>();
    // Classes registered with a null handler, kept apart because the map above holds no nulls.
    private static final Set<Class> nullHandlerModelClasses = Collections.newSetFromMap(new ConcurrentHashMap<Class, Boolean>());
    /**
     * Per-instance cache, touched only by the synchronized getDao and close.
     */
    protected HashMap<Class, Dao> daoCache = new HashMap<>();

    public BaseDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public BaseDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId) {
        super(context, databaseName, factory, databaseVersion, configFileId);
    }

    public BaseDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, File configFile) {
        super(context, databaseName, factory, databaseVersion, configFile);
    }

    public BaseDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, InputStream stream) {
        super(context, databaseName, factory, databaseVersion, stream);
    }

    @Deprecated
    @Override
    public synchronized Dao getDao(Class clazz) {
        // On the first call for a class the DAO comes from ORMLite and is cached; every call turns
        // its object cache off. Any exception is logged and the cached entry is still returned,
        // which is null when nothing was stored.
        try {
            if (!daoCache.containsKey(clazz)) {
                Dao dao = super.getDao(clazz);
                daoCache.put(clazz, dao);
            }
            daoCache.get(clazz).setObjectCache(false);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
        return daoCache.get(clazz);
    }

    @CallSuper
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // Iterates a merged snapshot, so a registration made during creation does not change this
        // loop; classes with a null handler are always created.
        for (Map.Entry<Class, DatabaseTableHandler> entry : allModelClasses().entrySet()) {
            Class modelClass = entry.getKey();
            DatabaseTableHandler handler = entry.getValue();
            boolean shouldCreate = handler == null || handler.shouldCreateTable(this, database, connectionSource);
            if (shouldCreate) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, modelClass);
                } catch (Throwable e) {
                    Logger.e(TAG, "createTableIfNotExists failed,className:" + modelClass.getName(), e);
                }
            }
        }
    }

    @CallSuper
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // step through every version in between, one upgrade at a time
        for (int i = oldVersion; i + 1 <= newVersion; i++) {
            // Only classes with a handler get upgrade callbacks, and the boolean each returns is
            // ignored.
            for (DatabaseTableHandler handler : databaseModelClassMap.values()) {
                if (handler != null) {
                    handler.onDatabaseUpgrade(database, connectionSource, i, i + 1);
                }
            }
        }

        // createTableIfNotExists leaves existing tables alone, so this only adds tables that are
        // missing.
        onCreate(database, connectionSource);
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing and removing every entry makes the next getDao build a fresh DAO for this
        // helper.
        for (Iterator<Map.Entry<Class, Dao>> it = daoCache.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Class, Dao> item = it.next();
            Dao dao = item.getValue();
            dao.clearObjectCache();
            it.remove();
        }
    }

    public void deleteAllTableData() {
        Iterator<Class> keys = allModelClasses().keySet().iterator();
        while (keys.hasNext()) {
            Class className = keys.next();
            try {
                // With ignoreErrors false, a table that is missing or cannot be dropped throws and
                // is only logged.
                TableUtils.dropTable(connectionSource, className, false);
            } catch (Exception throwable) {
                Logger.e(TAG, "dropTable failed,className:" + className.getName(), throwable);
            }
        }

        // The database argument is null here, so a handler's shouldCreateTable receives a null
        // SQLiteDatabase on this path.
        onCreate(null, connectionSource);
    }

    /**
     * Synchronized so that the map and the set change together; registering the same class again
     * replaces its previous handler or null entry.
     */
    public static synchronized void registerDatabaseModelClass(Class clazz, DatabaseTableHandler handler) {
        if (clazz == null) {
            throw new IllegalArgumentException("class can't be null");
        }
        if (handler == null) {
            databaseModelClassMap.remove(clazz);
            nullHandlerModelClasses.add(clazz);
        } else {
            nullHandlerModelClasses.remove(clazz);
            databaseModelClassMap.put(clazz, handler);
        }
    }

    /**
     * Copies into a HashMap because, unlike ConcurrentHashMap, it can hold the null values that
     * mark handler-less classes.
     */
    private static Map<Class, DatabaseTableHandler> allModelClasses() {
        Map<Class, DatabaseTableHandler> all = new HashMap<>(databaseModelClassMap);
        for (Class clazz : nullHandlerModelClasses) {
            all.put(clazz, null);
        }
        return all;
    }
}
