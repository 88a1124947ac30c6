/*
 * Keeps one row per conversation holding the group id and client tid of its latest chat row. The
 * nested DAO finds that row by group id.
 */
package com.tencent.solromex.social.core.database.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(tableName = "invite_single_battle_chat", daoClass = InviteOnePlayerChatModel.InviteOnePlayerChatDao.class)
public class InviteOnePlayerChatModel {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "group_id")
    public long groupId; //最后一条chatmodel的groupId

    /**
     * Despite the column name, this holds a client tid, not a row id of the chat table.
     */
    @DatabaseField(columnName = "last_chat_id")
    public long lastChatClientTid; //最后一条chatmodel的clienttid


    public static class InviteOnePlayerChatDao extends BaseDao<InviteOnePlayerChatModel, Long> {

        public InviteOnePlayerChatDao(ConnectionSource connectionSource, Class<InviteOnePlayerChatModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns the first row for the group, or null when none exists or the query fails.
         */
        public InviteOnePlayerChatModel query(long groupId) {
            try {
                return queryBuilder().where().eq("group_id", groupId).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
