/*
 * Reads the app's binary protobuf config tables from resource files and answers lookups on them:
 * grades, heroes, skins, equipment, seasons, team-up modes, images, medals, chat texts, global and
 * client key-value settings, games, props and more. Each table sits in a static field that a
 * synchronized getter fills on first use by parsing the bytes ResourceProxy returns for a fixed
 * path; a failed parse is logged or printed and leaves an empty list or a null in place. Lookup,
 * URL and display helpers call those getters and scan the lists linearly, so no setup call is
 * needed before any helper. clearCache drops many of the cached tables, after which the next
 * getter call parses the file again. Two key-value tables, the client conf and the global common
 * conf, back many small setting accessors through getClientConfValue and getGlobalCommonConfValue,
 * each with its own default.
 */
package com.tencent.solromex.social.module.config;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.anchor.game.AnchorGameUtil;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.resource.ResourceProxy;
import com.tencent.solromex.social.module.resource.ResourceUpdateManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.ZennoRenLibUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.ArticleConf;
import solromex.AssitantConf;
import solromex.BattleConfOuterClass;
import solromex.ClientConfOuterClass;
import solromex.ClientTextConfOuterClass;
import solromex.Common;
import solromex.CommonConf;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.GlobalConf;
import solromex.ShopConfOuterClass;
import solromex.SmobaConf;
import solromex.UploadImage;
import solromex.UserConf;
import solromex.UserMedalConfOuterClass;
import solromex.UserTaskConfOuterClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Holds only static members. The synchronized getters all share the class lock, so while one table
 * is being parsed every other synchronized getter and clearCache wait for it.
 */
public class ConfigUtil {

    /**
     * Ladder grade rows, searched by display grade level; null until getLadderGradeConfList parses
     * the file, and null again after clearCache.
     */
    private static ArrayList<SmobaConf.SmobaLadderGradeConf> ladderGradeConfs;
    /**
     * Big grade rows; their count decides when a grade selection means every grade, and their
     * merge flags drive formatGradeLevels.
     */
    private static ArrayList<SmobaConf.SmobaBigGradeLevelConf> bigGradeLevelConfs;
    private static ArrayList<SmobaConf.SmobaGradeLevelConvertConf> gradeLevelConvertConfs;
    private static ArrayList<SmobaConf.SmobaHeroInfoConf> heroInfoConfs;
    private static ArrayList<SmobaConf.SmobaSkinConf> skinConfs;
    private static ArrayList<SmobaConf.SmobaEquipConf> equipConfs;
    private static ArrayList<SmobaConf.SmobaLadderSeasonConf> ladderSeasonConfs;
    private static ArrayList<SmobaConf.SmobaGangUpConf> gangUpConfs;
    /**
     * Dropped by clearCache; no getter for it appears here.
     */
    private static ArrayList<BattleConfOuterClass.BattleConf> battleConfs;

    private static ArrayList<UploadImage.ImageCompressConf> imageCompressConfs;

    private static ArrayList<ClientConfOuterClass.ConvinienceChatConf> convinienceChatConfs;

    private static ArrayList<ArticleConf.ArticleTagConf> articleTagConfs;

    private static ClientConfOuterClass.ClientNearbyFeedsConf clientNearbyFeedsConf;

    private static ArrayList<ClientConfOuterClass.ClientTextConf> clientTextConfs;

    public static int flag = 0;

    /**
     * The group size getMaxUserNumInGroup returns while the global table has no entry for that
     * key.
     */
    private static int defaultMaxUserNumInGroup = 50;

    private static int lastIndex = -1;

    private static ArrayList<ClientConfOuterClass.ClientAutoReplaceConf> clientAutoReplaceConfs;

    private static ArrayList<ClientConfOuterClass.GanupRoomIntroduceConf> gangUpRoomIntroduceConfs;

    private static ArrayList<ClientConfOuterClass.WelcomeTipsConf> welcomeTipsConfs;

    private static ArrayList<ClientConfOuterClass.UserNotesConf> userNotesConfs;

    private static ArrayList<ClientConfOuterClass.ClientConf> clientConfs;

    private static ArrayList<UserConf.UserTagConf> userTagConfs;

    private static ArrayList<UserConf.UserBehaviorConf> userBehaviorConfs;

    private static ArrayList<UserConf.UserStatusConf> userStatusConfs;

    private static ArrayList<UserTaskConfOuterClass.CheckInRewardConf> checkInRewardConfs;

    private static ArrayList<ArticleConf.OperateArticleTagConf> operateArticleTagConfs;

    private static ArrayList<AssitantConf.AssistantMsgConf> assistantMsgConfs;

    private static ArrayList<GameConf.GameListConf> gameListConfs;

    private static UploadImage.ImageDisplayConf imageDisplayConf;

    private static ArrayList<UploadImage.ArticleImageThumbConf> articleImageThumbConfs;

    /**
     * Public and read by getVoiceBackgroundUrl: any non-empty value found here is returned as it
     * is, without the client table being consulted.
     */
    public static String voiceBackgroundUrl;
    /**
     * Public and read by getPartyBackgroundUrl the same way: a non-empty value short-cuts the
     * lookup.
     */
    public static String partyBackgroundUrl;
    /**
     * Stays true unless getClientConfList finds the party-n-voice key with a value other than "1".
     */
    private static boolean partyNVoiceEnabled = true;
    /**
     * Empty means not resolved yet; getFmBackgroundUrl fills it with the prefixed config value and
     * clearCache empties it again.
     */
    private static String fmBackgroundUrl = "";
    /**
     * Empty means not resolved yet; getAvatarImageUrl fills it and clearCache empties it.
     */
    private static String avatarImageUrl = "";

    /**
     * Drops cached tables so the next getter call parses their files again. Each list is cleared
     * before its field is nulled, so a caller that still holds a list from an earlier getter sees
     * it empty from then on. Runs under the class lock like the getters, so no synchronized getter
     * observes a half-cleared state.
     */
    public static synchronized void clearCache() {
        if (ladderGradeConfs != null) {
            ladderGradeConfs.clear();
            ladderGradeConfs = null;
        }
        if (imageCompressConfs != null) {
            imageCompressConfs.clear();
            imageCompressConfs = null;
        }

        if (battleConfs != null) {
            battleConfs.clear();
            battleConfs = null;
        }

        if (gangUpConfs != null) {
            gangUpConfs.clear();
            gangUpConfs = null;
        }

        if (ladderSeasonConfs != null) {
            ladderSeasonConfs.clear();
            ladderSeasonConfs = null;
        }
        if (heroInfoConfs != null) {
            heroInfoConfs.clear();
            heroInfoConfs = null;
        }
        if (skinConfs != null) {
            skinConfs.clear();
            skinConfs = null;
        }

        if (equipConfs != null) {
            equipConfs.clear();
            equipConfs = null;
        }

        if (articleTagConfs != null) {
            articleTagConfs.clear();
            articleTagConfs = null;
        }
        if (convinienceChatConfs != null) {
            convinienceChatConfs.clear();
            convinienceChatConfs = null;
        }
        if (voiceConflictDeviceConfs != null) {
            voiceConflictDeviceConfs.clear();
            voiceConflictDeviceConfs = null;
        }
        if (clientTextConfs != null) {
            clientTextConfs.clear();
            clientTextConfs = null;
        }
        if (clientAutoReplaceConfs != null) {
            clientAutoReplaceConfs.clear();
            clientAutoReplaceConfs = null;
        }
        if (bannerConfs != null) {
            bannerConfs.clear();
            bannerConfs = null;
        }
        if (clientConfs != null) {
            clientConfs.clear();
            clientConfs = null;
        }
        // The global table is kept as one parsed message rather than a list, so it is only
        // dropped, not cleared.
        globalCommonConfList = null;
        if (userMedalConfs != null) {
            userMedalConfs.clear();
            userMedalConfs = null;
        }
        if (bigGradeLevelConfs != null) {
            bigGradeLevelConfs.clear();
            bigGradeLevelConfs = null;
        }
        if (gradeLevelConvertConfs != null) {
            gradeLevelConvertConfs.clear();
            gradeLevelConvertConfs = null;
        }
        if (welcomeTipsConfs != null) {
            welcomeTipsConfs.clear();
            welcomeTipsConfs = null;
        }
        if (userNotesConfs != null) {
            userNotesConfs.clear();
            userNotesConfs = null;
        }

        if (gameListConfs != null) {
            gameListConfs.clear();
            gameListConfs = null;
        }
        // The game id map is rebuilt from the game list on the next getGameConfCached call, and
        // the props list from its file on the next getAllPropsConfs call.
        gameConfMap = null;
        allPropsConfs = null;

        // A skin count of 0 makes getTotalSkinCount sum the hero table again.
        skinCountCache = 0;
        imageSizeConf = null;

        // Empty strings make the FM and avatar getters look their keys up again.
        fmBackgroundUrl = "";
        avatarImageUrl = "";
    }

    /**
     * Lazily parses the ladder grade file. The list is assigned before parsing, so when reading or
     * parsing throws, the error is logged and an empty list stays cached; the file is not tried
     * again until clearCache. The cached list itself is returned, so a change a caller makes to it
     * shows up in every later lookup. Most table getters below follow this same pattern.
     */
    public static synchronized ArrayList<SmobaConf.SmobaLadderGradeConf> getLadderGradeConfList() {
        if (ladderGradeConfs == null) {
            try {
                ladderGradeConfs = new ArrayList<>();
                ladderGradeConfs.addAll(SmobaConf.SmobaLadderGradeConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_ladder_grade_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return ladderGradeConfs;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the big grade table that grade counts, names
     * and merge flags come from.
     */
    public static synchronized ArrayList<SmobaConf.SmobaBigGradeLevelConf> getBigGradeLevelConfList() {
        if (bigGradeLevelConfs == null) {
            try {
                bigGradeLevelConfs = new ArrayList<>();
                bigGradeLevelConfs.addAll(SmobaConf.SmobaBigGradeLevelConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_big_grade_level_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return bigGradeLevelConfs;
    }

    /**
     * @param dispGradeLevel 展示段位
     * @return 大段位id
     */
    public static int getBigGradeLevelByDispLevel(int dispGradeLevel) {
        // 0 is the result when no ladder row has this display level; containsGradeLevel then looks
        // 0 up like any other big grade id.
        int bigGradeLevel = 0;
        List<SmobaConf.SmobaLadderGradeConf> ladderGradeConfList = ConfigUtil.getLadderGradeConfList();
        for (SmobaConf.SmobaLadderGradeConf ladderGradeConf : ladderGradeConfList) {
            // The first matching row wins; null rows are skipped.
            if (ladderGradeConf != null && ladderGradeConf.getDispGradeLevel() == dispGradeLevel) {
                bigGradeLevel = ladderGradeConf.getBigGradeLevel();
                break;
            }
        }
        return bigGradeLevel;
    }

    /**
     * 获取段位的图标
     *
     * @param dispGradeLevel 展示段位
     * @param small          是否获取小图
     */
    public static String getLadderGradeImageUrl(int dispGradeLevel, boolean small) {
        // Stays empty when no row matches the display level, so callers get "" rather than a bare
        // prefix.
        String url = "";
        List<SmobaConf.SmobaLadderGradeConf> ladderGradeConfList = ConfigUtil.getLadderGradeConfList();
        for (SmobaConf.SmobaLadderGradeConf ladderGradeConf : ladderGradeConfList) {
            if (ladderGradeConf != null && ladderGradeConf.getDispGradeLevel() == dispGradeLevel) {
                // The row holds a relative path that is appended to the fixed CDN prefix; small
                // picks the small image, otherwise the big one.
                url = (small ? "https://cdn.social.example/business/" + ladderGradeConf.getSmallImage()
                        : "https://cdn.social.example/business/" + ladderGradeConf.getBigImage());
                break;
            }
        }
        return url;
    }

    /**
     * Codes 1, 2, 6, 60 and 61, the same codes whose getServerName labels begin with the same
     * platform prefix. Any other code, including ones getServerName does not know, gives false.
     */
    public static boolean isQQServerType(int serverType) {
        return (serverType == 1
                || serverType == 2
                || serverType == 6
                || serverType == 60
                || serverType == 61);
    }

    /**
     * Codes 1, 3, 6, 7, 60 and 62: exactly the codes whose getServerName labels carry the Android
     * marker; codes 2, 4, 61 and 63 are the other system.
     */
    public static boolean isAndroidServerType(int serverType) {
        return (serverType == 1
                || serverType == 3
                || serverType == 6
                || serverType == 7
                || serverType == 60
                || serverType == 62);
    }

    /**
     * Maps a server type code to a fixed display label. The long is cast to int before the switch,
     * so only its low 32 bits take part. Codes without a case, such as 5, give "".
     */
    public static String getServerName(long serverType) {
        String displayServerType = "";

        switch ((int) serverType) {
            case 1:
                displayServerType = "手Q安卓";
                break;
            case 2:
                displayServerType = "手Q苹果";
                break;
            case 3:
                displayServerType = "微信安卓";
                break;
            case 4:
                displayServerType = "微信苹果";
                break;
            case 6:
                displayServerType = "手Q安卓抢先服";
                break;
            case 7:
                displayServerType = "微信安卓抢先服";
                break;
            case 60:
                displayServerType = "手Q安卓体验服";
                break;
            case 61:
                displayServerType = "手Q苹果体验服";
                break;
            case 62:
                displayServerType = "微信安卓体验服";
                break;
            case 63:
                displayServerType = "微信苹果体验服";
                break;
        }
        return displayServerType;
    }

    /**
     * A role's area is its server type code (platform and system), so its name is getServerName's.
     */
    public static String getPlatformName(int area) {
        // Delegates so both names stay in step with the same label table.
        return getServerName(area);
    }

    /**
     * Builds the label for a server code plus zone. Only codes 1 to 7 get a platform label here;
     * the test-server codes 60 to 63 get none and rely on the zone overrides below.
     */
    public static String getServerNameWithZone(long serverType, long zoneID) {
        String displayServerType = "";

        switch ((int) serverType) {
            case 1:
                displayServerType = "手Q安卓";
                break;
            case 2:
                displayServerType = "手Q苹果";
                break;
            case 3:
                displayServerType = "微信安卓";
                break;
            case 4:
                displayServerType = "微信苹果";
                break;
            case 6:
                displayServerType = "手Q安卓抢先服";
                break;
            case 7:
                displayServerType = "微信安卓抢先服";

                break;
        }

        // The zone number shown is the zone id modulo 1000 minus 10, then the zone suffix: zone
        // 1015 on code 3 gives code 3's label, then 5, then the suffix.
        displayServerType = displayServerType + (zoneID % 1000 - 10) + "区";

        // These four zone ids replace the whole label whatever the server code: 1004 gives code
        // 60's label, 1005 code 62's, 2004 code 61's and 2005 code 63's.
        if (zoneID == 1004) {
            displayServerType = "手Q安卓体验服";
        } else if (zoneID == 1005) {
            displayServerType = "微信安卓体验服";
        } else if (zoneID == 2004) {
            displayServerType = "手Q苹果体验服";
        } else if (zoneID == 2005) {
            displayServerType = "微信苹果体验服";
        }
        return displayServerType;
    }

    /**
     * Mode 9 with sub mode 20028; getBattleModeName tests this same pair first among mode 9's
     * names.
     */
    public static boolean isWuJunDuelMode(int gameMode, int subMode) {
        return gameMode == 9 && subMode == 20028;
    }

    /**
     * Returns a fixed label per game mode. Modes without a case, such as 2, 3, 7, 8 and 12, get
     * the unknown-type label.
     */
    public static String getBattleModeName(int gameMode, int subMode, int difficulty, int isRank) {
        String battleModeName = "";
        switch (gameMode) {
            case 1:
                // Case 1 has no break after this if: with isRank other than 1 control falls
                // through into case 6 and the result is the room-battle label, while isRank 1
                // gives the match label.
                if (isRank == 1) {
                    battleModeName = "匹配赛";
                    break;
                }
            case 6:
                battleModeName = "开房对战";
                break;
            case 4:
                battleModeName = "排位赛";
                break;
            case 5:
                battleModeName = "匹配赛";
                break;
            case 9:
                // The sub mode is tested in this order: 20028, 20009, 20012, 20017, then the
                // border-battle set of isBorderBattle; any other sub mode of mode 9 gets the
                // generic label at the end.
                battleModeName = subMode == 20028 ? "五军对决" : subMode == 20009 ? "火焰山大战" : subMode == 20012 ? "克隆大作战" : subMode == 20017 ? "无限乱斗" : isBorderBattle(gameMode, subMode) ? "边境突围" : "大乱斗";
                break;
            case 10:
                battleModeName = "赏金赛";
                break;
            case 11:
                battleModeName = "战队赛";
                break;

            case 13:
                battleModeName = "自定义赛事";
                break;

            default: {
                battleModeName = "未知比赛类型";
                break;
            }
        }
        return battleModeName;
    }


    public static boolean isBorderBattle(int gameMode, int subMode) {
        // Sub modes 20060 to 20064 of mode 9 form the border-battle set.
        return gameMode == 9 && (subMode == 20060 || subMode == 20061 || subMode == 20062 || subMode == 20063 || subMode == 20064);
    }

    /**
     * Rounds 1 to 11 each have a fixed label; any other value, including 0, gives "".
     */
    public static String getGameRoundName(int round) {
        String gameRound = "";
        switch (round) {
            case 1:
                gameRound = "尽力局";
                break;

            case 2:
                gameRound = "逆袭局";
                break;

            case 3:
                gameRound = "质量局";
                break;

            case 4:
                gameRound = "碾压局";
                break;

            case 5:
                gameRound = "躺赢局";
                break;

            case 6:
                gameRound = "膀胱局";
                break;

            case 7:
                gameRound = "暴走局";
                break;

            case 8:
                gameRound = "翻车局";
                break;

            case 9:
                gameRound = "甩锅局";
                break;

            case 10:
                gameRound = "带飞局";
                break;

            case 11:
                gameRound = "福利局";
                break;
        }
        return gameRound;
    }

    /**
     * An empty or full selection accepts every grade; otherwise the display level is mapped to its
     * big grade and that id is looked up. A display level absent from the ladder table maps to 0,
     * so it matches only a list that contains 0.
     */
    public static boolean containsGradeLevel(List<Integer> gradeLevels, int dispGradeLevel) {
        if (isAllGradeLevels(gradeLevels)) {
            return true;
        }

        int bigGradeLevel = getBigGradeLevelByDispLevel(dispGradeLevel);
        return gradeLevels.contains(bigGradeLevel);
    }

    public static boolean isAllGradeLevels(List<Integer> gradeLevels) {
        // Compares list size with the big grade count: with 7 big grades in the table, a list of 7
        // or more ids counts as all grades, and so do null and an empty list.
        return gradeLevels == null || gradeLevels.size() == 0 || gradeLevels.size() >= getBigGradeLevelCount();
    }

    /**
     * 0 when the big grade table could not be read; any non-empty list then passes
     * isAllGradeLevels' size test.
     */
    public static int getBigGradeLevelCount() {
        List<SmobaConf.SmobaBigGradeLevelConf> bigGradeLevelConfList = getBigGradeLevelConfList();
        return bigGradeLevelConfList != null ? bigGradeLevelConfList.size() : 0;
    }

    /**
     * Ids in table order; an empty list when the table is empty.
     */
    public static ArrayList<Integer> getBigGradeLevelIds() {
        List<SmobaConf.SmobaBigGradeLevelConf> bigGradeLevelConfList = getBigGradeLevelConfList();
        ArrayList<Integer> gradeLevelIds = new ArrayList<>();
        if (bigGradeLevelConfList != null && bigGradeLevelConfList.size() > 0) {
            for (SmobaConf.SmobaBigGradeLevelConf ladderGradeConf : bigGradeLevelConfList) {
                gradeLevelIds.add(ladderGradeConf.getBigGradeLevel());
            }
        }
        return gradeLevelIds;
    }

    /**
     * Falls back to a fixed unknown-grade label when the id is not in the big grade table, so the
     * result is never empty unless the row's own name is.
     */
    public static String getBigGradeLevelName(int bigGradeLevel) {
        String bigGradeLevelName = "";
        SmobaConf.SmobaBigGradeLevelConf smobaBigGradeLevelConf = findBigGradeLevelConf(bigGradeLevel);
        if (smobaBigGradeLevelConf != null) {
            bigGradeLevelName = smobaBigGradeLevelConf.getLevelName();
        } else {
            bigGradeLevelName = "未知段位";
        }
        return bigGradeLevelName;

    }

    /**
     * Linear scan where the first row with the id wins and null rows are skipped. Null when
     * nothing matches, which formatGradeLevels uses to drop unknown ids.
     */
    public static SmobaConf.SmobaBigGradeLevelConf findBigGradeLevelConf(int bigGradeLevel) {
        List<SmobaConf.SmobaBigGradeLevelConf> bigGradeLevelConfList = getBigGradeLevelConfList();
        if (bigGradeLevelConfList != null) {
            for (SmobaConf.SmobaBigGradeLevelConf ladderGradeConf : bigGradeLevelConfList) {
                if (ladderGradeConf != null && ladderGradeConf.getBigGradeLevel() == bigGradeLevel) {
                    return ladderGradeConf;
                }
            }
        }
        return null;
    }

    /**
     * Takes the full or short name from getLadderGradeName and strips code points 65 to 90 one at
     * a time from the end: "Grade IV" becomes "Grade " with the space kept, because a space, digit
     * or lowercase letter stops the loop.
     */
    public static String getLadderGradeNameTrimmed(int disgradelevel, boolean useShortName) {
        String name = getLadderGradeName(disgradelevel, useShortName);
        // 去掉末尾的大写字母
        while (true) {
            int numSigns = name.codePointAt(name.length() - 1);
            if (numSigns < 65 || numSigns > 90) {
                break;
            } else {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }

    /**
     * shortName picks the display name, otherwise the full grade name; a display level not in the
     * table gives the fixed not-yet-ranked text, so the result is never null.
     */
    public static String getLadderGradeName(int dispGradeLevel, boolean shortName) {
        List<SmobaConf.SmobaLadderGradeConf> ladderGradeConfList = ConfigUtil.getLadderGradeConfList();
        for (SmobaConf.SmobaLadderGradeConf ladderGradeConf : ladderGradeConfList) {
            if (dispGradeLevel == ladderGradeConf.getDispGradeLevel()) {
                return shortName ? ladderGradeConf.getDisplayName() : ladderGradeConf.getGradeLevelName();
            }
        }
        return "暂未参加排位赛";
    }

    /**
     * Despite the parameter name, rows are matched on their display grade level, as in
     * getLadderGradeName; null when none matches.
     */
    public static SmobaConf.SmobaLadderGradeConf findLadderGradeConf(int gradeLevel) {
        List<SmobaConf.SmobaLadderGradeConf> ladderGradeConfList = ConfigUtil.getLadderGradeConfList();
        for (SmobaConf.SmobaLadderGradeConf ladderGradeConf : ladderGradeConfList) {
            if (gradeLevel == ladderGradeConf.getDispGradeLevel()) {
                return ladderGradeConf;
            }
        }
        return null;
    }

    /**
     * Falls back to the display level itself when no row matches. The loop does not stop at a
     * match, so if several rows share a display level the last one's logic level is returned.
     */
    public static int getLogicGradeLevel(int dispGradeLevel) {
        List<SmobaConf.SmobaLadderGradeConf> ladderGradeConfList = ConfigUtil.getLadderGradeConfList();
        int logicGradeLevel = dispGradeLevel;
        for (SmobaConf.SmobaLadderGradeConf ladderGradeConf : ladderGradeConfList) {
            if (dispGradeLevel == ladderGradeConf.getDispGradeLevel()) {
                logicGradeLevel = ladderGradeConf.getLogicGradeLevel();
            }
        }

        return logicGradeLevel;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the hero table.
     */
    public static synchronized ArrayList<SmobaConf.SmobaHeroInfoConf> getHeroInfoList() {
        if (heroInfoConfs == null) {
            try {
                heroInfoConfs = new ArrayList<>();
                heroInfoConfs.addAll(SmobaConf.SmobaHeroInfoConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_hero_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return heroInfoConfs;
    }

    /**
     * Never returns null: an id missing from the table yields a fresh conf carrying only that id
     * and a fixed placeholder name, so its image paths are empty and getHeroImageUrl then yields
     * the bare CDN prefix.
     */
    public static SmobaConf.SmobaHeroInfoConf getHeroInfo(int heroId) {
        List<SmobaConf.SmobaHeroInfoConf> heroInfoList = ConfigUtil.getHeroInfoList();
        if (heroInfoList != null) {
            for (SmobaConf.SmobaHeroInfoConf heroInfo : heroInfoList) {
                if (heroId == heroInfo.getHeroId()) {
                    return heroInfo;
                }
            }
        }
        SmobaConf.SmobaHeroInfoConf heroInfoConf = SmobaConf.SmobaHeroInfoConf.newBuilder().setHeroId(heroId).setHeroName("新英雄").build();
        return heroInfoConf;
    }

    /**
     * Selects which image path of a hero conf getHeroImageUrl reads.
     */
    public enum HeroImageType {
        SMALL_ICON,
        HORIZONAL_BANNER,
        SHARE,
    }

    /**
     * Appends the chosen relative path to the fixed CDN prefix.
     */
    public static String getHeroImageUrl(int heroId, HeroImageType type) {
        String imageUrl = "";
        SmobaConf.SmobaHeroInfoConf heroInfo = getHeroInfo(heroId);
        if (heroInfo != null) {
            String imageRelativeUrl = "";
            switch (type) {
                case SMALL_ICON:
                    imageRelativeUrl = heroInfo.getSmallImage();
                    break;
                case HORIZONAL_BANNER:
                    imageRelativeUrl = heroInfo.getBigImage();
                    break;
                case SHARE:
                    imageRelativeUrl = heroInfo.getShareImage();
                    break;
            }
            imageUrl = "https://cdn.social.example/business/" + imageRelativeUrl;
        }
        return imageUrl;
    }

    /**
     * Cached result of getTotalSkinCount; 0 means not computed, so a table whose sum is 0 is
     * summed again on every call.
     */
    private static int skinCountCache = 0;

    /**
     * Adds skinNum minus one for every hero: heroes with 3 and 1 skins give 2 + 0 = 2. The sum is
     * cached until clearCache resets it.
     */
    public static int getTotalSkinCount() {
        if (skinCountCache > 0) {
            return skinCountCache;
        }

        int skinCount = 0;
        List<SmobaConf.SmobaHeroInfoConf> heroInfoList = ConfigUtil.getHeroInfoList();
        for (SmobaConf.SmobaHeroInfoConf heroInfo : heroInfoList) {
            skinCount += heroInfo.getSkinNum() - 1;
        }

        skinCountCache = skinCount;
        return skinCountCache;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the skin table.
     */
    public static synchronized ArrayList<SmobaConf.SmobaSkinConf> getSkinList() {
        if (skinConfs == null) {
            try {
                skinConfs = new ArrayList<>();
                skinConfs.addAll(SmobaConf.SmobaSkinConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_skin_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return skinConfs;
    }

    /**
     * Selects which image path of a skin conf getSkinImageUrl reads.
     */
    public enum SkinImageType {
        SMALL,
        BIG,
        HORIZONAL_BANNER,
    }

    /**
     * Skins are matched on id, first match winning; an unknown id gives "" rather than a bare
     * prefix, unlike getHeroImageUrl.
     */
    public static String getSkinImageUrl(int skinId, SkinImageType type) {
        String imageUrl = "";
        List<SmobaConf.SmobaSkinConf> skinList = ConfigUtil.getSkinList();
        SmobaConf.SmobaSkinConf smobaSkinConf = null;
        if (skinList != null && skinList.size() > 0) {
            for (SmobaConf.SmobaSkinConf conf : skinList) {
                if (skinId == conf.getId()) {
                    smobaSkinConf = conf;
                    break;
                }
            }
        }
        if (smobaSkinConf != null) {
            String imageRelativeUrl = "";
            switch (type) {
                case SMALL:
                    imageRelativeUrl = smobaSkinConf.getSmallImage();
                    break;
                case BIG:
                    imageRelativeUrl = smobaSkinConf.getBigImage();
                    break;
                case HORIZONAL_BANNER:
                    imageRelativeUrl = smobaSkinConf.getHorizontalImag();
                    break;
            }
            imageUrl = "https://cdn.social.example/business/" + imageRelativeUrl;
        }
        return imageUrl;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the equipment table.
     */
    public static synchronized ArrayList<SmobaConf.SmobaEquipConf> getEquipList() {
        if (equipConfs == null) {
            try {
                equipConfs = new ArrayList<>();
                equipConfs.addAll(SmobaConf.SmobaEquipConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_equip_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return equipConfs;
    }

    /**
     * Matches the equipment id and appends its single image path to the CDN prefix; an unknown id
     * gives "".
     */
    public static String getEquipImageUrl(int equipId) {
        String imageUrl = "";
        List<SmobaConf.SmobaEquipConf> equipConfs = ConfigUtil.getEquipList();
        SmobaConf.SmobaEquipConf smobaEquipConf = null;
        if (equipConfs != null && equipConfs.size() > 0) {
            for (SmobaConf.SmobaEquipConf conf : equipConfs) {
                if (equipId == conf.getId()) {
                    smobaEquipConf = conf;
                    break;
                }
            }
        }
        if (smobaEquipConf != null) {
            String imageRelativeUrl = "";
            imageRelativeUrl = smobaEquipConf.getImage();
            imageUrl = "https://cdn.social.example/business/" + imageRelativeUrl;
        }
        return imageUrl;
    }

    /**
     * Parses the season table once and keeps only seasons that have already started and have at
     * least one nonzero time. Kept rows are rebuilt so their begin and end fields hold the times
     * chosen for this server, so callers read beginTime and endTime without caring which pair was
     * picked. Seasons that start later stay out until the table is reloaded after clearCache.
     */
    public static synchronized ArrayList<SmobaConf.SmobaLadderSeasonConf> getLadderSeasonList() {
        if (ladderSeasonConfs == null) {
            try {
                ladderSeasonConfs = new ArrayList<>();
                ladderSeasonConfs.addAll(SmobaConf.SmobaLadderSeasonConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_ladder_season_conf.bin")).getListDataList());
                if (ladderSeasonConfs != null && ladderSeasonConfs.size() > 0) {
                    // 服务器类型为"3"时使用exp开头的时间
                    boolean useExpTime = "3".equals(SocialUtil.getServerType());
                    // The kept rows are gathered first and then replace the cached list's content
                    // in place, so the field keeps the same list object.
                    ArrayList<SmobaConf.SmobaLadderSeasonConf> tempList = new ArrayList<>();
                    for (SmobaConf.SmobaLadderSeasonConf ladderSeasonConf : ladderSeasonConfs) {
                        int startTimeStamp = 0;
                        int endTimeStamp = 0;
                        if (useExpTime) {
                            startTimeStamp = ladderSeasonConf.getExpBeginTime();
                        } else {
                            startTimeStamp = ladderSeasonConf.getBeginTime();
                        }

                        if (useExpTime) {
                            endTimeStamp = ladderSeasonConf.getExpEndTime();
                        } else {
                            endTimeStamp = ladderSeasonConf.getEndTime();
                        }
                        // Times are seconds and are scaled to milliseconds; the cast to long comes
                        // before the multiplication so it cannot overflow int.
                        if (System.currentTimeMillis() < (long) startTimeStamp * 1000) {
                            continue;
                        }

                        // Both times 0 means the chosen pair is unset in the row (the protobuf
                        // default), so the row is left out.
                        if (startTimeStamp == 0 && endTimeStamp == 0) {
                            continue;
                        }

                        // toBuilder copies the row, so the parsed message is left as it was.
                        SmobaConf.SmobaLadderSeasonConf newConf = ladderSeasonConf.toBuilder().setBeginTime(startTimeStamp).setEndTime(endTimeStamp).build();
                        tempList.add(newConf);
                    }
                    ladderSeasonConfs.clear();
                    ladderSeasonConfs.addAll(tempList);
                }
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return ladderSeasonConfs;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the team-up mode table.
     */
    public static synchronized ArrayList<SmobaConf.SmobaGangUpConf> getGangUpList() {
        if (gangUpConfs == null) {
            try {
                gangUpConfs = new ArrayList<>();
                gangUpConfs.addAll(SmobaConf.SmobaGanUpConfList.parseFrom(ResourceProxy.getFileBytes("config/smoba_gang_up_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return gangUpConfs;
    }

    /**
     * Compares the row's game mode enum number with the raw int; the first match wins and null
     * means none.
     */
    public static SmobaConf.SmobaGangUpConf findGangUpConf(int gameMode) {
        List<SmobaConf.SmobaGangUpConf> list = ConfigUtil.getGangUpList();
        for (SmobaConf.SmobaGangUpConf gang : list) {
            if (gameMode == gang.getGameMode().getNumber()) {
                return gang;
            }
        }
        return null;
    }

    /**
     * Maps the raw mode through the SmobaGameMode enum: ladder modes, match modes, room modes and
     * the five-camp mode get their labels, other known modes the match label, and a number the
     * enum does not know gets the mystery label.
     */
    public static String getGameModeCategory(int gameMode) {
        String category = "";
        SmobaConf.SmobaGameMode smobaGameMode = SmobaConf.SmobaGameMode.forNumber(gameMode);
        if (smobaGameMode != null) {
            switch (smobaGameMode) {
                case RES_SMOBA_GAME_MODE_LADDER_MULTI:
                case RES_SMOBA_GAME_MODE_LADDER_5:
                    category = "排位";
                    break;
                case RES_SMOBA_GAME_MODE_MATCH_XIAGU:
                case RES_SMOBA_GAME_MODE_MATCH_SHENYUAN:
                case RES_SMOBA_GAME_MODE_MATCH_CHANGPING:
                case RES_SMOBA_GAME_MODE_MATCH_MOJIA:
                case RES_SMOBA_GAME_MODE_MATCH_WUXIAN_LUANDOU:
                case RES_SMOBA_GAME_MODE_MATCH_HUOYANSHAN:
                case RES_SMOBA_GAME_MODE_MATCH_KELONG:
                    category = "匹配";
                    break;
                case RES_SMOBA_GAME_MODE_ROOM_XIAGU:
                case RES_SMOBA_GAME_MODE_ROOM_SHENYUAN:
                case RES_SMOBA_GAME_MODE_ROOM_CHANGPING:
                case RES_SMOBA_GAME_MODE_ROOM_MOJIA:
                case RES_SMOBA_GAME_MODE_ROOM_WUXIAN_LUANDOU:
                case RES_SMOBA_GAME_MODE_ROOM_XIAGU_ZHENGZHAO:
                    category = "开房间";
                    break;
                case RES_SMOBA_GAME_MODE_FIVE_CAMP:
                    category = "五军";
                    break;
                default: {
                    category = "匹配";
                }
            }
        } else {
            category = "神秘模式";
        }
        return category;
    }

    /**
     * Unknown modes get the same mystery label that getGameModeCategory gives unknown numbers.
     */
    public static String getGangUpModeName(int gameMode, boolean simplified) {
        SmobaConf.SmobaGangUpConf gang = findGangUpConf(gameMode);
        return gang != null ? gang.getModeName() : "神秘模式";
    }

    /**
     * A creator's room with mode 0 gets the expert-room label before any table lookup.
     */
    public static String getGangUpDisplayName(boolean isCreator, int gameMode, boolean simplified) {
        if (isCreator && gameMode == 0) {
            return "大神房间";
        }

        return getGangUpModeName(gameMode, simplified);
    }

    /**
     * Keeps modes switched on (isOn 1) whose Android minimum version, when set, passes the version
     * test, then sorts them by ascending order. Returns null, not an empty list, when the team-up
     * table is empty or unreadable, and an empty list when it has rows but none pass.
     */
    public static ArrayList<SmobaConf.SmobaGangUpConf> getEnabledGangUpList() {
        ArrayList<SmobaConf.SmobaGangUpConf> list = ConfigUtil.getGangUpList();
        ArrayList<SmobaConf.SmobaGangUpConf> filterList = null;

        if (list != null && list.size() > 0) {
            String curVersion = GlobalConstants.getVersionName();
            filterList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SmobaConf.SmobaGangUpConf conf = list.get(i);
                if (conf.getIsOn() == 1) {
                    String minVerReq = conf.getAndroidMinVersion();
                    // A negative compareVersion result for the current version against the minimum
                    // drops the mode; isGangUpVersionTooLow applies the same test to a single
                    // mode.
                    if (!TextUtils.isEmpty(minVerReq) && ResourceUpdateManager.compareVersion(curVersion, minVerReq) < 0) {
                        continue;
                    }

                    filterList.add(conf);
                }
            }

            if (filterList.size() > 0) {
                // Collections.sort is stable, so modes with equal order keep their table order.
                Collections.sort(filterList, new Comparator<SmobaConf.SmobaGangUpConf>() {
                    @Override
                    public int compare(SmobaConf.SmobaGangUpConf lhs, SmobaConf.SmobaGangUpConf rhs) {
                        return lhs.getOrder() < rhs.getOrder() ? -1 : lhs.getOrder() == rhs.getOrder() ? 0 : 1;
                    }
                });
            }
        }

        return filterList;
    }

    /**
     * 当前版本是否低于该模式要求的最低安卓版本
     */
    public static boolean isGangUpVersionTooLow(int gameMode) {
        // An unknown mode is never too low.
        SmobaConf.SmobaGangUpConf conf = findGangUpConf(gameMode);
        if (conf != null) {
            String curVersion = GlobalConstants.getVersionName();
            String minVerReq = conf.getAndroidMinVersion();
            if (!TextUtils.isEmpty(minVerReq) && ResourceUpdateManager.compareVersion(curVersion, minVerReq) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes only the first row of the image size table. The field stays null when the table is
     * empty or unreadable, so each later call parses the file again.
     */
    public static synchronized UploadImage.ImageSizeConf getImageSizeConf() {
        if (imageSizeConf == null) {
            try {
                ArrayList<UploadImage.ImageSizeConf> imageSizeConfs = new ArrayList<>();
                imageSizeConfs.addAll(UploadImage.ImageSizeConfList.parseFrom(ResourceProxy.getFileBytes("config/image_size_conf.bin")).getListDataList());
                if (imageSizeConfs != null && imageSizeConfs.size() > 0) {
                    imageSizeConf = imageSizeConfs.get(0);
                }
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return imageSizeConf;
    }

    /**
     * Declared after its getter; null until a non-empty size table has been read.
     */
    private static UploadImage.ImageSizeConf imageSizeConf;

    /**
     * Loads the compress table once, then picks the first row for the network. networkType is
     * matched case-insensitively against wifi, 2g, 3g and 4g; any other text, such as "5g", falls
     * back to the wifi row. networkType must not be null, as equalsIgnoreCase is called on it.
     * Null when no row has the chosen type.
     */
    public static synchronized UploadImage.ImageCompressConf getImageCompressConf(String networkType) {
        if (imageCompressConfs == null) {
            try {
                imageCompressConfs = new ArrayList<>();

                imageCompressConfs.addAll(UploadImage.ImageCompressConfList.parseFrom(ResourceProxy.getFileBytes("config/image_compress_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }

        if (imageCompressConfs != null && imageCompressConfs.size() > 0) {
            UploadImage.ResNetworkType resNetworkType = UploadImage.ResNetworkType.RES_NETWORK_TYPE_WIFI;
            if (networkType.equalsIgnoreCase("wifi")) {
                resNetworkType = UploadImage.ResNetworkType.RES_NETWORK_TYPE_WIFI;
            } else if (networkType.equalsIgnoreCase("2g")) {
                resNetworkType = UploadImage.ResNetworkType.RES_NETWORK_TYPE_2G;
            } else if (networkType.equalsIgnoreCase("3g")) {
                resNetworkType = UploadImage.ResNetworkType.RES_NETWORK_TYPE_3G;
            } else if (networkType.equalsIgnoreCase("4g")) {
                resNetworkType = UploadImage.ResNetworkType.RES_NETWORK_TYPE_4G;
            }

            for (UploadImage.ImageCompressConf imageCompressConf : imageCompressConfs) {
                if (imageCompressConf.getNetworkType() == resNetworkType) {
                    return imageCompressConf;
                }
            }
        }

        return null;
    }

    /**
     * Positions 1 to 5 have their own labels; every other value, including 0, gets the roaming
     * label.
     */
    public static String getLaneName(int lanePosition) {
        String lane = "";
        switch (lanePosition) {
            case 1:
                lane = "上路";
                break;
            case 2:
                lane = "中路";
                break;
            case 3:
                lane = "下路";
                break;
            case 4:
                lane = "打野";
                break;
            case 5:
                lane = "辅助";
                break;
            default:
                lane = "游走";
                break;
        }
        return lane;
    }

    /**
     * Builds "role | platform | grade" from the user's cached game info. The platform part uses
     * isQQServerType, so every code outside that set, known or not, gets the second platform's
     * label. A null model gives an empty builder.
     */
    public static Spannable buildUserGameInfo(AllUserInfoModel model) {
        SpannableStringBuilder gameInfo = new SpannableStringBuilder();
        if (model != null) {
            String gradeName = ConfigUtil.getLadderGradeName(model.gameGradeLevel, true);
            gameInfo.append(model.gameRoleName).append(" | ");
            gameInfo.append(ConfigUtil.isQQServerType(model.gamePlatform) ? "手Q" : "微信").append(" | ");

            gameInfo.append(gradeName);

            // Only grade names containing this fixed text get the star count, appended right after
            // the name with no separator.
            if (gradeName.contains("王者")) {
                gameInfo.append(model.gameRankingStar + "星");
            }
        }
        return gameInfo;
    }

    /**
     * Turns chosen big grade ids into one line: emptyText when no valid id is left or when the
     * choice covers every big grade; otherwise begin, the names joined by separator, then suffix.
     * Ids that are zero or negative, repeated, or absent from the big grade table are skipped.
     * Runs of consecutive ids whose rows all set mergeShow show as the first row's mergeShowBegin
     * followed by the last row's mergeShowEnd.
     */
    public static String formatGradeLevels(List<Integer> gradeSegments, boolean isCreator, String begin,
                                           String separator, String suffix, String midPrefix, String emptyText) {
        if (gradeSegments == null || gradeSegments.size() == 0) {
            return emptyText;
        }
        StringBuilder gradesBuilder = new StringBuilder();
        List<Integer> gradeIds = new ArrayList<>();
        List<SmobaConf.SmobaBigGradeLevelConf> gradeLevelNames = new ArrayList<>();
        for (int i = 0; i < gradeSegments.size(); i++) {
            int gradeId = gradeSegments.get(i);
            if (gradeId <= 0) {
                continue;
            }

            // A repeated id is skipped so each grade appears once; this looks in the sorted list
            // built so far.
            if (gradeIds.contains(gradeId)) {
                continue;
            }

            // This is null for an unknown ID, and such IDs are skipped.
            SmobaConf.SmobaBigGradeLevelConf smobaBigGradeLevelConf = ConfigUtil.findBigGradeLevelConf(gradeId);
            if (smobaBigGradeLevelConf == null) {
                continue;
            }
            // Each new ID is inserted at its place, so the IDs stay in ascending order. For
            // example, [3,1,2] becomes [1,2,3].
            int pos = 0;
            while (pos < gradeIds.size() && gradeIds.get(pos) < gradeId) {
                pos++;
            }
            gradeIds.add(pos, gradeId);
            gradeLevelNames.add(pos, smobaBigGradeLevelConf);
        }

        // Both nothing valid and every big grade chosen print emptyText; the count here is of
        // distinct known ids.
        if (gradeIds.size() == 0) {
            gradesBuilder.append(emptyText);
        } else if (gradeIds.size() >= ConfigUtil.getBigGradeLevelCount()) {
            gradesBuilder.append(emptyText);
        } else {
            gradesBuilder.append(begin);
            int i = 0;
            while (i < gradeLevelNames.size()) {
                SmobaConf.SmobaBigGradeLevelConf conf = gradeLevelNames.get(i);
                //对于连续的大段位合并显示
                if (i + 1 < gradeLevelNames.size() && conf.getMergeShow() == 1 && gradeLevelNames.get(i + 1).getBigGradeLevel() == conf.getBigGradeLevel() + 1 && gradeLevelNames.get(i + 1).getMergeShow() == 1) {
                    gradesBuilder.append(conf.getMergeShowBegin());
                    // Walks forward while the chain continues; the row where it breaks supplies
                    // mergeShowEnd. Example: sorted [1,2,3,5] with mergeShow on 1 to 3 prints
                    // mergeShowBegin of 1, mergeShowEnd of 3, separator, then the name of 5.
                    for (i = i + 1; i < gradeLevelNames.size(); i++) {
                        SmobaConf.SmobaBigGradeLevelConf conf2 = gradeLevelNames.get(i);
                        if (i + 1 < gradeLevelNames.size() && conf2.getMergeShow() == 1 && gradeLevelNames.get(i + 1).getBigGradeLevel() == conf2.getBigGradeLevel() + 1 && gradeLevelNames.get(i + 1).getMergeShow() == 1) {
                            continue;
                        }
                        gradesBuilder.append(conf2.getMergeShowEnd());
                        break;
                    }
                    // The inner loop leaves i on the last row of the run, so this step moves past
                    // it.
                    i++;
                } else {
                    gradesBuilder.append(conf.getLevelName());
                    i++;
                }

                // The separator goes only between items, never after the last one.
                if (i < gradeLevelNames.size()) {
                    gradesBuilder.append(separator);
                }
            }
            gradesBuilder.append(suffix);
        }

        return gradesBuilder.toString();
    }

    /**
     * Only switched-on medals; filled by getUserMedalList.
     */
    private static ArrayList<UserMedalConfOuterClass.UserMedalConf> userMedalConfs;

    /**
     * Keeps only medals with isOn 1, so findUserMedalConf returns its placeholder for switched-off
     * medals as well as unknown ones.
     */
    public static synchronized ArrayList<UserMedalConfOuterClass.UserMedalConf> getUserMedalList() {
        if (userMedalConfs == null) {
            try {
                userMedalConfs = new ArrayList<>();
                List<UserMedalConfOuterClass.UserMedalConf> configList = UserMedalConfOuterClass.UserMedalConfList.parseFrom(ResourceProxy.getFileBytes("config/user_medal_conf.bin")).getListDataList();
                if (configList != null && configList.size() > 0) {
                    for (UserMedalConfOuterClass.UserMedalConf conf : configList) {
                        if (conf.getIsOn() == 1) {
                            userMedalConfs.add(conf);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return userMedalConfs;
    }

    /**
     * hasBigImage and hasSmallImage report whether the fields were set in the parsed message, not
     * whether their text is non-empty.
     */
    public static boolean isMedalComplete(UserMedalConfOuterClass.UserMedalConf medalConf) {
        return medalConf != null && medalConf.hasBigImage() && medalConf.hasSmallImage();
    }

    /**
     * Never null: an id not among the switched-on medals yields a new conf with that id and a
     * fixed placeholder name, whose image fields are unset.
     */
    public static UserMedalConfOuterClass.UserMedalConf findUserMedalConf(int medalId) {
        List<UserMedalConfOuterClass.UserMedalConf> list = ConfigUtil.getUserMedalList();
        UserMedalConfOuterClass.UserMedalConf userMedal;
        if (list != null && list.size() > 0) {
            for (UserMedalConfOuterClass.UserMedalConf config : list) {
                if (medalId == config.getId()) {
                    userMedal = config;
                    return userMedal;
                }
            }
        }
        userMedal = UserMedalConfOuterClass.UserMedalConf.newBuilder().setId(medalId).setName("神秘勋章").build();
        return userMedal;
    }

    /**
     * A path field may hold two paths as "a||b": medalType 2 takes the first, any other type the
     * second, so "x.png||y.png" with type 1 gives y.png. A field without "||" is used as it is,
     * and the chosen path is appended to the CDN prefix.
     */
    public static String getUserMedalImageUrl(int medalId, int medalType, boolean big) {
        String imageUrl = "";
        UserMedalConfOuterClass.UserMedalConf userMedal = ConfigUtil.findUserMedalConf(medalId);
        if (userMedal != null) {
            String tempUrl = "";
            if (big) {
                String bigImage = userMedal.getBigImage();
                if (userMedal.getBigImage().contains("||")) {
                    // Pattern.quote makes split treat "||" literally; as a raw regex it would be
                    // an alternation of empty patterns.
                    String[] bigSplit = userMedal.getBigImage().split(Pattern.quote("||"));
                    // With fewer than two parts, such as "a.png||" where split drops the trailing
                    // empty part, the whole field is kept unchanged.
                    if (bigSplit.length > 1) {
                        bigImage = bigSplit[medalType == 2 ? 0 : 1];
                    }
                }
                tempUrl = bigImage;
            } else {
                String smallImage = userMedal.getSmallImage();
                if (userMedal.getSmallImage().contains("||")) {
                    String[] smallSplit = userMedal.getSmallImage().split(Pattern.quote("||"));
                    if (smallSplit.length > 1) {
                        smallImage = smallSplit[medalType == 2 ? 0 : 1];
                    }
                }
                tempUrl = smallImage;
            }
            imageUrl = "https://cdn.social.example/business/" + tempUrl;
        }
        return imageUrl;
    }

    /**
     * Filled by getBannerConfs and dropped by clearCache; typed as List because loadConfList
     * returns one.
     */
    private static List<ClientConfOuterClass.ClientBannerConf> bannerConfs = null;

    /**
     * Loads the quick-chat table once, then returns a new list on each call with the rows of the
     * requested type whose content is non-empty. type must not be null, as its number is read.
     */
    public static synchronized ArrayList<ClientConfOuterClass.ConvinienceChatConf> getConvinienceChats(ClientConfOuterClass.ConvinienceChatType type) {
        if (convinienceChatConfs == null) {
            try {
                convinienceChatConfs = new ArrayList<>();
                convinienceChatConfs.addAll(ClientConfOuterClass.ConvinienceChatConfList.parseFrom(ResourceProxy.getFileBytes("config/convinience_chat.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        ArrayList<ClientConfOuterClass.ConvinienceChatConf> list = new ArrayList<>();
        if (convinienceChatConfs != null) {
            for (ClientConfOuterClass.ConvinienceChatConf conf : convinienceChatConfs) {
                if (conf.getType() == type.getNumber() && !TextUtils.isEmpty(conf.getContent())) {
                    list.add(conf);
                }
            }
        }
        return list;
    }

    /**
     * Null until getVoiceConflictDeviceConfs parses the file; clearCache clears and drops it.
     */
    private static ArrayList<ClientConfOuterClass.VoiceConflictDeviceConf> voiceConflictDeviceConfs;

    /**
     * Devices whose voice engine conflicts with the game audio. A missing or unreadable file gives
     * an empty list.
     */
    public static synchronized ArrayList<ClientConfOuterClass.VoiceConflictDeviceConf> getVoiceConflictDeviceConfs() {
        if (voiceConflictDeviceConfs == null) {
            try {
                // Assigned before parsing, which is why a failure still leaves the empty list
                // described above.
                voiceConflictDeviceConfs = new ArrayList<>();
                voiceConflictDeviceConfs.addAll(ClientConfOuterClass.VoiceConflictDeviceConfList.parseFrom(ResourceProxy.getFileBytes("config/voice_conflict_device_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return voiceConflictDeviceConfs;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the article tag table.
     */
    public static synchronized ArrayList<ArticleConf.ArticleTagConf> getArticleTagList() {
        if (articleTagConfs == null) {
            try {
                articleTagConfs = new ArrayList<>();
                articleTagConfs.addAll(ArticleConf.ArticleTagConfList.parseFrom(ResourceProxy.getFileBytes("config/article_tag_conf.bin"))
                        .getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return articleTagConfs;
    }

    /**
     * First tag with the id, null when none.
     */
    public static ArticleConf.ArticleTagConf findArticleTagConf(int id) {
        List<ArticleConf.ArticleTagConf> list = ConfigUtil.getArticleTagList();
        for (ArticleConf.ArticleTagConf tagConf : list) {
            if (tagConf.getId() == id) {
                return tagConf;
            }
        }
        return null;
    }

    public static String getArticleTagName(int id) {
        ArticleConf.ArticleTagConf tag = findArticleTagConf(id);
        // "" for an unknown id, so callers can show the result directly.
        return tag == null ? "" : tag.getName();
    }

    /**
     * Keeps the first row of the nearby feeds table. Errors are printed rather than logged, and
     * the field stays null, so the next call reads the file again.
     */
    public static synchronized ClientConfOuterClass.ClientNearbyFeedsConf getNearbyFeedsConf() {
        if (clientNearbyFeedsConf == null) {
            try {
                ClientConfOuterClass.ClientNearbyFeedsConfList confList = ClientConfOuterClass.ClientNearbyFeedsConfList.parseFrom(ResourceProxy.getFileBytes("config/client_nearby_feeds_conf.bin"));

                if (confList != null && confList.getListDataCount() > 0) {
                    clientNearbyFeedsConf = confList.getListData(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clientNearbyFeedsConf;
    }

    /**
     * The parsed global key-value table, kept whole; getGlobalCommonConfValue and the older
     * getters scan it by key.
     */
    private static GlobalConf.GlobalCommonConfList globalCommonConfList = null;
    /**
     * Set by getMaxUserNumInGroup the first time the key is found and reused by later calls.
     */
    private static GlobalConf.GlobalCommonConf cachedMaxUserNumConf = null;

    /**
     * A failed parse leaves null, so the file is read again on the next call; every caller checks
     * for null.
     */
    private synchronized static GlobalConf.GlobalCommonConfList getGlobalCommonConfList() {
        if (globalCommonConfList == null) {
            try {
                globalCommonConfList = GlobalConf.GlobalCommonConfList.parseFrom(ResourceProxy.getFileBytes("config/global_common_conf.bin"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return globalCommonConfList;
    }

    /**
     * Scans the global table for the max-group-size key until it is found, then reuses that entry.
     * The default of 50 applies while the key is absent, and in that case the table is scanned
     * again on each call.
     */
    public static int getMaxUserNumInGroup() {
        if (cachedMaxUserNumConf == null) {
            GlobalConf.GlobalCommonConfList confList = getGlobalCommonConfList();
            if (confList != null) {
                for (int i = 0; i < confList.getListDataCount(); i++) {
                    GlobalConf.GlobalCommonConf conf = confList.getListData(i);
                    if (conf.getKey() == GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_MAX_USER_NUM_IN_GROUP) {
                        cachedMaxUserNumConf = conf;
                        break;
                    }
                }
            }
        }

        return cachedMaxUserNumConf == null ? defaultMaxUserNumInGroup : cachedMaxUserNumConf.getValue();
    }

    /**
     * Loads the client text table once; returns the first text with the id, or "" when none
     * matches.
     */
    public static synchronized String getClientText(int id) {
        if (clientTextConfs == null) {
            try {
                clientTextConfs = new ArrayList<>();
                clientTextConfs.addAll(ClientConfOuterClass.ClientTextConfList.parseFrom(ResourceProxy.getFileBytes("config/client_text_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }

        if (clientTextConfs != null) {
            for (ClientConfOuterClass.ClientTextConf clientTextConf : clientTextConfs) {
                if (clientTextConf.getId() == id) {
                    return clientTextConf.getText();
                }
            }
        }

        return "";
    }

    /**
     * Loads the auto-replace table once and returns the replacement texts of the first row whose
     * input equals inputText exactly, case included, or null when none does. The list returned is
     * the parsed message's own.
     */
    public synchronized static List<String> getAutoReplaceTexts(String inputText) {
        if (clientAutoReplaceConfs == null) {
            try {
                clientAutoReplaceConfs = new ArrayList<>();
                clientAutoReplaceConfs.addAll(ClientConfOuterClass.ClientAutoReplaceConfList.parseFrom(ResourceProxy.getFileBytes("config/client_auto_replace_conf.bin")).getListDataList());

            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }

        if (clientAutoReplaceConfs != null) {
            for (ClientConfOuterClass.ClientAutoReplaceConf conf : clientAutoReplaceConfs) {
                if (conf.getInputText().equals(inputText)) {
                    return conf.getReplaceTextsList();
                }
            }
        }

        return null;
    }

    /**
     * Reads the chat gap key from the global table on every call; 3 when the key is absent or the
     * table unreadable.
     */
    public static int getChatGapTime() {
        GlobalConf.GlobalCommonConfList confList = getGlobalCommonConfList();
        if (confList != null) {
            for (int i = 0; i < confList.getListDataCount(); i++) {
                GlobalConf.GlobalCommonConf conf = confList.getListData(i);
                if (conf.getKey() == GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHAT_GAP_TIME) {
                    return conf.getValue();
                }
            }
        }

        return 3;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the team-up room introduction texts, with a
     * fixed log message on failure.
     */
    public synchronized static ArrayList<ClientConfOuterClass.GanupRoomIntroduceConf> getGanupRoomIntroduceList() {
        if (gangUpRoomIntroduceConfs == null) {
            try {
                gangUpRoomIntroduceConfs = new ArrayList<>();
                gangUpRoomIntroduceConfs.addAll(ClientConfOuterClass.GanupRoomIntroduceConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/gangup_room_introduce_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", "getsGanupRoomIntroduceConfArrayList error ", e);
            }
        }
        return gangUpRoomIntroduceConfs;
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the welcome tips.
     */
    public synchronized static ArrayList<ClientConfOuterClass.WelcomeTipsConf> getWelcomeTipsList() {
        if (welcomeTipsConfs == null) {
            try {
                welcomeTipsConfs = new ArrayList<>();
                welcomeTipsConfs.addAll(ClientConfOuterClass.WelcomeTipsConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/welcome_tips_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", "getRoomWelcomeTipsConfArrayList error ", e);
            }
        }
        return welcomeTipsConfs;
    }

    public static String getWelcomeTip(ClientTextConfOuterClass.ResWelcomeSecene scene) {
        return getRandomWelcomeTip(scene);
    }

    /**
     * Picks uniformly among tips whose scene equals the given one, with a new Random per call; ""
     * when the table or that scene has none.
     */
    public static String getRandomWelcomeTip(ClientTextConfOuterClass.ResWelcomeSecene scene) {
        ArrayList<ClientConfOuterClass.WelcomeTipsConf> roomWelcomeTipsConfs = getWelcomeTipsList();
        if (roomWelcomeTipsConfs != null && roomWelcomeTipsConfs.size() > 0) {
            List<ClientConfOuterClass.WelcomeTipsConf> filterList = new ArrayList<>();
            for (ClientConfOuterClass.WelcomeTipsConf conf : roomWelcomeTipsConfs) {
                if (conf.getScene() == scene) {
                    filterList.add(conf);
                }
            }

            if (filterList != null && filterList.size() > 0) {
                int rand = new Random().nextInt(filterList.size());
                return filterList.get(rand).getContent();

            }
        }
        return "";
    }

    /**
     * Same lazy load as getLadderGradeConfList, for the user notes.
     */
    public synchronized static ArrayList<ClientConfOuterClass.UserNotesConf> getUserNotesList() {
        if (userNotesConfs == null) {
            try {
                userNotesConfs = new ArrayList<>();
                userNotesConfs.addAll(ClientConfOuterClass.UserNotesConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/user_notes_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", "getUserNotesConfArrayList error ", e);
            }
        }

        return userNotesConfs;
    }

    /**
     * A uniform random note text, "" when the table is empty.
     */
    public static String getRandomUserNote() {
        List<ClientConfOuterClass.UserNotesConf> userNotesConfs = getUserNotesList();
        if (userNotesConfs != null && userNotesConfs.size() > 0) {
            int rand = new Random().nextInt(userNotesConfs.size());
            return userNotesConfs.get(rand).getText();
        }
        return "";
    }

    /**
     * Parses the client key-value table once and, on that first load only, sets partyNVoiceEnabled
     * from the party-n-voice key. After a failed parse the scan runs on the empty list, so the
     * flag keeps its previous value.
     */
    public synchronized static ArrayList<ClientConfOuterClass.ClientConf> getClientConfList() {
        if (clientConfs == null) {
            try {
                clientConfs = new ArrayList<>();
                clientConfs.addAll(ClientConfOuterClass.ClientConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/client_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", "getClientConfArrayList error ", e);
            }

            if (clientConfs != null) {
                for (ClientConfOuterClass.ClientConf userConf : clientConfs) {
                    if (userConf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_OPEN_PARTY_N_VOICE) {
                        partyNVoiceEnabled = "1".equals(userConf.getValue());
                    }
                }
            }
        }
        return clientConfs;
    }

    /**
     * Calls getClientConfList only for its side effect on partyNVoiceEnabled, so the flag is set
     * before it is read; true when the key is absent.
     */
    public synchronized static boolean isPartyNVoiceOpen() {
        getClientConfList();
        return partyNVoiceEnabled;
    }

    /**
     * True when the key is absent; otherwise only the value "1" turns music messages on.
     */
    public synchronized static boolean isMusicMsgOpen() {
        List<ClientConfOuterClass.ClientConf> clientConfList = getClientConfList();
        for (ClientConfOuterClass.ClientConf conf : clientConfList) {
            if (conf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_OPEN_MUSIC_MSG) {
                return "1".equals(conf.getValue());
            }
        }
        return true;
    }

    /**
     * Caches the prefixed config value on first success. When the key is absent the built-in
     * default is returned without being cached, so later calls scan the client table again.
     */
    public synchronized static String getFmBackgroundUrl() {
        if (TextUtils.isEmpty(fmBackgroundUrl)) {
            List<ClientConfOuterClass.ClientConf> clientConfList = getClientConfList();
            for (ClientConfOuterClass.ClientConf conf : clientConfList) {
                if (conf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_DEFAUTL_FM_BACKGROUND) {
                    fmBackgroundUrl = "https://cdn.social.example/business/" + conf.getValue();
                    return fmBackgroundUrl;
                }
            }
            return "https://cdn.social.example/business/room_bg/3.2.jpg";
        } else {
            return fmBackgroundUrl;
        }
    }

    /**
     * Same pattern as getFmBackgroundUrl, for the avatar image key and its own default.
     */
    public synchronized static String getAvatarImageUrl() {
        if (TextUtils.isEmpty(avatarImageUrl)) {
            List<ClientConfOuterClass.ClientConf> clientConfList = getClientConfList();
            for (ClientConfOuterClass.ClientConf conf : clientConfList) {
                if (conf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_AVATAR_IMAGE_URL) {
                    avatarImageUrl = "https://cdn.social.example/business/" + conf.getValue();
                    return avatarImageUrl;
                }
            }
            return "https://cdn.social.example/business/kaihei/avatar/touxiang_600x600_1.jpg";
        } else {
            return avatarImageUrl;
        }
    }


    /**
     * Same pattern as getFmBackgroundUrl, but the cache is the public partyBackgroundUrl field, so
     * a value set from elsewhere also short-cuts the lookup.
     */
    public synchronized static String getPartyBackgroundUrl() {
        if (TextUtils.isEmpty(partyBackgroundUrl)) {
            List<ClientConfOuterClass.ClientConf> clientConfList = getClientConfList();
            for (ClientConfOuterClass.ClientConf conf : clientConfList) {
                if (conf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_BG_FOR_PARTY_URL) {
                    partyBackgroundUrl = "https://cdn.social.example/business/" + conf.getValue();
                    return partyBackgroundUrl;
                }
            }
            return "https://cdn.social.example/business/banner/bg_party0422.png";
        } else {
            return partyBackgroundUrl;
        }
    }

    /**
     * Same pattern as getPartyBackgroundUrl, for the voice background key and the public
     * voiceBackgroundUrl field.
     */
    public synchronized static String getVoiceBackgroundUrl() {
        if (TextUtils.isEmpty(voiceBackgroundUrl)) {
            List<ClientConfOuterClass.ClientConf> clientConfList = getClientConfList();
            for (ClientConfOuterClass.ClientConf conf : clientConfList) {
                if (conf.getKey() == ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_BG_FOR_VOICE_URL) {
                    voiceBackgroundUrl = "https://cdn.social.example/business/" + conf.getValue();
                    return voiceBackgroundUrl;
                }
            }
            return "https://cdn.social.example/business/banner/bg_voice0422.png";
        } else {
            return voiceBackgroundUrl;
        }
    }

    /**
     * Same lazy load, but only InvalidProtocolBufferException is caught and it is printed rather
     * than logged; other exceptions reach the caller. clearCache does not drop this table.
     */
    public synchronized static ArrayList<UserConf.UserTagConf> getUserTagList() {
        if (userTagConfs == null) {
            try {
                userTagConfs = new ArrayList<>();
                userTagConfs.addAll(UserConf.UserTagConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/user_tag_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return userTagConfs;
    }

    /**
     * First tag with the id, null when none or when the list is null.
     */
    public static UserConf.UserTagConf findUserTagConf(int id) {
        ArrayList<UserConf.UserTagConf> tagConfs = getUserTagList();
        if (tagConfs != null) {
            for (UserConf.UserTagConf tagConf : tagConfs) {
                if (id == tagConf.getId()) {
                    return tagConf;
                }
            }
        }

        return null;
    }

    /**
     * Joins known tag names in input order; unknown ids are dropped, and the result is "" for
     * null, empty or all-unknown input.
     */
    public static String getUserTagNames(List<Integer> tags) {
        StringBuilder builder = new StringBuilder();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                UserConf.UserTagConf tagConf = ConfigUtil.findUserTagConf(tags.get(i));
                if (tagConf != null) {
                    // The "/" is written only between known tag names.
                    if (builder.length() > 0) {
                        builder.append("/");
                    }
                    builder.append(tagConf.getName());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Same lazy load as getUserTagList, catching only InvalidProtocolBufferException, for the user
     * behavior table.
     */
    public synchronized static ArrayList<UserConf.UserBehaviorConf> getUserBehaviorList() {
        if (userBehaviorConfs == null) {
            try {
                userBehaviorConfs = new ArrayList<>();
                userBehaviorConfs.addAll(UserConf.UserBehaviorConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/user_behavior_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return userBehaviorConfs;
    }

    /**
     * First behavior with the id, null when none.
     */
    public static UserConf.UserBehaviorConf findUserBehaviorConf(int id) {
        ArrayList<UserConf.UserBehaviorConf> behaviorConfs = getUserBehaviorList();
        if (behaviorConfs != null) {
            for (UserConf.UserBehaviorConf behaviorConf : behaviorConfs) {
                if (id == behaviorConf.getId()) {
                    return behaviorConf;
                }
            }
        }

        return null;
    }

    /**
     * Same lazy load as getUserTagList, for the user status table.
     */
    public synchronized static ArrayList<UserConf.UserStatusConf> getUserStatusList() {
        if (userStatusConfs == null) {
            try {
                userStatusConfs = new ArrayList<>();
                userStatusConfs.addAll(UserConf.UserStatusConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/user_status_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return userStatusConfs;
    }

    /**
     * First status with the id, null when none.
     */
    public static UserConf.UserStatusConf findUserStatusConf(int id) {
        ArrayList<UserConf.UserStatusConf> statusConfs = getUserStatusList();
        if (statusConfs != null) {
            for (UserConf.UserStatusConf statusConf : statusConfs) {
                if (id == statusConf.getId()) {
                    return statusConf;
                }
            }
        }

        return null;
    }

    /**
     * Same lazy load as getUserTagList, for the daily check-in rewards.
     */
    public synchronized static ArrayList<UserTaskConfOuterClass.CheckInRewardConf> getCheckInRewardList() {
        if (checkInRewardConfs == null) {
            try {
                checkInRewardConfs = new ArrayList<>();
                checkInRewardConfs.addAll(UserTaskConfOuterClass.CheckInRewardConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/check_in_reward_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return checkInRewardConfs;
    }

    /**
     * Same lazy load as getUserTagList, for the operated article tags.
     */
    public synchronized static ArrayList<ArticleConf.OperateArticleTagConf> getOperateArticleTagList() {
        if (operateArticleTagConfs == null) {
            try {
                operateArticleTagConfs = new ArrayList<>();
                operateArticleTagConfs.addAll(ArticleConf.OperateArticleTagConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/operate_article_tag_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return operateArticleTagConfs;
    }

    /**
     * Same lazy load as getUserTagList, for the assistant messages.
     */
    public synchronized static ArrayList<AssitantConf.AssistantMsgConf> getAssistantMsgList() {
        if (assistantMsgConfs == null) {
            try {
                assistantMsgConfs = new ArrayList<>();
                assistantMsgConfs.addAll(AssitantConf.AssistantMsgConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/assistant_msg_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return assistantMsgConfs;
    }

    /**
     * First message with the id, skipping null rows; null when none.
     */
    public static AssitantConf.AssistantMsgConf findAssistantMsgConf(int id) {
        ArrayList<AssitantConf.AssistantMsgConf> msgConfs = getAssistantMsgList();
        if (msgConfs != null) {
            for (AssitantConf.AssistantMsgConf msgConf : msgConfs) {
                if (msgConf != null && msgConf.getId() == id) {
                    return msgConf;
                }
            }
        }

        return null;
    }

    /**
     * Same lazy load as getUserTagList, for the game list that every game lookup below reads.
     */
    public synchronized static ArrayList<GameConf.GameListConf> getGameList() {
        if (gameListConfs == null) {
            try {
                gameListConfs = new ArrayList<>();
                gameListConfs.addAll(GameConf.GameListConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/game_list_conf.bin")).getListDataList());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return gameListConfs;
    }

    /**
     * Keeps rows of list type GAME that are shown and not hidden by AnchorGameUtil, then sorts
     * them by ascending order into a new list on each call. This filter reads getType, while
     * isGameOfType and getShownGamesOfTypes read getGameType.
     */
    public static List<GameConf.GameListConf> getVisibleGameList() {
        List<GameConf.GameListConf> visibleList = new ArrayList<>();

        List<GameConf.GameListConf> gameList = getGameList();
        if (gameList != null && gameList.size() > 0) {
            for (GameConf.GameListConf conf : gameList) {
                if (conf.getType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_GAME
                        && conf.getIsShown() > 0 && !AnchorGameUtil.isHiddenGame(conf.getGameId())) {
                    visibleList.add(conf);
                }
            }
        }

        // Stable sort: games with equal order keep their table order.
        Collections.sort(visibleList, new Comparator<GameConf.GameListConf>() {
            @Override
            public int compare(GameConf.GameListConf lhs, GameConf.GameListConf rhs) {
                return lhs.getOrder() > rhs.getOrder() ? 1 : lhs.getOrder() == rhs.getOrder() ? 0 : -1;
            }
        });

        return visibleList;

    }

    /**
     * Linear scan of the raw list, skipping null rows; getGameConfCached answers the same question
     * from a map.
     */
    public static GameConf.GameListConf findGameConf(int gameId) {
        ArrayList<GameConf.GameListConf> gameGonfs = getGameList();
        if (gameGonfs != null) {
            for (GameConf.GameListConf gameConf : gameGonfs) {
                if (gameConf != null && gameConf.getGameId() == gameId) {
                    return gameConf;
                }
            }
        }

        return null;
    }

    /**
     * getListData(0) throws on an empty table; the error is logged and the field stays null, so
     * the file is read again on the next call.
     */
    public synchronized static UploadImage.ImageDisplayConf getImageDisplayConf() {
        if (imageDisplayConf == null) {
            try {
                imageDisplayConf = UploadImage.ImageDisplayConfList.parseFrom(ResourceProxy.getFileBytes("config/image_display_conf.bin")).getListData(0);
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return imageDisplayConf;
    }

    /**
     * Loads the thumb table once and picks the first row whose ratio exceeds the given one, so
     * rows are read as ascending ratio bands: with rows of ratio 0.5, 1.0 and 2.0, a ratio of 0.8
     * picks the 1.0 row. Network type 2 then chooses by network class 2, 3 or other; every other
     * network type takes the wifi size. 512 when no row's ratio exceeds the given one.
     */
    public synchronized static int getArticleImageThumbSize(float ratio) {
        if (articleImageThumbConfs == null) {
            try {
                articleImageThumbConfs = new ArrayList<>();
                articleImageThumbConfs.addAll(UploadImage.ArticleImageThumbConfList.parseFrom(ResourceProxy.getFileBytes("config/article_image_thumb_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }

        if (articleImageThumbConfs != null) {
            for (int i = 0; i < articleImageThumbConfs.size(); i++) {
                if (ratio < articleImageThumbConfs.get(i).getRatio()) {
                    int networkType = NetworkUtil.getNetworkType();
                    switch (networkType) {
                        case 2:
                            int networkClass = NetworkUtil.getNetWorkClass();
                            switch (networkClass) {
                                case 2:
                                    return articleImageThumbConfs.get(i).getSize2G();
                                case 3:
                                    return articleImageThumbConfs.get(i).getSize3G();
                                default:
                                    return articleImageThumbConfs.get(i).getSize4G();
                            }
                        default:
                            return articleImageThumbConfs.get(i).getSizeWifi();
                    }
                }
            }
        }

        return 512;
    }

    /**
     * Game id to conf, built from the game list by getGameConfCached and dropped by clearCache.
     */
    private static HashMap<Integer, GameConf.GameListConf> gameConfMap;

    /**
     * The game list keyed by game id, built once from getGameList() and dropped by clearCache().
     */
    public static synchronized GameConf.GameListConf getGameConfCached(int gameId) {
        // Built under the class lock once per cache lifetime; when several rows share an id, the
        // later row wins because put replaces the earlier one.
        if (gameConfMap == null) {
            ArrayList<GameConf.GameListConf> gameConfs = getGameList();
            if (gameConfs == null) {
                return null;
            }
            gameConfMap = new HashMap<>();
            for (GameConf.GameListConf gameConf : gameConfs) {
                if (gameConf != null) {
                    gameConfMap.put(gameConf.getGameId(), gameConf);
                }
            }
        }
        return gameConfMap.get(gameId);
    }

    public static GameConf.GameListConf getGameConfById(int gameId) {
        return getGameConfCached(gameId);
    }

    public static GameConf.GameListConf getGameListConf(int gameId) {
        return getGameConfCached(gameId);
    }

    /**
     * The conf of a game from the visible (shown) game list; a game that is not shown falls back to
     * its plain conf.
     */
    public static GameConf.GameListConf getShownGameConf(int gameId) {
        // Scans the filtered and sorted visible list on every call, so this costs more than the
        // map lookup it falls back to.
        for (GameConf.GameListConf conf : getVisibleGameList()) {
            if (conf.getGameId() == gameId) {
                return conf;
            }
        }
        return getGameConfCached(gameId);
    }

    public static ArrayList<GameConf.GameListConf> getGameListConfs() {
        return getGameList();
    }

    public static String getGameName(int gameId) {
        return AnchorGameUtil.getGameName(gameId);
    }

    /**
     * Reads getGameType, not getType; an unknown game id is never of any type.
     */
    private static boolean isGameOfType(int gameId, GameConf.ResGameListType type) {
        // The same field AnchorRoomManager.getGameResType reads.
        GameConf.GameListConf conf = getGameConfCached(gameId);
        return conf != null && conf.getGameType() == type;
    }

    public static boolean isAppGame(int gameId) {
        return isGameOfType(gameId, GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME);
    }

    public static boolean isAppGameId(int gameId) {
        return isAppGame(gameId);
    }

    public static boolean isMatchGame(int gameId) {
        return isGameOfType(gameId, GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME);
    }

    public static boolean isMatchGameId(int gameId) {
        return isMatchGame(gameId);
    }

    public static boolean isSingleGame(int gameId) {
        return isGameOfType(gameId, GameConf.ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME);
    }

    public static boolean isRoomGame(int gameId) {
        return isGameOfType(gameId, GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME);
    }

    public static boolean isRoomOrMatchGame(int gameId) {
        // Either type answers true; an unknown game is neither.
        return isRoomGame(gameId) || isMatchGame(gameId);
    }

    public static boolean isQqPlatform(int platform) {
        // Same code set as isQQServerType.
        return isQQServerType(platform);
    }

    /**
     * The WeChat server type codes (the ones getServerName names as WeChat).
     */
    public static boolean isWechatPlatform(int platform) {
        return (platform == 3
                || platform == 4
                || platform == 7
                || platform == 62
                || platform == 63);
    }

    public static boolean isGameId30001(int gameId) {
        return gameId == 30001;
    }

    public static boolean isGameId30002(int gameId) {
        return gameId == 30002;
    }

    public static GameConf.GameListConf getGame30001Conf() {
        return getGameConfCached(30001);
    }

    public static GameConf.GameListConf getGame30002Conf() {
        return getGameConfCached(30002);
    }

    /**
     * The games the app supports (type "game"): the visible ones, sorted by order; with
     * includeHidden also those the visible list leaves out.
     */
    public static List<GameConf.GameListConf> getSupportedGames(boolean includeHidden) {
        if (!includeHidden) {
            return getVisibleGameList();
        }
        List<GameConf.GameListConf> games = new ArrayList<>();
        List<GameConf.GameListConf> gameList = getGameList();
        if (gameList != null) {
            for (GameConf.GameListConf conf : gameList) {
                // Only the list type is checked, so games that are not shown or that
                // AnchorGameUtil hides are included.
                if (conf.getType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_GAME) {
                    games.add(conf);
                }
            }
        }
        // Same ascending, stable order as getVisibleGameList.
        Collections.sort(games, new Comparator<GameConf.GameListConf>() {
            @Override
            public int compare(GameConf.GameListConf lhs, GameConf.GameListConf rhs) {
                return lhs.getOrder() > rhs.getOrder() ? 1 : lhs.getOrder() == rhs.getOrder() ? 0 : -1;
            }
        });
        return games;
    }

    public static boolean hasAvailableMode(int gameId) {
        // True when GameModeConfigUtil lists at least one mode for the game.
        return !GameModeConfigUtil.getGameModeConfs(gameId).isEmpty();
    }

    /**
     * True when the game has enabled modes and every one of them is one-vs-one, so it is entered
     * through single-battle matching.
     */
    public static boolean isSingleGameModeOnly(int gameId) {
        List<GameModeConfOuterClass.GameModeConf> modes = GameModeConfigUtil.getGameModeConfs(gameId);
        if (modes.isEmpty()) {
            return false;
        }
        // One mode that is not one-vs-one is enough to answer false.
        for (GameModeConfOuterClass.GameModeConf mode : modes) {
            if (!GameModeConfigUtil.isOneVsOne(mode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the game has modes and each has isPaidMode above 0; a game with no modes
     * counts as not all paid.
     */
    public static boolean isAllModesPaid(int gameId) {
        List<GameModeConfOuterClass.GameModeConf> modes = GameModeConfigUtil.getGameModeConfs(gameId);
        if (modes.isEmpty()) {
            return false;
        }
        for (GameModeConfOuterClass.GameModeConf mode : modes) {
            if (mode.getIsPaidMode() <= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasMedalImages(UserMedalConfOuterClass.UserMedalConf medalConf) {
        return isMedalComplete(medalConf);
    }

    /**
     * The web (resource) version the config lists for a game, "" when the game is unknown.
     */
    public static String getGameWebVersion(int gameId) {
        GameConf.GameListConf conf = getGameConfCached(gameId);
        // Read from the cached game map, so an unknown id gives "".
        return conf != null ? conf.getCurWebVersion() : "";
    }

    public static boolean isBetaGame(GameConf.GameListConf conf) {
        // isBeta above 0 marks beta; a null conf is not beta.
        return conf != null && conf.getIsBeta() > 0;
    }

    public static boolean isBetaGame(int gameId) {
        return isBetaGame(getGameConfCached(gameId));
    }

    public static boolean isBetaGameById(int gameId) {
        return isBetaGame(gameId);
    }

    /**
     * A game id given as text; text that is not a number is no beta game.
     */
    public static boolean isBetaGameById(String gameId) {
        try {
            // Integer.parseInt accepts an optional sign but no spaces, so " 5" counts as not a
            // number.
            return isBetaGame(Integer.parseInt(gameId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isRoomGameConfigured(int gameId) {
        // Room games and app games both count.
        return isRoomGame(gameId) || isAppGame(gameId);
    }

    /**
     * Games served through the TCLS service carry a service id.
     */
    public static boolean isTclsGame(GameConf.GameListConf conf) {
        // A service id above 0 marks the game; a null conf is not one.
        return conf != null && conf.getTclsServiceId() > 0;
    }

    public static GameConf.GameListConf getGameListConfForDisplay(int gameId) {
        return getShownGameConf(gameId);
    }

    /**
     * The conf of a single-player game, null for other games.
     */
    public static GameConf.GameListConf getSingleGameConf(int gameId) {
        // Looks the conf up twice through the map: once for the type test and once for the result.
        return isSingleGame(gameId) ? getGameConfCached(gameId) : null;
    }

    public static ArrayList<SmobaConf.SmobaBigGradeLevelConf> getBigGradeLevelConfs() {
        return getBigGradeLevelConfList();
    }

    public static int getHeroSkinCount() {
        return getTotalSkinCount();
    }

    /**
     * A uniform random introduction text, "" when the table is empty.
     */
    public static String getRandomGanupIntroduce() {
        List<ClientConfOuterClass.GanupRoomIntroduceConf> confs = getGanupRoomIntroduceList();
        if (confs != null && confs.size() > 0) {
            int rand = new Random().nextInt(confs.size());
            return confs.get(rand).getContent();
        }
        return "";
    }

    /**
     * Every prop of the props file, or an empty list after a failed read; clearCache drops it.
     */
    private static ArrayList<ShopConfOuterClass.PropsConf> allPropsConfs;

    /**
     * Every prop of the props config (all types), read once.
     */
    public static synchronized ArrayList<ShopConfOuterClass.PropsConf> getAllPropsConfs() {
        if (allPropsConfs == null) {
            try {
                allPropsConfs = new ArrayList<>();
                allPropsConfs.addAll(ShopConfOuterClass.PropsConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/props_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", e.toString(), e);
            }
        }
        return allPropsConfs;
    }

    /**
     * First prop with the id, null when none.
     */
    public static ShopConfOuterClass.PropsConf getPropsConf(int propsId) {
        for (ShopConfOuterClass.PropsConf conf : getAllPropsConfs()) {
            if (conf.getId() == propsId) {
                return conf;
            }
        }
        return null;
    }

    /**
     * A new list of every prop of the game, in file order; empty when none.
     */
    public static List<ShopConfOuterClass.PropsConf> getPropsConfsByGame(int gameId) {
        List<ShopConfOuterClass.PropsConf> result = new ArrayList<>();
        for (ShopConfOuterClass.PropsConf conf : getAllPropsConfs()) {
            if (conf.getGameId() == gameId) {
                result.add(conf);
            }
        }
        return result;
    }

    public static ArrayList<ClientConfOuterClass.ClientConf> getClientConfs() {
        return getClientConfList();
    }

    public static String getClientTextById(int id) {
        return getClientText(id);
    }

    public static UserMedalConfOuterClass.UserMedalConf getUserMedalConf(int medalId) {
        return findUserMedalConf(medalId);
    }

    public static ArrayList<UserMedalConfOuterClass.UserMedalConf> getUserMedalConfs() {
        return getUserMedalList();
    }

    public static String getMedalImageUrl(int medalId, int medalType, boolean big) {
        return getUserMedalImageUrl(medalId, medalType, big);
    }

    public static SmobaConf.SmobaHeroInfoConf getHeroInfoConf(int heroId) {
        return getHeroInfo(heroId);
    }

    public static ArrayList<SmobaConf.SmobaHeroInfoConf> getHeroInfoConfs() {
        return getHeroInfoList();
    }

    public static SmobaConf.SmobaLadderGradeConf getLadderGradeConf(int gradeLevel) {
        return findLadderGradeConf(gradeLevel);
    }

    public static ArrayList<SmobaConf.SmobaLadderSeasonConf> getLadderSeasonConfs() {
        return getLadderSeasonList();
    }

    public static int getBigGradeLevelByDispGrade(int dispGradeLevel) {
        return getBigGradeLevelByDispLevel(dispGradeLevel);
    }

    public static boolean isAllGradesSelected(List<Integer> gradeLevels) {
        return isAllGradeLevels(gradeLevels);
    }

    public static boolean isGradeSelected(List<Integer> gradeLevels, int dispGradeLevel) {
        return containsGradeLevel(gradeLevels, dispGradeLevel);
    }

    public static String getGradeRangeText(List<Integer> gradeSegments, boolean isCreator, String begin,
                                           String separator, String suffix, String midPrefix, String emptyText) {
        return formatGradeLevels(gradeSegments, isCreator, begin, separator, suffix, midPrefix, emptyText);
    }

    /**
     * Defaults: creator view, no begin or suffix, "/" between names, and a fixed no-limit text
     * when nothing or every grade is chosen.
     */
    public static String getGradeRangeText(List<Integer> gradeSegments) {
        return formatGradeLevels(gradeSegments, true, "", "/", "", "无", "不限");
    }

    public static SmobaConf.SmobaGangUpConf getGangUpConfByMode(int gameMode) {
        return findGangUpConf(gameMode);
    }

    public static String getGameModeName(int gameMode, boolean simplified) {
        return getGangUpModeName(gameMode, simplified);
    }

    public static String getGangUpRoomName(boolean isCreator, int gameMode, boolean simplified) {
        return getGangUpDisplayName(isCreator, gameMode, simplified);
    }

    public static String buildUserGameInfoText(AllUserInfoModel model) {
        return buildUserGameInfo(model).toString();
    }

    public static int getArticleImageSize(float ratio) {
        return getArticleImageThumbSize(ratio);
    }

    public static UserConf.UserTagConf getUserTagConf(int id) {
        return findUserTagConf(id);
    }

    public static ArrayList<UserConf.UserTagConf> getUserTagConfs() {
        return getUserTagList();
    }

    public static UserConf.UserStatusConf getUserStatusConf(int id) {
        return findUserStatusConf(id);
    }

    public static UserConf.UserBehaviorConf getUserBehaviorConf(int id) {
        return findUserBehaviorConf(id);
    }

    public static AssitantConf.AssistantMsgConf getAssistantMsgConf(int id) {
        return findAssistantMsgConf(id);
    }

    /**
     * The value of a client conf entry, null when the table has no entry for the key.
     */
    private static String getClientConfValue(ClientConfOuterClass.ResClientConfKey key) {
        List<ClientConfOuterClass.ClientConf> clientConfList = getClientConfList();
        if (clientConfList != null) {
            for (ClientConfOuterClass.ClientConf conf : clientConfList) {
                // Keys are compared as enum constants and the first entry with the key wins.
                if (conf.getKey() == key) {
                    return conf.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The value of a global common conf entry, defaultValue when the table has no entry for the key.
     */
    private static int getGlobalCommonConfValue(GlobalConf.ResCommonConfKey key, int defaultValue) {
        GlobalConf.GlobalCommonConfList confList = getGlobalCommonConfList();
        if (confList != null) {
            for (int i = 0; i < confList.getListDataCount(); i++) {
                GlobalConf.GlobalCommonConf conf = confList.getListData(i);
                // The first entry with the key wins; its int value is returned as stored, even
                // when it is 0.
                if (conf.getKey() == key) {
                    return conf.getValue();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Hands the CDN connect timeouts for the current network kind (seconds per attempt, e.g.
     * "3,5,10") to the download layer. A missing or malformed entry keeps the stages already set.
     */
    public static void applyCdnConnectTimeout() {
        // The key depends on NetworkUtil.isWifi at the time of the call, so calling again after a
        // network change applies the other list.
        String value = getClientConfValue(NetworkUtil.isWifi()
                ? ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_CDN_CONNECT_TIMEOUT_WIFI
                : ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_CDN_CONNECT_TIMEOUT_MOBILE);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        List<Integer> stages = new ArrayList<>();
        try {
            // Every part must parse: "3, 5,10" gives [3, 5, 10] after trimming, while "3,,5" fails
            // on the empty part and nothing is applied.
            for (String stage : value.split(",")) {
                stages.add(Integer.parseInt(stage.trim()));
            }
        } catch (NumberFormatException e) {
            Logger.e("ConfigUtil", "applyCdnConnectTimeout bad value " + value, e);
            return;
        }
        // The list is handed over only when every part parsed.
        ZennoRenLibUtils.setCDNConnectTimeoutList(stages);
    }

    /**
     * The text of the urge-to-start reminder sent in a team-up room.
     */
    public static String getKaiheiRemind() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_KAIHEI_REMIND);
        // An empty or absent value uses the built-in reminder text.
        return TextUtils.isEmpty(value) ? "人齐了，快开始游戏吧！" : value;
    }

    /**
     * True while the game is inside its configured maintenance window (server time). A game
     * without a window, or a null conf, is never in it.
     */
    public static boolean isInStopWindow(GameConf.GameListConf conf) {
        if (conf == null || conf.getStopEndTime() <= 0) {
            return false;
        }
        // Server time in milliseconds becomes seconds to match the conf fields.
        long now = TimeUtils.getCurrentServerTime() / 1000L;
        // The mask reads the int fields as unsigned 32-bit seconds before comparing. The window
        // includes its begin second and excludes its end second.
        return now >= (conf.getStopBeginTime() & 0xFFFFFFFFL) && now < (conf.getStopEndTime() & 0xFFFFFFFFL);
    }

    /**
     * A game is time limited when its conf gives a daily open window.
     */
    public static boolean isTimeLimitedGame(GameConf.GameListConf conf) {
        // Both ends must be non-empty; one end alone does not make the game time limited.
        return conf != null && !TextUtils.isEmpty(conf.getDayLimitBegin()) && !TextUtils.isEmpty(conf.getDayLimitEnd());
    }

    /**
     * True when the current time of day (server time, local zone) lies in the game's daily window
     * "HH:mm"-"HH:mm"; a window whose end is before its begin runs over midnight. Games without a
     * window are always open.
     */
    public static boolean isInDayLimitWindow(GameConf.GameListConf conf) {
        if (!isTimeLimitedGame(conf)) {
            return true;
        }
        // A bound that cannot be parsed leaves the game open rather than closed.
        int begin = parseMinuteOfDay(conf.getDayLimitBegin());
        int end = parseMinuteOfDay(conf.getDayLimitEnd());
        if (begin < 0 || end < 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());
        // Minutes since midnight, in the default time zone that Calendar.getInstance uses.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Example: 22:00 to 02:00 is 1320 to 120; 23:30 (1410) passes the first test and 01:00
        // (60) the second, while 12:00 fails both. A begin equal to its end gives an empty window,
        // so the game is never open.
        return begin <= end ? (now >= begin && now < end) : (now >= begin || now < end);
    }

    /**
     * The daily open window as shown to the user, e.g. "20:00-22:00"; "" for games without one.
     */
    public static String getDayLimitText(GameConf.GameListConf conf) {
        if (!isTimeLimitedGame(conf)) {
            return "";
        }
        // Joins the two texts as configured, without reformatting.
        return conf.getDayLimitBegin() + "-" + conf.getDayLimitEnd();
    }

    /**
     * "HH:mm" as minutes since midnight, -1 when the text is not such a time.
     */
    private static int parseMinuteOfDay(String time) {
        // Example: "20:30" gives 1230 and "8" gives 480, since a missing minute part counts as 0;
        // "x:10" gives -1.
        String[] parts = time.trim().split(":");
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The ladder score that splits the low and the high grade group ("0-N分" and "N+1-1000分").
     */
    public static int getDefaultTextLimit() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_DEFAULT_TEXT_LIMIT, 500);
    }

    /**
     * Whether the microphone is opened for players in team-up rooms; on unless the config turns it off.
     */
    public static boolean isGangupMicrophoneEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_GANGUP_MICROPHONE_ENABLED, 1) == 1;
    }

    /**
     * Seconds after sending during which a message can still be recalled.
     */
    public static int getMessageCancelExpireTime() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_MESSAGE_CANCEL_EXPIRE_TIME, 120);
    }

    /**
     * A role's server name with its zone: the area is the server type code, the partition the zone.
     */
    public static String getServerName(long area, long partition) {
        return getServerNameWithZone(area, partition);
    }

    public static String getBgForPartyUrl() {
        return getPartyBackgroundUrl();
    }

    /**
     * Conditions under which the anchor room combines or shows its game actions. The config names
     * the one in force; None when it names none.
     */
    public enum ShowCondition {
        None,
        InAppOrMatchGame,
        InGameAndReadyOwn,
        GameId
    }

    /**
     * The show condition the config puts in force.
     */
    public static ShowCondition getShowCondition() {
        // The config value is an index into the enum's declaration order: 1 gives InAppOrMatchGame
        // and 3 GameId, so reordering or inserting constants changes what stored values mean.
        // Values outside 0 to 3, and a missing key, give None.
        int value = getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_SHOW_CONDITION, 0);
        ShowCondition[] conditions = ShowCondition.values();
        return value >= 0 && value < conditions.length ? conditions[value] : ShowCondition.None;
    }

    public static boolean isShowConditionMet(ShowCondition condition) {
        return getShowCondition() == condition;
    }

    /**
     * Like isShowConditionMet; the GameId condition holds only for app games.
     */
    public static boolean checkShowCondition(ShowCondition condition, int gameId) {
        if (!isShowConditionMet(condition)) {
            return false;
        }
        // Apart from GameId, the condition being in force is enough.
        return condition != ShowCondition.GameId || isAppGame(gameId);
    }

    /**
     * Whether a conf entry's run environment fits the server type ("1" test, "2" online, "3"
     * experience, others daily). RES_ENV_NAME_ALL fits every server, RES_ENV_NAME_NOT_ONLINE every
     * server but the online one.
     */
    public static boolean isEnvMatch(String serverType, int runEnv) {
        int env;
        if ("2".equals(serverType)) {
            env = CommonConf.ResEnvName.RES_ENV_NAME_ONLINE_VALUE;
        } else if ("3".equals(serverType)) {
            env = CommonConf.ResEnvName.RES_ENV_NAME_EXP_VALUE;
        } else if ("1".equals(serverType)) {
            env = CommonConf.ResEnvName.RES_ENV_NAME_TEST_VALUE;
        } else {
            env = CommonConf.ResEnvName.RES_ENV_NAME_DAILY_VALUE;
        }
        // Example: server "2" with runEnv NOT_ONLINE gives false, server "1" with NOT_ONLINE gives
        // true, and any server with ALL gives true.
        if (runEnv == CommonConf.ResEnvName.RES_ENV_NAME_ALL_VALUE) {
            return true;
        }
        if (runEnv == CommonConf.ResEnvName.RES_ENV_NAME_NOT_ONLINE_VALUE) {
            return env != CommonConf.ResEnvName.RES_ENV_NAME_ONLINE_VALUE;
        }
        return runEnv == env;
    }

    public static boolean isEnvMatch(long serverType, int runEnv) {
        // Converts the number to text so that 2 and "2" match the same way.
        return isEnvMatch(String.valueOf(serverType), runEnv);
    }

    /**
     * A game is hidden when it has no conf, its shown flag is not set, or AnchorGameUtil hides it.
     */
    public static boolean isGameHidden(GameConf.GameListConf conf) {
        // A null conf counts as hidden, so callers of this need no separate null check.
        return conf == null || conf.getIsShown() <= 0 || AnchorGameUtil.isHiddenGame(conf.getGameId());
    }

    /**
     * The shown games of the given list types, sorted by order.
     */
    private static ArrayList<GameConf.GameListConf> getShownGamesOfTypes(GameConf.ResGameListType... types) {
        // A game matches when it is not hidden and its getGameType equals any of the given types;
        // the break adds each game at most once even if a type is passed twice.
        ArrayList<GameConf.GameListConf> games = new ArrayList<>();
        List<GameConf.GameListConf> gameList = getGameList();
        if (gameList != null) {
            for (GameConf.GameListConf conf : gameList) {
                if (isGameHidden(conf)) {
                    continue;
                }
                for (GameConf.ResGameListType type : types) {
                    if (conf.getGameType() == type) {
                        games.add(conf);
                        break;
                    }
                }
            }
        }
        // Same ascending, stable order by the conf's order field as the other game lists.
        Collections.sort(games, new Comparator<GameConf.GameListConf>() {
            @Override
            public int compare(GameConf.GameListConf lhs, GameConf.GameListConf rhs) {
                return lhs.getOrder() > rhs.getOrder() ? 1 : lhs.getOrder() == rhs.getOrder() ? 0 : -1;
            }
        });
        return games;
    }

    /**
     * The app (team-up) games, sorted by order; smoba (101) left out when excludeSmoba is set,
     * hidden games left out when onlyShown is set.
     */
    public static List<GameConf.GameListConf> getGameListFiltered(boolean excludeSmoba, boolean onlyShown) {
        // Only app games pass; game 101 is dropped when excludeSmoba is set, and hidden games when
        // onlyShown is set.
        List<GameConf.GameListConf> games = new ArrayList<>();
        List<GameConf.GameListConf> gameList = getGameList();
        if (gameList != null) {
            for (GameConf.GameListConf conf : gameList) {
                if (conf.getGameType() != GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME
                        || (excludeSmoba && conf.getGameId() == 101)
                        || (onlyShown && isGameHidden(conf))) {
                    continue;
                }
                games.add(conf);
            }
        }
        Collections.sort(games, new Comparator<GameConf.GameListConf>() {
            @Override
            public int compare(GameConf.GameListConf lhs, GameConf.GameListConf rhs) {
                return lhs.getOrder() > rhs.getOrder() ? 1 : lhs.getOrder() == rhs.getOrder() ? 0 : -1;
            }
        });
        return games;
    }

    public static List<GameConf.GameListConf> getRoomAndMatchGames() {
        return getShownGamesOfTypes(GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME, GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME);
    }

    public static List<GameConf.GameListConf> getSinglePlayerGames() {
        return getShownGamesOfTypes(GameConf.ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME);
    }

    /**
     * Room and match games together with the page and truth games.
     */
    public static List<GameConf.GameListConf> getOtherTypeGames() {
        return getShownGamesOfTypes(GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME, GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME,
                GameConf.ResGameListType.RES_GAME_LIST_TYPE_PAGE, GameConf.ResGameListType.RES_GAME_LIST_TYPE_TRUTH);
    }

    /**
     * Room and match games that have a mode to play; with filterUnavailable also without those
     * outside their daily window, with only paid modes, or in beta.
     */
    public static ArrayList<GameConf.GameListConf> getAvailableGames(boolean filterUnavailable) {
        // Starts from the shown room and match games; games without modes always drop out. With
        // filterUnavailable a game also drops when it is time limited and outside its window now,
        // has only paid modes, or is beta.
        ArrayList<GameConf.GameListConf> games = new ArrayList<>();
        for (GameConf.GameListConf conf : getRoomAndMatchGames()) {
            if (!hasAvailableMode(conf.getGameId())) {
                continue;
            }
            if (filterUnavailable && ((isTimeLimitedGame(conf) && !isInDayLimitWindow(conf))
                    || isAllModesPaid(conf.getGameId()) || isBetaGame(conf))) {
                continue;
            }
            games.add(conf);
        }
        return games;
    }

    /**
     * The conf of game 30001; null when it is hidden, unless includeHidden is set.
     */
    public static GameConf.GameListConf findGame30001Conf(boolean includeHidden) {
        // getGame30001Conf may give null, which isGameHidden treats as hidden; with includeHidden
        // that null passes through.
        GameConf.GameListConf conf = getGame30001Conf();
        return includeHidden || !isGameHidden(conf) ? conf : null;
    }

    public static GameConf.GameListConf findGame30002Conf(boolean includeHidden) {
        // Same rule as findGame30001Conf, for game 30002.
        GameConf.GameListConf conf = getGame30002Conf();
        return includeHidden || !isGameHidden(conf) ? conf : null;
    }

    public static String getGameStaticVersion(int gameId) {
        return getGameWebVersion(gameId);
    }

    /**
     * True when this app version is outside the Android version range the game's conf allows.
     */
    public static boolean isGameVersionMismatch(GameConf.GameListConf conf) {
        // A null conf never mismatches. Being below the minimum or above the maximum version, each
        // checked only when set, counts as a mismatch, with compareVersion's sign deciding the
        // side.
        if (conf == null) {
            return false;
        }
        String curVersion = GlobalConstants.getVersionName();
        if (!TextUtils.isEmpty(conf.getAndroidMinVersion()) && ResourceUpdateManager.compareVersion(curVersion, conf.getAndroidMinVersion()) < 0) {
            return true;
        }
        return !TextUtils.isEmpty(conf.getAndroidMaxVersion()) && ResourceUpdateManager.compareVersion(curVersion, conf.getAndroidMaxVersion()) > 0;
    }

    public static boolean isGameVersionMismatchById(int gameId) {
        return isGameVersionMismatch(getGameConfCached(gameId));
    }

    public static boolean isClientVersionInvalid(int gameId) {
        return isGameVersionMismatchById(gameId);
    }

    public static boolean isGangUpUpgradeNeeded(int gameMode) {
        return isGangUpVersionTooLow(gameMode);
    }

    /**
     * Null until getMedalCategoryConf reads the file.
     */
    private static ArrayList<UserMedalConfOuterClass.MedalCategoryConf> medalCategoryConfs;

    /**
     * Loads the medal category table once and scans it for the id; null when none matches.
     */
    public static synchronized UserMedalConfOuterClass.MedalCategoryConf getMedalCategoryConf(int categoryId) {
        if (medalCategoryConfs == null) {
            try {
                medalCategoryConfs = new ArrayList<>();
                medalCategoryConfs.addAll(UserMedalConfOuterClass.MedalCategoryConfList.parseFrom(
                        ResourceProxy.getFileBytes("config/medal_category_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ConfigUtil", "getMedalCategoryConf error ", e);
            }
        }
        for (UserMedalConfOuterClass.MedalCategoryConf conf : medalCategoryConfs) {
            if (conf.getId() == categoryId) {
                return conf;
            }
        }
        return null;
    }

    /**
     * A medal's name; a name written as "male|female" gives the form for the sex (2 is female).
     */
    public static String getMedalName(int medalId, int sex) {
        // findUserMedalConf never returns null, so an unknown medal yields its placeholder name.
        // Only the first "|" splits: "A|B|C" with sex 2 gives "B|C", any other sex "A".
        String name = findUserMedalConf(medalId).getName();
        int split = name.indexOf('|');
        if (split < 0) {
            return name;
        }
        return sex == 2 ? name.substring(split + 1) : name.substring(0, split);
    }

    /**
     * Download page of the smoba Android package, "" when not configured.
     */
    public static String getAndroidWzDownloadUrl() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_ANDROID_WZ_DOWNLOAD_URL);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Display name of the greeting ("dazhaohu") messages.
     */
    public static String getDazhaohuName() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_DAZHAOHU_NAME);
        // An empty or absent value uses the built-in label.
        return TextUtils.isEmpty(value) ? "打招呼" : value;
    }

    /**
     * Image path of the "coming soon" cell in the game feed; "" turns the cell off.
     */
    public static String getFeedComingSoonText() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_FEED_COMING_SOON_TEXT);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Image path of the "more fun" cell in the game feed; "" turns the cell off.
     */
    public static String getFeedMoreFunText() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_FEED_MORE_FUN_TEXT);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Background of an FM room; the default FM background when not configured.
     */
    public static String getFmRoomBg() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_FM_ROOM_BG);
        // Falls back to getFmBackgroundUrl, which itself falls back to its default, so the result
        // is never empty.
        return TextUtils.isEmpty(value) ? getFmBackgroundUrl() : value;
    }

    /**
     * The tips shown while waiting to enter a team-up room ("|"-separated in the config).
     */
    public static List<String> getKaiheiEnterWords() {
        return splitClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_KAIHEI_ENTER_WORDS);
    }

    /**
     * The non-empty "|"-separated parts of a client conf value; an empty list when absent.
     */
    private static List<String> splitClientConfValue(ClientConfOuterClass.ResClientConfKey key) {
        // Example: " a | |b " gives ["a", "b"], as parts are trimmed and blank ones dropped.
        List<String> parts = new ArrayList<>();
        String value = getClientConfValue(key);
        if (!TextUtils.isEmpty(value)) {
            for (String part : value.split("\\|")) {
                if (!TextUtils.isEmpty(part.trim())) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /**
     * One of the "|"-separated parts of a client conf value at random, "" when there is none.
     */
    private static String getRandomClientConfPart(ClientConfOuterClass.ResClientConfKey key) {
        List<String> parts = splitClientConfValue(key);
        // Uniform pick over the non-blank parts with a new Random per call.
        return parts.isEmpty() ? "" : parts.get(new Random().nextInt(parts.size()));
    }

    public static String getRandomChatRobotText() {
        return getRandomClientConfPart(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_CHAT_ROBOT_TEXT);
    }

    public static String getRandomHomeUserNumText() {
        return getRandomClientConfPart(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_HOME_USER_NUM_TEXT);
    }

    /**
     * Image path of the queue ("paidui") share card.
     */
    public static String getPaiduiShareText() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_PAIDUI_SHARE_TEXT);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getPersonalBackgroundUrl() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_PERSONAL_BACKGROUND_URL);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Name that replaces the snake game's tab title; "" keeps the game name.
     */
    public static String getSnaketabName() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_SNAKE_TAB_NAME);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * CDN root of the dependency files listed in a TCLS game's game.json.
     */
    public static String getTclsDependenciesRootPath() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_TCLS_DEPENDENCIES_ROOT_PATH);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getTrtcAppKey() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_TRTC_APP_KEY);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static int getTrtcAppId() {
        // 0 when the key is absent.
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_TRTC_APP_ID, 0);
    }

    public static String getUpdateTimeForV320() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_UPDATE_TIME_FOR_V320);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Text of the audio book entry.
     */
    public static String getYoushengshuRuKou() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_YOUSHENGSHU_RUKOU);
        // An empty or absent value uses the built-in entry text.
        return TextUtils.isEmpty(value) ? "有声书" : value;
    }

    public static String getYoushengshuIcon() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_YOUSHENGSHU_ICON);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String getYoushengshuUrl() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_YOUSHENGSHU_URL);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Preferred definition of news videos; "" leaves the player's choice.
     */
    public static String getZixunVideoArticulation() {
        String value = getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_ZIXUN_VIDEO_ARTICULATION);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 1 shows the audio book entry.
     */
    public static int getYoushengshu() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_YOUSHENGSHU, 0);
    }

    /**
     * 1 turns teen-mode protection on; it stays on unless the config turns it off.
     */
    public static int getChildModeOn() {
        // The default of 1 keeps protection on when the key is absent.
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_ON, 1);
    }

    /**
     * Hour of day from which teen mode allows use.
     */
    public static int getChildModeEnableTime() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_ENABLE_TIME, 6);
    }

    /**
     * Hour of day from which teen mode forbids use.
     */
    public static int getChildModeDisableTime() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_DISABLE_TIME, 22);
    }

    /**
     * Days between two teen-mode reminders.
     */
    public static int getChildProtectionPopupGap() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_PROTECTION_POPUP_GAP, 1);
    }

    /**
     * Minutes a day teen mode allows.
     */
    public static int getChildModeDayTimeLimit() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_DAY_TIME_LIMIT, 40);
    }

    /**
     * Bytes the game cache directory may hold.
     */
    public static int getGameCacheDirMaxSize() {
        // 200 MiB when the key is absent; the value is an int, so a configured size stays below 2
        // GiB.
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_GAME_CACHE_DIR_MAX_SIZE, 200 * 1024 * 1024);
    }

    /**
     * Bytes the game data directory may hold.
     */
    public static int getGameDataDirMaxSize() {
        // Same default and int range as the cache directory limit.
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_GAME_DATA_DIR_MAX_SIZE, 200 * 1024 * 1024);
    }

    /**
     * Frame rate of the KTV video.
     */
    public static int getKtvZhenlv() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_KTV_ZHENLV, 15);
    }

    public static int getMaxFollowUser() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_MAX_FOLLOW_USER, 2000);
    }

    /**
     * 1-based place of the rank cell among the more-games items; 0 or less turns it off.
     */
    public static int getMoreGameLeaderboardInsert() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_MORE_GAME_LEADERBOARD_INSERT, 0);
    }

    /**
     * 1-based place of the online players cell among the more-games items; 0 or less turns it off.
     */
    public static int getMoreGameOnlinePlayersInsert() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_MORE_GAME_ONLINE_PLAYERS_INSERT, 0);
    }

    /**
     * Non-zero shows the online user count on the game home.
     */
    public static int getNew330GameHomeOnlineUser() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_NEW330_GAME_HOME_ONLINE_USER, 1);
    }

    public static int getRecommendFriendLimit() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_RECOMMEND_FRIEND_LIMIT, 100);
    }

    public static int getRecommendFriendUpperLimit() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_RECOMMEND_FRIEND_UPPER_LIMIT, 200);
    }

    public static int getRoomSecondtierKaiheiTab() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_ROOM_SECONDTIER_KAIHEI_TAB, 0);
    }

    /**
     * 1-based place of the smoba quick room on the second page.
     */
    public static int getSmobaQuickRoomSecondPage() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_SMOBA_QUICK_ROOM_SECOND_PAGE, 1);
    }

    public static int getSoundWaveRandUserLow() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_SOUND_WAVE_RAND_USER_LOW, 100);
    }

    public static int getSoundWaveRandUserUp() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_SOUND_WAVE_RAND_USER_UP, 200);
    }

    /**
     * Seconds between two urge-to-start reminders.
     */
    public static int getUrgeToStartGapTime() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_URGE_TO_START_GAP_TIME, 10);
    }

    public static boolean isAndroidAppStoreEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_ANDROID_APP_STORE_ENABLED, 0) == 1;
    }

    public static boolean isChatForceSwitchOn() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHAT_FORCE_SWITCH_ON, 0) == 1;
    }

    public static boolean isForceSwitchGameEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_FORCE_SWITCH_GAME_ENABLED, 0) == 1;
    }

    public static boolean isImagePreloadOpen() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_IMAGE_PRELOAD_OPEN, 1) == 1;
    }

    public static boolean isExpertRoomEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_EXPERT_ROOM_ENABLED, 0) == 1;
    }

    /**
     * The background image url of the expert team-up room, null when not configured.
     */
    public static String getKaiheiExpertRoomBackground() {
        return getClientConfValue(ClientConfOuterClass.ResClientConfKey.RES_CLIENT_CONF_KEY_KAIHEI_EXPERT_ROOM_BACKGROUND);
    }

    public static boolean isKaiheiRoomVoiceHeartbeat() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_KAIHEI_ROOM_VOICE_HEARTBEAT, 0) == 1;
    }

    public static boolean isOldFlowEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_OLD_FLOW_ENABLED, 0) == 1;
    }

    public static boolean isSelfFeedsViewEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_SELF_FEEDS_VIEW_ENABLED, 1) == 1;
    }

    public static boolean isUrgeToStartEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_URGE_TO_START_ENABLED, 1) == 1;
    }

    public static boolean isZixunCgameEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_ZIXUN_CGAME_ENABLED, 1) == 1;
    }

    /**
     * The game-intimacy badge; on unless the config turns it off.
     */
    public static boolean isIntimacyEnabled() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_INTIMACY_ENABLED, 1) == 1;
    }

    /**
     * The fewest and the most players a game round takes.
     */
    public static class PlayerRange {
        /**
         * Both bounds are filled by getPlayerNumLimit; a fresh instance holds 0 and 0.
         */
        public int minPlayerNum;
        public int maxPlayerNum;
    }

    /**
     * Adds nothing to PlayerRange; getPlayerRange returns it typed as the parent.
     */
    public static class PlayerNumLimit extends PlayerRange {
    }

    /**
     * The seats a game round has.
     */
    public static class PlayerLimit {
        public int playerNum;
    }

    /**
     * Player counts of a game with these parameters: from the match mode's camp conf when the
     * parameters name a match mode, else from the game's conf (1 to 10 when it gives none). Never
     * null.
     */
    public static PlayerNumLimit getPlayerNumLimit(int gameId, Common.GamePara para) {
        PlayerNumLimit limit = new PlayerNumLimit();
        if (para != null && para.hasMatchGamePara()) {
            // Match parameters take the minimum (false) and maximum (true) from
            // GameModeConfigUtil, and the game conf is not consulted.
            limit.minPlayerNum = GameModeConfigUtil.getPlayerNum(gameId, para, false);
            limit.maxPlayerNum = GameModeConfigUtil.getPlayerNum(gameId, para, true);
            return limit;
        }
        GameConf.GameListConf conf = getGameConfCached(gameId);
        // A zero or negative conf value counts as unset: a conf with min 0 and max 6 gives 1 to 6,
        // and an unknown game 1 to 10.
        limit.minPlayerNum = conf != null && conf.getMinPlayerNum() > 0 ? conf.getMinPlayerNum() : 1;
        limit.maxPlayerNum = conf != null && conf.getMaxPlayerNum() > 0 ? conf.getMaxPlayerNum() : 10;
        return limit;
    }

    public static PlayerRange getPlayerRange(int gameId, Common.GamePara para) {
        return getPlayerNumLimit(gameId, para);
    }

    public static PlayerLimit getPlayerLimit(int gameId, Common.GamePara para) {
        PlayerLimit limit = new PlayerLimit();
        // The seat count is the maximum of the same rule.
        limit.playerNum = getPlayerNumLimit(gameId, para).maxPlayerNum;
        return limit;
    }

    /**
     * Whether a mode costs coins (first) and its coin level (second); a null mode is free.
     */
    public static Pair<Boolean, Integer> toPaidModePair(GameModeConfOuterClass.GameModeConf modeConf) {
        if (modeConf == null) {
            return new Pair<>(false, 0);
        }
        // Only isPaidMode exactly 1 counts as paid here, while isAllModesPaid accepts any value
        // above 0.
        return new Pair<>(modeConf.getIsPaidMode() == 1, modeConf.getPaidCoinLevel());
    }

    public static Pair<Boolean, Integer> getPaidModePair(int gameId, int modeId) {
        // A mode GameModeConfigUtil does not return is treated as free with level 0.
        return toPaidModePair(GameModeConfigUtil.getGameModeConf(gameId, modeId));
    }

    public static boolean isKaiheiUrgeStartGameEnable() {
        return isUrgeToStartEnabled();
    }

    /**
     * Web games played inside a room: room games and match games.
     */
    public static boolean isRoomWebGame(int gameId) {
        return isRoomOrMatchGame(gameId);
    }

    /**
     * Games run as web pages in the game process: room, match and single-player games.
     */
    public static boolean isWebGameId(int gameId) {
        // Room, match and single-player games answer true; app games and unknown ids do not.
        return isRoomOrMatchGame(gameId) || isSingleGame(gameId);
    }

    /**
     * Parses one file with the given parser into a fresh list. Any failure is logged and an empty
     * list comes back, so callers never get null, and the callers below cache that empty result
     * until their field is reset.
     */
    private static <T> List<T> loadConfList(String fileName, ConfListParser<T> parser) {
        List<T> list = new ArrayList<>();
        try {
            list.addAll(parser.parse(ResourceProxy.getFileBytes(fileName)));
        } catch (Exception e) {
            Logger.e("ConfigUtil", "loadConfList " + fileName + " error ", e);
        }
        return list;
    }

    /**
     * Lets loadConfList take each table's parseFrom call as a lambda; parse may throw any
     * exception, which loadConfList catches.
     */
    private interface ConfListParser<T> {
        List<T> parse(byte[] bytes) throws Exception;
    }

    private static List<GameConf.AudioBookConf> audioBookConfs;

    /**
     * Loads the audio book table once; null for an unknown book id.
     */
    public static synchronized GameConf.AudioBookConf getAudioBookConf(int bookId) {
        if (audioBookConfs == null) {
            audioBookConfs = loadConfList("config/audio_book_conf.bin", bytes -> GameConf.AudioBookConfList.parseFrom(bytes).getListDataList());
        }
        for (GameConf.AudioBookConf conf : audioBookConfs) {
            if (conf.getBookId() == bookId) {
                return conf;
            }
        }
        return null;
    }

    private static ArrayList<GameConf.GameWinShareImgConf> gameWinShareImgConfs;

    public static synchronized ArrayList<GameConf.GameWinShareImgConf> getGameWinShareImgConfs() {
        if (gameWinShareImgConfs == null) {
            // Copied into an ArrayList because the field and the getter are typed ArrayList.
            gameWinShareImgConfs = new ArrayList<>(loadConfList("config/game_win_share_img_conf.bin", bytes -> GameConf.GameWinShareImgConfList.parseFrom(bytes).getListDataList()));
        }
        return gameWinShareImgConfs;
    }

    /**
     * The share image configured for this many wins in a row, null when the streak is not shared.
     */
    public static GameConf.GameWinShareImgConf getGameWinShareCondition(int continueWinNum) {
        // First row with the streak length, null when none.
        for (GameConf.GameWinShareImgConf conf : getGameWinShareImgConfs()) {
            if (conf.getContinueWinNum() == continueWinNum) {
                return conf;
            }
        }
        return null;
    }

    private static List<GameConf.RoomTagShowConf> roomTagShowConfs;

    /**
     * Loads the room tag table once; null for an unknown tag id.
     */
    public static synchronized GameConf.RoomTagShowConf getRoomTagShowConf(int tagId) {
        if (roomTagShowConfs == null) {
            roomTagShowConfs = loadConfList("config/room_tag_show_conf.bin", bytes -> GameConf.RoomTagShowConfList.parseFrom(bytes).getListDataList());
        }
        for (GameConf.RoomTagShowConf conf : roomTagShowConfs) {
            if (conf.getTagId() == tagId) {
                return conf;
            }
        }
        return null;
    }

    /**
     * A room tag's shown name; "%d" in it takes the tag's parameter.
     */
    public static String formatRoomTagName(GameConf.RoomTagShowConf conf, int tagParam) {
        if (conf == null) {
            return "";
        }
        String name = conf.getShowName();
        // Every "%d" is replaced, so "%d wins" with 3 gives "3 wins"; a name without it comes back
        // unchanged.
        return name.contains("%d") ? name.replace("%d", String.valueOf(tagParam)) : name;
    }

    private static List<GameConf.GameMatchTipsConf> gameMatchTipsConfs;

    /**
     * One of the game's match page tips at random, "" when it has none.
     */
    public static synchronized String getRandomMatchTip(int gameId) {
        if (gameMatchTipsConfs == null) {
            gameMatchTipsConfs = loadConfList("config/game_match_tips_conf.bin", bytes -> GameConf.GameMatchTipsConfList.parseFrom(bytes).getListDataList());
        }
        List<String> tips = new ArrayList<>();
        for (GameConf.GameMatchTipsConf conf : gameMatchTipsConfs) {
            // Collects all non-empty tips of the game, then picks one uniformly with a new Random.
            if (conf.getGameId() == gameId && !TextUtils.isEmpty(conf.getTips())) {
                tips.add(conf.getTips());
            }
        }
        return tips.isEmpty() ? "" : tips.get(new Random().nextInt(tips.size()));
    }

    private static ArrayList<UserTaskConfOuterClass.MonthCheckInRewardConf> monthCheckInRewardConfs;

    public static synchronized ArrayList<UserTaskConfOuterClass.MonthCheckInRewardConf> getMonthCheckInRewardConfs() {
        if (monthCheckInRewardConfs == null) {
            // Copied into an ArrayList for the field's type; a failed read caches an empty list.
            monthCheckInRewardConfs = new ArrayList<>(loadConfList("config/month_check_in_reward_conf.bin", bytes -> UserTaskConfOuterClass.MonthCheckInRewardConfList.parseFrom(bytes).getListDataList()));
        }
        return monthCheckInRewardConfs;
    }

    /**
     * The reward for the given number of check-ins this month, null when that day has none.
     */
    public static UserTaskConfOuterClass.MonthCheckInRewardConf getMonthCheckInRewardConf(int monthCheckInTimes) {
        // First reward for the count, null when that count has none.
        for (UserTaskConfOuterClass.MonthCheckInRewardConf conf : getMonthCheckInRewardConfs()) {
            if (conf.getMonthCheckInTimes() == monthCheckInTimes) {
                return conf;
            }
        }
        return null;
    }

    private static ArrayList<UserTaskConfOuterClass.ContinuousCheckInRewardConf> continuousCheckInRewardConfs;

    public static synchronized ArrayList<UserTaskConfOuterClass.ContinuousCheckInRewardConf> getContinuousCheckInRewardConfs() {
        if (continuousCheckInRewardConfs == null) {
            // Copied into an ArrayList for the field's type; a failed read caches an empty list.
            continuousCheckInRewardConfs = new ArrayList<>(loadConfList("config/continuous_check_in_reward_conf.bin", bytes -> UserTaskConfOuterClass.ContinuousCheckInRewardConfList.parseFrom(bytes).getListDataList()));
        }
        return continuousCheckInRewardConfs;
    }

    /**
     * First reward for the streak length, null when none.
     */
    public static UserTaskConfOuterClass.ContinuousCheckInRewardConf getContinuousCheckInRewardConf(int continuousCheckInTimes) {
        for (UserTaskConfOuterClass.ContinuousCheckInRewardConf conf : getContinuousCheckInRewardConfs()) {
            if (conf.getContinuousCheckInTimes() == continuousCheckInTimes) {
                return conf;
            }
        }
        return null;
    }

    /**
     * The client banners; useCache false reads the file again.
     */
    public static synchronized List<ClientConfOuterClass.ClientBannerConf> getBannerConfs(boolean useCache) {
        // useCache false parses the file again and replaces the cached list even when it was
        // already loaded.
        if (bannerConfs == null || !useCache) {
            bannerConfs = loadConfList("config/client_banner_conf.bin", bytes -> ClientConfOuterClass.ClientBannerConfList.parseFrom(bytes).getListDataList());
        }
        return bannerConfs;
    }

    public static List<ClientConfOuterClass.ClientBannerConf> getBannerConfsByGroup(boolean useCache, int group) {
        List<ClientConfOuterClass.ClientBannerConf> banners = new ArrayList<>();
        // Filters on group on each call, keeping file order; empty when no banner has the group.
        for (ClientConfOuterClass.ClientBannerConf conf : getBannerConfs(useCache)) {
            if (conf.getGroup() == group) {
                banners.add(conf);
            }
        }
        return banners;
    }

    private static List<ClientConfOuterClass.ClientDiscoverTabConf> discoverTabConfs;

    /**
     * The discover tabs whose shown flag is set, in the config's order.
     */
    public static synchronized List<ClientConfOuterClass.ClientDiscoverTabConf> getVisibleDiscoverTabs() {
        if (discoverTabConfs == null) {
            discoverTabConfs = loadConfList("config/client_discover_tab_conf.bin", bytes -> ClientConfOuterClass.ClientDiscoverTabConfList.parseFrom(bytes).getListDataList());
        }
        List<ClientConfOuterClass.ClientDiscoverTabConf> tabs = new ArrayList<>();
        for (ClientConfOuterClass.ClientDiscoverTabConf conf : discoverTabConfs) {
            // A new list on each call, in file order.
            if (conf.getIsShown() > 0) {
                tabs.add(conf);
            }
        }
        return tabs;
    }

    private static List<ArticleConf.ActiveArticlePlazaTabConf> articlePlazaTabConfs;

    /**
     * The square's tabs in config order (the caller filters on show and version); null when the
     * config has none, so the screen keeps the tabs it has.
     */
    public static synchronized List<ArticleConf.ActiveArticlePlazaTabConf> getVisibleArticlePlazaTabs() {
        if (articlePlazaTabConfs == null) {
            articlePlazaTabConfs = loadConfList("config/active_article_plaza_tab_conf.bin", bytes -> ArticleConf.ActiveArticlePlazaTabConfList.parseFrom(bytes).getListDataList());
        }
        // An empty table, whether from an empty file or a failed read, gives null.
        return articlePlazaTabConfs.isEmpty() ? null : articlePlazaTabConfs;
    }

    private static List<GameConf.OfficialGroupAdminConf> officialGroupAdminConfs;

    /**
     * The admins of a game's official chat group; an empty list when the game has none.
     */
    public static synchronized List<Long> getOfficialGroupAdminUids(int gameId) {
        if (officialGroupAdminConfs == null) {
            officialGroupAdminConfs = loadConfList("config/official_group_admin_conf.bin", bytes -> GameConf.OfficialGroupAdminConfList.parseFrom(bytes).getListDataList());
        }
        for (GameConf.OfficialGroupAdminConf conf : officialGroupAdminConfs) {
            if (conf.getGameId() == gameId) {
                // A copy, so the caller can change it without touching the parsed message.
                return new ArrayList<>(conf.getAdminUidListList());
            }
        }
        return new ArrayList<>();
    }

    public static boolean isKtvVideoClosed() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_KTV_VIDEO_CLOSED, 0) == 1;
    }

    /**
     * 1-based place of the smoba quick room among the home tab's room cards.
     */
    public static int getSmobaQuickRoomHomepage() {
        return getGlobalCommonConfValue(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_SMOBA_QUICK_ROOM_HOMEPAGE, 1);
    }

    private static UploadImage.VideoUploadConf videoUploadConf;

    /**
     * The video upload limits, null when the config has none.
     */
    public static synchronized UploadImage.VideoUploadConf getVideoUploadConf() {
        if (videoUploadConf == null) {
            List<UploadImage.VideoUploadConf> list = loadConfList("config/video_upload_conf.bin", bytes -> UploadImage.VideoUploadConfList.parseFrom(bytes).getListDataList());
            // Only the first row is used; with none, null is cached and the file is read again on
            // the next call.
            videoUploadConf = list.isEmpty() ? null : list.get(0);
        }
        return videoUploadConf;
    }

    private static ClientConfOuterClass.ClientHomeRefreshParamConf homeRefreshParamConf;

    /**
     * The home refresh intervals; an empty conf (all zero) when the config has none.
     */
    public static synchronized ClientConfOuterClass.ClientHomeRefreshParamConf getClientHomeRefreshParamConf() {
        if (homeRefreshParamConf == null) {
            List<ClientConfOuterClass.ClientHomeRefreshParamConf> list = loadConfList("config/client_home_refresh_param_conf.bin", bytes -> ClientConfOuterClass.ClientHomeRefreshParamConfList.parseFrom(bytes).getListDataList());
            // Unlike getVideoUploadConf, a missing table caches the default instance, so the file
            // is read once and callers need no null check.
            homeRefreshParamConf = list.isEmpty() ? ClientConfOuterClass.ClientHomeRefreshParamConf.getDefaultInstance() : list.get(0);
        }
        return homeRefreshParamConf;
    }

    public static ClientConfOuterClass.ClientHomeRefreshParamConf getHomeRefreshParamConf() {
        return getClientHomeRefreshParamConf();
    }

    /**
     * Games whose battles run in lockstep and are left with an explicit exit request.
     */
    public static boolean isLockstepGame(int gameId) {
        GameConf.GameListConf conf = getGameConfCached(gameId);
        // isLockstep above 0 marks the game; unknown games are not lockstep.
        return conf != null && conf.getIsLockstep() > 0;
    }

    /**
     * After a forced re-login into a running battle, web games offer to resume or to leave it.
     */
    public static boolean showsResumeOrExit(int gameId) {
        return isWebGameId(gameId);
    }

    /**
     * A game the config no longer lists.
     */
    public static boolean isOfflineGame(int gameId) {
        // Uses the cached map, so a game still listed before the last clearCache counts from the
        // rebuilt list.
        return getGameConfCached(gameId) == null;
    }

    /**
     * A game this app version cannot play.
     */
    public static boolean isUnsupportedGame(int gameId) {
        return isGameVersionMismatchById(gameId);
    }

    /**
     * Recent-games lists leave out the games that are hidden.
     */
    public static boolean isHiddenInRecent(int gameId) {
        GameConf.GameListConf conf = getGameConfCached(gameId);
        // An unknown game is not counted as hidden here, although isGameHidden treats a null conf
        // as hidden.
        return conf != null && isGameHidden(conf);
    }

    /**
     * Whether the user's cached profile carries the official certification; unknown users are not.
     */
    public static boolean isOfficialCertified(long uid) {
        // Only what getLocalUserInfo returns is checked; officialCertification above 0 counts as
        // certified.
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(uid);
        return model != null && model.officialCertification > 0;
    }

    private static List<GameModeConfOuterClass.GameCoinLevelConf> gameCoinLevelConfs;

    /**
     * Coins a paid mode of this coin level costs; 0 for a level the config does not list.
     */
    public static synchronized int getGameCoinNumByLevel(int level) {
        // Loads the coin level table once; the first row with the level wins.
        if (gameCoinLevelConfs == null) {
            gameCoinLevelConfs = loadConfList("config/game_coin_level_conf.bin", bytes -> GameModeConfOuterClass.GameCoinLevelConfList.parseFrom(bytes).getListDataList());
        }
        for (GameModeConfOuterClass.GameCoinLevelConf conf : gameCoinLevelConfs) {
            if (conf.getLevel() == level) {
                return conf.getCoinNum();
            }
        }
        return 0;
    }

    public static int getGameCoinNumByLevel(Integer level) {
        // A null level costs 0; any other value unboxes to the int overload.
        return level == null ? 0 : getGameCoinNumByLevel(level.intValue());
    }

    /**
     * A config list read for a web game: the file "config/" + configName parsed as the list
     * message solromex.configClass (e.g. "GameConf$GameMatchTipsConfList"); entries that carry a
     * game id are kept only for gameId. Null when the file or the class is unknown.
     */
    public static List loadReflectConfList(String configName, String configClass, int gameId) {
        // Both names must be non-empty. The class name gets the package prefix "solromex.", so
        // nested list messages are written in binary form with "$". parseFrom and getListDataList
        // are called through reflection, and any failure, including an unknown class or a wrong
        // cast, is logged and yields null.
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(configClass)) {
            return null;
        }
        try {
            byte[] bytes = ResourceProxy.getFileBytes("config/" + configName);
            // A null byte array from ResourceProxy returns null before any reflection.
            if (bytes == null) {
                return null;
            }
            Class<?> listClass = Class.forName("solromex." + configClass);
            Object confList = listClass.getMethod("parseFrom", byte[].class).invoke(null, (Object) bytes);
            List<?> entries = (List<?>) listClass.getMethod("getListDataList").invoke(confList);
            List<Object> result = new ArrayList<>();
            for (Object entry : entries) {
                java.lang.reflect.Method getGameId;
                try {
                    // Entries without a getGameId method are kept for every game; those with one
                    // must match, so a row of game 5 is dropped when gameId is 6.
                    getGameId = entry.getClass().getMethod("getGameId");
                } catch (NoSuchMethodException e) {
                    getGameId = null;
                }
                // The id is read through Number, so int and long getters both compare correctly.
                if (getGameId == null || ((Number) getGameId.invoke(entry)).intValue() == gameId) {
                    result.add(entry);
                }
            }
            return result;
        } catch (Exception e) {
            Logger.e("ConfigUtil", "loadReflectConfList " + configName + " " + configClass + " error ", e);
            return null;
        }
    }

    public static String buildGradeListDesc(List<Integer> gradeSegments, boolean isCreator, String begin,
                                            String separator, String suffix, String midPrefix, String emptyText) {
        return formatGradeLevels(gradeSegments, isCreator, begin, separator, suffix, midPrefix, emptyText);
    }

    public static String getGameTypeShowName(int showType) {
        return GameConfManager.getShowTypeName(showType);
    }

    /**
     * The five-camp match show type (its record view ranks the camps).
     */
    public static boolean isPlatform12(int showType) {
        // Delegates the show-type test to GameConfManager.
        return GameConfManager.isWujunShowType(showType);
    }

    /**
     * The border breakout show type.
     */
    public static boolean isPlatform8(int showType) {
        // Delegates the show-type test to GameConfManager.
        return GameConfManager.isTuweiShowType(showType);
    }
}
