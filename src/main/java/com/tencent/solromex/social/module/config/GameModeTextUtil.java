/*
 * Turns game mode, platform and grade ids into display strings by switching on a play id and
 * delegating to per-game config utilities. Play ids 101 to 104 each route to their own utility;
 * any other play id gives an empty string or false. Mode and grade text can come from raw ids or
 * from a Common.GamePara, whose per-game sub-message must match the play id. getGradeDescription
 * builds its ranges through getGradeName. When configuration is missing, these methods return
 * fixed Chinese placeholder strings rather than null.
 */
package com.tencent.solromex.social.module.config;

import android.text.TextUtils;

import com.tencent.solromex.social.core.global.SocialUtil;

import solromex.CfmConf;
import solromex.Common;
import solromex.GameConf;
import solromex.QsmConf;
import solromex.SnakeConf;

/**
 * 统一处理各个游戏的模式、等级/段位的显示文案
 */
public class GameModeTextUtil {

    /**
     * 获取开黑模式描述文本
     */
    public static String getModeDescription(int playId, int platId, int areaId, int modeId){
        // Each case only delegates. A play id without a case falls through to the empty string
        // below.
        switch (playId){
            case 102:
                return CfmConfigUtil.getPlatformName(platId, areaId, modeId);
            case 101:
                return ConfigUtil.getServerName(platId, areaId);
            case 104:
                return QsmConfigUtil.getPlatformName(platId, areaId, modeId);
            case 103:
                return SnakeConfigUtil.buildChannelTag(platId, areaId, modeId);
        }

        return "";
    }

    /**
     * 某个游戏选项是否是有效配置
     */
    public static boolean isModeValid(int playId, int platId, int areaId, int modeId) {
        switch (playId){
            case 102:
                return CfmConfigUtil.isSpecialPlatform(platId, areaId, modeId);
            case 101:
                // For play id 101 only platId is checked; areaId and modeId are ignored.
                return ConfigUtil.isQqPlatform(platId);
            case 104:
                return QsmConfigUtil.isQqPlatformBuild(platId, areaId, modeId);
            case 103:
                return SnakeConfigUtil.isTypeTwo(platId, areaId, modeId);
        }
        return false;
    }

    /**
     * 获取一个人或者组队的匹配模式
     * @param playId
     * @param gamePara
     * @return 模式字符对象
     */
    public static String getModeNameByPara(int playId, Common.GamePara gamePara) {
        switch (playId) {
            case 102:
                // Declared inside the switch block, so it is also in scope in the 103 and 104
                // cases, which assign it before use.
                int gameModeId = 0;
                // If the sub-message matching the play id is absent, "未知模式" is returned. Play id
                // 101 has no case here and gets "".
                if (gamePara != null && gamePara.hasCfmPara()) {
                    gameModeId = gamePara.getCfmPara().getGameModeId();
                    return getModeName(playId, gameModeId);
                }
                return "未知模式";
            case 103:
                if (gamePara != null && gamePara.hasSnakePara()) {
                    gameModeId = gamePara.getSnakePara().getGameModeId();
                    return getModeName(playId, gameModeId);
                }
                return "未知模式";
            case 104:
                if (gamePara != null && gamePara.hasQsmPara()) {
                    gameModeId = gamePara.getQsmPara().getGameModeId();
                    return getModeName(playId, gameModeId);
                }
                return "未知模式";
        }

        return "";
    }

    /**
     * 根据开黑模式来显示开黑模式
     *
     * @param playId
     * @return
     */
    public static String getModeName(int playId, int gameModeId) {
        switch (playId) {
            case 102:
                CfmConf.CfmGangupConf gangupConf = CfmConfigUtil.getGangupConf(gameModeId);
                if (gangupConf != null) {
                    CfmConf.ResCfmMatchModule module = gangupConf.getMatchModule();
                    int type = gangupConf.getMatchType();
                    CfmConf.CfmMatchModuleConf moduleConf = null;
                    if (module != null) {
                        moduleConf = CfmConfigUtil.getMatchModuleConf(module.getNumber());
                    }
                    CfmConf.CfmMatchTypeConf confType = CfmConfigUtil.getMatchTypeConf(type);
                    // Joins the module show name and the match type show name with a hyphen. With
                    // module "A" and type "B" the result is "A-B"; with no module conf it is just
                    // "B"; with neither it is an empty string.
                    return String.format("%s%s",
                            moduleConf != null ? moduleConf.getShowName() + "-" : "",
                            confType != null ? confType.getShowName() : "");
                }
                // Returned only when no gangup conf exists for the mode id.
                return "神秘模式";
            case 101:
                return ConfigUtil.getGangUpModeName(gameModeId, false);
            case 104:
                QsmConf.QSMGangupConf conf = QsmConfigUtil.findGangupConfById(gameModeId);
                // Formats the text as typeName-playName from the QSM gangup conf.
                return conf != null ? conf.getTypeName() + "-" + conf.getPlayName() : "神秘模式";
            case 103:
                SnakeConf.SnakeGangupConf gameConf = SnakeConfigUtil.findGangupConf(gameModeId);
                return gameConf != null ? gameConf.getName() : "神秘模式";
        }

        return "";
    }

    /**
     * 根据开黑模式设置显示等级或段位或比赛阶段
     *
     * @param playId
     * @return
     */
    public static String getGradeDescription(int playId, Common.GamePara gamePara, String defaultGrade) {
        switch (playId) {
            case 102:
                if (gamePara != null && gamePara.hasCfmPara()) {
                    int beginId = gamePara.getCfmPara().getBeginLadderId();
                    int endId = gamePara.getCfmPara().getEndLadderId();

                    // Begin and end ladder ids are wrapped in ChatGameGrade messages so the lookup
                    // is shared with getGradeName, using short names.
                    String beginName = getGradeName(playId, Common.ChatGameGrade.newBuilder().setCfmGrade(Common.ChatCfmGrade.newBuilder().setGrade(beginId)).build(), true);
                    String endName = getGradeName(playId, Common.ChatGameGrade.newBuilder().setCfmGrade(Common.ChatCfmGrade.newBuilder().setGrade(endId)).build(), true);
                    // Shows a hyphenated range only when the ids differ: begin 3 and end 7 give
                    // "name3-name7", while equal ids give one name.
                    return String.format("%s%s", beginName, (beginId != endId ? "-" + endName : ""));
                } else {
                    return defaultGrade;
                }


            case 103:
                if (gamePara != null && gamePara.hasSnakePara()) {
                    // Both branches return defaultGrade, so play id 103 never shows a ladder
                    // range.
                    return defaultGrade;
                } else {
                    return defaultGrade;
                }
            case 104:
                if (gamePara != null && gamePara.hasQsmPara()) {
                    QsmConf.QSMGangupConf conf = QsmConfigUtil.findGangupConfById(gamePara.getQsmPara().getGameModeId());
                    // Non-ladder modes use defaultGrade. If the gangup conf is not found, the
                    // ladder range is still built.
                    if (conf != null && conf.getModeType() != QsmConf.QSMGangupModeType.RES_QSM_GANGUP_MODE_TYPE_LADDER) {
                        return defaultGrade;
                    }
                    int beginId = gamePara.getQsmPara().getBeginLadderId();
                    int endId = gamePara.getQsmPara().getEndLadderId();

                    String beginName = getGradeName(playId, Common.ChatGameGrade.newBuilder().setQsmGrade(Common.ChatQsmGrade.newBuilder().setLadderGradeId(beginId)).build(), true);
                    String endName = getGradeName(playId, Common.ChatGameGrade.newBuilder().setQsmGrade(Common.ChatQsmGrade.newBuilder().setLadderGradeId(endId)).build(), true);
                    // Compares names rather than ids, so two ladder ids with the same short name
                    // are shown once.
                    return String.format("%s%s", beginName, (!TextUtils.equals(beginName, endName) ? "-" + endName : ""));
                } else {
                    return defaultGrade;
                }
        }

        return "";
    }

    /**
     * 根据阶位得到等级名称
     *
     * @param playId
     * @param grade
     * @return
     */
    public static String getGradeName(int playId, Common.ChatGameGrade grade, boolean isShortName) {
        switch (playId) {
            case 102:
                if (grade != null && grade.hasCfmGrade()) {
                    // Looked up by grade value alone. isShortName has no effect for play ids 102
                    // and 103.
                    CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(grade.getCfmGrade().getGrade());
                    if (conf != null) {
                        return conf.getLadderName();
                    }
                    return "未知段位";
                } else {
                    return "未知段位";
                }

            case 103:
                if (grade != null && grade.hasSnakeGrade()) {
                    SnakeConf.SnakeLadderConf conf = SnakeConfigUtil.findLadderConf(grade.getSnakeGrade().getGrade(), grade.getSnakeGrade().getLevel());
                    if (conf != null) {
                        return conf.getGradeName();
                    }
                    return "未知段位";
                } else {
                    return "未知段位";
                }

            case 104:

                if (grade != null && grade.hasQsmGrade()) {
                    // The second lookup argument is fixed at 0, so only the ladder grade id
                    // selects the conf.
                    QsmConf.QSMLadderConf conf = QsmConfigUtil.findLadderConf(grade.getQsmGrade().getLadderGradeId(), 0);
                    if (conf != null) {
                        return isShortName ? conf.getGradeShortName() : conf.getGradeName();
                    }
                    // The short-name fallback "未知" matches the shorter form requested by the range
                    // builder above.
                    return isShortName ? "未知" : "未知段位";
                } else {
                    return isShortName ? "未知" : "未知段位";
                }
        }

        return "";
    }

    /**
     * 获取游戏跳转链接
     */
    public static String getJumpScheme(GameConf.GameListConf conf){
        if(conf != null){
            String serverType = SocialUtil.getServerType();
            // For server type "3", or "1" with game id 102, the exp scheme is preferred when
            // non-empty, otherwise the regular scheme is used. Every other server type gets the
            // regular scheme, and a null conf gives "".
            if("3".equals(serverType) || ("1".equals(serverType) && conf.getGameId() == 102)){
                return !TextUtils.isEmpty(conf.getExpJumpScheme()) ? conf.getExpJumpScheme() : conf.getJumpScheme();
            } else {
                return conf.getJumpScheme();
            }
        }
        return "";
    }
}
