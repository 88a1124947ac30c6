/*
 * Maps a program's metadata, its start and end times and its author's ids, nick, avatar and heart
 * count, to the fmprograminfo table through ORMLite. The DAO type is nested and named in the table
 * annotation. The column name constants are public so queries can refer to them.
 */
package com.tencent.solromex.social.core.database.fm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(daoClass = FmProgramInfoModel.FmProgramInfoDao.class, tableName = FmProgramInfoModel.TABLE_NAME)
public class FmProgramInfoModel {
    public static final String TABLE_NAME = "fmprograminfo";
    public static final String NAME = "name";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String PROGRAM_ID = "fmid";
    public static final String AUTHOR_UIN = "author_uin";
    public static final String AUTHOR_CY_UID = "author_cy_uid";
    public static final String AUTHOR_NICK = "author_nick";
    public static final String AUTHOR_AVATAR_URL = "author_avatar";
    public static final String AUTHOR_HEART_NUM = "author_heart_num";

    /**
     * Supplied by the caller rather than generated, and serves as the row's identity.
     */
    @DatabaseField(id = true, columnName = PROGRAM_ID)
    public int programId;

    @DatabaseField(columnName = NAME)
    public String name;

    @DatabaseField(columnName = START_TIME)
    public int startTime;

    @DatabaseField(columnName = END_TIME)
    public int endTime;

    @DatabaseField(columnName = AUTHOR_UIN)
    public long authorUin;

    @DatabaseField(columnName = AUTHOR_CY_UID)
    public long authorCyUserId;

    @DatabaseField(columnName = AUTHOR_AVATAR_URL)
    private String authorAvatar;

    @DatabaseField(columnName = AUTHOR_HEART_NUM)
    public int authorHeartNum;

    @DatabaseField(columnName = AUTHOR_NICK)
    public String authorNick;


    /**
     * DAO for this table, which ORMLite creates from the daoClass in the table annotation.
     */
    public static class FmProgramInfoDao extends BaseDao<FmProgramInfoModel, Long> {
        public FmProgramInfoDao(ConnectionSource connectionSource, Class<FmProgramInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
