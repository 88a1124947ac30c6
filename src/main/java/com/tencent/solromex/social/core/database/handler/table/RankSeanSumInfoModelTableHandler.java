/*
 * Implements DatabaseTableHandler for the rank_sean_sum table: when the target version is exactly
 * 76, onDatabaseUpgrade adds five INTEGER columns through execColumnSql, which logs and swallows
 * each failure, and shouldCreateTable always answers true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class RankSeanSumInfoModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // oldVersion is ignored, and any newVersion other than 76 leaves the table untouched and
        // returns false.
        if (newVersion == 76) {
            // The ALTERs run in order with no transaction; each one is attempted even if an
            // earlier one fails.
            try {
                execColumnSql(database, "ALTER TABLE rank_sean_sum "
                        + "ADD COLUMN high_con_win INTEGER");
                execColumnSql(database, "ALTER TABLE rank_sean_sum "
                        + "ADD COLUMN gold_medel_cnt INTEGER");
                execColumnSql(database, "ALTER TABLE rank_sean_sum "
                        + "ADD COLUMN silver_medel_cnt INTEGER");
                execColumnSql(database, "ALTER TABLE rank_sean_sum "
                        + "ADD COLUMN season_id INTEGER");
                execColumnSql(database, "ALTER TABLE rank_sean_sum "
                        + "ADD COLUMN max_sean_show_grade INTEGER");
                // True is returned for version 76 whether all five columns were added or some
                // failed, because execColumnSql never rethrows.
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo76", "upgrade failed", e);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one statement and logs any exception, such as a duplicate column name, with the
     * statement text under the upgradeTo76 tag instead of propagating it.
     */
    private static void execColumnSql(SQLiteDatabase database, String sql) {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.e("upgradeTo76", "column step failed: " + sql, e);
        }
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
