/*
 * Implements DatabaseTableHandler for the user_task table: onDatabaseUpgrade adds icon_id at
 * target version 64 and icon_url at 178, and shouldCreateTable always answers true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class UserTaskModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // newVersion is matched exactly and oldVersion is ignored; each branch adds one nullable
        // column and returns true even when the ALTER throws, for instance because the column
        // already exists.
        if (newVersion == 64) {
            try {
                database.execSQL("ALTER TABLE user_task "
                        + "ADD COLUMN icon_id INTEGER");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo64", "upgrade failed", e);
                return true;
            }
        }else if (newVersion == 178) {
            try {
                database.execSQL("ALTER TABLE user_task "
                        + "ADD COLUMN icon_url TEXT");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo178", "upgrade failed", e);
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
