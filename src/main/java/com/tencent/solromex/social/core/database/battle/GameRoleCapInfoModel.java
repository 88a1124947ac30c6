/*
 * Caches a game role's combat statistics from a GameRoleCapInfo protobuf message, keyed by uid,
 * area, partition and the big/child type pair. Each numeric stat is copied into its own int
 * column, and the whole message is also serialized into cap_info_bytes, so parts with no column,
 * such as the TuWei capability list, survive a round trip. getTuWeiCapInfos rebuilds that list
 * lazily and caches it in an unpersisted field, which updateRoleCapInfo clears whenever the bytes
 * change. The DAO reads rows back with three query overloads that narrow from uid and partition
 * down to a single big and child type.
 */
package com.tencent.solromex.social.core.database.battle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(daoClass = GameRoleCapInfoModel.GameRoleCapInfoDao.class, tableName = GameRoleCapInfoModel.TABLE_NAME)
public class GameRoleCapInfoModel {
    public static final String AREA = "area";
    public static final String PARTITION = "partition";
    public static final String UID = "uid";
    public static final String BIG_TYPE = "big_type";
    public static final String CHILD_TYPE = "child_type";
    public static final String TOTAL = "total";
    public static final String WIN_NUM = "win_num";
    public static final String LOSE_NUM = "lose_num";
    public static final String MVP = "mvp";
    public static final String KDA = "kda";
    public static final String GROW = "grow";
    public static final String HURT_HERO = "hurt_hero";
    public static final String FIRST_BLOOD_NUM = "first_blood_num";
    public static final String SURVIVE = "survive";
    public static final String LOSE_SOUL = "lose_soul";
    public static final String BATTLE = "battle";
    public static final String GODLIKE = "godlike";
    public static final String TRIPLEKILL = "triplekill";
    public static final String RAMPAGE = "rampage";
    public static final String PUSH = "push";
    public static final String ULTRAKILL = "ultrakill";
    public static final String GOLD_MEDAL = "gold_medal";
    public static final String SLIVER_MEDAL = "sliver_medal";
    public static final String WUJUN_1ST_NUM = "wujun_1st_num";
    public static final String WUJUN_ALL_NUM = "wujun_all_num";
    public static final String HEXAKILL = "hexakill";
    public static final String HEPTAKILL = "heptakill";
    public static final String OCTOKILL = "octokill";
    public static final String TABLE_NAME = "rolecapinfo";
    /**
     * Names the column that holds the serialized message; unlike the names above it, this is not a
     * counter.
     */
    public static final String CAP_INFO_BYTES = "cap_info_bytes";

    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = AREA)
    public int area;
    @DatabaseField(columnName = PARTITION)
    public int partition;
    @DatabaseField(columnName = UID)
    public long uid;
    @DatabaseField(columnName = BIG_TYPE)
    public int big_type;
    @DatabaseField(columnName = CHILD_TYPE)
    public int child_type;
    @DatabaseField(columnName = TOTAL)
    public int total;
    @DatabaseField(columnName = WIN_NUM)
    public int win_num;
    @DatabaseField(columnName = LOSE_NUM)
    public int lose_num;
    @DatabaseField(columnName = MVP)
    public int mvp;
    @DatabaseField(columnName = KDA)
    public int kda;
    @DatabaseField(columnName = GROW)
    public int grow;
    @DatabaseField(columnName = HURT_HERO)
    public int hurt_hero;
    @DatabaseField(columnName = FIRST_BLOOD_NUM)
    public int first_blood_num;
    @DatabaseField(columnName = SURVIVE)
    public int survive;
    @DatabaseField(columnName = LOSE_SOUL)
    public int lose_soul;
    @DatabaseField(columnName = BATTLE)
    public int battle;
    @DatabaseField(columnName = GODLIKE)
    public int godlike;
    @DatabaseField(columnName = TRIPLEKILL)
    public int triplekill;
    @DatabaseField(columnName = RAMPAGE)
    public int rampage;
    @DatabaseField(columnName = PUSH)
    public int push;
    @DatabaseField(columnName = ULTRAKILL)
    public int ultrakill;
    @DatabaseField(columnName = GOLD_MEDAL)
    public int gold_medal;
    @DatabaseField(columnName = SLIVER_MEDAL)
    public int sliver_medal;
    @DatabaseField(columnName = WUJUN_1ST_NUM)
    public int wujun_1st_num;
    @DatabaseField(columnName = WUJUN_ALL_NUM)
    public int wujun_all_num;
    @DatabaseField(columnName = HEXAKILL)
    public int hexakill;
    @DatabaseField(columnName = HEPTAKILL)
    public int heptakill;
    @DatabaseField(columnName = OCTOKILL)
    public int octokill;

    /**
     * Stored as a raw blob via DataType.BYTE_ARRAY; it is the only source that getTuWeiCapInfos
     * parses.
     */
    @DatabaseField(columnName = CAP_INFO_BYTES, dataType = DataType.BYTE_ARRAY)
    public byte[] cap_info_bytes;

    /**
     * Has no DatabaseField annotation, so it is never persisted; after a row is loaded it stays
     * null until the first getTuWeiCapInfos call fills it.
     */
    private List<GameRoleInfoOuterClass.TuWeiCapInfo> tuWeiCapInfos;

    /**
     * ORMLite builds rows through a no-argument constructor when reading the table.
     */
    public GameRoleCapInfoModel() {

    }

    /**
     * Overwrites every stat column of an existing model in place and returns the same instance, so
     * a loaded row can be refreshed and saved under its existing id, which is never touched here.
     * capInfo must be non-null, because its getters are called without a guard.
     */
    public GameRoleCapInfoModel updateRoleCapInfo(long uid, int area, int partition, GameRoleInfoOuterClass.GameRoleCapInfo capInfo) {
        this.area = area;
        this.uid = uid;
        this.partition = partition;
        this.battle = capInfo.getBattle();
        this.big_type = capInfo.getBigType();
        this.child_type = capInfo.getChildType();
        this.first_blood_num = capInfo.getFirstBloodNum();
        this.godlike = capInfo.getGodlike();
        this.grow = capInfo.getGrow();
        this.hurt_hero = capInfo.getHurtHero();
        this.kda = capInfo.getKda();
        this.lose_num = capInfo.getLoseNum();
        this.lose_soul = capInfo.getLoseSoul();
        this.mvp = capInfo.getMvp();
        this.push = capInfo.getPush();
        this.rampage = capInfo.getRampage();
        this.survive = capInfo.getSurvive();
        this.total = capInfo.getTotal();
        this.triplekill = capInfo.getTriplekill();
        this.ultrakill = capInfo.getUltrakill();
        this.win_num = capInfo.getWinNum();
        this.gold_medal = capInfo.getGoldMedal();
        this.sliver_medal = capInfo.getSliverMedal();
        this.wujun_1st_num = capInfo.getWujun1StNum();
        this.wujun_all_num = capInfo.getWujunAllNum();
        this.hexakill = capInfo.getHexakill();
        this.heptakill = capInfo.getHeptakill();
        this.octokill = capInfo.getOctokill();

        // Refreshes the bytes and clears the cached tuWeiCapInfos, so the next read parses the
        // new bytes.
        this.cap_info_bytes = capInfo.toByteArray();
        this.tuWeiCapInfos = null;

        return this;
    }

    /**
     * Builds a fresh unsaved model, with id still 0, from the message, or returns null for a null
     * message instead of throwing. The cache field starts null, so the first getTuWeiCapInfos call
     * parses cap_info_bytes.
     */
    public static GameRoleCapInfoModel parseFromGameRoleCapInfo(long uid, int area, int partition, GameRoleInfoOuterClass.GameRoleCapInfo capInfo) {
        if (capInfo == null) {
            return null;
        }

        GameRoleCapInfoModel model = new GameRoleCapInfoModel();

        model.area = area;
        model.uid = uid;
        model.partition = partition;
        model.battle = capInfo.getBattle();
        model.big_type = capInfo.getBigType();
        model.child_type = capInfo.getChildType();
        model.first_blood_num = capInfo.getFirstBloodNum();
        model.godlike = capInfo.getGodlike();
        model.grow = capInfo.getGrow();
        model.hurt_hero = capInfo.getHurtHero();
        model.kda = capInfo.getKda();
        model.lose_num = capInfo.getLoseNum();
        model.lose_soul = capInfo.getLoseSoul();
        model.mvp = capInfo.getMvp();
        model.push = capInfo.getPush();
        model.rampage = capInfo.getRampage();
        model.survive = capInfo.getSurvive();
        model.total = capInfo.getTotal();
        model.triplekill = capInfo.getTriplekill();
        model.ultrakill = capInfo.getUltrakill();
        model.win_num = capInfo.getWinNum();
        model.gold_medal = capInfo.getGoldMedal();
        model.sliver_medal = capInfo.getSliverMedal();
        model.wujun_1st_num = capInfo.getWujun1StNum();
        model.wujun_all_num = capInfo.getWujunAllNum();
        model.hexakill = capInfo.getHexakill();
        model.heptakill = capInfo.getHeptakill();
        model.octokill = capInfo.getOctokill();

        // Keeps the full message so fields without their own column, such as the TuWei list, can
        // be recovered later.
        model.cap_info_bytes = capInfo.toByteArray();

        return model;
    }

    /**
     * Returns the cached list when present; otherwise parses cap_info_bytes and caches the
     * message's TuWei list. It returns null when there are no bytes or the bytes fail to parse,
     * and in both cases the cache stays null, so the next call tries again.
     */
    public List<GameRoleInfoOuterClass.TuWeiCapInfo> getTuWeiCapInfos() {
        if (tuWeiCapInfos != null) {
            return tuWeiCapInfos;
        }
        if (cap_info_bytes != null) {
            try {
                GameRoleInfoOuterClass.GameRoleCapInfo capInfo = GameRoleInfoOuterClass.GameRoleCapInfo.parseFrom(cap_info_bytes);
                if (capInfo != null) {
                    tuWeiCapInfos = capInfo.getTuweiCapListList();
                }
                // On success this is the freshly parsed list, now also cached.
                return tuWeiCapInfos;
            } catch (InvalidProtocolBufferException e) {
                // Parse failures are logged with only the exception message and reported as null,
                // the same value returned for missing bytes.
                Logger.e("getTuWeiCapInfos", e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * All three queries catch every exception, print it and return null. A null result therefore
     * means the lookup failed, or, for the single-row form, that nothing matched; it is not an
     * empty result.
     */
    public static class GameRoleCapInfoDao extends BaseDao<GameRoleCapInfoModel, Long> {
        public GameRoleCapInfoDao(ConnectionSource connectionSource,
                                  Class<GameRoleCapInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * Returns all rows for the uid in that partition across every big and child type; area is
         * not part of the filter.
         */
        public List<GameRoleCapInfoModel> query(long uid, int partition) {
            try {
                return queryBuilder()
                        .where()
                        .eq(UID, uid)
                        .and()
                        .eq(PARTITION, partition)
                        .query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Narrows the first overload to one big type but still returns every child type under it.
         */
        public List<GameRoleCapInfoModel> query(long uid, int partition, int bigType) {
            try {
                return queryBuilder()
                        .where()
                        .eq(UID, uid)
                        .and()
                        .eq(PARTITION, partition)
                        .and()
                        .eq(BIG_TYPE, bigType)
                        .query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Adds the child type and returns only the first match, so if several rows share all four
         * keys, the rest are ignored.
         */
        public GameRoleCapInfoModel query(long uid, int partition, int bigType, int childType) {
            try {
                return queryBuilder()
                        .where()
                        .eq(UID, uid)
                        .and()
                        .eq(PARTITION, partition)
                        .and()
                        .eq(BIG_TYPE, bigType)
                        .and()
                        .eq(CHILD_TYPE, childType)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
