/*
 * Stores rows pairing a uid with a target_uid and an int time in the visitorinfo table through
 * OrmLite. The nested Dao adds one operation, which clears all rows for a given target_uid.
 */
package com.tencent.solromex.social.core.database.battle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(daoClass = VisitorInfoModel.VisitorInfoDao.class, tableName = VisitorInfoModel.TABLE_NAME)
public class VisitorInfoModel {
    public static final String TABLE_NAME = "visitorinfo";

    public static final String UID = "uid";
    public static final String TARGET_UID = "target_uid";
    public static final String TIME = "time";

    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = TARGET_UID)
    public long target_uid;
    /**
     * Stored as the caller sets it; nothing in this class reads, filters or orders by it.
     */
    @DatabaseField(columnName = TIME)
    public int time;


    public static class VisitorInfoDao extends BaseDao<VisitorInfoModel, Long> {

        public VisitorInfoDao(ConnectionSource connectionSource, Class<VisitorInfoModel> facebookFriendInfoModelClass) throws SQLException {
            super(connectionSource, facebookFriendInfoModelClass);
        }


        /**
         * Deletes every row whose target_uid matches, whatever uid each row pairs it with. Any
         * exception is logged through Logger with its message and not rethrown, so the caller
         * cannot detect a failed delete.
         */
        public void deleteByTargetUid(long targetUid) {
            DeleteBuilder<VisitorInfoModel, Long> deleteBuilder = deleteBuilder();
            try {
                deleteBuilder.where()
                        .eq(TARGET_UID, targetUid);
                deleteBuilder.delete();
            } catch (Exception e) {
                Logger.e("deleteByTargetUid", e.getMessage(), e);
            }
        }

    }
}
