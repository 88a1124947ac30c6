/*
 * Maps one player's per-match statistics into the game_match_player_info table and reads them back
 * through an ORMLite DAO. parseFrom builds an unsaved row from three protobuf messages plus the
 * owner's id, copying the role key, the match-wide base info and that player's fight data. The
 * equipment id list is serialized into a single byte column, and getGameEquipList turns it back
 * into a list. The nested DAO deletes or fetches the rows of one match, keyed either by desk id
 * and desk req or by start time and duration. Each DAO method catches its own exceptions and logs
 * them under the "sqlite" tag instead of throwing.
 */
package com.tencent.solromex.social.core.database.game;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The daoClass attribute tells ORMLite to build GameMatchPlayerInfoDao for this table, so the DAO
 * obtained for this model exposes the custom delete and query methods below.
 */
@DatabaseTable(tableName = GameMatchPlayerInfoModel.TABLE_NAME, daoClass = GameMatchPlayerInfoModel.GameMatchPlayerInfoDao.class)
public class GameMatchPlayerInfoModel {
    public static final String TABLE_NAME = "game_match_player_info";

    /**
     * Column-name constants are shared by the field annotations and the DAO's where clauses, so
     * changing a value changes the column that both the mapping and the queries refer to.
     */
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String PLAYER_CAMP = "player_camp";
    public static final String PLAYER_NAME = "player_name";
    public static final String HERO_ID = "hero_id";
    public static final String HERO_LV = "hero_lv";
    public static final String KILL = "kill";
    public static final String DEAD = "dead";
    public static final String ASSIST = "assist";
    public static final String HURT_TO_ENEMY = "hurt_to_enemy";
    public static final String HURT_TAKEN_BY_ENEMY = "hurt_taken_by_enemy";
    public static final String CAMP_RANKING = "camp_ranking";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String PLAYER_VIP_LV = "player_vip_lv";
    public static final String LOGIC_WORLD_ID = "logic_world_id";
    public static final String PLAYER_LV = "player_lv";
    public static final String PLAYER_UID = "player_uid";
    public static final String DESK_ID = "desk_id";
    public static final String DESK_REQ = "desk_req";
    public static final String GAME_TYPE = "game_type";
    public static final String MAP_ID = "map_id";
    public static final String IS_PK_AI = "is_pk_ai";
    public static final String IS_WARM_BATTLE = "is_warm_battle";
    public static final String SHOW_TYPE = "show_type";
    public static final String TOTAL_COIN = "total_coin";
    public static final String GAME_START_TIME = "game_start_time";
    public static final String GAME_DURATION = "game_duration";
    public static final String WIN_CAMP = "win_camp";
    public static final String HERO_POSITION = "hero_position";
    public static final String BRANCH_EVALUATE = "branch_evaluate";
    public static final String TEAM_ACNT_NUM = "team_acnt_num";
    public static final String WUJUN_SCORE = "wujun_score";
    public static final String TOTAL_TEAM_NUM = "total_team_num";
    public static final String SURVIVAL_TIME = "survival_time";
    public static final String EQUIP_ID_LIST = "equip_id_list";
    public static final String RONGYU_FLAG = "rongyu_flag";
    public static final String MVP_SCORE = "mvp_score";
    public static final String HURT_TO_HERO = "hurt_to_hero";
    public static final String OWNER_SMOBA_UID = "owner_smoba_uid";

    /**
     * Generated by the database on insert, so a model fresh from parseFrom holds 0 here until it
     * is created; this is the Long key type of the DAO.
     */
    @DatabaseField(generatedId = true, columnName = GameMatchPlayerInfoModel.ID)
    public long id;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.UID)
    public long uid;
    @DatabaseField(columnName = GameMatchPlayerInfoModel.PLAYER_CAMP)
    public long player_camp;
    @DatabaseField(columnName = GameMatchPlayerInfoModel.PLAYER_NAME)
    public String player_name;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.HERO_ID)
    public int hero_id;
    @DatabaseField(columnName = GameMatchPlayerInfoModel.HERO_LV)
    public int hero_lv;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.KILL)
    public int kill;
    @DatabaseField(columnName = GameMatchPlayerInfoModel.DEAD)
    public int dead;
    @DatabaseField(columnName = GameMatchPlayerInfoModel.ASSIST)
    public long assist;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.HURT_TO_ENEMY)
    public long hurt_to_enemy;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.HURT_TAKEN_BY_ENEMY)
    public int hurt_taken_by_enemy;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.CAMP_RANKING)
    public int camp_ranking;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.AREA)
    public int area;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.PARTITION)
    public int partition;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.PLAYER_VIP_LV)
    public int player_vip_lv;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.LOGIC_WORLD_ID)
    public int logic_world_id;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.PLAYER_LV)
    public int player_lv;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.PLAYER_UID)
    public long player_uid;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.DESK_ID)
    public int desk_id;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.DESK_REQ)
    public int desk_req;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.GAME_TYPE)
    public int game_type;

    /**
     * The Java field is camel-case mapId while the column stays map_id; where clauses must use the
     * MAP_ID constant, not the field name.
     */
    @DatabaseField(columnName = GameMatchPlayerInfoModel.MAP_ID)
    public int mapId;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.IS_PK_AI)
    public int is_pk_ai;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.IS_WARM_BATTLE)
    public int is_warm_battle;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.SHOW_TYPE)
    public int show_type;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.TOTAL_COIN)
    public int total_coin;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.GAME_START_TIME)
    public int game_start_time;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.GAME_DURATION)
    public int game_duration;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.WIN_CAMP)
    public int win_camp;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.HERO_POSITION)
    public int hero_position;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.BRANCH_EVALUATE)
    public int branch_evaluate;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.TEAM_ACNT_NUM)
    public int team_acnt_num;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.WUJUN_SCORE)
    public int wujun_score;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.TOTAL_TEAM_NUM)
    public int total_team_num;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.SURVIVAL_TIME)
    public int survival_time;

    /**
     * Holds the bytes SerializableUtil.toByteArray produced from the equipment id list in
     * parseFrom; it stays null when the fight data carries no equipment ids.
     */
    @DatabaseField(columnName = GameMatchPlayerInfoModel.EQUIP_ID_LIST, dataType = DataType.BYTE_ARRAY)
    public byte[] equip_id_list;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.RONGYU_FLAG)
    public int rongyu_flag;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.MVP_SCORE)
    public int mvp_score;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.HURT_TO_HERO)
    public int hurt_to_hero;

    @DatabaseField(columnName = GameMatchPlayerInfoModel.OWNER_SMOBA_UID)
    public long owner_smoba_uid;


    /**
     * Copies fields by hand into a new, unsaved model; nothing is written to the database here.
     * gameRoleId supplies the uid, area and partition key, baseInfo the values shared by every
     * player row of the same match, and fightDataInfo this one player's stats. Adding a column
     * needs both a field and a line here, or the column keeps its Java default.
     */
    public static GameMatchPlayerInfoModel parseFrom(GameRoleInfoOuterClass.GameRoleId gameRoleId, long ownerSmobaUid, GameRoleInfoOuterClass.GameMatchBaseInfo baseInfo, GameRoleInfoOuterClass.GameFightDataInfo fightDataInfo) {
        GameMatchPlayerInfoModel model = new GameMatchPlayerInfoModel();
        model.uid = gameRoleId.getUid();
        model.area = gameRoleId.getArea();
        model.partition = gameRoleId.getPartition();

        model.desk_id = baseInfo.getDeskId();
        model.desk_req = baseInfo.getDeskReq();
        model.game_type = baseInfo.getGameType();
        model.show_type = baseInfo.getShowType();
        // Start time and duration are also the keys matched by queryByTime and deleteByTime; the
        // duration is read from getGameTime.
        model.game_start_time = baseInfo.getGameStartTime();
        model.game_duration = baseInfo.getGameTime();
        model.win_camp = baseInfo.getWinCamp();
        model.mapId = baseInfo.getMapId();
        model.is_pk_ai = baseInfo.getIsPkAi();
        model.is_warm_battle = baseInfo.getIsWarmBattle();

        model.player_camp = fightDataInfo.getPlayerCamp();
        model.player_name = fightDataInfo.getPlayerName();
        // player_uid comes from the fight data while uid above comes from gameRoleId; the DAO
        // filters only on uid, never on player_uid.
        model.player_uid = fightDataInfo.getPlayerUid();
        model.logic_world_id = fightDataInfo.getLogicWorldId();
        model.player_lv = fightDataInfo.getPlayerLv();
        model.player_vip_lv = fightDataInfo.getPlayerVipLv();
        model.hero_id = fightDataInfo.getHeroId();
        model.hero_lv = fightDataInfo.getHeroLv();
        model.kill = fightDataInfo.getKill();
        model.dead = fightDataInfo.getDead();
        model.assist = fightDataInfo.getAssist();
        model.hurt_to_enemy = fightDataInfo.getHurtToEnemy();
        model.hurt_taken_by_enemy = fightDataInfo.getHurtTakenByEnemy();
        model.hurt_to_hero = fightDataInfo.getHurtToHero();
        model.total_coin = fightDataInfo.getTotalCoin();
        model.camp_ranking = fightDataInfo.getCampRanking();
        model.hero_position = fightDataInfo.getHeroPosition();
        model.branch_evaluate = fightDataInfo.getBranchEvaluate();
        model.team_acnt_num = fightDataInfo.getTeamAcntNum();
        model.wujun_score = fightDataInfo.getWujunScore();
        model.total_team_num = fightDataInfo.getTotalTeamNum();
        model.survival_time = fightDataInfo.getSurvivalTime();
        // Only a non-empty list is serialized; with zero ids equip_id_list stays null and
        // getGameEquipList returns an empty list. For ids 1001 and 1002 the loop copies both, in
        // index order, into an ArrayList before it is serialized.
        if (fightDataInfo.getEquipIdListList() != null && fightDataInfo.getEquipIdListCount() > 0) {
            List<Integer> equipList = new ArrayList<>();
            for (int i = 0; i < fightDataInfo.getEquipIdListCount(); i++) {
                equipList.add(fightDataInfo.getEquipIdList(i));
            }
            model.equip_id_list = SerializableUtil.toByteArray(equipList);
        }
        model.rongyu_flag = fightDataInfo.getRongyuFlag();
        model.mvp_score = fightDataInfo.getMvpScore();
        // Taken from the argument, not from any message; none of the DAO methods shown filter on
        // this column.
        model.owner_smoba_uid = ownerSmobaUid;

        return model;
    }


    /**
     * Reverses the serialization done in parseFrom: a null or zero-length column yields a new
     * empty ArrayList, otherwise the stored bytes are deserialized by SerializableUtil.toObject
     * and cast, unchecked, to List<Integer>.
     */
    public List<Integer> getGameEquipList() {
        List<Integer> equipList = new ArrayList<>();
        if (equip_id_list != null && equip_id_list.length > 0) {
            equipList = (List<Integer>) SerializableUtil.toObject(equip_id_list);
        }
        return equipList;
    }


    /**
     * Each method builds a fresh builder, ANDs equality conditions on the given keys and runs it
     * inside its own try block.
     */
    public static class GameMatchPlayerInfoDao extends BaseDao<GameMatchPlayerInfoModel, Long> {

        public GameMatchPlayerInfoDao(ConnectionSource connectionSource, Class<GameMatchPlayerInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Removes every row of one match for one role, requiring uid, area, partition, desk id and
         * desk req all to match. Errors are logged and swallowed, so callers cannot tell a failed
         * delete from one that matched nothing.
         */
        public void deleteByRole(long uid, int area, int partition, int desk_id, int desk_req) {
            try {
                DeleteBuilder<GameMatchPlayerInfoModel, Long> deleteBuilder = deleteBuilder();
                deleteBuilder.where()
                        .eq(UID, uid)
                        .and()
                        .eq(AREA, area)
                        .and()
                        .eq(PARTITION, partition)
                        .and()
                        .eq(DESK_ID, desk_id)
                        .and()
                        .eq(DESK_REQ, desk_req);
                deleteBuilder.delete();
            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }

        /**
         * Returns one match's rows ordered by camp_ranking ascending, an empty list when nothing
         * matches, or null if the query throws. Area is not part of this filter, so rows with the
         * same uid, partition, desk id and desk req but a different area come back together.
         */
        public List<GameMatchPlayerInfoModel> query(long uid, int partition, int desk_id, int desk_req) {
            try {
                QueryBuilder<GameMatchPlayerInfoModel, Long> queryBuilder = queryBuilder();
                queryBuilder.where().eq(UID, uid)
                        .and()
                        .eq(PARTITION, partition)
                        .and()
                        .eq(DESK_ID, desk_id)
                        .and()
                        .eq(DESK_REQ, desk_req);
                queryBuilder.orderBy(CAMP_RANKING, true);
                return queryBuilder.query();
            } catch (Exception e) {
                Logger.e("sqlite", "queryGameMatchDetailModel failed", e);
                return null;
            }
        }

        /**
         * Same as query but identifies the match by game_start_time and game_duration instead of
         * desk id and desk req; both must equal the arguments, so a row stored with duration 901
         * is not found when 900 is passed.
         */
        public List<GameMatchPlayerInfoModel> queryByTime(long uid, int partition, int gameStartTime, int gameDuration) {
            try {
                QueryBuilder<GameMatchPlayerInfoModel, Long> queryBuilder = queryBuilder();
                queryBuilder.where().eq(UID, uid)
                        .and()
                        .eq(PARTITION, partition)
                        .and()
                        .eq(GAME_START_TIME, gameStartTime)
                        .and()
                        .eq(GAME_DURATION, gameDuration);
                queryBuilder.orderBy(CAMP_RANKING, true);
                return queryBuilder.query();
            } catch (Exception e) {
                Logger.e("sqlite", "queryGameMatchDetailModel failed", e);
                return null;
            }
        }

        /**
         * Time-keyed counterpart of queryByTime, except that area must also match here; failures
         * are only logged.
         */
        public void deleteByTime(long uid, int area, int partition, int game_start_time, int game_duration) {
            try {
                DeleteBuilder<GameMatchPlayerInfoModel, Long> deleteBuilder = deleteBuilder();
                deleteBuilder.where()
                        .eq(UID, uid)
                        .and()
                        .eq(AREA, area)
                        .and()
                        .eq(PARTITION, partition)
                        .and()
                        .eq(GAME_START_TIME, game_start_time)
                        .and()
                        .eq(GAME_DURATION, game_duration);
                deleteBuilder.delete();
            } catch (Exception e) {
                Logger.e("sqlite", "delete failed", e);
            }
        }
    }
}
