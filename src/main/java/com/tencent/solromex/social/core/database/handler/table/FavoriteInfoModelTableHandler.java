/*
 * Upgrades the favorite_list_v2 data according to the target version. Version 142 adds an is_news
 * BOOLEAN column, while 159, 160 and 188 each drop the table mapped by FavoriteInfoModel through
 * ORMLite. Every recognized version returns true after logging any failure; other versions return
 * false untouched. Table creation is always requested.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.favorite.FavoriteInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class FavoriteInfoModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 142) {
            try {
                // A second run against a table that already has is_news fails with a
                // duplicate-column error, which is logged; true is still returned.
                database.execSQL("ALTER TABLE favorite_list_v2 ADD COLUMN is_news BOOLEAN");
            } catch (Exception e) {
                Logger.e("upgradeTo142", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 159) {
            try {
                // The final true makes dropTable ignore errors such as the table being absent, so
                // none of the three drop steps throws when the table is already gone.
                TableUtils.dropTable(connectionSource, FavoriteInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo159", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 160) {
            try {
                TableUtils.dropTable(connectionSource, FavoriteInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo160", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 188) {
            try {
                TableUtils.dropTable(connectionSource, FavoriteInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo188", "upgrade failed", e);
            }
            return true;
        }
        // Only the exact targets 142, 159, 160 and 188 are acted on; oldVersion plays no part.
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
