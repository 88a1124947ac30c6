/*
 * Drops the table mapped by CfmSeanListModel when the upgrade target is version 155, and reports
 * every other target version as not handled; shouldCreateTable always returns true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.cfm.CfmSeanListModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class CfmSeanListModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 155) {
            try {
                // The final true is ORMLite's ignoreErrors flag, so a table that is already
                // missing does not raise; any other failure lands in the catch and is only logged.
                TableUtils.dropTable(connectionSource, CfmSeanListModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo155", "upgrade failed", e);
            }
            // Returns true whether or not the drop succeeded, and oldVersion is never read, so a
            // call from 150 to 155 takes this branch just as one from 154 to 155 does.
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
