/*
 * Drops the table mapped to CfmRoleInfoModel when newVersion is exactly 154, and leaves the
 * database alone for every other version. shouldCreateTable returns true for any arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class CfmRoleInfoModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        if (newVersion == 154) {
            try {
                // Deletes the table and all its rows through ORMLite; the true flag ignores errors
                // from the drop. The method returns true even if the catch had to log a failure.
                TableUtils.dropTable(connectionSource, CfmRoleInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo154", "upgrade failed", e);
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
