/*
 * On an upgrade to exactly version 173, drops the table mapped by QsmMiniInfoModel through
 * ORMLite, logs any exception, and returns true. Other versions return false, and
 * shouldCreateTable returns true unconditionally.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;

public class QsmMiniInfoModelTableHandler implements DatabaseTableHandler {
	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if(newVersion == 173){
			try {
				// The true flag makes ORMLite ignore errors during the drop, and every row of the
				// table is discarded.
				TableUtils.dropTable(connectionSource, QsmMiniInfoModel.class, true);
			} catch (Exception e) {
				Logger.e("upgradeTo173", "upgrade failed", e);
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
