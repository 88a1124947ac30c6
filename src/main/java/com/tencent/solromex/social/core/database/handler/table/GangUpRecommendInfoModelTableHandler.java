/*
 * Has no per-version schema changes and always reports that its table should be created.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class GangUpRecommendInfoModelTableHandler implements DatabaseTableHandler {
    /**
     * No version triggers work here, so the result is false for every pair.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        return false;
    }

    /**
     * True in every case; no argument affects the result.
     */
    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
