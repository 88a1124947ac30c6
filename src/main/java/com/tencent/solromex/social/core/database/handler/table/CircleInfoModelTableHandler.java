/*
 * Runs no SQL for any upgrade version and always asks for its table to be created.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class CircleInfoModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        // False for every oldVersion and newVersion pair; neither the database nor the connection
        // source is used.
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
