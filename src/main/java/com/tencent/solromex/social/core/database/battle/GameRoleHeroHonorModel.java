/*
 * Stores the honor title settings of a game role, copied from a GameRoleHeroHonorTitle protobuf
 * message: whether the title is hidden, plus the hero, rank, location type, region and nation
 * codes, and coordinates. A role is identified either by uid or by open_id, in both cases together
 * with area and partition. The DAO's lookup chooses between these identities by whether uid is
 * positive, and two delete methods clear rows by one identity or the other.
 */
package com.tencent.solromex.social.core.database.battle;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;

@DatabaseTable(daoClass = GameRoleHeroHonorModel.GameRoleHeroHonorDao.class, tableName = GameRoleHeroHonorModel.TABLE_NAME)
public class GameRoleHeroHonorModel {
    public static final String TABLE_NAME = "herohonorinfo";         // 表名
    // 字段
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String IS_HIDE_HONOR_TITLE = "is_hide_honor_title";                  // 是否隐藏称号
    public static final String SHOW_TITLE_AD_CODE = "show_title_ad_code";                    //区域代码
    public static final String SHOW_TITLE_LOCATION_TYPE = "show_title_location_type";        //上榜位置类型
    public static final String SHOW_TITLE_RANK = "show_title_rank";                          //上榜名次
    public static final String SHOW_TITLE_HERO_ID = "show_title_hero_id";                    //上榜英雄id
    public static final String SHOW_TITLE_NATION_CODE = "show_title_nation_code";            //国家代码
    public static final String SHOW_TITLE_LATITUDE = "show_title_latitude";                  //纬度
    public static final String SHOW_TITLE_LONGITUDE = "show_title_longitude";                //经度

    /**
     * Generated key; rows are found through the identity columns, not through this id.
     */
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(columnName = UID)
    public long uid;

    @DatabaseField(columnName = AREA)
    public int area;
    @DatabaseField(columnName = PARTITION)
    public int partition;

    /**
     * Alternative identity, used by the lookup when no positive uid is given; see
     * GameRoleHeroHonorDao.query.
     */
    @DatabaseField(columnName = OPEN_ID)
    public String open_id;

    /**
     * Stored as an int flag taken straight from the message, not as a boolean.
     */
    @DatabaseField(columnName = IS_HIDE_HONOR_TITLE)
    public int is_hide_honor_title;

    @DatabaseField(columnName = SHOW_TITLE_HERO_ID)
    public int show_title_hero_id;

    @DatabaseField(columnName = SHOW_TITLE_LOCATION_TYPE)
    public int show_title_location_type;

    @DatabaseField(columnName = SHOW_TITLE_RANK)
    public int show_title_rank;

    @DatabaseField(columnName = SHOW_TITLE_NATION_CODE)
    public int show_title_nation_code;

    @DatabaseField(columnName = SHOW_TITLE_AD_CODE)
    public int show_title_ad_code;

    /**
     * Longitude and latitude are kept as ints exactly as the message carries them; no scaling is
     * applied here.
     */
    @DatabaseField(columnName = SHOW_TITLE_LONGITUDE)
    public int show_title_longitude;

    @DatabaseField(columnName = SHOW_TITLE_LATITUDE)
    public int show_title_latitude;

    /**
     * No-argument form that ORMLite uses when reading rows.
     */
    public GameRoleHeroHonorModel() {
    }

    /**
     * When honorTitle is null, nothing is copied, not even uid, open_id, area or partition, so the
     * object keeps its zero and null defaults.
     */
    public GameRoleHeroHonorModel(long uid, String open_id, int area, int partition, GameRoleInfoOuterClass.GameRoleHeroHonorTitle honorTitle) {
        if (honorTitle != null) {
            this.uid = uid;
            this.open_id = open_id;
            this.area = area;
            this.partition = partition;
            this.is_hide_honor_title = honorTitle.getIsHideHonorTitle();
            this.show_title_ad_code = honorTitle.getShowTitleAdCode();
            this.show_title_location_type = honorTitle.getShowTitleLocationType();
            this.show_title_rank = honorTitle.getShowTitleRank();
            this.show_title_hero_id = honorTitle.getShowTitleHeroId();
            this.show_title_nation_code = honorTitle.getShowTitleNationCode();
            this.show_title_latitude = honorTitle.getShowTitleLatitude();
            this.show_title_longitude = honorTitle.getShowTitleLongitude();
        }
    }

    /**
     * Lists every column for logging; it does not include the message the row came from.
     */
    @Override
    public String toString() {
        return "GameRoleHeroHonorModel{" +
                "id=" + id +
                ", uid=" + uid +
                ", area=" + area +
                ", partition=" + partition +
                ", open_id='" + open_id + '\'' +
                ", is_hide_honor_title=" + is_hide_honor_title +
                ", show_title_hero_id=" + show_title_hero_id +
                ", show_title_location_type=" + show_title_location_type +
                ", show_title_rank=" + show_title_rank +
                ", show_title_nation_code=" + show_title_nation_code +
                ", show_title_ad_code=" + show_title_ad_code +
                ", show_title_longitude=" + show_title_longitude +
                ", show_title_latitude=" + show_title_latitude +
                '}';
    }

    public static class GameRoleHeroHonorDao extends BaseDao<GameRoleHeroHonorModel, Long> {
        public GameRoleHeroHonorDao(ConnectionSource connectionSource, Class<GameRoleHeroHonorModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * The parameter order is uid, partition, area, openId, whereas the delete methods take
         * area before partition. A positive uid selects the uid lookup and openId is ignored; a
         * uid of 0 or less matches by openId instead. For example, query(0, 1, 2, "abc") looks for
         * open_id "abc", area 2, partition 1. Returns the first match, or null when nothing
         * matches or the query throws.
         */
        @Nullable
        public GameRoleHeroHonorModel query(long uid, int partition, int area, String openId) {
            try {
                if (uid > 0) {
                    return queryBuilder().where()
                            .eq(GameRoleHeroHonorModel.UID, uid).and()
                            .eq(GameRoleHeroHonorModel.AREA, area).and()
                            .eq(GameRoleHeroHonorModel.PARTITION, partition)
                            .queryForFirst();
                } else {
                    return queryBuilder().where()
                            .eq(GameRoleHeroHonorModel.OPEN_ID, openId).and()
                            .eq(GameRoleHeroHonorModel.AREA, area).and()
                            .eq(GameRoleHeroHonorModel.PARTITION, partition)
                            .queryForFirst();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Removes every row for that uid, area and partition; failures are printed and otherwise
         * swallowed.
         */
        public void deleteHeroHonorByUid(long uid, int area, int partition) {
            DeleteBuilder<GameRoleHeroHonorModel, Long> builder = deleteBuilder();
            try {
                builder.where().eq(GameRoleHeroHonorModel.UID, uid).and()
                        .eq(GameRoleHeroHonorModel.AREA, area).and()
                        .eq(GameRoleHeroHonorModel.PARTITION, partition);
                builder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as deleteHeroHonorByUid but keyed on open_id; a caller must pick the method that
         * matches the identity the row was saved with.
         */
        public void deleteRoleHeroByOpenId(String openId, int area, int partition) {
            DeleteBuilder<GameRoleHeroHonorModel, Long> builder = deleteBuilder();
            try {
                builder.where().eq(GameRoleHeroHonorModel.OPEN_ID, openId).and()
                        .eq(GameRoleHeroHonorModel.AREA, area).and()
                        .eq(GameRoleHeroHonorModel.PARTITION, partition);
                builder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
