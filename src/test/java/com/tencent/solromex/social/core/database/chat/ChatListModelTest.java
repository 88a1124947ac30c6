/*
 * Tests the chat list DAO queries, each test on a fresh helper. save builds a row from type, group
 * id, pinned flag, local timestamp and unread count and writes it with insertOrUpdate, and results
 * are compared through their group ids. Type 1 rows are the ones the group list returns, and the
 * type 2 row is the one queryFriendRecommendModel returns. The last test stores a serialized game
 * chat record in a row and reads it back through getGameChatMsgRecord.
 */
package com.tencent.solromex.social.core.database.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.solromex.social.core.database.handler.table.ChatListModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import solromex.GameMisc;

/** The conversation list table: which entries the chat list, the group list and the unread badge read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListModelTest {

    private BaseDatabaseHelper helper;
    private ChatListModel.ChatListDao dao;

    @Before
    public void setUp() {
        BaseDatabaseHelper.registerDatabaseModelClass(ChatListModel.class, new ChatListModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "chat_list_test.db", null, 193);
        dao = (ChatListModel.ChatListDao) helper.getDao(ChatListModel.class);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private ChatListModel save(int type, long groupId, boolean top, int timestamp, int unread) {
        ChatListModel m = new ChatListModel();
        m.type = type;
        m.groupId = groupId;
        m.isTop = top;
        m.localTimestamp = timestamp;
        m.unreadCount = unread;
        dao.insertOrUpdate(m);
        return m;
    }

    private static List<Long> groupIds(List<ChatListModel> list) {
        List<Long> ids = new ArrayList<>();
        for (ChatListModel m : list) {
            ids.add(m.groupId);
        }
        return ids;
    }

    @Test
    public void groupListShowsPinnedFirstThenNewestAndUnreadBadgeCountsOnlyUnread() {
        // This type 0 row is the newest, at 500, yet it must be absent from the group list, which
        // holds only type 1 rows.
        save(0, 1, false, 500, 0);
        save(1, 10, false, 100, 2);
        save(1, 11, true, 50, 0);
        save(1, 12, false, 300, 0);
        save(1, 13, true, 80, 1);

        // Pinned rows come first, 13 at 80 before 11 at 50, then unpinned rows newest first, 12 at
        // 300 before 10 at 100.
        assertEquals(Arrays.asList(13L, 11L, 12L, 10L), groupIds(dao.getGroupChatListModels()));
        // Only 10, with 2 unread, and 13, with 1 unread, have unread messages. The list is sorted
        // because its order is not under test.
        List<Long> unread = groupIds(dao.getUnreadChatListModels());
        Collections.sort(unread);
        assertEquals(Arrays.asList(10L, 13L), unread);
    }

    @Test
    public void friendRecommendEntryIsKeptOutOfTheVisibleList() {
        save(0, 5, false, 1, 0);
        // The type 2 entry, stored with group id -1, must stay out of queryAllVisibleChatList.
        save(2, -1, false, 2, 0);
        save(1, 6, false, 3, 0);

        List<Long> visible = groupIds(dao.queryAllVisibleChatList());
        Collections.sort(visible);
        assertEquals(Arrays.asList(5L, 6L), visible);
        assertEquals(2, dao.queryFriendRecommendModel().type);
        // query keys on type and group id together, so group 6 under type 0 finds nothing.
        assertEquals(6L, dao.query(1, 6L).groupId);
        assertNull(dao.query(0, 6L));
    }

    @Test
    public void storedGameChatMessageIsReadBackAndBrokenBytesGiveNull() {
        ChatListModel m = new ChatListModel();
        m.type = 3;
        m.groupId = 20;
        m.gameChatMsgData = GameMisc.GameChatMsgRecord.newBuilder()
                .setMessageId(77).setSendUid(1001).setTimestamp(1234).build().toByteArray();
        dao.insertOrUpdate(m);

        GameMisc.GameChatMsgRecord record = dao.query(3, 20L).getGameChatMsgRecord();
        assertEquals(77, record.getMessageId());
        assertEquals(1001, record.getSendUid());

        ChatListModel broken = new ChatListModel();
        // Two 0xff bytes do not parse as a record, and the getter returns null for them.
        broken.gameChatMsgData = new byte[]{(byte) 0xff, (byte) 0xff};
        assertNull(broken.getGameChatMsgRecord());
        // A model with no stored bytes also gives null.
        assertNull(new ChatListModel().getGameChatMsgRecord());
    }
}
