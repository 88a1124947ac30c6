package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(tableName = GameRoleFriendModel.TABLE_NAME, daoClass = GameRoleFriendModel.GameRoleFriendDao.class)
public class GameRoleFriendModel {
    public static final String TABLE_NAME = "gamerole_friend";

    public static class GameRoleFriendDao extends BaseDao<GameRoleFriendModel, Long> {
        public GameRoleFriendDao(ConnectionSource connectionSource, Class<GameRoleFriendModel> emoticonModelClass) throws SQLException {
            super(connectionSource, emoticonModelClass);
        }
    }

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "moba_openid")
    public String smoba_openid;

    @DatabaseField(columnName = "solromex_uid")
    public long solromex_uid;

    @DatabaseField(columnName = "head_url")
    public String head_url;

    @DatabaseField(columnName = "role_name")
    public String role_name;

    @DatabaseField(columnName = "area")
    public long area;

    @DatabaseField(columnName = "partition")
    public long partition;

    @DatabaseField(columnName = "pvplevel")
    public int pvplevel;

    @DatabaseField(columnName = "grade_level")
    public int grade_level;

    @DatabaseField(columnName = "ranking_star")
    public int ranking_star;

    @DatabaseField(columnName = "register_time")
    public long register_time;
}
