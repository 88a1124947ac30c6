/*
 * Small arena helpers that read client config and battle data: the rule text, entrance items for a
 * bounty's game modes, the first matched user's route info, and a mic switch for the ARENA room
 * type.
 */
package com.tencent.solromex.social.module.game.arena

import com.tencent.solromex.social.core.audio.GMERoomAudioManager
import com.tencent.solromex.social.core.audio.GMERoomManager
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView

import solromex.Common
import solromex.Team

object ArenaHelper {

    fun getRuleTip():String {
        return ConfigUtil.getClientTextById(10065)
    }

    fun buildArenaEntries(info: Team.ArenaBountyInfo): List<GameEntranceIconView.EntranceData> {
        val list = mutableListOf<GameEntranceIconView.EntranceData>()
        // Game modes with no cached config are skipped, so 3 modes with 1 uncached give 2 entries;
        // each entry uses NO_LIMIT and has its hide flag set.
        info.gameModeListList?.forEach {
            val gameConf = ConfigUtil.getGameConfCached(it.gameId)
            if (gameConf != null) {
                val gameEntrance = GameEntranceIconView.EntranceData(gameConf, true, GameEntranceIconView.EntranceData.LimitType.NO_LIMIT)
                gameEntrance.setHideFlag(true)
                list.add(gameEntrance)
            }
        }
        return list
    }

    fun getArenaRouteInfo(battleInitInfo: Common.CBattleInitInfo): Common.CArenaTeamRouteInfo? {
        // Only the first user's route info is used; an empty user list yields null.
        return if (battleInitInfo.matchResult.userListCount > 0) {
            battleInitInfo.matchResult.getUserList(0).matchFromInfo.arenaTeamRouteInfo
        } else {
            null
        }
    }

    /**
     * No backing field: each read and write goes straight to GMERoomAudioManager.
     */
    var isMicEnabled: Boolean
        get() = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ARENA)  //是否允许开启麦克风
        set(openIt) = GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.ARENA, openIt)  //是否允许开启麦克风
}
