/*
 * Applies schema changes to the game_match_player_info table as the database version rises,
 * running one step per call that is picked by the target version. Versions 57, 79, 93, 118 and 119
 * add INTEGER columns with ALTER TABLE, and version 125 drops the table through ORMLite. Any other
 * version reports no work. A failing step is logged and still reported as handled, so the result
 * never carries an error. shouldCreateTable asks for the table in every case.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class GameMatchPlayerInfoModelTableHandler implements DatabaseTableHandler {

    /**
     * Only newVersion is compared and oldVersion is never read, so a call does at most the one
     * step keyed to that version. For example, newVersion 93 adds survival_time and total_team_num
     * and nothing from 57 or 79.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion, final int newVersion) {

        if (newVersion == 57) {
            try {
                // SQLite fills each added column with NULL in existing rows because no default is
                // given. If this first statement throws, the second is skipped, but true is still
                // returned.
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN hero_position INTEGER");
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN branch_evaluate INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("update57", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 79) {
            try {
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN team_acnt_num INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo79", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 93) {
            try {
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN survival_time INTEGER");
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN total_team_num INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo93", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 118) {
            try {
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN is_pk_ai INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo118", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 119) {
            try {
                database.execSQL("ALTER TABLE game_match_player_info ADD COLUMN is_warm_battle INTEGER");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo119", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 125) {
            try {
                // The true argument makes ORMLite ignore errors from the drop, such as a table
                // that is already gone; the table is not recreated here.
                TableUtils.dropTable(connectionSource, GameMatchPlayerInfoModel.class, true);
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo125", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        // Reached for every version without a step here, including every version below 57.
        return false;
    }

    /**
     * Returns true whatever the helper, database or connection source hold.
     */
    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
