package com.tencent.solromex.social.module.common;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.config.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import solromex.ClientConfOuterClass;
import solromex.GameConf;
import solromex.SmobaConf;

/**
 * The game config look-ups of the team-up, record, chat and personal pages, under the names they
 * use; the configs themselves are read and cached by ConfigUtil.
 */
public class GameConfManager {

    /**
     * Match show types that have their own result layout: the five-camp match ranks camps
     * ("第N名"), the border breakout ranks teams by survival ("N/M", survival time instead of
     * deaths).
     */
    private static final int SHOW_TYPE_TUWEI = 8;
    private static final int SHOW_TYPE_WUJUN = 12;

    // ---------------- games ----------------

    public static GameConf.GameListConf getGameListConf(int gameId) {
        return ConfigUtil.getGameConfCached(gameId);
    }

    public static ArrayList<GameConf.GameListConf> getGameListConfs() {
        return ConfigUtil.getGameListConfs();
    }

    /**
     * The share view of a single-player game (name, shown flag, minimum version, share title and
     * image), taken from its game list entry; null when the game is not a configured single game.
     */
    public static GameConf.SingleGameListConf getSingleGameConf(int gameId) {
        GameConf.GameListConf conf = ConfigUtil.getSingleGameConf(gameId);
        if (conf == null) {
            return null;
        }
        return GameConf.SingleGameListConf.newBuilder()
                .setGameName(conf.getGameName())
                .setIsShown(conf.getIsShown())
                .setAndroidMinVersion(conf.getAndroidMinVersion())
                .setShareImage(conf.getShareImg())
                .setShareMsgTitle(conf.getShareMsgTitle())
                .build();
    }

    // ---------------- smoba heroes ----------------

    public static ArrayList<SmobaConf.SmobaHeroInfoConf> getAllHeroConfs() {
        return ConfigUtil.getHeroInfoList();
    }

    public static List<SmobaConf.SmobaHeroInfoConf> getHeroConfList() {
        return ConfigUtil.getHeroInfoList();
    }

    public static SmobaConf.SmobaHeroInfoConf getHeroConf(int heroId) {
        return ConfigUtil.getHeroInfo(heroId);
    }

    public static int getAllSkinCount() {
        return ConfigUtil.getTotalSkinCount();
    }

    public static String getLaneName(int lanePosition) {
        return ConfigUtil.getLaneName(lanePosition);
    }

    /**
     * A hero's lane type uses the lane numbers of getLaneName (1 top ... 5 support).
     */
    public static String getLaneTypeName(int laneType) {
        return ConfigUtil.getLaneName(laneType);
    }

    // ---------------- grades ----------------

    public static String getGradeName(int dispGradeLevel, boolean shortName) {
        return ConfigUtil.getLadderGradeName(dispGradeLevel, shortName);
    }

    /**
     * Every big grade level id, the filter's default when none was chosen.
     */
    public static ArrayList<Integer> getDefaultBigGradeLevels() {
        return ConfigUtil.getBigGradeLevelIds();
    }

    public static String buildGradeRequirement(List<Integer> bigGradeLevels, boolean isCreator, String begin,
                                               String separator, String suffix, String midPrefix, String emptyText) {
        return ConfigUtil.formatGradeLevels(bigGradeLevels, isCreator, begin, separator, suffix, midPrefix, emptyText);
    }

    // ---------------- team-up modes ----------------

    /**
     * The enabled team-up modes in their configured order; a new list on every call (null when
     * none is configured), so callers may add to it.
     */
    public static ArrayList<SmobaConf.SmobaGangUpConf> getSmobaGangUpConfs() {
        return ConfigUtil.getEnabledGangUpList();
    }

    public static ArrayList<SmobaConf.SmobaGangUpConf> getGameModeList() {
        return ConfigUtil.getEnabledGangUpList();
    }

    public static SmobaConf.SmobaGangUpConf getGameConf(int gameMode) {
        return ConfigUtil.findGangUpConf(gameMode);
    }

    public static String getGameModeName(int gameMode, boolean simplified) {
        return ConfigUtil.getGameModeName(gameMode, simplified);
    }

    public static ArrayList<ClientConfOuterClass.GanupRoomIntroduceConf> getRoomIntroduceConfList() {
        return ConfigUtil.getGanupRoomIntroduceList();
    }

    public static ArrayList<ClientConfOuterClass.ConvinienceChatConf> getConvenienceChats(ClientConfOuterClass.ConvinienceChatType type) {
        return ConfigUtil.getConvinienceChats(type);
    }

    // ---------------- areas (server types) and roles ----------------

    public static boolean isQQPlatform(int platform) {
        return ConfigUtil.isQQServerType(platform);
    }

    public static boolean isQqArea(int area) {
        return ConfigUtil.isQQServerType(area);
    }

    public static boolean isAndroidArea(int area) {
        return ConfigUtil.isAndroidServerType(area);
    }

    /**
     * Server type and zone as one name, e.g. "手Q安卓2区".
     */
    public static String getPartitionName(int area, int partition) {
        return ConfigUtil.getServerNameWithZone(area, partition);
    }

    public static String getAreaName(int area, int partition) {
        return ConfigUtil.getServerNameWithZone(area, partition);
    }

    /**
     * "role | 手Q/微信 | grade[N星]" of a user's game role.
     */
    public static CharSequence getRoleText(AllUserInfoModel userInfo) {
        return ConfigUtil.buildUserGameInfo(userInfo);
    }

    // ---------------- match records ----------------

    /**
     * The label of a match show type; a type without its own label gives the "未知比赛类型"
     * placeholder, which the record lists leave blank.
     */
    public static String getShowTypeName(int showType) {
        switch (showType) {
            case SHOW_TYPE_TUWEI:
                return "边境突围";
            case SHOW_TYPE_WUJUN:
                return "五军对决";
            default:
                return "未知比赛类型";
        }
    }

    public static String getGameTypeName(int showType) {
        return getShowTypeName(showType);
    }

    /**
     * The label of a match's quality (1 尽力局 ... 11 福利局), empty for none.
     */
    public static String getQualityTypeName(int qualityType) {
        return ConfigUtil.getGameRoundName(qualityType);
    }

    public static String getQualityName(int qualityType) {
        return ConfigUtil.getGameRoundName(qualityType);
    }

    public static boolean isWujunShowType(int showType) {
        return showType == SHOW_TYPE_WUJUN;
    }

    public static boolean isTuweiShowType(int showType) {
        return showType == SHOW_TYPE_TUWEI;
    }

    /**
     * Camps are ranked (first place wins): the five-camp match.
     */
    public static boolean isCampRankingMode(int showType) {
        return isWujunShowType(showType);
    }

    public static boolean isRankedType(int showType) {
        return isWujunShowType(showType);
    }

    /**
     * Teams of a camp survive and are ranked by survival time: the border breakout.
     */
    public static boolean isCampType(int showType) {
        return isTuweiShowType(showType);
    }
}
