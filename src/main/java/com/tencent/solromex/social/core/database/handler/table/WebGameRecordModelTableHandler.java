/*
 * Implements DatabaseTableHandler for the web_game_record table: at target version 156
 * onDatabaseUpgrade adds an INTEGER column client_season_id, and shouldCreateTable always answers
 * true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class WebGameRecordModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // oldVersion is never read: a target of 156 returns true whether or not the column was
        // added, with any failure only logged, while every other target returns false.
        if (newVersion == 156) {
            try {
                database.execSQL("ALTER TABLE web_game_record "
                        + "ADD COLUMN client_season_id INTEGER");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo156", "upgrade failed", e);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
