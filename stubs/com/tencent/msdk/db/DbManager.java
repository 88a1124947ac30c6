// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.msdk.framework.MSDKEnv;

/** MSDK's database ("msdk.db") holding the setting table; one instance through gDefault. */
public class DbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "msdk.db";
    private static final int DB_VERSION = 1;

    /** Lazily made single instance, on MSDKEnv's application context. */
    public static final Holder gDefault = new Holder();

    public static class Holder {
        private DbManager instance;

        public synchronized DbManager get() {
            if (instance == null) {
                instance = new DbManager(MSDKEnv.getInstance().application);
            }
            return instance;
        }
    }

    public DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SettingDBModel.getCreateTblSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SettingDBModel.getCreateTblSql());
    }
}
