/*
 * Handles upgrades of the news_recom table keyed only on the exact target version. Versions 121,
 * 123 and 146 drop the table mapped by NewsRecomModel, and version 145 adds a memo TEXT column
 * with raw SQL. Each branch logs any exception it catches and returns true; other versions return
 * false.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;

public class NewsRecomModelTableHandler implements DatabaseTableHandler {

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion == 121) {
            try {
                // With the true flag, ORMLite ignores errors raised by the drop. All stored rows
                // of the table are discarded.
                TableUtils.dropTable(connectionSource, NewsRecomModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo121", "upgrade failed", e);
            }
            return true;
        }

        if (newVersion == 123) {
            try {
                TableUtils.dropTable(connectionSource, NewsRecomModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo123", "upgrade failed", e);
            }
            return true;
        }

        if (newVersion == 145) {
            try {
                // Adds the column in place, so existing rows keep their data and read memo as NULL
                // until it is written. If the column already exists, the ALTER throws, and the
                // error is only logged.
                db.execSQL("ALTER TABLE news_recom ADD COLUMN memo TEXT");
            } catch (Exception e) {
                Logger.e("upgradeTo145", "upgrade failed", e);
            }
            return true;
        }

        if (newVersion == 146) {
        	try {
        		// This is the same drop as for versions 121 and 123. It removes the memo column
        		// added at 145 along with every row.
        		TableUtils.dropTable(connectionSource, NewsRecomModel.class, true);
        	} catch (Exception e) {
        		Logger.e("upgradeTo146", "upgrade failed", e);
        	}
        	return true;
        }
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper, SQLiteDatabase db, ConnectionSource connectionSource) {
        return true;
    }

}
