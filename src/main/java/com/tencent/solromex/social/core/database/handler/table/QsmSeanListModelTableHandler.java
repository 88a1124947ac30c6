/*
 * For an upgrade whose target is exactly version 173, drops the table mapped by QsmSeanListModel
 * through ORMLite and returns true, even after a logged failure. Other versions return false, and
 * shouldCreateTable returns true.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;

public class QsmSeanListModelTableHandler implements DatabaseTableHandler {
	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if(newVersion == 173){
			try {
				// With ignoreErrors set to true, ORMLite ignores errors from the drop. The table's
				// stored rows are removed.
				TableUtils.dropTable(connectionSource, QsmSeanListModel.class, true);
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
