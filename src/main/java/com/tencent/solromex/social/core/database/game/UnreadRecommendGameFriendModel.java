/*
 * Keeps one unread recommended game friend per uid in the unread_recommend_game_friend table, with
 * a nickname and an opaque byte payload. Its DAO defines only a constructor, so all reads and
 * writes go through what BaseDao provides.
 */
package com.tencent.solromex.social.core.database.game;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(tableName = UnreadRecommendGameFriendModel.TABLE_NAME, daoClass = UnreadRecommendGameFriendModel.UnreadRecommendGameFriendDao.class)
public class UnreadRecommendGameFriendModel {

    public static final String TABLE_NAME = "unread_recommend_game_friend";

    public static final String UID = "uid";
    public static final String GAME_NICK = "game_nick";
    public static final String DATA = "data";

    /**
     * uid is the declared primary key rather than a generated one. The caller must set it before
     * saving, and creating a second row with the same uid conflicts with the existing key instead
     * of adding a record.
     */
    @DatabaseField(columnName = UnreadRecommendGameFriendModel.UID, id = true)
    public long uid;
    @DatabaseField(columnName = UnreadRecommendGameFriendModel.GAME_NICK)
    public String gameNick;
    /**
     * Stored as raw bytes in a BYTE_ARRAY column; no code shown here reads or parses it.
     */
    @DatabaseField(columnName = UnreadRecommendGameFriendModel.DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] data;

    public static class UnreadRecommendGameFriendDao extends BaseDao<UnreadRecommendGameFriendModel, Long> {
        public UnreadRecommendGameFriendDao(ConnectionSource connectionSource, Class<UnreadRecommendGameFriendModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }
    }
}
