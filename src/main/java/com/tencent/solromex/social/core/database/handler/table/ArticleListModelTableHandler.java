/*
 * Adds columns to the article_list table when the database moves to certain schema versions: 87,
 * 88, 102, 135 and 167 each add one INTEGER column via ALTER TABLE. Only newVersion is compared.
 * Other versions return false with no SQL run, and SQL errors are logged rather than thrown.
 * shouldCreateTable returns true for any arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;

public class ArticleListModelTableHandler implements DatabaseTableHandler {


    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Existing rows get NULL in the new column since no DEFAULT is given. If the column
        // already exists, execSQL throws, the catch logs it, and true is still returned.
        if(newVersion == 87){
            try {
                database.execSQL("ALTER TABLE article_list ADD COLUMN state INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo87", "upgrade failed", e);
            }
            return true;
        }else if(newVersion == 88){
            try {
                database.execSQL("ALTER TABLE article_list ADD COLUMN time INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo88", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 102){
            try {
                database.execSQL("ALTER TABLE article_list ADD COLUMN recommend_type INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo102", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 135){
            try {
                database.execSQL("ALTER TABLE article_list ADD COLUMN circle_id INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo135", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 167){
            try {
                database.execSQL("ALTER TABLE article_list ADD COLUMN tag_id INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo167", "upgrade failed", e);
            }
            return true;
        }
        // Reached for every version not in the list, such as 86 or 89, with nothing run.
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper dbOpenHelper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
