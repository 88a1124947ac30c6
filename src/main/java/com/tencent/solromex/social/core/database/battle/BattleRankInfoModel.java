/*
 * Stores rank entries for several ranking kinds in one battlerankinfo table, told apart by
 * rankType, which takes one of the TYPE_ constants. Each row carries two ids, a user id, score,
 * total count, stars, rank number, grade level and a flag for the current user's own entry. The
 * column-name constants are public so query code can use the same names the annotations use.
 */
package com.tencent.solromex.social.core.database.battle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

@DatabaseTable(daoClass = BattleRankInfoModel.BattleRankInfoDao.class, tableName = BattleRankInfoModel.TABLE_NAME)
public class BattleRankInfoModel {
    public static final String TABLE_NAME = "battlerankinfo";
    public static final String FIRST_ID = "first_id";
    public static final String SECOND_ID = "second_id";
    public static final String UID = "uid";
    public static final String RANK_TYPE = "type";
    public static final String SCORE = "score";
    public static final String TOTAL_COUNT = "total_cnt";
    public static final String RANK_STAR = "rank_star";
    public static final String RANK_NO = "rank_no";
    //自我排位标记
    public static final String IS_MYSELF = "is_self";
    //等级
    public static final String GRADE_LEVEL = "grade_level";

    //战斗排行
    public static final int TYPE_BATTLE_RANK = 1;
    //楼栋排行
    public static final int TYPE_BUILDING_RANK = 2;
    //英雄排行
    public static final int TYPE_BATTLE_HERO_RANK = 3;

    /**
     * Generated key, so several rows may share the same user and rank type; nothing here makes
     * them unique.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = FIRST_ID)
    public long firstId;

    @DatabaseField(columnName = SECOND_ID)
    public long secondId;

    @DatabaseField(columnName = UID)
    public long userId;

    @DatabaseField(columnName = RANK_TYPE)
    public int rankType;

    @DatabaseField(columnName = SCORE)
    public int score;

    @DatabaseField(columnName = TOTAL_COUNT)
    public int totalCount;

    @DatabaseField(columnName = RANK_STAR)
    public int rankStar;

    @DatabaseField(columnName = RANK_NO)
    public int rankNo;

    /**
     * Marks the row that holds the current user's own position; it is stored alongside the other
     * rows of the same ranking.
     */
    @DatabaseField(columnName = IS_MYSELF)
    public boolean isMyRankInfo;

    @DatabaseField(columnName = GRADE_LEVEL)
    public int gradeLevel;

    /**
     * Adds no queries of its own; it exists for the table annotation's daoClass.
     */
    public static class BattleRankInfoDao extends BaseDao<BattleRankInfoModel, Long> {
        public BattleRankInfoDao(ConnectionSource connectionSource, Class<BattleRankInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

    }


}
