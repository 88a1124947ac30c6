/*
 * Defines the per-user SQLite database that holds the chat full-text index. It has two tables: an
 * FTS4 virtual table that stores the segmented text, and a plain metadata table whose docid
 * matches the FTS row it describes. FtsManager writes both tables and FtsSearcher joins them on
 * docid.
 */
package com.tencent.solromex.social.module.search.fts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * One database file per user and server type, e.g. user 42 with an empty server type opens
 * "user_42_0_fts.solromex.db".
 */
public class FtsDatabaseHelper extends SQLiteOpenHelper {
    public final String ftsTable = "index_fts";
    public final String metaTable = "meta";
    /**
     * Written into every metadata row's status column; the duplicate check, the delete lookups and
     * the searches all filter on it.
     */
    public final int schemaVersion = 1;
    public final int defaultStatus = 0; // 默认0
    public FtsDatabaseHelper(Context context, String severType, long userId) {
        // The version passed here is a literal 1 and onUpgrade is empty, so the schema created in
        // onCreate is never migrated.
        super(context,
                new StringBuilder().append("user_").append(userId).append("_")
                        .append(TextUtils.isEmpty(severType) ? "0" : severType)
                        .append("_").append("fts.solromex.db").toString(), null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each inserted FTS row gets an implicit docid, and FtsManager copies it into the metadata
        // row.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS " + ftsTable +" USING fts4(tokenize=simple)");
        // Because sub_bus_item_id is UNIQUE, a second metadata row for the same message id fails
        // to insert, and FtsManager then rolls back the FTS row written alongside it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + metaTable + " (docid INTEGER PRIMARY KEY," +
                "type INTEGER," +
                "sub_type INTEGER," +
                "bus_item_id Long , " +
                "sub_bus_item_id Long UNIQUE," +
                "time_stamp Long," +
                "status Integer," +
                "ext String" + ") ");
    }

    @Override
    public void onOpen(SQLiteDatabase db) { }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
