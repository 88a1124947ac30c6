/*
 * A table handler with no migration steps. onDatabaseUpgrade returns false for all versions, and
 * shouldCreateTable returns true, ignoring the helper, database and connection source it receives.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class PlayPartnerDetailModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // No version values are inspected.
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper cope, SQLiteDatabase db, ConnectionSource connectionSource) {
        return true;
    }

}
