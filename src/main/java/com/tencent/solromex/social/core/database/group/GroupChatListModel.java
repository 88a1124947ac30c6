/*
 * Stores group ids, one row per id with no other columns. toIdList flattens loaded rows into their
 * ids, and GroupChatListDao adds a lookup of a single row by id.
 */
package com.tencent.solromex.social.core.database.group;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = GroupChatListModel.GroupChatListDao.class, tableName = GroupChatListModel.TABLE_NAME)
public class GroupChatListModel {
    public static final String TABLE_NAME = "group_chat_list";
    public static final String GROUP_ID   = "group_id";

    @DatabaseField(columnName = GROUP_ID, id = true)
    public long groupId;

    public GroupChatListModel() {
    }

    public GroupChatListModel(long groupId) {
        this.groupId = groupId;
    }

    public static List<Long> toIdList(List<GroupChatListModel> list) {
        // A null or empty input returns null rather than an empty list, so callers must
        // null-check; otherwise the ids keep the input order.
        if (list != null && list.size() > 0) {
            List<Long> idList = new ArrayList<>();
            for (GroupChatListModel model : list) {
                idList.add(model.groupId);
            }
            return idList;
        }
        return null;
    }

    public static class GroupChatListDao extends BaseDao<GroupChatListModel, Long> {
        public GroupChatListDao(ConnectionSource connectionSource, Class<GroupChatListModel> dataClass) throws
                SQLException {
            super(connectionSource, dataClass);
        }

        public GroupChatListModel query(long groupId) {
            QueryBuilder<GroupChatListModel, Long> builder = queryBuilder();
            // Returns the row with this id, or null both when none exists and when the query
            // throws SQLException, which is only printed.
            try {
                builder.where().eq(GROUP_ID, groupId);
                return builder.queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
