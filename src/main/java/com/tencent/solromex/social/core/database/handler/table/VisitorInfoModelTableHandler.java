/*
 * Schema handler with no upgrade steps: onDatabaseUpgrade returns false for every version pair and
 * issues no SQL, and shouldCreateTable returns true regardless of the helper, database and
 * connection source.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class VisitorInfoModelTableHandler implements DatabaseTableHandler{

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
