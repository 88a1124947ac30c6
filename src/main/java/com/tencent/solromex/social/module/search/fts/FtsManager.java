/*
 * Keeps a per-user FTS index in step with the chat table of the main user database. start() opens
 * the FTS database, subscribes to EventBus and initialises FtsSearcher. Posted FtsEvents are
 * relayed to a Handler on a dedicated thread, so inserts and deletes run one at a time in posting
 * order. Adds take the text from the event payload or re-read it from the chat table. Each message
 * is then segmented and stored as an FTS row plus a metadata row in one transaction, and deletes
 * look up the docids and remove both rows. stop() unsubscribes and closes the FTS database so that
 * start() can open another one.
 */
package com.tencent.solromex.social.module.search.fts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.HandlerFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FtsManager {
    /**
     * Reused by every insertIndex call and cleared before each fill; all those calls run on the
     * handler thread.
     */
    private ContentValues values = new ContentValues();
    private DatabaseHelper databaseHelper;
    private FtsDatabaseHelper ftsHelper;
    private Handler handler;
    /**
     * Table in the main user database that is read back when an add event lacks text.
     */
    public final String tableName = "chat";
    /**
     * Message code for index work; stop() removes pending messages with this code.
     */
    public final int msgWhat = 1024;
    private boolean started = false;
    public FtsManager() {

    }

    public static final FtsManager getInstance() {
        return FtsManagerHolder.instance;
    }
    /**
     * Ignored once started; stop() must run before another user can be indexed, and even then the
     * existing searcher keeps the first user's database.
     */
    public void start(long userId) {
        // The FTS helper and the main database helper are set up before registering, so an event
        // delivered right after registration finds them.
        if (!started) {
            createFtsHelper(BaseAppLike.getGlobalContext(), SocialUtil.getServerType(), userId);
            ensureDatabaseHelper();
            handler = ensureHandler();
            // EventBus calls onEvent on the posting thread, and onEvent only forwards the event to
            // the handler.
            EventBus.getDefault().register(FtsManager.this);
            FtsSearcher.getInstance().init(BaseAppLike.getGlobalContext(), SocialUtil.getServerType(), userId);
            started = true;
        }

    }

    public boolean isStarted() {
        return started;
    }

    private void createFtsHelper(Context context, String severType, long userId) {
        if (ftsHelper == null) {
            ftsHelper = new FtsDatabaseHelper(context, severType, userId);
        }
    }

    private void ensureDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getUserDatabaseHelper();
        }
    }
    private Handler ensureHandler() {
        if (handler == null) {
            // Messages on this looper are processed one after another, so FTS writes never
            // overlap.
            handler = new Handler(HandlerFactory.getHandler("handler_thread_fts_idx").getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null) {
                        switch (msg.what) {
                            case msgWhat : {
                                if (msg.obj instanceof FtsEvent) {
                                    FtsEvent ftsEvent = (FtsEvent) msg.obj;
                                    if (ftsEvent.getDataType() == FtsEvent.DataType2.DATA_TYPE_CHAT) {
                                        if (ftsEvent.getOptionType() == FtsEvent.OptionType.OPTION_TYPE_ADD) {
                                            handleAddEvent(ftsEvent);
                                        } else if (ftsEvent.getOptionType() == FtsEvent.OptionType.OPTION_TYPE_DELETE) {
                                            handleDeleteEvent(ftsEvent);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // Returning false lets Handler fall through to its own handleMessage, which
                    // does nothing for this plain Handler.
                    return false;
                }
            });
        }
        return handler;
    }

    /**
     * Chooses one of three paths. A positive group id with a non-zero message id indexes one
     * message, a positive group id with message id 0 re-indexes every type-1 message of the group,
     * and a non-positive group id treats the payload as a batch list.
     */
    private void handleAddEvent(FtsEvent ftsEvent) {
        if (ftsEvent == null) {
            return;
        }
        long groupId = ftsEvent.getBusItemId();
        long msgId = ftsEvent.getSubBusItemId();
        if (groupId > 0) {
            ensureDatabaseHelper();
            try {
                // Reads go to the main user database; all writes go to the FTS database inside
                // insertIndex.
                SQLiteDatabase sql = databaseHelper.getReadableDatabase();
                if (sql == null) {
                    return;
                }
                Cursor cursor = null;
                if (msgId != 0) {
                    // When the payload has no usable text, the text is loaded by client_tid; each
                    // matching row is inserted, and insertIndex skips ids already indexed.
                    if (!(ftsEvent.getPayload() instanceof ChatModel) || TextUtils.isEmpty(((ChatModel) ftsEvent.getPayload()).getText())) {
                        // 加一条数据
                        cursor = sql.rawQuery(String.format("SELECT text FROM %s WHERE client_tid = ?;", tableName)
                                , new String[]{"" + msgId});
                        while (cursor.moveToNext()) {
                            String text = cursor.getString(0);
                            insertIndex(groupId, msgId, text);
                        }
                    } else {
                        ChatModel chatModel = (ChatModel) ftsEvent.getPayload();
                        insertIndex(groupId, msgId, chatModel.getText());
                    }
                } else {
                    // 加多条数据
                    cursor = sql.rawQuery(String.format("SELECT text,group_id,client_tid FROM %s WHERE group_id = ? and msg_type = ?;", tableName)
                            , new String[]{"" + groupId, "1"});
                    while (cursor.moveToNext()) {
                        String text = cursor.getString(0);
                        long _groupId = cursor.getLong(1);
                        long _msgId = cursor.getLong(2);
                        insertIndex(_groupId, _msgId, text);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Failures on the single and group paths are logged, and the
                // cursor is not closed here.
                Logger.e("SearchFtsManager", e.getMessage());
                return;
            }
        } else {
            try {
                // Batch path used by addChatModels; models whose msgType is not 1 are skipped and
                // do not count.
                if (ftsEvent.getPayload() instanceof List) {
                    List<ChatModel> chatModels = (List<ChatModel>) ftsEvent.getPayload();
                    Logger.e("SearchFtsManager", "fts need insert count  " + chatModels.size());
                    int count = 0;
                    int insertCount = 0;
                    for (ChatModel iterator : chatModels) {
                        if (iterator.getMsgType() != 1) {
                            continue;
                        }
                        count ++;
                        if (insertIndex(iterator.getGroupId(), iterator.getClientTid(), iterator.getText())) {
                            insertCount ++;
                        }
                        // count resets every 1000 type-1 messages, while insertCount keeps
                        // growing. For 2500 messages that all insert, the log shows 1000 and then
                        // 2000.
                        if (count > 999) {
                            // 每插入1000条，提示为当前插入数量
                            Logger.e("SearchFtsManager", "fts is running,current num is " + insertCount);
                            count = 0;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("SearchFtsManager", e.getMessage());
            }
        }

    }

    /**
     * Ids are passed as-is; deleteIndex rejects a non-positive group id and treats message id 0 as
     * the whole group.
     */
    private void handleDeleteEvent(FtsEvent ftsEvent) {
        if (ftsEvent == null) {
            return;
        }
        long groupId = ftsEvent.getBusItemId();
        long msgId = ftsEvent.getSubBusItemId();
        deleteIndex(groupId, msgId);
    }

    /**
     * Returns true only when both the FTS row and its metadata row were written in the same
     * transaction. Empty text, a missing helper, a duplicate or any exception returns false and
     * leaves both tables unchanged.
     */
    private boolean insertIndex(long groupId, long msgId, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int chatType = FtsEvent.DataType2.DATA_TYPE_CHAT.getValue();
        String baseText = text.trim();
        Cursor cursor = null;

        // The same segmenter builds search queries in FtsSearcher, so indexed words and query
        // words split the same way.
        String indexText = WordSegmenter.getInstance().segment(baseText);
        long indexId;
        if (ftsHelper == null) {
            return false;
        }
        SQLiteDatabase db = ftsHelper.getWritableDatabase();
        if (db == null) {
            return false;
        }
        db.beginTransaction();
        try {
            // Duplicate check: any live chat metadata row for this message id stops the insert.
            // The early return still runs the finally block, which ends the transaction without
            // marking it successful.
            cursor = db.query(ftsHelper.metaTable, null, " sub_bus_item_id = ? and status = ? and type = ?",
                    new String[] {"" + msgId, ftsHelper.schemaVersion + "",
                            FtsEvent.DataType2.DATA_TYPE_CHAT.getValue() + ""},
                    null, null, null, "1");
            if (cursor.getCount() > 0) {
                return false;
            }
            values.clear();
            values.put("content", indexText);
            // The returned row id is the FTS docid and becomes the metadata row's primary key.
            indexId = db.insertOrThrow(ftsHelper.ftsTable, null, values);
            if (indexId > 0) {
                values.clear();
                values.put("docid", indexId);
                values.put("type", chatType);
                values.put("sub_type", 1);
                values.put("bus_item_id", groupId);
                values.put("sub_bus_item_id", msgId);
                values.put("time_stamp", System.currentTimeMillis());
                values.put("status", ftsHelper.schemaVersion);
                // Because docid is the INTEGER PRIMARY KEY, the insert returns that same docid on
                // success; the transaction commits only when the two match.
                if (indexId == db.insertOrThrow(ftsHelper.metaTable, null, values)) {
                    db.setTransactionSuccessful();
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e("SearchFtsManager", e.getMessage());
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * With message id 0 this removes every index entry of the group, otherwise only that message's
     * entry.
     */
    private boolean deleteIndex(long groupId, long msgId) {
        if (groupId <= 0) {
            return false;
        }
        if (ftsHelper == null) {
            return false;
        }
        SQLiteDatabase db = ftsHelper.getWritableDatabase();
        if (db == null) {
            return false;
        }
        db.beginTransaction();
        Cursor cursor = null;
        try {
            if (msgId == 0) {
                cursor = db.rawQuery(String.format("SELECT docid FROM %s WHERE type = ? AND bus_item_id = ? AND status = ?;", ftsHelper.metaTable)
                        , new String[]{"" + FtsEvent.DataType2.DATA_TYPE_CHAT.getValue(), "" + groupId, "" + ftsHelper.schemaVersion});
            } else {
                cursor = db.rawQuery("SELECT docid FROM " + ftsHelper.metaTable +
                                " WHERE type = ? AND bus_item_id = ? AND sub_bus_item_id = ? AND status = ?;"
                        , new String[]{"" + FtsEvent.DataType2.DATA_TYPE_CHAT.getValue(), "" + groupId, "" + msgId, "" + ftsHelper.schemaVersion});
            }
            if (cursor != null) {
                long docId = 0;
                // Collects positive docids as a comma list, for example rows 5, 9 and 12 give
                // "5,9,12", which is then used inside an IN clause.
                String docIds = "";
                while (cursor.moveToNext()) {
                    docId = cursor.getLong(0);
                    if (docId <= 0) {
                        continue;
                    }
                    if (TextUtils.isEmpty(docIds)) {
                        docIds += docId;
                    } else {
                        docIds = String.format("%s,%d", docIds, docId);
                    }
                }
                if (TextUtils.isEmpty(docIds)) {
                    return false;
                }

                // FTS rows are deleted first and metadata rows second; the transaction commits
                // only when both deletes remove something, otherwise both are rolled back.
                if (db.delete(ftsHelper.ftsTable, String.format("docid in (%s)", docIds), null) > 0) {
                    if (db.delete(ftsHelper.metaTable, String.format("docid in (%s)", docIds), null) > 0) {
                        db.setTransactionSuccessful();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("SearchFtsManager", e.getMessage());
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Queued events that have not run yet are discarded. The handler and its thread are kept for
     * reuse by the next start().
     */
    public void stop() {
        if (handler != null) {
            handler.removeMessages(msgWhat);
        }
        EventBus.getDefault().unregister(FtsManager.this);
        if (ftsHelper != null) {
            ftsHelper.close();
        }
        // Clearing the helpers lets the next start() open the database of whichever user it is
        // given.
        ftsHelper = null;
        databaseHelper = null;
        started = false;
    }

    /**
     * ensureHandler covers events delivered before start() created the handler.
     */
    public void onEvent(FtsEvent ftsEvent) {
        if (ftsEvent != null) {
            ensureHandler();
            handler.sendMessage(handler.obtainMessage(msgWhat, ftsEvent));
        }
    }

    /**
     * The holder class creates the singleton lazily, on the first getInstance() call.
     */
    private static final class FtsManagerHolder {
        public static final FtsManager instance = new FtsManager();
    }
}
