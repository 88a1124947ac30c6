/*
 * Loads each game configuration table from a protobuf asset on first use and serves it as a list
 * or through single-entry lookups. Each table has its own static field, filled by a getter that
 * uses double-checked locking on that table's message class. clearCache nulls each field under
 * that same lock, so the next getter call rereads the asset. When reading or parsing fails, the
 * error is logged and the field is still set to a list, which is empty if the parse itself failed.
 * The weapon and season lookups store each hit in an id-keyed map so repeat calls skip the scan.
 * The remaining helpers turn numeric platform, OS, match and camp codes into labels or enum
 * constants.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.CfmConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so one copy of each table is shared by the whole process.
 */
public class CfmConfigUtil {
    /**
     * Each table field is set by its getter and reset to null by clearCache; volatile lets the
     * unlocked outer null check see a list that was fully built before it was assigned.
     */
    private static volatile ArrayList<CfmConf.CfmLadderConf> ladderConfs;
    private static volatile ArrayList<CfmConf.CfmWeaponConf> weaponConfs;
    private static volatile ArrayList<CfmConf.CfmSeasonConf> seasonConfs;
    private static volatile ArrayList<CfmConf.CfmGangupConf> gangupConfs;
    private static volatile ArrayList<CfmConf.CfmMatchModuleConf> matchModuleConfs;
    private static volatile ArrayList<CfmConf.CfmMatchTypeConf> matchTypeConfs;
    private static volatile ArrayList<CfmConf.CfmMatchTagConf> matchTagConfs;

    //武器id和武器信息缓存
    private static volatile Map<Long, CfmConf.CfmWeaponConf> weaponCache = new ConcurrentHashMap<>();
    //赛季id和赛季信息缓存
    private static volatile Map<Long, CfmConf.CfmSeasonConf> seasonCache = new ConcurrentHashMap<>();

    /**
     * Returns the ladder table sorted by ascending ladder id. The second null check inside the
     * lock stops a thread that waited on the lock from parsing the asset again after another
     * thread has already published it.
     */
    public static List<CfmConf.CfmLadderConf> getLadderConfs() {
        if (ladderConfs == null) {
            synchronized (CfmConf.CfmLadderConf.class) {
                if (ladderConfs == null) {
                    ArrayList<CfmConf.CfmLadderConf> confs = new ArrayList<>();
                    try {
                        // The list is filled and sorted locally and published only once complete,
                        // so a thread passing the outer null check never sees it partly built.

                        confs.addAll(CfmConf.CfmLadderConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_ladder_conf.bin")).getListDataList());


                        //排序
                        Collections.sort(confs, new Comparator<CfmConf.CfmLadderConf>() {
                            @Override
                            public int compare(CfmConf.CfmLadderConf t0, CfmConf.CfmLadderConf t1) {
                                // Integer.compare is used because subtracting two ids can
                                // overflow, e.g. 2,000,000,000 minus -2,000,000,000 does not fit
                                // in an int.
                                return Integer.compare(t0.getLadderId(), t1.getLadderId());
                            }
                        });

                    } catch (Exception e) {
                        // On failure the list stays empty, or partly filled if the sort threw.
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                    // Assigned even after a failure, so a broken asset is not reread on every
                    // call, only after clearCache.
                    ladderConfs = confs;
                }
            }
        }

        return ladderConfs;
    }

    /**
     * Scans in sorted order and returns the first entry whose id matches. On a miss it returns a
     * new message with protobuf default fields (ladder id 0), so callers never get null from this
     * method.
     */
    public static CfmConf.CfmLadderConf getLadderConf(int ladderId) {
        List<CfmConf.CfmLadderConf> ladderConfs = getLadderConfs();
        if (ladderConfs != null) {
            for (int i = 0; i < ladderConfs.size(); i++) {
                CfmConf.CfmLadderConf ladderConf = ladderConfs.get(i);
                if (ladderConf.getLadderId() == ladderId) {
                    return ladderConf;
                }
            }
        }

        //返回缺省配置
        return CfmConf.CfmLadderConf.newBuilder().build();
    }

    /**
     * Appends a platform label and then an OS label, and an unknown code adds nothing. So platform
     * 2 with osType 1 gives "QQ安卓", platform 999 with osType 0 gives "苹果", and two unknown codes
     * give an empty string.
     */
    public static String getPlatformName(int platform, int zoneId, int osType) {
        String platformName = "";
        switch (platform) {
            case 1: {
                platformName += "微信";
                break;
            }

            case 2: {
                platformName += "QQ";
                break;
            }

            case 3: {
                platformName += "游客";
                break;
            }

            case 801: {
                platformName += "预发布";
                break;
            }

            case 203: {
                platformName += "测试服QQ";
                break;
            }

            case 213: {
                platformName += "测试服微信";
                break;
            }

            // Codes 301 and 303 share one label, as do 302 and 304 below.
            case 301:
            case 303: {
                platformName += "体验服QQ";
                break;
            }

            case 302:
            case 304: {
                platformName += "体验服微信";
                break;
            }

            default: {
                break;
            }
        }

        // Only osType 0 and 1 have a label.
        switch (osType) {
            case 0: {
                platformName += "苹果";
                break;
            }

            case 1: {
                platformName += "安卓";
                break;
            }

            default: {
                break;
            }
        }

        return platformName;
    }

    /**
     * Unlike the ladder table, this one keeps the asset's order, so getWeaponConf returns the
     * first matching entry in file order.
     */
    public static List<CfmConf.CfmWeaponConf> getWeaponConfs() {
        if (weaponConfs == null) {
            synchronized (CfmConf.CfmWeaponConf.class) {
                if (weaponConfs == null) {
                    ArrayList<CfmConf.CfmWeaponConf> confs = new ArrayList<>();
                    try {

                        confs.addAll(CfmConf.CfmWeaponConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_weapon_conf.bin")).getListDataList());

                    } catch (Exception e) {
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                    weaponConfs = confs;
                }
            }
        }

        return weaponConfs;
    }

    /**
     * Looks in the id map first, then scans the whole table and caches the hit. Misses are not
     * cached, so an unknown id rescans the table on every call and gets a new default message each
     * time.
     */
    public static CfmConf.CfmWeaponConf getWeaponConf(long weaponId) {
        CfmConf.CfmWeaponConf weaponConf = weaponCache.get(weaponId);
        if (weaponConf != null) {
            return weaponConf;
        }

        List<CfmConf.CfmWeaponConf> weaponConfs = getWeaponConfs();
        for (CfmConf.CfmWeaponConf conf : weaponConfs) {
            if (conf.getWeaponId() == weaponId) {
                // The cache is a concurrent map, so writes from several threads are coordinated.
                weaponCache.put(weaponId, conf);
                return conf;
            }
        }
        return CfmConf.CfmWeaponConf.newBuilder().build();
    }

    /**
     * Keeps only seasons that have already started and that have a start or end date set. The
     * filter runs once at load time, so a season whose start passes later stays hidden until
     * clearCache forces a reload.
     */
    public static List<CfmConf.CfmSeasonConf> getSeasonConfs() {
        if (seasonConfs == null) {
            synchronized (CfmConf.CfmSeasonConf.class) {
                if (seasonConfs == null) {
                    ArrayList<CfmConf.CfmSeasonConf> confs = new ArrayList<>();
                    try {

                        confs.addAll(CfmConf.CfmSeasonConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_season_conf.bin")).getListDataList());
                        if (confs != null && confs.size() > 0) {
                            ArrayList<CfmConf.CfmSeasonConf> removeList = new ArrayList<>();
                            SocialUtil.getServerType();
                            for (CfmConf.CfmSeasonConf conf : confs) {
                                // Dates are in seconds and are multiplied by 1000 to compare with
                                // the millisecond clock, e.g. startDate 5 becomes 5000 ms. The
                                // cast to long comes before the multiply so the product cannot
                                // overflow int.
                                int startDate = conf.getStartDate();
                                int endDate = conf.getEndDate();
                                //当前时间小于设定的开始时间 说明未开始 不能显示
                                if (System.currentTimeMillis() < ((long) startDate) * 1000) {
                                    // A season that has not started yet is left out of the rebuilt
                                    // list.
                                    continue;
                                }

                                // A season with both dates zero passes the start check, since 0 ms
                                // is always in the past, but is dropped here; one with either date
                                // set is kept.
                                if (startDate != 0 || endDate != 0) {
                                    CfmConf.CfmSeasonConf newConf = conf.toBuilder().setStartDate(startDate).setEndDate(endDate).build();
                                    removeList.add(newConf);
                                }

                            }
                            // The list is refilled in place with the kept entries, in their
                            // original order.
                            confs.clear();
                            confs.addAll(removeList);
                        }

                    } catch (Exception e) {
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                    seasonConfs = confs;
                }
            }
        }

        return seasonConfs;
    }

    /**
     * Works like getWeaponConf. Because the table is filtered at load, the id of a season that has
     * not started, or has both dates zero, yields the default message.
     */
    public static CfmConf.CfmSeasonConf getSeasonConf(long seasonId) {
        CfmConf.CfmSeasonConf seasonConf = seasonCache.get(seasonId);
        if (seasonConf != null) {
            return seasonConf;
        }

        List<CfmConf.CfmSeasonConf> seasonConfs = getSeasonConfs();
        for (CfmConf.CfmSeasonConf conf : seasonConfs) {
            if (conf.getSeasonId() == seasonId) {
                seasonCache.put(seasonId, conf);
                return conf;
            }
        }
        return CfmConf.CfmSeasonConf.newBuilder().build();
    }


    /**
     * Private, so callers use getEnabledGangupConfs or getGangupConf. Sorting by the order field
     * means both see entries in that order.
     */
    private static List<CfmConf.CfmGangupConf> getGangupConfs() {
        if (gangupConfs == null) {
            synchronized (CfmConf.CfmGangupConf.class) {
                if (gangupConfs == null) {
                    ArrayList<CfmConf.CfmGangupConf> confs = new ArrayList<>();
                    try {

                        confs.addAll(CfmConf.CfmGangupConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_gangup_conf.bin")).getListDataList());

                        //排序
                        Collections.sort(confs, new Comparator<CfmConf.CfmGangupConf>() {
                            @Override
                            public int compare(CfmConf.CfmGangupConf t0, CfmConf.CfmGangupConf t1) {
                                return Integer.compare(t0.getOrder(), t1.getOrder());
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                    gangupConfs = confs;
                }
            }
        }

        return gangupConfs;
    }

    /**
     * Returns a new list of entries whose on flag equals 1, kept in sort order. Returns null, not
     * an empty list, when the table is empty, but an empty list when entries exist and none of
     * them is on.
     */
    public static List<CfmConf.CfmGangupConf> getEnabledGangupConfs() {
        List<CfmConf.CfmGangupConf> gangUpConfs = getGangupConfs();
        if (gangUpConfs != null && gangUpConfs.size() > 0) {
            List<CfmConf.CfmGangupConf> enabledList = new ArrayList<>();
            for (int i = 0; i < gangUpConfs.size(); i++) {
                CfmConf.CfmGangupConf gangupConf = gangUpConfs.get(i);
                // Only the exact value 1 counts as on; any other value, including 2, is treated as
                // off.
                if (gangupConf.getIsOn() == 1)
                    enabledList.add(gangupConf);
            }
            return enabledList;
        }
        return null;
    }

    /**
     * Returns the first entry with the id, or null on a miss or an empty table, unlike the ladder
     * and match lookups, which return a default message.
     */
    public static CfmConf.CfmGangupConf getGangupConf(int id) {
        List<CfmConf.CfmGangupConf> gangUpConfs = getGangupConfs();
        if (gangUpConfs != null && gangUpConfs.size() > 0) {
            for (int i = 0; i < gangUpConfs.size(); i++) {
                CfmConf.CfmGangupConf gangupConf = gangUpConfs.get(i);
                if (gangupConf.getId() == id)
                    return gangupConf;
            }
        }
        return null;
    }

    /**
     * The match-module, match-type and match-tag tables keep the asset's order and use the same
     * lock-per-table scheme with the message class as the lock.
     */
    public static List<CfmConf.CfmMatchModuleConf> getMatchModuleConfs() {
        if (matchModuleConfs == null) {
            synchronized (CfmConf.CfmMatchModuleConf.class) {
                if (matchModuleConfs == null) {
                    try {
                        matchModuleConfs = new ArrayList<>();
                        matchModuleConfs.addAll(CfmConf.CfmMatchModuleConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_match_module_conf.bin")).getListDataList());

                    } catch (Exception e) {
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                }
            }
        }

        return matchModuleConfs;
    }

    /**
     * Compares the wire number of the module enum field, so callers pass the numeric code, not an
     * enum constant. A miss returns a default message.
     */
    public static CfmConf.CfmMatchModuleConf getMatchModuleConf(int module) {
        List<CfmConf.CfmMatchModuleConf> matchModuleConfs = getMatchModuleConfs();
        if (matchModuleConfs != null) {
            for (int i = 0; i < matchModuleConfs.size(); i++) {
                CfmConf.CfmMatchModuleConf matchModuleConf = matchModuleConfs.get(i);
                if (matchModuleConf.getModule().getNumber() == module) {
                    return matchModuleConf;
                }
            }
        }

        //返回缺省配置
        return CfmConf.CfmMatchModuleConf.newBuilder().build();
    }

    public static List<CfmConf.CfmMatchTypeConf> getMatchTypeConfs() {
        if (matchTypeConfs == null) {
            synchronized (CfmConf.CfmMatchTypeConf.class) {
                if (matchTypeConfs == null) {
                    try {
                        matchTypeConfs = new ArrayList<>();
                        matchTypeConfs.addAll(CfmConf.CfmMatchTypeConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_match_type_conf.bin")).getListDataList());

                    } catch (Exception e) {
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                }
            }
        }

        return matchTypeConfs;
    }

    /**
     * Returns the first entry with the type code, or a default message on a miss.
     */
    public static CfmConf.CfmMatchTypeConf getMatchTypeConf(int type) {
        List<CfmConf.CfmMatchTypeConf> matchTypeConfs = getMatchTypeConfs();
        if (matchTypeConfs != null) {
            for (int i = 0; i < matchTypeConfs.size(); i++) {
                CfmConf.CfmMatchTypeConf matchTypeConf = matchTypeConfs.get(i);
                if (matchTypeConf.getType() == type) {
                    return matchTypeConf;
                }
            }
        }

        //返回缺省配置
        return CfmConf.CfmMatchTypeConf.newBuilder().build();
    }

    public static List<CfmConf.CfmMatchTagConf> getMatchTagConfs() {
        if (matchTagConfs == null) {
            synchronized (CfmConf.CfmMatchTagConf.class) {
                if (matchTagConfs == null) {
                    try {
                        matchTagConfs = new ArrayList<>();
                        matchTagConfs.addAll(CfmConf.CfmMatchTagConfList.parseFrom(ResourceProxy.readAssetBytes("config/cfm_match_tag_conf.bin")).getListDataList());

                    } catch (Exception e) {
                        Logger.e("CfmConfigUtil", e.toString(), e);
                    }
                }
            }
        }

        return matchTagConfs;
    }

    /**
     * Returns null when no entry has the tag id, unlike the module and type lookups.
     */
    public static CfmConf.CfmMatchTagConf getMatchTagConf(int tagId) {
        List<CfmConf.CfmMatchTagConf> matchTagConfs = getMatchTagConfs();
        for (CfmConf.CfmMatchTagConf conf : matchTagConfs) {
            if (conf.getTagId() == tagId) {
                return conf;
            }
        }
        return null;
    }

    //比赛模式
    public enum MatchType {
        MATCH_TYPE_CLASSIC(1),
        MATCH_TYPE_PRO(2),
        MATCH_TYPE_COMPETITION(3);

        public int getValue() {
            return value;
        }

        int value;

        MatchType(int value) {
            this.value = value;
        }


        /**
         * Any code other than 1, 2 or 3 falls back to MATCH_TYPE_CLASSIC, so this never returns
         * null.
         */
        public static MatchType fromValue(int v) {
            switch (v) {
                case 1:
                    return MATCH_TYPE_CLASSIC;
                case 2:
                    return MATCH_TYPE_PRO;
                case 3:
                    return MATCH_TYPE_COMPETITION;
                default:
                    return MATCH_TYPE_CLASSIC;
            }
        }
    }

    /**
     * Has no fromValue; its codes 1 and 2 match the first two MatchType codes.
     */
    public enum SeasonType {
        SEAN_TYPE_CLASSIC(1),
        SEAN_TYPE_PRO(2);

        public int getValue() {
            return value;
        }

        int value;

        SeasonType(int value) {
            this.value = value;
        }
    }

    /**
     * 阵营名称
     */
    public enum CampName {
        CAMP_NAME_PROTECTOR(1),
        CAMP_NAME_ATTACK(2);

        private int value;
        private String campName;

        /**
         * Only value 1 gets the protector label; any other value, 2 included, gets the other
         * label.
         */
        CampName(int value) {
            this.value = value;
            if (value == 1) {
                campName = "保卫者";
            } else {
                campName = "潜伏者";
            }
        }

        /**
         * Unknown codes fall back to CAMP_NAME_PROTECTOR rather than null.
         */
        public static CampName fromValue(int value) {
            switch (value) {
                case 1:
                    return CAMP_NAME_PROTECTOR;
                case 2:
                    return CAMP_NAME_ATTACK;
                default:
                    return CAMP_NAME_PROTECTOR;
            }
        }

        public int getValue() {
            return value;
        }

        public String getCampName() {
            return campName;
        }
    }

    /**
     * 是否特殊平台：QQ,测试服QQ,预发布,体验服QQ
     */
    public static boolean isSpecialPlatform(int platform, int zoneId, int osType) {
        // Only codes 2, 203, 801, 301 and 303 return true. 1, 3, 213, 302, 304 and unknown codes
        // return false.
        if (platform == 2 || platform == 203 || platform == 801
                || platform == 301 || platform == 303) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否安卓
     */
    public static boolean isAndroid(int platform, int zoneId, int osType) {
        // Only osType 1 counts as Android, the same code getPlatformName labels that way; 0 and
        // unknown codes return false.
        if (osType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each field is cleared under the same lock its loader uses, so a reset cannot interleave with
     * a load of that table. The weapon and season id maps are reset along with their lists.
     */
    public static void clearCache() {
        // Tables are released one lock at a time, so while this runs another thread may see some
        // tables cleared and others still loaded.
        synchronized (CfmConf.CfmMatchTagConf.class) {
            if (CfmConfigUtil.matchTagConfs != null) {
                CfmConfigUtil.matchTagConfs = null;
            }
        }

        synchronized (CfmConf.CfmMatchTypeConf.class) {
            if (CfmConfigUtil.matchTypeConfs != null) {
                CfmConfigUtil.matchTypeConfs = null;
            }
        }

        synchronized (CfmConf.CfmMatchModuleConf.class) {
            if (CfmConfigUtil.matchModuleConfs != null) {
                CfmConfigUtil.matchModuleConfs = null;
            }
        }

        synchronized (CfmConf.CfmGangupConf.class) {
            if (CfmConfigUtil.gangupConfs != null) {
                CfmConfigUtil.gangupConfs = null;
            }
        }

        synchronized (CfmConf.CfmSeasonConf.class) {
            if (CfmConfigUtil.seasonConfs != null) {
                CfmConfigUtil.seasonConfs = null;
                // The old map is replaced, not emptied, so a lookup that already holds the old
                // reference finishes against it while new lookups fill the new one.
                CfmConfigUtil.seasonCache = new ConcurrentHashMap<>();
            }
        }

        synchronized (CfmConf.CfmWeaponConf.class) {
            if (CfmConfigUtil.weaponConfs != null) {
                CfmConfigUtil.weaponConfs = null;

                CfmConfigUtil.weaponCache = new ConcurrentHashMap<>();
            }
        }

        synchronized (CfmConf.CfmLadderConf.class) {
            if (CfmConfigUtil.ladderConfs != null) {
                CfmConfigUtil.ladderConfs = null;
            }
        }
    }
}
