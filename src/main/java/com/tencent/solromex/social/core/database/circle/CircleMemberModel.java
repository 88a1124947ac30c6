/*
 * Records which user belongs to which circle, one row per pairing. Each row has a
 * database-generated id and an integer flag column.
 */
package com.tencent.solromex.social.core.database.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

/**
 * 突破圈成员信息
 */
@DatabaseTable(daoClass = CircleMemberModel.CircleMemberDao.class,tableName = CircleMemberModel.TABLE_NAME)
public class CircleMemberModel {

    public static final String TABLE_NAME = "circle_member";

    public final static String CIRCLE_ID = "circle_id";

    public final static String USER_ID = "user_id";

    public final static String MEMBER_FLAG = "member_flag";

    /**
     * The database assigns this id on insert. The shown annotations declare no unique constraint
     * on the circleId and userId pair.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    public long id;

    @DatabaseField(columnName = CIRCLE_ID)
    public int circleId;

    @DatabaseField(columnName = USER_ID)
    public long userId;

    //标记二级关注和marker
    @DatabaseField(columnName = MEMBER_FLAG)
    public int memberFlag;


    /**
     * ORMLite instantiates this DAO through its (ConnectionSource, Class) constructor, which the
     * table annotation names.
     */
    public static class CircleMemberDao extends BaseDao<CircleMemberModel,Integer> {

        public CircleMemberDao(ConnectionSource connectionSource, Class<CircleMemberModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
