/*
 * Implements DatabaseTableHandler for the recommendfriendinfo table: at target version 48
 * onDatabaseUpgrade adds three columns, at 89 it drops the table and clears a stored timestamp
 * key, and shouldCreateTable always answers true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

public class RecommendFriendModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Unlike version 89, a failure here returns false, and because the ALTERs run in order, a
        // throw on the second leaves recent_game_time added and distance never attempted.
        if (newVersion == 48) {
            try {
                // SQLite gives the declared type LONG numeric affinity rather than INTEGER
                // affinity.
                database.execSQL("ALTER TABLE recommendfriendinfo "
                        + "ADD COLUMN recent_game_time LONG");
                database.execSQL("ALTER TABLE recommendfriendinfo "
                        + "ADD COLUMN game_result INTEGER");
                database.execSQL("ALTER TABLE recommendfriendinfo "
                        + "ADD COLUMN distance INTEGER");
                return true;
            } catch (Exception e) {
                Logger.e("update48", "upgrade failed", e);
                return false;
            }
        } else if (newVersion == 89) {
            try {
                // The final true makes ORMLite ignore errors from the drop, such as the table not
                // existing.
                TableUtils.dropTable(connectionSource, RecommendFriendInfoModel.class, true);
                // Removes last_recommend_friends_time from the user preferences; if the drop
                // throws first, this is skipped and true is still returned.
                SharePreferenceManager.getInstance().getUserSP().cleanKey("last_recommend_friends_time");
            } catch (Exception e) {
                Logger.e("upgradeTo86", "upgrade failed", e);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
