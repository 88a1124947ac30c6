package com.tencent.solromex.social.module.kaihei.expert

/**
 * The expert verification standards of the current server environment (ExpertConfig.matchedAuthConf)
 * and the text of each standard, in the order the verify screen checks them. Without a matching
 * config entry no standard can be reached.
 */
internal class ExpertAuthLimits {

    private val conf = ExpertConfig.matchedAuthConf

    val heroFullSkilledNum: Int
        get() = conf?.heroFullSkilledNum ?: Int.MAX_VALUE
    val heroFightScoreLimit: Int
        get() = conf?.heroFightScoreLimit ?: Int.MAX_VALUE
    val heroFightScoreNum: Int
        get() = conf?.heroFightScoreNum ?: Int.MAX_VALUE
    val wangZheCount: Int
        get() = conf?.wangZheCnt ?: Int.MAX_VALUE
    val curSeasonLadderWinRatio: Int
        get() = conf?.curSeasonLadderWinRatio ?: Int.MAX_VALUE
    val creditValueLimit: Int
        get() = conf?.creditValueLimit ?: Int.MAX_VALUE
    val smobaGangupNumLimit: Int
        get() = conf?.smobaGangupNumLimit ?: Int.MAX_VALUE

    val ruleDescriptions: List<String>
        get() = listOf(
                "拥有${heroFullSkilledNum}个满熟练度英雄",
                "拥有${heroFightScoreNum}个战力超过${heroFightScoreLimit}的英雄",
                "获得王者段位${wangZheCount}次",
                "本赛季排位胜率达到${curSeasonLadderWinRatio}%",
                "信誉积分达到${creditValueLimit}分",
                "开黑次数达到${smobaGangupNumLimit}次")
}
