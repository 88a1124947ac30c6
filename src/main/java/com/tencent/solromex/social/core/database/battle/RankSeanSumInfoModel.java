/*
 * Keeps per-season rank summaries of a role in the rank_sean_sum table through OrmLite.
 * parseFromRankSeanSumInfo turns a RankSeanSumInfo message from GameRoleInfoOuterClass into an
 * unsaved model tagged with uid, area and partition. The nested Dao either lists a role's rows for
 * one partition, newest season start first, or deletes all of them.
 */
package com.tencent.solromex.social.core.database.battle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(daoClass = RankSeanSumInfoModel.RankSeanSumInfoDao.class, tableName = RankSeanSumInfoModel.TABLE_NAME)
public class RankSeanSumInfoModel {
    public static final String TABLE_NAME = "rank_sean_sum";
    public static final String UID = "uid";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";

    public static final String CLASS_OF_RANK = "class_of_rank";
    public static final String GRADE = "grade";
    public static final String SEAN_END_TIME = "sean_end_time";
    public static final String SEAN_START_TIME = "sean_start_time";
    public static final String TOTAL_FIGHT_CNT = "total_fight_cnt";
    public static final String TOTAL_WIN_CNT = "total_win_cnt";
    public static final String HIGH_CON_WIN = "high_con_win";
    public static final String GOLD_MEDEL_CNT = "gold_medel_cnt";
    public static final String SILVER_MEDEL_CNT = "silver_medel_cnt";
    public static final String SEASON_ID = "season_id";
    public static final String MAX_SEAN_SHOW_GRADE = "max_sean_show_grade";

    /**
     * Generated key. parseFromRankSeanSumInfo leaves it at 0, so OrmLite assigns one on create. No
     * column is marked unique, so creating the same info twice stores two rows.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = AREA)
    public int area;
    /***
     * 分区 0xffffffff 表示没有分区
     */
    @DatabaseField(columnName = PARTITION)
    public int partition;

    @DatabaseField(columnName = CLASS_OF_RANK)
    public int class_of_rank;

    @DatabaseField(columnName = GRADE)
    public int grade;

    /**
     * Both season times are ints copied from the message without conversion. The Dao's query sorts
     * on sean_start_time numerically, so a larger start value is listed as a newer season.
     */
    @DatabaseField(columnName = SEAN_END_TIME)
    public int sean_end_time;

    @DatabaseField(columnName = SEAN_START_TIME)
    public int sean_start_time;

    @DatabaseField(columnName = TOTAL_FIGHT_CNT)
    public int total_fight_cnt;

    @DatabaseField(columnName = TOTAL_WIN_CNT)
    public int total_win_cnt;

    @DatabaseField(columnName = HIGH_CON_WIN)
    public int high_con_win;

    @DatabaseField(columnName = GOLD_MEDEL_CNT)
    public int gold_medel_cnt;
    /***
     * 银质奖章
     */
    @DatabaseField(columnName = SILVER_MEDEL_CNT)
    public int silver_medel_cnt;
    /***
     * 赛季id
     */
    @DatabaseField(columnName = SEASON_ID)
    public int season_id;
    /***
     * 最大显示赛季段位
     */
    @DatabaseField(columnName = MAX_SEAN_SHOW_GRADE)
    public int max_sean_show_grade;

    /**
     * Returns null when info is null. Otherwise it returns a new model whose uid, area and
     * partition come from the arguments and whose other fields are copied one to one from the
     * message getters. area is stored, but the Dao neither filters nor deletes by it.
     */
    public static RankSeanSumInfoModel parseFromRankSeanSumInfo(long uid, int area, int partition, GameRoleInfoOuterClass.RankSeanSumInfo info){
        if(info == null)
            return null;

        RankSeanSumInfoModel model = new RankSeanSumInfoModel();
        model.uid = uid;
        model.area = area;
        model.partition = partition;
        model.class_of_rank = info.getClassOfRank();
        model.grade = info.getGrade();
        model.sean_end_time = info.getSeanEndTime();
        model.sean_start_time = info.getSeanStartTime();
        model.total_fight_cnt = info.getTotalFightCnt();
        model.total_win_cnt = info.getTotalWinCnt();
        model.high_con_win = info.getHighConWin();
        model.gold_medel_cnt = info.getGoldMedelCnt();
        model.silver_medel_cnt = info.getSilverMedelCnt();
        model.season_id = info.getSeasonId();
        model.max_sean_show_grade = info.getMaxSeanShowGrade();
        return model;
    }

    /**
     * Dao for the season rows; both methods key only on uid and partition.
     */
    public static class RankSeanSumInfoDao extends BaseDao<RankSeanSumInfoModel, Long> {

        public RankSeanSumInfoDao(ConnectionSource connectionSource,
                                  Class<RankSeanSumInfoModel> roleInfoModelClass) throws SQLException {
            super(connectionSource, roleInfoModelClass);
        }

        /**
         * Returns every row for the uid and partition, ordered by sean_start_time descending; for
         * example, start values 100, 300 and 200 come back as 300, 200, 100. An empty list means
         * no rows. null means the query threw and the exception was printed.
         */
        public List<RankSeanSumInfoModel> query(long uid, int partition) {
            try {
                QueryBuilder<RankSeanSumInfoModel, Long> queryBuilder = queryBuilder();
                queryBuilder.where().eq(UID, uid)
                        .and().eq(PARTITION, partition);
                queryBuilder.orderBy(SEAN_START_TIME, false);
                return queryBuilder.query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Removes every season row of the uid in the partition across all areas. Exceptions are
         * printed and swallowed, so a failed delete looks the same as a successful one to the
         * caller.
         */
        public void deleteByPartition(long uid, int partition) {
            try {
                DeleteBuilder<RankSeanSumInfoModel, Long> deleteBuilder = deleteBuilder();
                deleteBuilder.where()
                        .eq(UID, uid)
                        .and().eq(PARTITION, partition);
                deleteBuilder.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
