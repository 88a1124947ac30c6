/*
 * Supplies expert-room coin limits and auth settings from two protobuf assets, each parsed lazily
 * on first use. The getters pick the first list entry whose runEnv matches the server type read at
 * init, and the coin values fall back to fixed numbers when no entry matches.
 */
package com.tencent.solromex.social.module.kaihei.expert

import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.global.SocialUtil
import com.tencent.solromex.social.module.asset.ResourceProxy
import com.tencent.solromex.social.module.config.ConfigUtil
import solromex.SmobaExpertConf.SmobaExpertAuthConf
import solromex.SmobaExpertConf.SmobaExpertAuthConfList
import solromex.SmobaExpertConf.SmobaExpertParamConf
import solromex.SmobaExpertConf.SmobaExpertParamConfList

object ExpertConfig {

    /**
     * Read once when the object initializes, so every later env match uses this value even if the
     * server type changes afterwards.
     */
    private val serverType = SocialUtil.getServerType()

    /**
     * A read or parse failure is logged and leaves the list null, so matchedAuthConf then returns
     * null.
     */
    private val mSmobaExpertAuthConfList: SmobaExpertAuthConfList? by lazy {
        try {
            Logger.d("ExpertConfig", "mSmobaExpertAuthConfList parse")
            SmobaExpertAuthConfList.parseFrom(
                    ResourceProxy.readAssetBytes("config/smoba_expert_auth.bin"))
        } catch (e: Exception) {
            Logger.d("ExpertConfig", e.message)
            null
        }
    }

    /**
     * On failure this falls back to the empty default instance rather than null, so
     * matchedParamConf finds no entry and every coin getter below returns its fallback.
     */
    private val mSmobaExpertParamConfList: SmobaExpertParamConfList? by lazy {
        try {
            Logger.d("ExpertConfig", "mSmobaExpertParamConfList parse")
            SmobaExpertParamConfList.parseFrom(
                    ResourceProxy.readAssetBytes("config/smoba_expert_param.bin"))
        } catch (e: Exception) {
            Logger.d("ExpertConfig", e.message)
            SmobaExpertParamConfList.getDefaultInstance()
        }
    }

    // 当前服务器环境对应的参数配置
    private val matchedParamConf: SmobaExpertParamConf?
        get() = mSmobaExpertParamConfList?.listDataList?.firstOrNull { ConfigUtil.isEnvMatch(serverType, it.runEnv.number) }

    /**
     * Recomputed on each read. The fallbacks apply only when no entry matches: 0 for defaults and
     * lower limits, Int.MAX_VALUE for upper limits, and 1 for intervals so a step still changes
     * the amount. A matched entry's unset field returns the message's own value instead.
     */
    val learningDefaultGameCoin: Int      //学习游戏币默认值
        get() = matchedParamConf?.learningDefaultGameCoin ?: 0
    val learningLowerLimitGameCoin: Int   //学习游戏币下限
        get() = matchedParamConf?.learningLowerLimitGameCoin ?: 0
    val learningUpperLimitGameCoin: Int   //学习游戏币上限
        get() = matchedParamConf?.learningUpperLimitGameCoin ?: Int.MAX_VALUE
    val learningIntervalGameCoin: Int     //学习游戏币加价间隔
        get() = matchedParamConf?.learningIntervalGameCoin ?: 1
    val bountyDefaultGameCoin: Int        //赏金默认值
        get() = matchedParamConf?.bountyDefaultGameCoin ?: 0
    val bountyLowerLimitGameCoin: Int     //赏金下限
        get() = matchedParamConf?.bountyLowerLimitGameCoin ?: 0
    val bountyUpperLimitGameCoin: Int     //赏金上限
        get() = matchedParamConf?.bountyUpperLimitGameCoin ?: Int.MAX_VALUE
    val bountyIntervalGameCoin: Int       //赏金加价间隔
        get() = matchedParamConf?.bountyIntervalGameCoin ?: 1
    //达人奖励
    val learningRewardDefaultGameCoin: Int      //学习游戏币默认值
        get() = matchedParamConf?.learningRewardDefaultGameCoin ?: 0
    val learningRewardLowerLimitGameCoin: Int   //学习游戏币下限
        get() = matchedParamConf?.learningRewardLowerLimitGameCoin ?: 0
    val learningRewardUpperLimitGameCoin: Int   //学习游戏币上限
        get() = matchedParamConf?.learningRewardUpperLimitGameCoin ?: Int.MAX_VALUE
    val learningRewardIntervalGameCoin: Int     //学习游戏币加价间隔
        get() = matchedParamConf?.learningRewardIntervalGameCoin ?: 1

    // 当前服务器环境对应的认证配置
    val matchedAuthConf: SmobaExpertAuthConf?
        get() = mSmobaExpertAuthConfList?.listDataList?.firstOrNull { ConfigUtil.isEnvMatch(serverType, it.runEnv.number) }

    val teamTypeNames: List<String> = listOf("教学车队", "赏金车队")
    val teachModeNames: List<String> = listOf("多人教学", "1v1教学")
    /**
     * Getters, so the client texts are looked up again on each access; the learning list has two
     * entries and the bounty list three.
     */
    val learningOptionTexts: List<String> get() = listOf(ConfigUtil.getClientTextById(10056), ConfigUtil.getClientTextById(10057))
    val bountyOptionTexts: List<String> get() = listOf(ConfigUtil.getClientTextById(10058), ConfigUtil.getClientTextById(10059), ConfigUtil.getClientTextById(10060))

    /**
     * Both are lazy and keep the value from first access; a null background becomes the empty
     * string.
     */
    val expertEnable: Boolean by lazy { ConfigUtil.isExpertRoomEnabled() }
    val expertRoomBgUrl: String by lazy { ConfigUtil.getKaiheiExpertRoomBackground() ?: "" }
}
