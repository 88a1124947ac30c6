/*
 * Applies per-version schema changes to the kaihei_chat table during a database upgrade, chosen
 * only by the exact target version; oldVersion is never read. Some versions add columns with raw
 * ALTER TABLE statements, and others drop the whole table, which discards every stored chat row.
 * Each branch catches and logs its own exception, so a failed statement does not stop the upgrade,
 * and that branch still returns true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class KaiheiRoomChatModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The three columns are added in order inside one try. If one ALTER throws, the later ones
        // are skipped: for example, an existing event_no column leaves both BLOB columns unadded.
        if (newVersion == 50) {
            try {
                db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN event_no INTEGER");
                db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN smoba_ended_action_data BLOB");
                db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN smoba_ended_call_action_data BLOB");
            } catch (Exception e) {
                Logger.e("update50","upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 55) {
            try {
                // The true argument tells ORMLite to ignore errors from the drop itself. Versions
                // 59 and 101 repeat this same drop.
                TableUtils.dropTable(connectionSource, KaiheiRoomChatModel.class, true);
            } catch (Exception e) {
                Logger.e("update55", "upgrade failed", e);
            }
            return true;
        }
        if(newVersion == 59){
            try {
                TableUtils.dropTable(connectionSource,KaiheiRoomChatModel.class , true);
            }catch (Exception e){
                Logger.e("update59", "upgrade failed", e);
            }
            return true;
        }
        
        if (newVersion == 99) {
        	try {
				db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN origin_image BINARY");
				db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN compressed_image BINARY");
				
			} catch (Exception e) {
				Logger.e("upgradeTo99", "upgrade failed", e);
			}
        	return true;
        }
        
        if (newVersion == 101) {
            try {
                TableUtils.dropTable(connectionSource,KaiheiRoomChatModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo101", "upgrade failed", e);
            }
            return true;
        }
        
        if(newVersion == 108){
            try {
                // A raw DROP TABLE without IF EXISTS throws when kaihei_chat is absent. That
                // exception is caught and only logged.
                db.execSQL("DROP TABLE kaihei_chat");
            }catch (Exception e){
                Logger.e("upgradeTo108", "upgrade failed", e);
            }
            return true;
        }

        if(newVersion == 186){
            try {
                db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN expert_settle_ment_list BLOB");
            }catch (Exception e){
                Logger.e("upgradeTo 186", "upgrade failed", e);
            }
            return true;
        }

        if(newVersion == 193){
            try {
                db.execSQL("ALTER TABLE kaihei_chat ADD COLUMN sex INTEGER");
            }catch (Exception e){
                Logger.e("upgradeTo193", "upgrade failed", e);
            }
            return true;
        }

        // Any newVersion other than 50, 55, 59, 99, 101, 108, 186 or 193 falls through to false
        // with no change.
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper cope, SQLiteDatabase db, ConnectionSource connectionSource) {
        return true;
    }
}
