/*
 * Adds columns to the chat_list table during upgrades: target version 181 adds a game_chat_msg
 * BLOB column and 182 adds an extra TEXT column, each with a single ALTER TABLE. Any other target
 * version returns false without running SQL, and table creation is always requested.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class ChatListModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 181) {
            try{
                // SQLite rejects ADD COLUMN for a column that already exists; that error is caught
                // and logged, and the branch still returns true.
                database.execSQL("ALTER TABLE chat_list ADD COLUMN game_chat_msg BLOB");
            }catch (Exception e){
                Logger.e("update181", "upgrade failed", e);
            }
            return true;
        }
        else if (newVersion == 182) {
            try{
                database.execSQL("ALTER TABLE chat_list ADD COLUMN extra TEXT");
            }catch (Exception e){
                Logger.e("update181", "upgrade failed", e);
            }
            return true;
        }
        // Only the exact targets 181 and 182 do anything; a target of 180 or 183 reaches here
        // untouched.
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
