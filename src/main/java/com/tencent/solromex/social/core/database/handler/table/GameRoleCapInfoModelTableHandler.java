/*
 * Adds columns to the rolecapinfo table as the database version rises: four medal and count
 * columns at 57, three kill counters at 60, and a BLOB cap_info_bytes at 90. Each call does only
 * the step that matches newVersion, logs any SQL failure and still returns true. Other versions
 * return false.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class GameRoleCapInfoModelTableHandler implements DatabaseTableHandler{
    /**
     * oldVersion is not read, so for newVersion 60 only hexakill, heptakill and octokill are
     * added.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 57) {
            try {
                // If any of these four ALTERs throws, for instance on a duplicate column name, the
                // later ones in the block are skipped.
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN gold_medal INTEGER");
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN sliver_medal INTEGER");
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN wujun_1st_num INTEGER");
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN wujun_all_num INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("update57", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 60) {
            try {
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN hexakill INTEGER");
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN heptakill INTEGER");
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN octokill INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("update60", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 90) {
            try {
                // A declared BLOB type gives the column no type conversion, so bytes are kept
                // exactly as written.
                database.execSQL("ALTER TABLE rolecapinfo ADD COLUMN cap_info_bytes BLOB");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo90", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        return false;
    }

    /**
     * Always true; no argument is consulted.
     */
    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
