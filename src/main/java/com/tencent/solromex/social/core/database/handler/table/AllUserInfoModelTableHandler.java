/*
 * Applies schema migrations to the alluserinfo table, handling one target schema version per call.
 * onDatabaseUpgrade looks only at newVersion. A matching branch either adds columns with ALTER
 * TABLE or drops the table through ORMLite for AllUserInfoModel, then returns true. An unlisted
 * version changes nothing and returns false. Every SQL failure is caught and logged, so no
 * exception leaves the method, and shouldCreateTable returns true for any arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class AllUserInfoModelTableHandler implements DatabaseTableHandler {

    /**
     * The else-if chain matches newVersion exactly, so at most one branch runs per call, and only
     * newVersion decides which. For example, a move from 52 straight to 54 matches no branch, so
     * the smoba_openid column from the 53 branch is added only when this method is called with
     * newVersion equal to 53. The result is true for every listed version even when its statements
     * threw. It therefore means the version was recognised, not that the change took effect.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion == 53) {
            try {
                // SQLite fills the new column with NULL in every existing row because no DEFAULT
                // is given. If the column is already there, execSQL throws and the catch below
                // only logs it.
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN smoba_openid BLOB");
            } catch (Exception e) {
                Logger.e("upgradeTo53", "upgrade failed", e);
            }
            return true;
        } else if (newVersion == 58) {
            try {
                // The three ALTERs share one try block. If one throws, for instance because
                // vip_flag already exists, the later ones in this block are skipped and the
                // version is still reported as handled.
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN vip_flag INTEGER");
                // By SQLite's affinity rules, a declared type containing none of INT, CHAR, CLOB,
                // TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC affinity, which is what LONG and
                // BINARY get in this table.
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN vip_route_roomid LONG");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN vip_route_svrid INTEGER");
            } catch (Exception e) {
                Logger.e("update58", "upgrade failed", e);
            }
            return true;
        } else if (newVersion == 65) {
            try {
                // BINARY takes NUMERIC affinity under the same rule, unlike the BLOB declared for
                // smoba_openid in the 53 branch.
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN baninfo_list BINARY");
            } catch (Exception e) {
                Logger.e("upgradeTo65", "upgrade failed", e);
            }
            return true;        // 新增baninfo_list
        } else if(newVersion ==67){
            try {
                // Drops the table and every stored row instead of altering it; the true argument
                // tells ORMLite to ignore errors raised by the drop. Versions 67, 68, 70 and 73
                // all take this same step, so each of them, when handled, empties the table again.
                TableUtils.dropTable(connectionSource, AllUserInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo67", "upgrade failed", e);
            }
            return true;
        } else if(newVersion ==68){
            try {
                TableUtils.dropTable(connectionSource, AllUserInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo68", "upgrade failed", e);
            }
            return true;
        } else if(newVersion ==70){
            try {
                TableUtils.dropTable(connectionSource, AllUserInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo70", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion ==73){
            try {
                TableUtils.dropTable(connectionSource, AllUserInfoModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo73", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 95){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN not_friend_distube INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo95", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 98){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN charm_num INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo98", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 103){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN medal_id LONG");
            } catch (Exception e) {
                Logger.e("upgradeTo103", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 110){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN remark_name TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo110", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 112){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN remark_name_pinyin TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo112", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 147){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN user_game_role_info BINARY");
            } catch (Exception e) {
                Logger.e("upgradeTo147", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 148){
            try {
                // Eight columns are added in this order. A failure partway leaves the earlier ones
                // in place and the rest missing, because the catch does not undo what already ran.
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cfm_platform INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cfm_partition INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cfm_area_code INTEGER");

                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN snake_platform INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN snake_partition INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN snake_area_code INTEGER");

                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cfm_openid TEXT");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN snake_openid TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo148", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 149){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cfm_level INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo149", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 165){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN packup_stranger_switch INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo165", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 166){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN has_replyed_msg INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo166", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 171){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN official_certification INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo171", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 172){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN qsm_area_code INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN qsm_level INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN qsm_partition INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN qsm_platform INTEGER");

                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN qsm_openid TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo171", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 174){
            try {
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cc_area_code INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cc_level INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cc_partition INTEGER");
                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cc_platform INTEGER");

                database.execSQL("ALTER TABLE alluserinfo ADD COLUMN cc_openid TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo174", "upgrade failed", e);
            }
            return true;
        }
        // Reached only for a newVersion outside the listed numbers; nothing is executed against
        // the database.
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper dbOpenHelper, SQLiteDatabase database, ConnectionSource connectionSource) {
        // Returns true no matter which helper, database or connection is passed; this method
        // itself creates nothing.
        return true;
    }
}
