/*
 * Adds columns as the database version rises. At 47 it adds open_id TEXT to both roleheroinfo and
 * gameroleskininfo; at 100 it adds two title INTEGER columns to roleheroinfo; at 107 it adds
 * total_game_count. One step runs per call, chosen by newVersion. Failures are logged and still
 * return true, and other versions return false.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class GameRoleHeroInfoModelTableHandler implements DatabaseTableHandler {


    /**
     * oldVersion is unused, so newVersion 107 adds only total_game_count.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 47) {
            try {
                database.execSQL("ALTER TABLE roleheroinfo ADD COLUMN open_id TEXT");
                // This ALTER targets a second table. If the first statement throws, this one never
                // runs, but the step still reports true.
                database.execSQL("ALTER TABLE gameroleskininfo ADD COLUMN open_id TEXT");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("update47", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 100) {
            try {
                database.execSQL("ALTER TABLE roleheroinfo ADD COLUMN title_location_type INTEGER");
                database.execSQL("ALTER TABLE roleheroinfo ADD COLUMN title_rank INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo100", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 107) {
            try {
                database.execSQL("ALTER TABLE roleheroinfo ADD COLUMN total_game_count INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo107", "upgrade failed", e);
                return true;    //已处理升级
            }
        }


        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        // Always true, whatever the arguments.
        return true;
    }
}
