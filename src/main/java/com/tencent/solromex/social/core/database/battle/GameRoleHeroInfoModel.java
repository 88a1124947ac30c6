/*
 * Maps one row per hero of a game role to the roleheroinfo table through OrmLite, and provides a
 * nested Dao that clears and ranks those rows. The column-name constants feed both the
 * @DatabaseField mappings and the Dao's where and orderBy clauses, so changing a constant renames
 * the column and every query that uses it. The full constructor derives totalGameCount and
 * winPercent from the win and fail counts. The Dao finds a role's rows by uid or by open_id,
 * together with area and partition.
 */
package com.tencent.solromex.social.core.database.battle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;
import java.util.List;

/**
 * The daoClass attribute makes OrmLite build the nested GameRoleHeroInfoDao when a Dao for this
 * model is requested, and that is how its extra methods become available.
 */
@DatabaseTable(daoClass = GameRoleHeroInfoModel.GameRoleHeroInfoDao.class, tableName = GameRoleHeroInfoModel.TABLE_NAME)
public class GameRoleHeroInfoModel {
    public static final String TABLE_NAME = "roleheroinfo";
    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";

    public static final String FAIL_NUM = "fail_num";
    public static final String FIGHT_SCORE = "fight_score";
    public static final String HERO_ID = "heroId";
    public static final String SKILLED_LEVEL = "skilled_level";
    public static final String SKILLED_TITLE = "skilled_title";
    public static final String SKILLED_VALUE = "skilled";
    public static final String TOTAL_GAME_COUNT = "total_game_count";
    public static final String WIN_NUM = "win_num";
    public static final String WIN_PERCENT = "win_percent";

    public static final String TITLE_LOCATION_TYPE = "title_location_type";
    public static final String TITLE_RANK = "title_rank";

    /**
     * Surrogate key generated by OrmLite on insert; objects built with either constructor keep 0
     * here until they are created through the Dao.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;
    /**
     * Stored as long while the constructor and every Dao method take area as int; the int widens
     * on assignment and is passed as the value in the where clauses.
     */
    @DatabaseField(columnName = AREA)
    public long area;
    @DatabaseField(columnName = PARTITION)
    public long patition;
    @DatabaseField(columnName = HERO_ID)
    public int heroId;
    @DatabaseField(columnName = WIN_NUM)
    public int winNum;
    @DatabaseField(columnName = FAIL_NUM)
    public int failNum;
    @DatabaseField(columnName = SKILLED_VALUE)
    public int skilledValue;
    @DatabaseField(columnName = SKILLED_LEVEL)
    public int skilledLevel;
    @DatabaseField(columnName = SKILLED_TITLE)
    public String skilledTitle;
    @DatabaseField(columnName = FIGHT_SCORE)
    public int fightScore;
    @DatabaseField(columnName = TITLE_LOCATION_TYPE)
    public int titleLocationType;
    @DatabaseField(columnName = TITLE_RANK)
    public int titleRank;
    /**
     * Not passed to the constructor: it is set to winNum + failNum there, and both query methods
     * use it as the tie-breaker after their main sort column.
     */
    @DatabaseField(columnName = TOTAL_GAME_COUNT)
    public int totalGameCount;
    // -1 when the game count is negative, 0 when no games were played
    @DatabaseField(columnName = WIN_PERCENT)
    public float winPercent;


    /**
     * No-arg constructor that OrmLite uses to build objects from query results; those objects take
     * totalGameCount and winPercent from the stored columns, not from the derivation in the other
     * constructor.
     */
    public GameRoleHeroInfoModel(){}

    /**
     * Builds a row from the given values and derives the two totals. totalGameCount and winPercent
     * match winNum and failNum only at construction; changing winNum or failNum later does not
     * recompute them.
     */
    public GameRoleHeroInfoModel(long uid,
                                 String openId,
                                 int area,
                                 int partition,
                                 int heroId,
                                 int winNum,
                                 int failNum,
                                 int skilledValue,
                                 int skilledLevel,
                                 String skilledTitle,
                                 int fightScore,
                                 int titleLocationType,
                                 int titleRank) {
        this.uid = uid;
        this.open_id = openId;
        this.area = area;
        this.patition = partition;
        this.heroId = heroId;
        this.winNum = winNum;
        this.failNum = failNum;
        this.skilledValue = skilledValue;
        this.skilledLevel = skilledLevel;
        this.skilledTitle = skilledTitle;
        this.fightScore = fightScore;
        this.titleLocationType = titleLocationType;
        this.titleRank = titleRank;
        this.totalGameCount = winNum + failNum;
        // Example: winNum 3 and failNum 1 give totalGameCount 4 and winPercent 3f / 4 = 0.75. The
        // float cast keeps the integer division from truncating the result to 0.
        this.winPercent = totalGameCount >= 0 ? totalGameCount > 0 ? ((float) winNum / totalGameCount) : 0 : -1;
    }

    /**
     * Dao for the hero rows; every method limits its rows to one role, found by uid or open_id
     * plus area and partition.
     */
    public static class GameRoleHeroInfoDao extends BaseDao<GameRoleHeroInfoModel, Long> {

        public GameRoleHeroInfoDao(ConnectionSource connectionSource,
                                   Class<GameRoleHeroInfoModel> roleGameInfo) throws SQLException {
            super(connectionSource, roleGameInfo);
        }

        /**
         * Removes all hero rows for the role with this uid in the given area and partition. A
         * SQLException is printed and swallowed, so the caller cannot tell a failed delete from
         * one that matched nothing.
         */
        public void deleteRoleHeroByUid(long uid, int area, int partition) {
            DeleteBuilder<GameRoleHeroInfoModel, Long> deleteBuilder = deleteBuilder();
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
         * Same deletion as deleteRoleHeroByUid, but it matches on open_id, so it reaches rows that
         * were stored under an open id.
         */
        public void deleteRoleHeroByOpenId(String openId, int area, int partition) {
            DeleteBuilder<GameRoleHeroInfoModel, Long> deleteBuilder = deleteBuilder();
            try {
                deleteBuilder.where().eq(OPEN_ID, openId)
                        .and().eq(AREA, area)
                        .and().eq(PARTITION, partition);
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        /**
         * Returns at most limit heroes whose fight score is above 0, highest fight score first,
         * with ties going to more games played. A uid above 0 selects by uid and ignores openId;
         * otherwise rows are matched by openId. Example: rows with score 0, 500 with 10 games and
         * 500 with 20 games, and limit 2, give the 500/20 row then the 500/10 row, and the 0 row
         * is filtered out. Any exception is logged and null is returned instead of a list, so
         * callers must check for null.
         */
        public List<GameRoleHeroInfoModel> queryByHighScore(long uid, String openId, int area, int partition, long limit) {
            try {
                if (uid > 0) {
                    return queryBuilder().orderBy(FIGHT_SCORE, false)
                            .orderBy(TOTAL_GAME_COUNT, false)
                            .limit(limit)
                            .where()
                            .eq(UID, uid)
                            .and().eq(AREA, area)
                            .and().eq(PARTITION, partition)
                            .and().gt(FIGHT_SCORE, 0)
                            .query();
                } else {
                    // openId branch: the same ordering, limit and fight-score filter, with only
                    // the key column changed.
                    return queryBuilder().orderBy(FIGHT_SCORE, false)
                            .orderBy(TOTAL_GAME_COUNT, false)
                            .limit(limit)
                            .where()
                            .eq(OPEN_ID, openId)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition)
                            .and()
                            .gt(FIGHT_SCORE, 0)
                            .query();
                }

            } catch (Exception e) {
                Logger.e("dao", "query failed", e);
                return null;
            }
        }

        /**
         * Same key choice, limit and null-on-exception behaviour as queryByHighScore, but sorted
         * by skilled level descending before game count. The filter still requires fight_score >
         * 0, so a hero with no fight score is left out whatever its skilled level.
         */
        public List<GameRoleHeroInfoModel> queryBySkilledLevel(long uid, String openId, int area, int partition, long limit) {
            try {
                if (uid > 0) {
                    return queryBuilder().orderBy(SKILLED_LEVEL, false)
                            .orderBy(TOTAL_GAME_COUNT, false)
                            .limit(limit)
                            .where()
                            .eq(UID, uid)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition)
                            .and()
                            .gt(FIGHT_SCORE, 0)
                            .query();
                } else {
                    return queryBuilder().orderBy(SKILLED_LEVEL, false)
                            .orderBy(TOTAL_GAME_COUNT, false)
                            .limit(limit)
                            .where()
                            .eq(OPEN_ID, openId)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition)
                            .and()
                            .gt(FIGHT_SCORE, 0)
                            .query();
                }
            } catch (Exception e) {
                Logger.e("dao", "query failed", e);
                return null;
            }
        }

    }
}
