/*
 * On an upgrade to version 86, drops the table mapped by LbsRecommendInfoModel and then clears the
 * last_lbs_recommend_time key from the user preference store. For any other version it does
 * nothing and returns false.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

public class LbsRecommendInfoModelTableHandler implements DatabaseTableHandler {

	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    	if (newVersion == 86) {
    		try {
    			// 删除LbsRecommendInfo表，并清除上次推荐时间
    			TableUtils.dropTable(connectionSource, LbsRecommendInfoModel.class, true);
    			// This runs only if dropTable returned without throwing, because both calls share
    			// one try block. A thrown drop leaves the key in place, although true is still
    			// returned.
    			SharePreferenceManager.getInstance().getUserSP().cleanKey("last_lbs_recommend_time");
    		} catch (Exception e) {
    			Logger.e("upgradeTo86", "upgrade failed", e);
    		}
            return true;
    	}
		
		return false;
	}

	@Override
	public boolean shouldCreateTable(OrmLiteSqliteOpenHelper helper,
			SQLiteDatabase db, ConnectionSource connectionSource) {
		return true;
	}

}
