/*
 * Callback contract a model class registers with BaseDatabaseHelper: one method decides whether
 * its table is created during onCreate, and the other is called for each single-step version
 * upgrade.
 */
package com.tencent.solromex.social.core.database.helper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public interface DatabaseTableHandler {

    /**
     * 要不要创建table
     */
    boolean shouldCreateTable(OrmLiteSqliteOpenHelper openHelper, SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource);

    /**
     * 数据库升级
     * @return 是否更新table
     */
    boolean onDatabaseUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion);

}
