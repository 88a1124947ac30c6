/*
 * Maps one battle record per row to the battleinfo table, holding a name, a player count and
 * longitude/latitude values, through a DAO that adds nothing to BaseDao.
 */
package com.tencent.solromex.social.core.database.battle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(daoClass = BattleInfoModel.BattleInfoDao.class, tableName = BattleInfoModel.TABLE_NAME)
public class BattleInfoModel {
    public static final String TABLE_NAME = "battleinfo";

    public static final String BATTLE_ID = "id";
    public static final String NAME = "name";
    public static final String PLAYER_NUM = "player_num";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";

    /**
     * The key is not generated, so the caller must supply battleId; it is stored in the column
     * named id.
     */
    @DatabaseField(columnName = BATTLE_ID, id = true)
    public long battleId;

    @DatabaseField(columnName = NAME)
    public String name;

    @DatabaseField(columnName = PLAYER_NUM)
    public int playerNum;

    @DatabaseField(columnName = LONGITUDE)
    public long longitude;

    @DatabaseField(columnName = LATITUDE)
    public long latitude;


    /**
     * Exists so the table annotation's daoClass can be constructed; every query comes from
     * BaseDao.
     */
    public static class BattleInfoDao extends BaseDao<BattleInfoModel, Long> {
        public BattleInfoDao(ConnectionSource connectionSource,
                             Class<BattleInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

    }

}
