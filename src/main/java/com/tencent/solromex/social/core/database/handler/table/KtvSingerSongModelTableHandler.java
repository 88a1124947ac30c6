/*
 * When the upgrade targets version 185, logs and then drops the ktv_singer_song table with raw
 * SQL, catching and logging any failure.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class KtvSingerSongModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion == 185) {
            try {
                Logger.i("onDatabaseUpgrade", "drop table: ktv_singer_song");
                db.execSQL("DROP TABLE ktv_singer_song");
            } catch (Exception e) {
                Logger.e("upgradeTo185", "upgrade failed", e);
            }
        }
        // Every path reaches this line, whatever newVersion is and whether or not the drop threw,
        // so the method returns true on every call.
        return true;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper cope, SQLiteDatabase db, ConnectionSource connectionSource) {
        return true;
    }
}
