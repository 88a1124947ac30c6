/*
 * Applies schema changes to the game_match_summary table, picking one step from the target
 * version. Versions 61, 92, 118 and 119 add INTEGER columns, and 125 drops the table through
 * ORMLite. Failures are logged and still reported as handled, and versions with no step return
 * false. GameRoleInfoModelTableHandler also alters this table at version 63 and drops it at 66, so
 * both classes shape it.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class GameMatchSummaryModelTableHandler implements DatabaseTableHandler {
    /**
     * oldVersion is ignored, so for newVersion 92 only survival_time and total_team_num are added,
     * whichever earlier steps did or did not run.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 61) {
            try {
                // The three statements run in order, and an exception at any one skips the rest.
                // The catch still returns true, so a partly added set of columns is reported as
                // done.
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN hero_position INTEGER");
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN branch_evaluate INTEGER");
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN team_acnt_num INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("update61", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 92) {
            try {
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN survival_time INTEGER");
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN total_team_num INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo92", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 118) {
            try {
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN is_pk_ai INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo118", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 119) {
            try {
                database.execSQL("ALTER TABLE game_match_summary ADD COLUMN is_warm_battle INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo119", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 125) {
            try {
                // Passing true asks ORMLite to ignore drop errors; nothing here recreates the
                // table.
                TableUtils.dropTable(connectionSource, GameMatchSummaryModel.class, true);
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo125", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        // Always true; none of the arguments are read.
        return true;
    }
}
