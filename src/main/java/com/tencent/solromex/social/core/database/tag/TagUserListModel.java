/*
 * Maps one row of the tag_user_list table through ORMLite, holding a serialized
 * Profile.GetUserByTagRsp for a pair of tag id and filter value. The nested DAO finds a row by
 * that pair. getUserTagRsp turns the stored bytes back into the message on first use and keeps it
 * for later calls.
 */
package com.tencent.solromex.social.core.database.tag;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Profile;

import java.sql.SQLException;

@DatabaseTable(tableName = "tag_user_list", daoClass = TagUserListModel.TagUserListDao.class)
public class TagUserListModel {

    /**
     * Column names are repeated as constants so query builders, such as the DAO's query, can refer
     * to them.
     */
    public static final String TABLE_NAME = "tag_user_list";
    public static final String ID         = "id";
    public static final String UID        = "uid";
    public static final String TAG_ID     = "tag_id";
    public static final String FILTER     = "filter";
    public static final String TAG_USER_LIST   = "tag_user_list";

    @DatabaseField(generatedId = true, columnName = "id")
    public long id;

    @DatabaseField(columnName = "uid")
    public long uid;

    @DatabaseField(columnName = "tag_id")
    public int tagId;

    @DatabaseField(columnName = "filter")
    public int filter;

    @DatabaseField(columnName = "tag_user_list", dataType = DataType.BYTE_ARRAY)
    public byte[] tagUserListRep;

    /**
     * Parsed form of tagUserListRep. It has no DatabaseField annotation, so it is never stored and
     * starts null on every loaded row.
     */
    private Profile.GetUserByTagRsp getUserByTagRsp;

    public Profile.GetUserByTagRsp getUserTagRsp() {
        if (getUserByTagRsp != null) {
            return getUserByTagRsp;
        }

        // With no stored bytes, or when parsing throws, the cache stays null, so the method
        // returns null and tries again on the next call.
        if (tagUserListRep != null) {
            try {
                getUserByTagRsp = Profile.GetUserByTagRsp.parseFrom(tagUserListRep);
            } catch (Exception e) {
                Logger.e("TagUserListModel", "getUserTagRsp error " + e.getMessage());
            }
        }

        return getUserByTagRsp;
    }

    public static class TagUserListDao extends BaseDao<TagUserListModel, String> {

        public TagUserListDao(ConnectionSource connectionSource, Class<TagUserListModel> entityCls) throws SQLException {
            super(connectionSource, entityCls);
        }

        public TagUserListModel query(int tagId, int filter) {
            TagUserListModel tagUserListModel = null;
            try {
                // queryForFirst yields the first row matching both tagId and filter, or null when
                // none does; a query error is printed and also ends in null.
                tagUserListModel = queryBuilder().where().eq(TAG_ID, tagId).and().eq(FILTER, filter).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tagUserListModel;
        }
    }
}
