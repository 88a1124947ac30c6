/*
 * Maps a game role's summary fields to the roleinfo table through OrmLite, one row per role and
 * partition. Callers fill the public fields and store or read rows through the nested
 * GameRoleInfoDao. The Dao's two lookups key on either uid or open_id together with partition, and
 * neither uses area. toString writes every mapped field, which is useful for logging.
 */
package com.tencent.solromex.social.core.database.battle;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import java.sql.SQLException;

/**
 * The daoClass attribute makes OrmLite create GameRoleInfoDao for this model, which is how the two
 * query overloads become available.
 */
@DatabaseTable(daoClass = GameRoleInfoModel.GameRoleInfoDao.class, tableName = GameRoleInfoModel.TABLE_NAME)
public class GameRoleInfoModel {

    public static final String TABLE_NAME = "roleinfo";
    public static final String UID = "uid";
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String OPEN_ID = "open_id";
    public static final String HERO_COUNT = "hero_count";
    public static final String SKIN_COUNT = "skin_count";
    public static final String SYMBOL_LEVEL = "symbol_level";
    public static final String HEAD_URL = "head_url";
    public static final String CHARAC_NAME = "charac_name";
    public static final String LEVEL = "level";
    public static final String GRADE_LEVEL = "grade_level";
    public static final String RANKING_STAR = "ranking_star";
    public static final String NOBILITY_LEVEL = "nobility_level";
    public static final String IS_TEAM = "is_team";
    public static final String TEAM_NAME = "team_name";
    public static final String WIN_NUM = "win_num";
    public static final String LOSE_NUM = "lose_num";
    public static final String MVP = "mvp";
    public static final String LOSE_SOUL = "lose_soul";
    public static final String USER_PRIVACY = "user_privacy";
    public static final String ROLE_PRIVACY = "role_privacy";
    public static final String WUJUN_SCORE = "wujun_score";
    public static final String MAX_GRADE_OF_RANK = "max_grade_of_rank";
    public static final String FIRST_POSITION = "first_position";
    public static final String SECOND_POSITION = "second_position";
    public static final String HAS_MORE = "has_more";
    public static final String COMBO_WIN_COUNT = "combo_win_count";
    public static final String COMBO_LOSE_COUNT = "combo_lose_count";
    public static final String CLIENT_VERSION = "client_version";
    public static final String MINI_CARD_VERSION = "mini_card_version";
    public static final String WANG_ZHE_CNT = "wang_zhe_cnt";
    public static final String CREDIT_VALUE = "credit_value";

    /**
     * Generated key, separate from uid; the Dao never looks rows up by it, only by uid or open_id
     * with partition.
     */
    @DatabaseField(generatedId = true)
    public long id;

    /***
     * 用户ID

     */
    @DatabaseField(columnName = UID)
    public long uid;

    /**
     * Stored, but neither Dao lookup filters on it, so rows that differ only in area cannot be
     * told apart by query(uid, partition) or query(openId, partition).
     */
    @DatabaseField(columnName = AREA)
    public int area;

    /***
     * 分区 0xffffffff 表示没有分区

     */
    @DatabaseField(columnName = PARTITION)
    public int partition;

    /***
     * openid
     */
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    /***
     * 英雄数量

     */
    @DatabaseField(columnName = HERO_COUNT)
    public int hero_count;

    /***
     * 皮肤数量
     */
    @DatabaseField(columnName = SKIN_COUNT)
    public int skin_count;

    /***
     * 勋章数量

     */
    @DatabaseField(columnName = SYMBOL_LEVEL)
    public int symbol_level;

    /***
     * 头像URL

     */
    @DatabaseField(columnName = HEAD_URL)
    public String head_url;

    /***
     * 角色名字
     */
    @DatabaseField(columnName = CHARAC_NAME)
    public String charac_name;

    /***
     *  玩家等级

     */
    @DatabaseField(columnName = LEVEL)
    public int level;

    /***
     * 玩家段位

     */
    @DatabaseField(columnName = GRADE_LEVEL)
    public int grade_level;

    /***
     * 上场星数

     */
    @DatabaseField(columnName = RANKING_STAR)
    public int ranking_star;

    /***
     * 贵族等级

     */
    @DatabaseField(columnName = NOBILITY_LEVEL)
    public int nobility_level;

    /***
     * 是否有战队

     */
    @DatabaseField(columnName = IS_TEAM)
    public int is_team;

    /***
     * 战队名字

     */
    @DatabaseField(columnName = TEAM_NAME)
    public String team_name;

    /***
     * 胜场数

     */
    @DatabaseField(columnName = WIN_NUM)
    public int win_num;

    /***
     * 败场数

     */
    @DatabaseField(columnName = LOSE_NUM)
    public int lose_num;

    /***
     * MVP
     */
    @DatabaseField(columnName = MVP)
    public int mvp;

    /***
     * 失魂次数

     */
    @DatabaseField(columnName = LOSE_SOUL)
    public int lose_soul;

    /***
     * 用户隐私
     * 0=没有意义
     * 1=用户个人信息 隐藏
     * 2=用户常用英雄 隐藏
     * 3=用户最擅长英雄和最经常用的英雄+熟练度 隐藏
     * 4=战斗数据 隐藏
     * 5=五杀以上数据隐藏

     */
    @DatabaseField(columnName = USER_PRIVACY)
    public int user_privacy;

    /***
     * 角色隐私
     * 0=没有意义
     * 1=用户个人信息 隐藏
     * 2=用户常用英雄 隐藏
     * 4=战斗数据 隐藏
     * 8=五杀以上数据隐藏

     */
    @DatabaseField(columnName = ROLE_PRIVACY)
    public int role_privacy;

    /***
     * 武神榜分数

     */
    @DatabaseField(columnName = WUJUN_SCORE)
    public int wujun_score;

    /***
     * 巅峰之巅最高段
     */
    @DatabaseField(columnName = MAX_GRADE_OF_RANK)
    public int max_grade_of_rank;

    /***
     * 巅峰之巅职业一
     */
    @DatabaseField(columnName = FIRST_POSITION)
    public int first_position;

    /***
     * 巅峰之巅职业二
     */
    @DatabaseField(columnName = SECOND_POSITION)
    public int second_position;

    /***
     * 是否本页已包含全部角色信息

     */
    @DatabaseField(columnName = HAS_MORE)
    public boolean has_more;

    /**
     * 连胜次数
     */
    @DatabaseField(columnName = COMBO_WIN_COUNT)
    public int comboWinCount;

    /**
     * Like comboWinCount, this is stored exactly as the caller sets it; nothing in this class
     * derives or checks either count.
     */
    @DatabaseField(columnName = COMBO_LOSE_COUNT)
    public int comboLoseCount;

    /**
     * 客户端版本
     */
    @DatabaseField(columnName = CLIENT_VERSION)
    public long clientVersion;

    /**
     * 用户个人卡片版本
     */
    @DatabaseField(columnName = MINI_CARD_VERSION)
    public long miniCardVersion;

    /**
     * Plain stored counter, written as the caller sets it before the row is saved through the Dao.
     */
    @DatabaseField(columnName = WANG_ZHE_CNT)
    public int wangZheCount;

    @DatabaseField(columnName = CREDIT_VALUE)
    public int creditValue;


    /**
     * Includes all 33 mapped fields, with head_url, charac_name, team_name and open_id among them,
     * so logging an instance writes those values in full. role_privacy appears after has_more, not
     * next to user_privacy.
     */
    @Override
    public String toString() {
        return "GameRoleInfoModel{" +
                "id=" + id +
                ", uid=" + uid +
                ", area=" + area +
                ", partition=" + partition +
                ", open_id='" + open_id + '\'' +
                ", hero_count=" + hero_count +
                ", skin_count=" + skin_count +
                ", symbol_level=" + symbol_level +
                ", head_url='" + head_url + '\'' +
                ", charac_name='" + charac_name + '\'' +
                ", level=" + level +
                ", grade_level=" + grade_level +
                ", ranking_star=" + ranking_star +
                ", nobility_level=" + nobility_level +
                ", is_team=" + is_team +
                ", team_name='" + team_name + '\'' +
                ", win_num=" + win_num +
                ", lose_num=" + lose_num +
                ", mvp=" + mvp +
                ", lose_soul=" + lose_soul +
                ", user_privacy=" + user_privacy +
                ", wujun_score=" + wujun_score +
                ", max_grade_of_rank=" + max_grade_of_rank +
                ", first_position=" + first_position +
                ", second_position=" + second_position +
                ", has_more=" + has_more +
                ", role_privacy=" + role_privacy +
                ", comboWinCount=" + comboWinCount +
                ", comboLoseCount=" + comboLoseCount +
                ", clientVersion=" + clientVersion +
                ", miniCardVersion=" + miniCardVersion +
                ", wangZheCount=" + wangZheCount +
                ", creditValue=" + creditValue +
                '}';
    }


    /**
     * Dao for roleinfo rows; each lookup returns a single row matched by a role key plus partition
     * and ignores area.
     */
    public static class GameRoleInfoDao extends BaseDao<GameRoleInfoModel, Long> {

        public GameRoleInfoDao(ConnectionSource connectionSource,
                               Class<GameRoleInfoModel> roleInfoModelClass) throws SQLException {
            super(connectionSource, roleInfoModelClass);
        }

        /**
         * Returns the first row with this uid and partition, or null when none matches. If several
         * rows match, for example in different areas, no order is set, so the database decides
         * which one comes first. Any exception is printed and also gives null, so null does not
         * separate "not stored" from "query failed".
         */
        @Nullable
        public GameRoleInfoModel query(long uid, int partition) {
            try {
                return queryBuilder().where().eq(UID, uid)
                        .and().eq(PARTITION, partition)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public GameRoleInfoModel query(String openId, int partition) {
            try {
                return queryBuilder().where().eq(OPEN_ID, openId)
                        .and().eq(PARTITION, partition)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }


}
