/*
 * Runs full-text queries against the FTS database and returns the message ids of the matches. The
 * process-wide instance must get init before searching; until then every search returns null. A
 * query is stripped of quotes, segmented into prefix phrases, then joined with the meta table to
 * keep only active chat entries, optionally for one group.
 */
package com.tencent.solromex.social.module.search.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FtsSearcher {

    /**
     * Stays null until init, and each search checks it.
     */
    private FtsDatabaseHelper helper;
    /**
     * A scratch buffer reused by every buildMatchQuery call and cleared at its start.
     */
    private StringBuilder builder = new StringBuilder();

    public static final FtsSearcher getInstance(){
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        public static final FtsSearcher instance = new FtsSearcher();
    }

    public void init(Context context, String serverType, long selfUserId){
        openHelper(context,serverType,selfUserId);
    }

    /**
     * Only the first call creates the helper, so later calls with a different user or server type
     * keep the first database.
     */
    private void openHelper(Context context, String serverType, long selfUserId){
        if(helper == null){
            helper = new FtsDatabaseHelper(context,serverType,selfUserId);
        }
    }

    public List<String> search(String content, long limitNum){

        // Returns null, not an empty list, on blank input, a non-positive limit or no init.
        if(TextUtils.isEmpty(content) || limitNum <=0 ||helper == null){
            return null;
        }

        SQLiteDatabase database = helper.getReadableDatabase();

        if(database == null){
            return null;
        }

        //将输入的内容进行分词
        content = content.trim().replace("'"," ").replace("\""," ");
        // Quotes were replaced with spaces because the terms are wrapped in double quotes and
        // embedded inside a single-quoted SQL literal.
        content = buildMatchQuery(content);

        // The status 1 and sub_type 1 filters match the values indexMessage writes. For input
        // "hello world" the MATCH clause is '"hello*" "world*"', and up to limitNum rows are
        // returned.
        String sql = String.format("SELECT a.docid,a.type,a.sub_type,a.bus_item_id,a.sub_bus_item_id from %s as a INNER JOIN %s as b " +
                "ON a.docid=b.docid  WHERE a.type = %s and b.%s match '%s' and a.status = %d and a.sub_type=%d limit %d" ,helper.metaTableName,helper.ftsTableName,
                ""+ SearchIndexEvent.DataType.DATA_TYPE_CHAT.getValue(),helper.ftsTableName,content,1,1, limitNum);

        Cursor cursor = database.rawQuery(sql,null);

        if(cursor == null){
            return null;
        }

        List<String> ids = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                // Column 4 is sub_bus_item_id, the message id, returned as a string.
                ids.add(cursor.getString(4));
            }
        } finally {
            cursor.close();
        }

        return ids;

    }

    /**
     * Same as search, but only for rows whose bus_item_id, the group id, equals busItemId.
     */
    public List<String> searchInBusItem(String content, long busItemId, long limitNum){
        if(TextUtils.isEmpty(content) || limitNum <=0 || helper == null){
            return null;
        }

        SQLiteDatabase database = helper.getReadableDatabase();

        if(database == null){
            return null;
        }

        //将输入的内容进行分词
        content = content.trim().replace("'"," ").replace("\""," ");
        content = buildMatchQuery(content);

        String sql = String.format("SELECT a.docid,a.type,a.sub_type,a.bus_item_id,a.sub_bus_item_id from %s as a INNER JOIN" +
                        " %s as b ON a.docid=b.docid  WHERE a.type = %s and a.bus_item_id = %s and b.%s match '%s' and a.status = %d and a.sub_type=%d limit %d",
                helper.metaTableName,
                helper.ftsTableName,
                ""+ SearchIndexEvent.DataType.DATA_TYPE_CHAT.getValue(),
                ""+busItemId,
                helper.ftsTableName,
                content,1,1, limitNum);

        Cursor cursor = database.rawQuery(sql,null);

        if(cursor == null){
            return null;
        }

        List<String> ids = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(4));
            }
        } finally {
            cursor.close();
        }

        return ids;
    }

    /**
     * Splits on runs of spaces, segments each atom longer than one character, and wraps each in
     * double quotes with a trailing * for a prefix phrase. FTS reads the space-separated phrases
     * as an implicit AND. For example, "hi a" becomes "hi*" "a*" with each term in quotes.
     */
    private String buildMatchQuery(String content){
        if(TextUtils.isEmpty(content)){
            return content;
        }

        String[] split = content.trim().split(" +");
        builder.delete(0,builder.length());

        for (int i = 0; i < split.length; i++) {
            String atom = split[i];

            if(atom.length() > 1){
                atom = WordSegmenter.getInstance().segment(atom);
            }

            if(i != 0){
                builder.append(" ");
            }

            builder.append("\"");
            builder.append(atom);
            builder.append("*");
            builder.append("\"");

        }

        content = builder.toString();
        return content;
    }



}
