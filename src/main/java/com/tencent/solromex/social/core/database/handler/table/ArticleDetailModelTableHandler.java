/*
 * Migrates the article_detail table for ArticleDetailModel by matching each call's newVersion
 * against a fixed list. Versions 81, 82, 91 and 94 drop the whole table through ORMLite. Later
 * versions from 102 to 169 each add one or two columns with ALTER TABLE. Failures are caught and
 * logged; any listed version returns true, while other versions return false without touching the
 * database. shouldCreateTable returns true for any arguments.
 */
package com.tencent.solromex.social.core.database.handler.table;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.helper.DatabaseTableHandler;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;

public class ArticleDetailModelTableHandler implements DatabaseTableHandler {
    /**
     * Only an exact newVersion match selects a branch, and the else-if chain runs at most one. A
     * call with newVersion 100, for instance, falls through every test and returns false.
     */
    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if(newVersion == 81){
            try {
                // Removes the table with every stored row. The true flag makes ORMLite ignore
                // errors from the drop, and the catch logs anything else. Four separate versions
                // repeat this drop, so each of them, when handled, empties the table again.
                TableUtils.dropTable(connectionSource, ArticleDetailModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo81", "upgrade failed", e);
            }
            return true;
        }
        else if (newVersion ==82) {
            // 删除article_detail表
            try {
                TableUtils.dropTable(connectionSource, ArticleDetailModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo82", "upgrade failed", e);
            }
            return true;
        } else if(newVersion == 91) {
            try {
                TableUtils.dropTable(connectionSource, ArticleDetailModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo91", "upgrade failed", e);
            }
            return true;
        } else if(newVersion == 94) {
            try {
                TableUtils.dropTable(connectionSource, ArticleDetailModel.class, true);
            } catch (Exception e) {
                Logger.e("upgradeTo94", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 102){
            try {
                // Existing rows get NULL in open_type because no DEFAULT is given. Adding a column
                // that already exists throws, and the error is only logged.
                database.execSQL("ALTER TABLE article_detail ADD COLUMN open_type INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo102", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 109){
            try {
                database.execSQL("ALTER TABLE article_detail ADD COLUMN like_user_version INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo109", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 126){
            try {
                database.execSQL("ALTER TABLE article_detail ADD COLUMN audit_status INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo124", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 128){
            try {
                // Both ALTERs share one try, so if adding tag_id throws, circle_id is never added
                // while the method still returns true.
                database.execSQL("ALTER TABLE article_detail ADD COLUMN tag_id INTEGER");
                database.execSQL("ALTER TABLE article_detail ADD COLUMN circle_id INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo128", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 133){
            try {
                // LONG carries NUMERIC affinity under SQLite's type-name rules, since it contains
                // none of the substrings that select INTEGER, TEXT, BLOB or REAL.
                database.execSQL("ALTER TABLE article_detail ADD COLUMN news_docid LONG");
            } catch (Exception e) {
                Logger.e("upgradeTo133", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 138){
            try {
                database.execSQL("ALTER TABLE article_detail ADD COLUMN pub_path INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo138", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 158){
            try {
                database.execSQL("ALTER TABLE article_detail ADD COLUMN view_num INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo158", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 164){
            try {
                database.execSQL("ALTER TABLE article_detail ADD COLUMN share_from_inner_game_id INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo164", "upgrade failed", e);
            }
            return true;
        }
        else if(newVersion == 169){
            try {
                database.execSQL("ALTER TABLE article_detail ADD COLUMN article_share_from INTEGER");
            } catch (Exception e) {
                Logger.e("upgradeTo169", "upgrade failed", e);
            }
            return true;
        }
        // Any version not listed above leaves article_detail unchanged.
        return false;
    }

    @Override
    public boolean shouldCreateTable(OrmLiteSqliteOpenHelper dbOpenHelper, SQLiteDatabase database, ConnectionSource connectionSource) {
        return true;
    }
}
