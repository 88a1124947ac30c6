/*
 * Stores one recent team-up game per row, keyed by its timestamp. The match statistics go in plain
 * columns, and both teams' rosters are kept as one opaque byte array. setPlayerInfoList and
 * getPlayerInfoList convert between that array and a List<PlayerInfoDb> through SerializableUtil.
 * The blob therefore has to be written through the setter for the getter to read it back.
 */
package com.tencent.solromex.social.core.database.friend;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = RecentGangUpGameInfoModel.RecentGangUpGameInfoDao.class, tableName = RecentGangUpGameInfoModel.TABLE_NAME)
public class RecentGangUpGameInfoModel {
    public static final String TABLE_NAME = "recentgangupgameinfo";

    public static final String RANK_NO = "rank_no";
    public static final String GAME_TIME = "game_time";
    public static final String GAME_MODE = "game_mode";
    public static final String PLAYER_INFO_LIST = "player_info_list";
    public static final String OWNER_CAMP_KILL_NUM = "owner_camp_kill_num";
    public static final String ENEMY_CAMP_KILL_NUM = "enemy_camp_kill_num";
    public static final String IS_WIN = "is_win";

    @DatabaseField(columnName = RANK_NO)
    public int rank_no; //比赛类型
    /**
     * Because the game timestamp is the primary key, two games stored with the same time share a
     * single row.
     */
    @DatabaseField(columnName = GAME_TIME, id = true)
    public long game_time; //对战时间戳
    @DatabaseField(columnName = GAME_MODE)
    public int game_mode; //游戏模式
    @DatabaseField(columnName = PLAYER_INFO_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] player_info_list; //玩家双方队员
    @DatabaseField(columnName = OWNER_CAMP_KILL_NUM)
    public long owner_camp_kill_num; //我方玩家击杀数
    @DatabaseField(columnName = ENEMY_CAMP_KILL_NUM)
    public int enemy_camp_kill_num; //敌方玩家击杀数
    @DatabaseField(columnName = IS_WIN)
    public int is_win; // 0为未赢 1为赢

    public static class RecentGangUpGameInfoDao extends BaseDao<RecentGangUpGameInfoModel, Long>{

        public RecentGangUpGameInfoDao(ConnectionSource cs, Class<RecentGangUpGameInfoModel> cls) throws SQLException {
            super(cs, cls);
        }
    }

    /**
     * A null list is ignored and leaves any existing bytes in place; an empty list is still
     * serialized and stored.
     */
    public void setPlayerInfoList(List<PlayerInfoDb> player_info_list) {
        if (player_info_list != null) {
            this.player_info_list = SerializableUtil.toByteArray(player_info_list);
        }
    }

    /**
     * Returns a new empty list when no bytes are stored, so callers never receive null. Otherwise
     * it returns the deserialized list directly. The cast is unchecked, so the element type is
     * only checked when an element is read.
     */
    public List<PlayerInfoDb> getPlayerInfoList() {
        List<PlayerInfoDb> result = new ArrayList<>();
        if (player_info_list != null && player_info_list.length > 0) {
            List<PlayerInfoDb> tempList = (List<PlayerInfoDb>) SerializableUtil.toObject(player_info_list);
            result = tempList;
        }

        // Covers the case where the bytes deserialize to null.
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

}
