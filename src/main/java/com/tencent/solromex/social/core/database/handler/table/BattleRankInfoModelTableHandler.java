/*
 * Upgrade hook that never alters its table: onDatabaseUpgrade returns false for every version and
 * issues no statements, and shouldCreateTable returns true regardless of its three arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class BattleRankInfoModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper dbOpenHelper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
