/*
 * Tests BaseDatabaseHelper with the chat list model. On a fresh file the registered table exists,
 * getDao hands back one DAO per model and deleteAllTableData empties the table. The upgrade test
 * first writes a version 180 file with a plain SQLiteOpenHelper. It then reopens that file with
 * BaseDatabaseHelper at 182, whose upgrade must keep the old row and add the columns that newer
 * rows write.
 */
package com.tencent.solromex.social.core.database.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.robolectric.RuntimeEnvironment;

import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.handler.table.ChatListModelTableHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Creating and upgrading the per-user database: tables of registered models, one upgrade step at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshDatabaseHasTheRegisteredTablesAndOneDaoPerModel() throws Exception {
        BaseDatabaseHelper.registerDatabaseModelClass(ChatListModel.class, new ChatListModelTableHandler());
        BaseDatabaseHelper helper = new BaseDatabaseHelper(context, "fresh.db", null, 193);

        ChatListModel.ChatListDao dao = (ChatListModel.ChatListDao) helper.getDao(ChatListModel.class);
        // The same instance on a second call shows that the helper caches the DAO per model class.
        assertSame(dao, helper.getDao(ChatListModel.class));
        ChatListModel model = new ChatListModel();
        model.type = 1;
        model.groupId = 7;
        model.extra = "e";
        dao.insertOrUpdate(model);
        assertEquals("e", dao.query(1, 7L).extra);

        // deleteAllTableData clears the rows, and the DAO obtained before it stays usable.
        helper.deleteAllTableData();
        assertEquals(0, dao.queryAll().size());
        helper.close();
    }

    @Test
    public void upgradeFrom180AddsTheChatListColumnsStepByStepAndKeepsRows() throws Exception {
        // a chat_list table as it was before version 181
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "upgrade.db", null, 180) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // This schema has no extra or game_chat_msg column. Its single row, type 0 and
                // group 42 with 3 unread and draft 'hi', is what must survive the upgrade.
                db.execSQL("CREATE TABLE chat_list (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, group_id BIGINT,"
                        + " group_second_id BIGINT, state INTEGER, draft VARCHAR, last_chat_id BIGINT, unread_count INTEGER,"
                        + " is_top SMALLINT, local_timestamp INTEGER)");
                db.execSQL("INSERT INTO chat_list (type, group_id, unread_count, is_top, local_timestamp, draft)"
                        + " VALUES (0, 42, 3, 0, 100, 'hi')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase makes onCreate run and the file get written. Closing it lets the
        // next helper open the same file.
        old.getWritableDatabase();
        old.close();

        BaseDatabaseHelper.registerDatabaseModelClass(ChatListModel.class, new ChatListModelTableHandler());
        // Opening the version 180 file at version 182 makes the helper run its upgrade from 180.
        BaseDatabaseHelper helper = new BaseDatabaseHelper(context, "upgrade.db", null, 182);
        ChatListModel.ChatListDao dao = (ChatListModel.ChatListDao) helper.getDao(ChatListModel.class);

        ChatListModel kept = dao.query(0, 42L);
        assertNotNull(kept);
        assertEquals("hi", kept.draft);
        assertEquals(3, kept.unreadCount);

        ChatListModel added = new ChatListModel();
        added.type = 1;
        added.groupId = 9;
        added.extra = "x";
        // Writing extra and a two-byte blob, and reading them back, needs the columns that the
        // upgrade added.
        added.gameChatMsgData = new byte[]{8, 1};
        dao.insertOrUpdate(added);
        ChatListModel read = dao.query(1, 9L);
        assertEquals("x", read.extra);
        assertEquals(2, read.gameChatMsgData.length);

        List<String[]> columns = dao.queryRaw("PRAGMA table_info(chat_list)").getResults();
        StringBuilder names = new StringBuilder();
        for (String[] c : columns) {
            names.append(c[1]).append(',');
        }
        assertTrue(names.toString(), names.toString().contains("game_chat_msg,extra,"));
        helper.close();
    }
}
