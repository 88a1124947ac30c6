/*
 * Maps one leaderboard entry to the rank_info table through ORMLite and reads entries back by
 * board. The getItem factories turn a protobuf Rank.RankInfo into a row, stamping it with a
 * TableRankType number plus the scoping keys (group, area, hero or game) that the caller supplies.
 * RankInfoDao selects rows by rank_type and one or more of those keys, always sorted by rank_no
 * ascending. The integer stored in rank_type links writer and reader, so a board must be written
 * and queried with the same number.
 */
package com.tencent.solromex.social.core.database.rank;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Rank;

import java.sql.SQLException;
import java.util.List;

/**
 * Naming RankInfoDao here makes ORMLite build that class when a DAO for this entity is requested,
 * which is how callers get the query helpers below.
 */
@DatabaseTable(daoClass = RankInfoModel.RankInfoDao.class, tableName = RankInfoModel.TABLE_NAME)
public class RankInfoModel {

    public static final String TABLE_NAME = "rank_info";
    public static final String UID = "uid";
    public static final String RANK_TYPE = "rank_type";
    public static final String AREA_CODE = "area_code";
    public static final String GROUP_ID = "group_id";
    public static final String HERO_ID = "hero_id";
    public static final String SCORE = "score";
    public static final String SECOND_SCORE = "second_score";
    public static final String RANK_NO = "rank_no";
    public static final String TIMESTAMP = "timestamp";
    public static final String GRADE_LEVEL = "grade_level";//段位
    public static final String RANKING_STAR = "ranking_star";// 星数

    public static final String GAME_ID = "game_id";

    /**
     * Generated surrogate key; uid is not declared unique, so one user can own several rows across
     * boards and scopes.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = UID)
    public long uid;

    @DatabaseField(columnName = GAME_ID)
    public int gameId;

    /**
     * Rows built by getItem store TableRankType.getNumber() here, while querySingleameList
     * compares this column with a Rank.RankDateType number.
     */
    @DatabaseField(columnName = RANK_TYPE)
    public int rank_type;

    @DatabaseField(columnName = AREA_CODE)
    public int area_code;

    @DatabaseField(columnName = GROUP_ID)
    public long group_id;

    @DatabaseField(columnName = HERO_ID)
    public int hero_id;

    @DatabaseField(columnName = GRADE_LEVEL)
    public int grade_level;

    @DatabaseField(columnName = RANKING_STAR)
    public int ranking_star;

    @DatabaseField(columnName = SCORE)
    public int score;

    @DatabaseField(columnName = SECOND_SCORE)
    public int second_score;

    @DatabaseField(columnName = RANK_NO)
    public int rank_no;

    /**
     * Neither factory assigns timestamp, so rows they build store 0.
     */
    @DatabaseField(columnName = TIMESTAMP)
    public int timestamp;


    /**
     * Reuses the full factory with group, area and hero all 0, then overwrites gameId, which the
     * full factory resets to 0. Returns null when info is null. Example: (kSingleGameRank, 7,
     * info) gives rank_type 11, gameId 7, group_id 0.
     */
    public static RankInfoModel getItem(TableRankType table_rank_type, int gameId, Rank.RankInfo info) {
        if (info != null) {
            RankInfoModel singleGameModel = getItem(table_rank_type, 0, 0, 0, info);
            singleGameModel.gameId = gameId;
            return singleGameModel;
        }
        return null;
    }

    /**
     * Copies the caller's scope keys and the info's uid, rank number and score into a new row;
     * gameId is forced to 0, so only the overload above produces rows with a game id. Returns null
     * when info is null.
     */
    public static RankInfoModel getItem(TableRankType table_rank_type, @Nullable long group_id, @Nullable int area_code, @Nullable int hero_id, Rank.RankInfo info) {
        if (info != null) {
            RankInfoModel rankInfoModel = new RankInfoModel();
            rankInfoModel.area_code = area_code;
            rankInfoModel.group_id = group_id;
            rankInfoModel.hero_id = hero_id;

            // When the info carries no grade info, both the grade level and the star count are
            // stored as 0.
            rankInfoModel.grade_level = info.hasGradeInfo() ? info.getGradeInfo().getGradeLevel() : 0;
            rankInfoModel.ranking_star = info.hasGradeInfo() ? info.getGradeInfo().getRankingStar() : 0;

            rankInfoModel.score = info.getScore();
            rankInfoModel.second_score = info.getScore();
            rankInfoModel.rank_no = info.getRankNo();
            rankInfoModel.uid = info.getUid();
            rankInfoModel.rank_type = table_rank_type.getNumber();
            rankInfoModel.gameId = 0;

            return rankInfoModel;
        } else {
            return null;
        }
    }

    public enum TableRankType {
        kCallWeeklyRank(1),//呼声榜
        kCharmWeeklyRank(2),//魅力值榜(接唱)
        kContributionWeeklyRank(3),//接唱贡献榜
        kGroupGradeLevelRankRank(4),//趣玩排位赛场段位榜
        kGroupHeroRank(5),//趣玩英雄场分榜
        kGroupCallRank(6),//趣玩呼声人气榜
        kAreaCallWeeklyRank(7),//大厅区榜
        kFriendCallWeeklyRank(8),//好友呼声榜
        kGameTimesWeeklyRank(9),//游戏时长榜
        kArticalActiveDaylyRank(10),//文章活跃度榜
        kSingleGameRank(11),//单游戏榜；
        ;

        private final int value;

        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a stored rank_type back to its constant; any number outside 1 to 11, such as 0 or
         * 12, matches no case and yields kCallWeeklyRank, so an unknown value cannot be told apart
         * from a real call board.
         */
        public static TableRankType forNumber(int value) {
            TableRankType result = kCallWeeklyRank;
            switch (value) {
                case 1:
                    result = kCallWeeklyRank;
                    break;
                case 2:
                    result = kCharmWeeklyRank;
                    break;
                case 3:
                    result = kContributionWeeklyRank;
                    break;
                case 4:
                    result = kGroupGradeLevelRankRank;
                    break;
                case 5:
                    result = kGroupHeroRank;
                    break;
                case 6:
                    result = kGroupCallRank;
                    break;
                case 7:
                    result = kAreaCallWeeklyRank;
                    break;
                case 8:
                    result = kFriendCallWeeklyRank;
                    break;
                case 9:
                    result = kGameTimesWeeklyRank;
                    break;
                case 10:
                    result = kArticalActiveDaylyRank;
                    break;
                case 11:
                    result = kSingleGameRank;
                    break;
            }
            return result;
        }


        TableRankType(int value) {
            this.value = value;
        }
    }

    /**
     * Every query below catches SQLException, prints it and returns null, so callers must tell a
     * failed query (null) apart from an empty board (empty list).
     */
    public static class RankInfoDao extends BaseDao<RankInfoModel, Long> {
        public RankInfoDao(ConnectionSource cs, Class<RankInfoModel> clazz) throws SQLException {
            super(cs, clazz);
        }

        /**
         * Returns all rows of one board regardless of group, area or game, in ascending rank_no
         * order.
         */
        public List<RankInfoModel> queryRankList(TableRankType rankType) {
            QueryBuilder<RankInfoModel, Long> builder = queryBuilder();
            try {
                builder.where().eq(RANK_TYPE, rankType.getNumber());
                return builder.orderBy(RANK_NO, true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Narrows a board to rows of a single group id.
         */
        public List<RankInfoModel> queryRankList(TableRankType rankType, long group_id) {
            QueryBuilder<RankInfoModel, Long> builder = queryBuilder();
            try {
                builder.where().eq(RANK_TYPE, rankType.getNumber()).and().eq(GROUP_ID, group_id);
                return builder.orderBy(RANK_NO, true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The board is fixed to kAreaCallWeeklyRank (rank_type 7); only the area code varies.
         */
        public List<RankInfoModel> queryRankList(int areaCode) {
            QueryBuilder<RankInfoModel, Long> builder = queryBuilder();
            try {
                builder.where().eq(RANK_TYPE, TableRankType.kAreaCallWeeklyRank.getNumber()).and().eq(AREA_CODE, areaCode);
                return builder.orderBy(RANK_NO, true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The board is fixed to kGroupHeroRank (rank_type 5); the second argument is matched
         * against the hero_id column, not area_code.
         */
        public List<RankInfoModel> queryRankList(long groupId,int areaId) {
            QueryBuilder<RankInfoModel, Long> builder = queryBuilder();
            try {
                builder.where().eq(RANK_TYPE, TableRankType.kGroupHeroRank.getNumber()).and().eq(GROUP_ID, groupId).and().eq(HERO_ID, areaId);
                return builder.orderBy(RANK_NO, true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Rows match only when their stored rank_type equals the number of the given
         * Rank.RankDateType and their game_id equals gameId.
         */
        public List<RankInfoModel> querySingleameList(int gameId,Rank.RankDateType innerType) {
            QueryBuilder<RankInfoModel, Long> builder = queryBuilder();
            try {
                builder.where().eq(RANK_TYPE, innerType.getNumber()).and().eq(GAME_ID, gameId);
                return builder.orderBy(RANK_NO, true).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
