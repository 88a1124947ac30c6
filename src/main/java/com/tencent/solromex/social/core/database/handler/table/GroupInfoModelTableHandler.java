/*
 * Upgrades the group_info table. At version 45 it adds group_name_pinyin and backfills it for
 * existing rows, and at version 54 it adds a gangup_disturb BLOB column. Failures are logged and
 * reported as handled, and other versions return false.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.zennoren.lib.utils.PinYinUtil;

public class GroupInfoModelTableHandler implements DatabaseTableHandler {
    /**
     * Only newVersion selects the step; oldVersion is unused.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        if (newVersion == 45) {
            try {
                // The new column starts as NULL in every row, so the query and loop below fill it
                // from group_name.
                database.execSQL("ALTER TABLE group_info ADD COLUMN " + "group_name_pinyin"
                        + " TEXT");
                //更新数据
                Cursor cursor = database.rawQuery(String.format("SELECT a.%s,a.%s FROM %s AS a WHERE a.%s IS NOT NULL",
                        "group_name",
                        "group_id",
                        "group_info",
                        "group_name"), null);

                // The query returns group_name at index 0 and group_id at index 1, and only for
                // rows whose name is not NULL.
                try {
                while (cursor.moveToNext()) {
                    String group_name = cursor.getString(0);
                    long group_id = cursor.getLong(1);
                    // The SQL filtered out only NULL, so an empty name is skipped here and that
                    // row keeps a NULL pinyin.
                    if (!TextUtils.isEmpty(group_name)) {
                        // Bound arguments pass the converted text and the id without splicing them
                        // into the SQL. convertToPinYin is given " " as its second argument.
                        database.execSQL("UPDATE " + "group_info" +
                                " SET " + "group_name_pinyin" +
                                "=?" +
                                " WHERE " + "group_id" + "=?",
                                new Object[]{PinYinUtil.convertToPinYin(group_name, " "), group_id});
                    }
                }
                } finally {
                    // The cursor is closed whether or not the loop throws.
                    cursor.close();
                }
                // If the ALTER succeeds but the backfill throws, the catch still returns true and
                // the column stays partly filled.
                return true;
            } catch (Exception e) {
                Logger.e("upgradeTo45", "upgrade failed", e);
                return true; // 已处理升级
            }
        }
        if(newVersion == 54) {
            try {
                database.execSQL("ALTER TABLE group_info ADD COLUMN gangup_disturb BLOB");
                return true; //已处理升级
            } catch (Exception e) {
                Logger.e("upgradeTo54", "upgrade failed", e);
                return true; // 已处理升级
            }
        }

        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase database, ConnectionSource connectionSource) {
        // Always true; the arguments are ignored.
        return true;
    }
}
