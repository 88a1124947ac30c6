/*
 * Carries the migration steps for the fm_chat data, chosen by target version alone. Versions 96,
 * 97, 101, 104, 152, 153 and 168 drop the table mapped by FMChatModel through ORMLite, 108 drops
 * fm_chat with raw SQL, and 114 through 117, 175 and 176 add columns with ALTER TABLE. Each
 * matched branch catches and logs its own failure and then returns true, so no step lets an
 * exception out. Any other target returns false, and shouldCreateTable returns true
 * unconditionally.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class FMChatModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 96) {
            try{
                // With ignoreErrors set to true, dropTable does not raise when the table is
                // already gone, so a repeated drop does not disturb control flow.
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo96", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 97) {
            try{
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo97", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 101) {
            try{
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo101", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 104) {
            try{
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo104", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 108) {
            try{
                // Unlike the ORMLite drops, this plain DROP TABLE has no IF EXISTS, so if fm_chat
                // is absent SQLite raises an error, which the catch turns into a log line.
                database.execSQL("DROP TABLE fm_chat");
            }catch (Exception e){
                Logger.e("upgradeTo108", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 114) {
            try{
                // The five columns are added in order inside one try block, and the first failure
                // stops the rest: if game_id already exists, none of the other four are added.
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_id INTEGER");
                // SQLite derives affinity from the declared type name; LONG contains none of INT,
                // CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so the column gets NUMERIC affinity,
                // which still stores whole numbers as integers.
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_apply_uid LONG");
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_text_color TEXT");
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_ubb_text TEXT");
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_extra_text TEXT");
            }catch (Exception e){
                Logger.e("upgradeTo114", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 115) {
            try {
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN need_show_nick_header BOOLEAN");
            } catch (Exception e) {
                Logger.e("upgradeTo115", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 116) {
            try {
                // As with 114, receive_uid is added only if need_show_follow was added without
                // error.
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN need_show_follow BOOLEAN");
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN receive_uid LONG");
            } catch (Exception e) {
                Logger.e("upgradeTo116", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 117) {
            try {
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN description TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo117", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 152) {
            try{
                // A full drop after the column steps of 114 to 117, so any columns they added are
                // removed along with the table.
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo152", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 153) {
            try{
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo153", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 168) {
            try{
                TableUtils.dropTable(connectionSource, FMChatModel.class, true);
            }catch (Exception e){
                Logger.e("upgradeTo168", "upgrade failed", e);
            }

            return true;
        }
        if (newVersion == 175) {
            try {
                // Versions 175 and 176 each add one column in their own branch, so a failure in
                // one does not affect the other.
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_sub_extra_text TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo175", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 176) {
            try {
                database.execSQL("ALTER TABLE fm_chat ADD COLUMN game_round_no INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo176", "upgrade failed", e);
            }
            return true;
        }
        // Target versions between the listed ones, and any above 176, fall through to here with no
        // database access.
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
