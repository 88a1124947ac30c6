/*
 * Drops the ktv_singer table with raw SQL when the upgrade targets version 185, logging before the
 * drop and logging any exception it throws.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class KtvSingerModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion == 185) {
            try {
                Logger.i("onDatabaseUpgrade", "drop table: ktv_singer");
                db.execSQL("DROP TABLE ktv_singer");
            } catch (Exception e) {
                Logger.e("upgradeTo185", "upgrade failed", e);
            }
        }
        // This line is reached for every newVersion, including 185 after a caught failure, so this
        // handler returns true on every call.
        return true;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper cope, SQLiteDatabase db, ConnectionSource connectionSource) {
        return true;
    }
}
