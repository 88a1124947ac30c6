/*
 * Migrates the exchange_record table according to the target version: 137 adds an INTEGER
 * goods_type column and 170 adds an INTEGER plat_id column. Other versions return false with no
 * SQL run, and shouldCreateTable always returns true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class ExchangeRecordModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 137) {
            try {
                // Because only newVersion is checked, this runs on any call whose target is 137;
                // running it again raises a duplicate-column error, which is logged, not thrown.
                database.execSQL("ALTER TABLE exchange_record ADD COLUMN goods_type INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo137", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 170) {
            try {
                database.execSQL("ALTER TABLE exchange_record ADD COLUMN plat_id INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo170", "upgrade failed", e);
            }
            // True is returned even when the ALTER failed, so the result only says that the
            // version matched.
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
