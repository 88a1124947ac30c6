/*
 * Evolves the roleinfo table, and at two versions also game_match_summary, across many database
 * versions by running the one step that matches newVersion. Steps either add columns with ALTER
 * TABLE or drop a table, using raw DROP TABLE or ORMLite's TableUtils. Any exception is logged and
 * the step still returns true, while a version with no step returns false.
 * GameMatchSummaryModelTableHandler also changes game_match_summary, so both classes shape that
 * table.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class GameRoleInfoModelTableHandler implements DatabaseTableHandler {

    /**
     * oldVersion is not read. A call with newVersion 186 adds only wang_zhe_cnt and credit_value
     * and none of the earlier steps.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion == 57) {
            try {
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN wujun_score INTEGER");
            } catch (Exception e) {
                Logger.e("update57", "upgrade failed", e);
            }
            // Returning after the try rather than inside it has the same effect as the other
            // steps: true whether or not the ALTER succeeded.
            return true;
        }

        if (newVersion == 63) {
            try {
                // This first statement changes game_match_summary, not roleinfo. A failure here
                // skips all three roleinfo columns, while the step still reports true.
                db.execSQL("ALTER TABLE game_match_summary ADD COLUMN has_more BOOLEAN");
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN max_grade_of_rank INTEGER");
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN first_position INTEGER");
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN second_position INTEGER");
                return true;
            } catch (Exception e) {
                Logger.e("update63", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 66) {
            try {
                // A raw DROP TABLE without IF EXISTS throws when the table is absent, which also
                // skips the has_more ALTER that follows.
                db.execSQL("DROP TABLE game_match_summary");
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN has_more BOOLEAN");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo66", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 69) {
            try {
                db.execSQL("DROP TABLE roleinfo");
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN role_privacy INTEGER");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo69", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 71) {
            try {
                // ORMLite drops the table mapped to GameRoleInfoModel and, because of true,
                // ignores drop errors. Versions 72 and 127 repeat this same drop.
                TableUtils.dropTable(connectionSource, GameRoleInfoModel.class, true);
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo71", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 72) {
            try {
                TableUtils.dropTable(connectionSource, GameRoleInfoModel.class, true);
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo72", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 79) {
            try {
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN cap_info_bytes BLOB");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo79", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 127) {
            try {
                TableUtils.dropTable(connectionSource, GameRoleInfoModel.class, true);
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo127", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        if (newVersion == 157) {
            try {
                // SQLite gives a declared type of LONG numeric affinity, because it matches none
                // of the INT, CHAR/CLOB/TEXT, BLOB or REAL/FLOA/DOUB patterns.
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN mini_card_version LONG");
                return true;    //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo157", "upgrade failed", e);
                return true;    //已处理升级
            }
        }

        if (newVersion == 186) {
            try {
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN wang_zhe_cnt INTEGER");
                db.execSQL("ALTER TABLE roleinfo ADD COLUMN credit_value INTEGER");
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo 186", "upgrade failed", e);
                return true;    //已处理升级
            }
        }
        // Every version without a listed step, such as 58 or 187, falls through to false.
        return false;
    }

    /**
     * Always true; none of the arguments are read.
     */
    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
