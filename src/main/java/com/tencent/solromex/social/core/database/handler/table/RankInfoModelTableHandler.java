/*
 * Implements DatabaseTableHandler for the rank_info table: onDatabaseUpgrade adds one nullable
 * INTEGER column when the target version is 139 or 143, and shouldCreateTable always answers true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class RankInfoModelTableHandler implements DatabaseTableHandler{

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only newVersion is compared, by exact match, and oldVersion is never read, so a target
        // of 140 runs no SQL and returns false.
        if (newVersion == 139) {
            try {
                database.execSQL("ALTER TABLE rank_info "
                        + "ADD COLUMN second_score INTEGER");
            } catch (Exception e) {
                // SQLite rejects ADD COLUMN for a name already present, so that error is logged
                // here and the method still returns true.
                Logger.e("upgradeTo139", "upgrade failed", e);
            }
            return true;
        } else if (newVersion == 143) {
            try {
                database.execSQL("ALTER TABLE rank_info "
                        + "ADD COLUMN game_id INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo143", "upgrade failed", e);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
