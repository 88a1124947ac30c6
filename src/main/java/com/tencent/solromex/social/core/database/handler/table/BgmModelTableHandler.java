/*
 * Adds five columns for local music files to the bgm table when newVersion is exactly 113, and
 * returns false for all other versions without running SQL. shouldCreateTable returns true for any
 * arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class BgmModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(newVersion == 113){
            try {
                // All five ALTERs share one try. If is_local_file already exists, the other four
                // are skipped, the error is logged, and true is still returned.
                database.execSQL("ALTER TABLE bgm ADD COLUMN is_local_file BLOB");
                database.execSQL("ALTER TABLE bgm ADD COLUMN local_album_path TEXT");
                database.execSQL("ALTER TABLE bgm ADD COLUMN local_music_name TEXT");
                database.execSQL("ALTER TABLE bgm ADD COLUMN local_singer_name TEXT");
                database.execSQL("ALTER TABLE bgm ADD COLUMN local_music_duration LONG");
            } catch (Exception e) {
                Logger.e("upgradeTo113", "upgrade failed", e);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper dbOpenHelper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
