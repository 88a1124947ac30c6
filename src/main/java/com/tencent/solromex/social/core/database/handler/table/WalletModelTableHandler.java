/*
 * Implements DatabaseTableHandler for the wallet table: at target version 144 onDatabaseUpgrade
 * adds a BLOB column named bag_items, and shouldCreateTable always answers true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class WalletModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only an exact newVersion of 144 runs the ALTER, and every other target returns false; a
        // failed ALTER is logged yet still yields true.
        if (newVersion == 144) {
            try {
                database.execSQL("ALTER TABLE wallet "
                        + "ADD COLUMN bag_items BLOB");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo144", "upgrade failed", e);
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
