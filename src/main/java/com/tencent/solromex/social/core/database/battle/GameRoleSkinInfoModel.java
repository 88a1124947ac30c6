/*
 * Stores, for each role key (uid or open_id with area and partition), a list of integers as one
 * serialized blob in the gameroleskininfo table through OrmLite. getGameSkinList and
 * setGameSkinList convert between List<Integer> and the BYTE_ARRAY column, passing through the
 * getGameZoneIdListData and setGameZoneIdListData accessors and SerializableUtil. The nested Dao
 * only removes a role's rows.
 */
package com.tencent.solromex.social.core.database.battle;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = GameRoleSkinInfoModel.GameRoleSkinInfoDao.class, tableName = GameRoleSkinInfoModel.TABLE_NAME)
public class GameRoleSkinInfoModel {

    public static final String TABLE_NAME = "gameroleskininfo";
    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";

    public static final String GAME_SKIN_TEXT = "game_skin_text";
    public static final String GAME_SKIN_LIST  = "game_skin_list";

    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;
    @DatabaseField(columnName = AREA)
    public long area;
    @DatabaseField(columnName = PARTITION)
    public long patition;
    @DatabaseField(columnName = GAME_SKIN_TEXT)
    public String game_skin_text;
    /**
     * The list is kept as serialized bytes instead of separate rows, so it can only be read or
     * replaced as a whole. The column holds whatever SerializableUtil.toByteArray produced.
     */
    @DatabaseField(columnName = GAME_SKIN_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] gameSkinListData;

    public byte[] getGameZoneIdListData() {
        return gameSkinListData;
    }

    public void setGameZoneIdListData(byte[] gameZoneIdListData) {
        this.gameSkinListData = gameZoneIdListData;
    }

    /**
     * Returns a new empty ArrayList when the stored bytes are null or empty; otherwise it returns
     * the deserialized object cast to List<Integer>. The element type is not checked by the cast,
     * so a list of some other type fails only when an element is used as an Integer.
     */
    public List<Integer> getGameSkinList() {
        List<Integer> gameZoneIdInfos = new ArrayList<>();
        byte[] data = getGameZoneIdListData();
        if (data != null && data.length > 0) {
            gameZoneIdInfos = (List<Integer>) SerializableUtil.toObject(data);
        }
        return gameZoneIdInfos;
    }

    /**
     * A null argument is ignored and leaves the stored bytes unchanged, so this method cannot
     * clear the column. Nothing is written to the database until the model is saved through the
     * Dao.
     */
    public void setGameSkinList(List<Integer> gameZoneIdInfos) {
        if (gameZoneIdInfos != null) {
            setGameZoneIdListData(SerializableUtil.toByteArray(gameZoneIdInfos));
        }
    }

    public static class GameRoleSkinInfoDao extends BaseDao<GameRoleSkinInfoModel, Long> {

        public GameRoleSkinInfoDao(ConnectionSource connectionSource,
                                   Class<GameRoleSkinInfoModel> roleGameInfo) throws SQLException {
            super(connectionSource, roleGameInfo);
        }

        /**
         * Deletes every row for the uid, area and partition; a SQLException is printed and
         * swallowed, so the caller is not told whether the delete failed.
         */
        public void deleteRoleHeroByUid(long uid, int area, int partition) {
            DeleteBuilder<GameRoleSkinInfoModel, Long> deleteBuilder = deleteBuilder();
            try {
                deleteBuilder.where().eq(UID, uid)
                        .and().eq(AREA, area)
                        .and().eq(PARTITION, partition);
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same deletion keyed by open_id instead of uid, with the same swallowing of SQLException.
         */
        public void deleteRoleHeroByOpenId(String openId, int area, int partition) {
            DeleteBuilder<GameRoleSkinInfoModel, Long> deleteBuilder = deleteBuilder();
            try {
                deleteBuilder.where().eq(OPEN_ID, openId)
                        .and().eq(AREA, area)
                        .and().eq(PARTITION, partition);
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


    }
}
