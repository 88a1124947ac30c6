/*
 * On an upgrade to version 122, adds four columns to the outbox table with raw ALTER TABLE
 * statements. Every other version returns false and leaves the table untouched.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class OutboxInfoModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    	if (newVersion == 122) {
    		try {
        		// The four statements run in order inside one try. If one throws, for example
        		// because client_tid already exists, the remaining columns are not added, the
        		// error is logged, and true is still returned.
        		db.execSQL("ALTER TABLE outbox ADD COLUMN client_tid LONG");
        		db.execSQL("ALTER TABLE outbox ADD COLUMN start_time LONG");
        		db.execSQL("ALTER TABLE outbox ADD COLUMN max_attempt_duration INTEGER");
        		db.execSQL("ALTER TABLE outbox ADD COLUMN need_delete BOOLEAN");
        	} catch (Exception e) {
        		Logger.e("upgradeTo122", "upgrade failed", e);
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
