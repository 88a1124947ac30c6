/*
 * Creates and opens a per-user full-text search database with two tables that share a docid. One
 * is an FTS4 virtual table that holds the segmented message text. The other is a plain meta table
 * that records what each document belongs to. The schema is created once in onCreate, and upgrade
 * and open do nothing.
 */
package com.tencent.solromex.social.module.search.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 全文索引Helper 操作类
 */
public class FtsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The database file is named per user and server type, for example user_42_0_fts.solromex.db
     * when serverType is empty.
     */
    public final int ftsVersion = 1;
    public final String ftsTableName = "index_fts";
    public final String metaTableName = "meta";
    public final int placeholderValue = 0;

    public FtsDatabaseHelper(Context context, String serverType, long selfUserId) {
        // The file name adds the server type, or "0" when it is empty, and the schema version is
        // passed as the literal 1 with no cursor factory.
        super(context, "user_" + selfUserId + "_" + (TextUtils.isEmpty(serverType)?"0":serverType) + "_" + "fts.solromex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With no columns declared, FTS4 creates a single column named content, which is the
        // column indexMessage writes. The simple tokenizer splits only on spaces and punctuation,
        // so text must be pre-segmented with spaces.
        String ftsTableVariable =
                "CREATE VIRTUAL TABLE IF NOT EXISTS " + ftsTableName + " USING fts4(tokenize=simple)";
        db.execSQL(ftsTableVariable);

        // docid is an INTEGER PRIMARY KEY, so it aliases the rowid and can be set to the FTS
        // rowid. sub_bus_item_id is UNIQUE, so a second meta row for the same message id makes the
        // insert throw.
        String metaTableVariable =
                "CREATE TABLE IF NOT EXISTS " +  metaTableName +
                        " (" +
                        "docid INTEGER PRIMARY KEY," +
                        "type INTEGER," +
                        "sub_type INTEGER," +
                        "bus_item_id Long , " +
                        "sub_bus_item_id Long UNIQUE," +
                        "time_stamp Long," +
                        "status Integer," +
                        "ext String" +
                        ") ";
        db.execSQL(metaTableVariable);
    }

    /**
     * The version never changes from 1, so this empty upgrade never runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    @Override
    public void onOpen(SQLiteDatabase db) {}
}
