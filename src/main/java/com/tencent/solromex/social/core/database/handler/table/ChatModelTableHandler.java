/*
 * Holds the upgrade steps for the chat table, chosen by the target version alone: 51, 83, 111, 131
 * and 161 add columns with ALTER TABLE, and 56 creates an index on client_tid. A matching branch
 * logs any SQL failure under its own tag and returns true. Unmatched versions return false without
 * touching the database, and shouldCreateTable always answers true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class ChatModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 51) {
            try{
                // Both columns share one try block, so if the first ALTER throws (for example
                // because origin_image already exists), compressed_image is never added.
                database.execSQL("ALTER TABLE chat ADD COLUMN origin_image BLOB");
                database.execSQL("ALTER TABLE chat ADD COLUMN compressed_image BLOB");
            }catch (Exception e){
                Logger.e("update51", "upgrade failed", e);
            }

            return true;
        }

        if (newVersion == 56) {
            try{
                // IF NOT EXISTS makes this step repeatable: on a database that already has the
                // index it does nothing instead of raising an error.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_client_tid ON chat (client_tid);");
            } catch (Exception e){
                Logger.e("update56", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 83) {
            try {
                database.execSQL("ALTER TABLE chat ADD COLUMN extra TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo83", "upgrade failed", e);
            }
            return true;
        }

        if (newVersion == 111) {
            try {
                database.execSQL("ALTER TABLE chat ADD COLUMN jump_url TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo111", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 131) {
            try {
                // Same shared-try pattern as version 51: a failure on cancel_message_id skips
                // cancel_group_message_id.
                database.execSQL("ALTER TABLE chat ADD COLUMN cancel_message_id LONG");
                database.execSQL("ALTER TABLE chat ADD COLUMN cancel_group_message_id LONG");
            } catch (Exception e) {
                Logger.e("upgradeTo131", "upgrade failed", e);
            }
            return true;
        }
        if (newVersion == 161) {
            try {
                database.execSQL("ALTER TABLE chat ADD COLUMN game_invite_id LONG");
            } catch (Exception e) {
                Logger.e("upgradeTo161", "upgrade failed", e);
            }
            return true;
        }
        // The oldVersion argument is ignored throughout, so each call can apply at most one of the
        // steps above.
        return false;
    }

    @Override
    public boolean shouldCreateTable(final OrmLiteSqliteOpenHelper databaseHelper, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        return true;
    }
}
