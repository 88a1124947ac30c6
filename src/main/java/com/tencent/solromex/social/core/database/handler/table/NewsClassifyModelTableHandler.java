/*
 * When newVersion is exactly 124, drops the table mapped by NewsClassifyModel through ORMLite and
 * returns true. Every other version returns false with no change, and shouldCreateTable returns
 * true unconditionally.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.tencent.solromex.social.core.database.news.NewsClassifyModel;

public class NewsClassifyModelTableHandler implements DatabaseTableHandler {

	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    	if(newVersion == 124){
    		try {
				// Passing true makes ORMLite ignore errors from the drop. Anything still thrown is
				// logged, and the method returns true anyway.
				TableUtils.dropTable(connectionSource, NewsClassifyModel.class, true);
			} catch (Exception e) {
				Logger.e("upgradeTo124", "upgrade failed", e);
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
