/*
 * Adds the is_like column to article_news_info when newVersion is exactly 140, logging any SQL
 * error and returning true. Every other version returns false and leaves the database untouched.
 * shouldCreateTable returns true for any arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class ArticleNewsInfoModelTableHandler implements DatabaseTableHandler {
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(newVersion == 140){
            try {
                // BOOLEAN gets NUMERIC affinity in SQLite, and existing rows read NULL for is_like
                // until written.
                database.execSQL("ALTER TABLE article_news_info ADD COLUMN is_like BOOLEAN");
            } catch (Exception e) {
                Logger.e("upgradeTo139", "upgrade failed", e);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper dbOpenHelper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
