/*
 * Stores one summary row per match for a role in the game_match_summary table and lists those rows
 * through an ORMLite DAO. parseFrom flattens a GameMatchSummary message, its base info and the
 * owner's own stats, together with a caller-supplied uid, open_id, area and partition. The DAO
 * identifies a role by uid when it is positive and otherwise by open_id. It uses that key to
 * delete all of a role's summaries, fetch the summary of one desk, or list the most recent ones by
 * start time. Each DAO method catches exceptions, logs them under the "sqlite" tag and returns
 * without throwing.
 */
package com.tencent.solromex.social.core.database.game;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = GameMatchSummaryModel.TABLE_NAME, daoClass = GameMatchSummaryModel.GameMatchSummaryDao.class)
public class GameMatchSummaryModel {
    public static final String TABLE_NAME = "game_match_summary";
    public static final String ID = "id";
    public static final String UID = "uid";
    /**
     * Despite the desc spelling, these columns hold the desk id and desk req copied from the base
     * info in parseFrom, and the DAO compares its desk_id and desk_req parameters against them.
     */
    public static final String DESC_ID = "desc_id";
    public static final String DESC_REQ = "desc_req";
    public static final String GAME_TYPE = "game_type";
    public static final String SHOW_TYPE = "show_type";
    public static final String GAME_START_TIME = "game_start_time";
    public static final String GAME_DURATION = "game_duration";
    public static final String WIN_CAMP = "win_camp";
    public static final String MAP_ID = "map_id";
    public static final String IS_PK_AI = "is_pk_ai";
    public static final String IS_WARM_BATTLE = "is_warm_battle";

    public static final String OWNER_KILL = "owner_kill";
    public static final String OWNER_DEAD = "owner_dead";
    public static final String OWNER_ASSIST = "owner_assist";
    public static final String RONGYU_FLAG = "rongyu_flag";
    public static final String IS_WIN = "is_win";
    public static final String QUALITY_TYPE = "quality_type";
    public static final String HERO_ID = "hero_id";
    public static final String CAMP_RANKING = "camp_ranking";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String OPEN_ID = "open_id";
    public static final String HERO_POSITION = "hero_position";
    public static final String BRANCH_EVALUATE = "branch_evaluate";
    public static final String TEAM_ACNT_NUM = "team_acnt_num";
    public static final String SURVIVAL_TIME = "survival_time";
    public static final String TOTAL_TEAM_NUM = "total_team_num";

    /**
     * Generated key; a parsed model holds 0 here until it is created through the DAO.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    public long id;

    @DatabaseField(columnName = UID)
    public long uid;

    @DatabaseField(columnName = DESC_ID)
    public int descId;

    @DatabaseField(columnName = DESC_REQ)
    public int descReq;

    @DatabaseField(columnName = GAME_TYPE)
    public int gameType;

    @DatabaseField(columnName = SHOW_TYPE)
    public int show_type;

    @DatabaseField(columnName = GAME_START_TIME)
    public int gameStartTime;

    @DatabaseField(columnName = GAME_DURATION)
    public int gameDuration;

    @DatabaseField(columnName = WIN_CAMP)
    public int winCamp;

    @DatabaseField(columnName = MAP_ID)
    public int mapId;

    @DatabaseField(columnName = IS_PK_AI)
    public int is_pk_ai;

    @DatabaseField(columnName = IS_WARM_BATTLE)
    public int is_warm_battle;

    @DatabaseField(columnName = OWNER_KILL)
    public int ownerKill;

    @DatabaseField(columnName = OWNER_DEAD)
    public int ownerDead;

    @DatabaseField(columnName = OWNER_ASSIST)
    public int ownerAssist;

    @DatabaseField(columnName = RONGYU_FLAG)
    public int rongyuFlag;

    @DatabaseField(columnName = IS_WIN)
    public int isWin;

    @DatabaseField(columnName = QUALITY_TYPE)
    public int qualityType;

    @DatabaseField(columnName = HERO_ID)
    public int heroId;

    @DatabaseField(columnName = CAMP_RANKING)
    public int camp_ranking;

    @DatabaseField(columnName = AREA)
    public int area;

    @DatabaseField(columnName = PARTITION)
    public int partition;

    /**
     * Fallback role key: the DAO filters on open_id instead of uid whenever uid is 0 or negative.
     */
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    @DatabaseField(columnName = HERO_POSITION)
    public int hero_position;

    @DatabaseField(columnName = BRANCH_EVALUATE)
    public int branch_evaluate;

    @DatabaseField(columnName = TEAM_ACNT_NUM)
    public int team_acnt_num;

    @DatabaseField(columnName = SURVIVAL_TIME)
    public int survival_time;

    @DatabaseField(columnName = TOTAL_TEAM_NUM)
    public int total_team_num;


    /**
     * Builds an unsaved row. uid, open_id, area and partition come from the arguments rather than
     * the message, so the caller fixes the key the row will later be found under. Only the owner's
     * stats from getOwnerInfo are kept.
     */
    public static GameMatchSummaryModel parseFrom(long uid, String open_id, int area, int partition, GameRoleInfoOuterClass.GameMatchSummary summary) {
        GameMatchSummaryModel model = new GameMatchSummaryModel();
        model.uid = uid;
        model.area = area;
        model.partition = partition;
        model.descId = summary.getBaseInfo().getDeskId();
        model.descReq = summary.getBaseInfo().getDeskReq();
        model.gameType = summary.getBaseInfo().getGameType();
        model.show_type = summary.getBaseInfo().getShowType();
        model.gameStartTime = summary.getBaseInfo().getGameStartTime();
        // Duration is read from getGameTime, as in GameMatchPlayerInfoModel, so both tables hold
        // the same start time and duration when built from the same base info.
        model.gameDuration = summary.getBaseInfo().getGameTime();
        model.winCamp = summary.getBaseInfo().getWinCamp();
        model.mapId = summary.getBaseInfo().getMapId();
        model.is_pk_ai = summary.getBaseInfo().getIsPkAi();
        model.is_warm_battle = summary.getBaseInfo().getIsWarmBattle();
        model.ownerKill = summary.getOwnerInfo().getKill();
        model.ownerDead = summary.getOwnerInfo().getDead();
        model.ownerAssist = summary.getOwnerInfo().getAssist();
        model.rongyuFlag = summary.getOwnerInfo().getRongyuFlag();
        model.isWin = summary.getOwnerInfo().getIsWin();
        model.qualityType = summary.getOwnerInfo().getQualityType();
        model.heroId = summary.getOwnerInfo().getHeroId();
        model.camp_ranking = summary.getOwnerInfo().getCampRanking();
        model.open_id = open_id;
        model.hero_position = summary.getOwnerInfo().getHeroPosition();
        model.branch_evaluate = summary.getOwnerInfo().getBranchEvaluate();
        model.team_acnt_num = summary.getOwnerInfo().getTeamAcntNum();
        model.survival_time = summary.getOwnerInfo().getSurvivalTime();
        model.total_team_num = summary.getOwnerInfo().getTotalTeamNum();
        return model;
    }

    /**
     * The uid-or-open_id key choice is repeated in each of the three methods, so changing that
     * rule means editing all of them.
     */
    public static class GameMatchSummaryDao extends BaseDao<GameMatchSummaryModel, Long> {

        public GameMatchSummaryDao(ConnectionSource connectionSource, Class<GameMatchSummaryModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Deletes every summary of a role across all desks. With uid 42 it matches uid, area and
         * partition; with uid 0 it matches open_id instead, without the empty check that
         * queryNearest makes. Failures are logged, not thrown.
         */
        public void deleteByRole(long uid, String open_id, int area, int partition) {
            try {
                DeleteBuilder<GameMatchSummaryModel, Long> deleteBuilder = deleteBuilder();
                if (uid > 0) {
                    deleteBuilder.where()
                            .eq(UID, uid)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition);
                } else {
                    deleteBuilder.where().eq(OPEN_ID, open_id)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition);
                }
                deleteBuilder.delete();
            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }

        /**
         * Fetches the summary for one desk id and desk req of a role, using the same
         * uid-or-open_id key. queryForFirst yields the first matching row or null when none match,
         * and null is also returned after an exception, so callers cannot tell the two apart.
         */
        public GameMatchSummaryModel query(long uid, String open_id, int area, int partition, int desk_id, int desk_req) {
            try {
                QueryBuilder<GameMatchSummaryModel, Long> queryBuilder = queryBuilder();
                if (uid > 0) {
                    queryBuilder.where().eq(UID, uid)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition)
                            .and()
                            .eq(DESC_ID, desk_id)
                            .and()
                            .eq(DESC_REQ, desk_req);
                } else {
                    queryBuilder.where().eq(OPEN_ID, open_id)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition)
                            .and()
                            .eq(DESC_ID, desk_id)
                            .and()
                            .eq(DESC_REQ, desk_req);
                }
                return queryBuilder.queryForFirst();
            } catch (Exception e) {
                Logger.e("sqlite", "queryNearest failed", e);
                return null;
            }
        }

        /**
         * Returns up to limit summaries of a role, newest game_start_time first; with limit 20 and
         * 35 stored rows, the 20 latest come back. The list is created before the try block, so
         * the result is never null: it is empty when no key is usable or the query throws.
         */
        public ArrayList<GameMatchSummaryModel> queryNearest(long uid, String open_id, int area, int partition, int limit) {
            ArrayList<GameMatchSummaryModel> result = new ArrayList<>();
            try {
                QueryBuilder<GameMatchSummaryModel, Long> queryBuilder = queryBuilder();
                if (uid > 0) {
                    queryBuilder.where().eq(UID, uid)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition);
                } else if (!TextUtils.isEmpty(open_id)) {
                    queryBuilder.where().eq(OPEN_ID, open_id)
                            .and()
                            .eq(AREA, area)
                            .and()
                            .eq(PARTITION, partition);
                } else {
                    // Neither a positive uid nor a non-null, non-empty open_id is available, so
                    // the method returns the empty list without querying.
                    return result;
                }
                // SQL applies ORDER BY before LIMIT, so the descending sort on start time makes
                // the cut keep the newest rows; the int limit is widened to long for
                // QueryBuilder.limit.
                queryBuilder.orderBy(GAME_START_TIME, false).limit((long) limit);
                List<GameMatchSummaryModel> models = queryBuilder.query();
                if (models != null) {
                    result.addAll(models);
                }
            } catch (Exception e) {
                Logger.e("sqlite", "queryNearest failed", e);
            }
            return result;
        }
    }
}
