/*
 * Answers chat searches against the per-user FTS database by joining its metadata table with the
 * FTS table. Each search strips quotes from the key and builds a MATCH expression with the same
 * segmentation used at indexing time. It returns the matching message ids (sub_bus_item_id) as
 * strings. Until init has run, which FtsManager.start does, every search returns null. A bad
 * argument or an error also returns null, while no hits returns an empty list.
 */
package com.tencent.solromex.social.module.search.fts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class FtsSearcher {
    private FtsDatabaseHelper dbHelper;
    public FtsSearcher() {
    }

    public static final FtsSearcher getInstance() {
        return FtsSearcherHolder.instance;
    }
    /**
     * Only the first call creates the helper; later calls with another user id keep the first
     * database.
     */
    public void init(Context context, String severType, long userId) {
        createDbHelper(context, severType, userId);
    }

    private void createDbHelper(Context context, String severType, long userId) {
        if (dbHelper == null) {
            dbHelper = new FtsDatabaseHelper(context, severType, userId);
        }
    }
    public List<String> searchChat(String fts, long limit) {
        if (TextUtils.isEmpty(fts) || limit <= 0) {
            return null;
        }
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Quotes are replaced because the key is inlined inside a single-quoted SQL literal, and
        // double quotes would break the phrase quoting added by buildMatchQuery.
        String searchKey = fts.trim().replace("'", " ").replace("\"", " ");
        String matchQuery = buildMatchQuery(searchKey);
        // Matches only chat rows with sub_type 1 whose status equals the schema version, capped at
        // limit rows.
        Cursor cursor = db.rawQuery(String.format("SELECT a.docid,a.type,a.sub_type,a.bus_item_id,a.sub_bus_item_id from %s as a " +
                        "INNER JOIN %s as b ON a.docid=b.docid  " +
                        "WHERE a.type = %s and b.%s match '%s' and a.status = %d and a.sub_type=%d limit %d",
                dbHelper.metaTable, dbHelper.ftsTable, "" + FtsEvent.DataType2.DATA_TYPE_CHAT.getValue(), dbHelper.ftsTable
                , matchQuery, dbHelper.schemaVersion, 1, limit), null);

        if (cursor != null) {
            try {
                List<String> chats = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Column 4 is sub_bus_item_id, the message client tid stored at indexing time.
                    String chatId = cursor.getString(4);
                    chats.add(chatId);
                }
                // Closing twice is harmless, since the finally block closes the same cursor again.
                cursor.close();
                return chats;
            } catch (Exception e) {
                Logger.e("ftsException", "searchChat " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return null;
    }

    /**
     * Same as searchChat, but only among messages whose bus_item_id is the given group.
     */
    public List<String> searchChatInGroup(String fts, long groupId, long limit) {
        if (TextUtils.isEmpty(fts) || limit <= 0) {
            return null;
        }
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        String searchKey = fts.trim().replace("'", " ").replace("\"", " ");
        String matchQuery = buildMatchQuery(searchKey);
        Cursor cursor = db.rawQuery(String.format("SELECT a.docid,a.type,a.sub_type,a.bus_item_id,a.sub_bus_item_id from %s as a " +
                        "INNER JOIN %s as b ON a.docid=b.docid  " +
                        "WHERE a.type = %s and a.bus_item_id = %s and b.%s match '%s' and a.status = %d and a.sub_type=%d limit %d",
                dbHelper.metaTable, dbHelper.ftsTable, "" + FtsEvent.DataType2.DATA_TYPE_CHAT.getValue(), "" + groupId, dbHelper.ftsTable
                , matchQuery, dbHelper.schemaVersion, 1, limit), null);

        if (cursor != null) {
            try {
                List<String> chats = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String chatId = cursor.getString(4);
                    chats.add(chatId);
                }
                cursor.close();
                return chats;
            } catch (Exception e) {
                Logger.e("ftsException", "searchChat group " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
    /**
     * Reused across calls and cleared at the start of each buildMatchQuery.
     */
    private StringBuilder segmentBuffer = new StringBuilder();
    /**
     * Splits the key on runs of spaces and segments each word longer than one character. Each word
     * is wrapped as a quoted phrase with a trailing *, so its last token matches as a prefix, and
     * FTS ANDs the space-separated phrases. For example, "hello world" becomes "hello*" "world*".
     */
    private String buildMatchQuery(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return searchKey;
        }
        // 需要每个词加截断符，采用空格隔开
        String[] searchKeys = searchKey.trim().split(" +");
        segmentBuffer.delete(0, segmentBuffer.length());
        for (int i = 0; i < searchKeys.length; i++) {
            String value = searchKeys[i];
            if (value.length() > 1) {
                value = WordSegmenter.getInstance().segment(value);
            }
            if (i != 0) {
                segmentBuffer.append(" ");
            }
            segmentBuffer.append("\"").append(value).append("*").append("\"");
        }
        return segmentBuffer.toString();
    }
    private static final class FtsSearcherHolder {
        public static final FtsSearcher instance = new FtsSearcher();
    }
}
