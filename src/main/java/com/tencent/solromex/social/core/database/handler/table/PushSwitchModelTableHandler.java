/*
 * Adds one column to push_switch for each handled version, through raw SQL: is_on_new at version
 * 183 and describe at version 191. Other versions return false.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class PushSwitchModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    	if (newVersion == 183) {
            try {
                // No column type is given, which SQLite accepts. Only
                // android.database.SQLException is caught here, so any other runtime exception
                // from execSQL propagates to the caller instead of being logged.
                db.execSQL("ALTER TABLE push_switch ADD COLUMN is_on_new");
            } catch (SQLException e) {
                // The exception's own message is used as the log text.
                Logger.e("upgradeTo183", e.getMessage(), e);
            }
    		return true;
    	}

        if (newVersion == 191) {
            try {
                // The same catch scope applies as for 183: an existing describe column raises
                // SQLException, which is logged, and the branch still returns true.
                db.execSQL("ALTER TABLE push_switch ADD COLUMN describe");
            } catch (SQLException e) {
                Logger.e("upgradeTo191", e.getMessage(), e);
            }
            return true;
        }
		return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase db, ConnectionSource connectionSource) {
        return true;
    }

}
