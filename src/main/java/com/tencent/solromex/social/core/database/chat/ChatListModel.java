/*
 * Maps one entry of the chat_list table through ORMLite, identified by type and group_id, with
 * unread count, pin flag, draft, last chat id, a local timestamp and optional serialized
 * GameChatMsgRecord bytes. getGameChatMsgRecord decodes those bytes lazily into a transient field.
 * The nested DAO serves list views: rows with unread messages, type 1 rows sorted pinned-first and
 * then newest, single lookups by type and group, and the type 2 entry, which
 * queryAllVisibleChatList leaves out.
 */
package com.tencent.solromex.social.core.database.chat;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.GameMisc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = ChatListModel.TABLE_NAME, daoClass = ChatListModel.ChatListDao.class)
public class ChatListModel {

    public static final String TABLE_NAME = "chat_list";

    public static final String GAME_CHAT_MSG = "game_chat_msg";
    public static final String EXTRA = "extra";

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "type")
    public int type;

    @DatabaseField(columnName = "group_id")
    public long groupId;

    @DatabaseField(columnName = "group_second_id")
    public long groupSecondId;

    @DatabaseField(columnName = "state")
    public int state;

    @DatabaseField(columnName = "draft")
    public String draft;

    @DatabaseField(columnName = "last_chat_id")
    public long lastChatId;

    @DatabaseField(columnName = "unread_count")
    public int unreadCount;

    @DatabaseField(columnName = "is_top")
    public boolean isTop;

    @DatabaseField(columnName = "local_timestamp")
    public int localTimestamp;

    @DatabaseField(columnName = GAME_CHAT_MSG, dataType = DataType.BYTE_ARRAY)
    public byte[] gameChatMsgData;

    @DatabaseField(columnName = EXTRA)
    public String extra;

    /**
     * This field is transient and has no annotation, so it is never persisted; it only caches the
     * parse of gameChatMsgData.
     */
    public transient GameMisc.GameChatMsgRecord gameChatMsgRecord = null;


    /**
     * Parses only when the cache is empty and bytes are present. A parse error is logged and
     * returns null, and the next call tries again.
     */
    public GameMisc.GameChatMsgRecord getGameChatMsgRecord() {
        if (gameChatMsgRecord == null && gameChatMsgData != null && gameChatMsgData.length > 0) {
            try {
                gameChatMsgRecord = GameMisc.GameChatMsgRecord.parseFrom(gameChatMsgData);
            } catch (Exception e) {
                Logger.e("ChatListModel", "parse GameChatMsgRecord failed", e);
            }
        }
        return gameChatMsgRecord;
    }

    public static class ChatListDao extends BaseDao<ChatListModel, Long> {

        public ChatListDao(ConnectionSource connectionSource, Class<ChatListModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Selects rows whose unread_count is above 0. An error is printed and leaves the list
         * empty, so the result is never null.
         */
        public ArrayList<ChatListModel> getUnreadChatListModels() {
            ArrayList<ChatListModel> list = new ArrayList<>();
            try {
                QueryBuilder<ChatListModel, Long> queryBuilder = queryBuilder();
                queryBuilder.where().gt("unread_count", 0);
                list.addAll(queryBuilder.query());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }


        /**
         * Both orderBy calls sort descending, so pinned rows come first, and within each group the
         * largest local_timestamp leads. For example, a pinned chat at 100 precedes an unpinned
         * chat at 500.
         */
        public ArrayList<ChatListModel> getGroupChatListModels() {
            ArrayList<ChatListModel> list = new ArrayList<>();

            try {
                QueryBuilder<ChatListModel, Long> queryBuilder = queryBuilder();
                queryBuilder.where().eq("type", 1);
                queryBuilder.orderBy("is_top", false).orderBy("local_timestamp", false);
                list.addAll(queryBuilder.query());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Returns the first row matching both type and group_id, or null when none matches or the
         * query throws.
         */
        public ChatListModel query(int type, long groupId) {
            try {
                QueryBuilder<ChatListModel, Long> queryBuilder = queryBuilder();
                Where<ChatListModel, Long> where = queryBuilder.where();

                where.eq("type", type).and().eq("group_id", groupId);
                return where.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Ignores group_id and returns whichever matching row the database yields first, since no
         * order is set.
         */
        public ChatListModel queryFirstByType(int type) {
            try {
                QueryBuilder<ChatListModel, Long> queryBuilder = queryBuilder();
                Where<ChatListModel, Long> where = queryBuilder.where();

                where.eq("type", type);
                return where.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns every row whose type is not 2, in no set order; an error yields a new empty list
         * rather than null.
         */
        public List<ChatListModel> queryAllVisibleChatList() {
            try {
                QueryBuilder<ChatListModel, Long> queryBuilder = queryBuilder();
                Where<ChatListModel, Long> where = queryBuilder.where();
                // type 2 is the friend recommendation entry
                where.not().eq("type", 2);
                return where.query();
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * Looks up the type 2 row whose group_id is -1, returning null when it is absent or the
         * query fails.
         */
        public ChatListModel queryFriendRecommendModel() {
            try {
                QueryBuilder<ChatListModel, Long> queryBuilder = queryBuilder();
                Where<ChatListModel, Long> where = queryBuilder.where();

                where.eq("type", 2).and().eq("group_id", -1L);
                return where.queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }

}
