/*
 * Exposes room list configuration read from bundled binary protobuf assets: version-filtered tabs,
 * background entries, per-room-type parameters and environment-filtered smoba room types, plus
 * game mode name lookups. Each asset is parsed by its loader object once, lazily, on first use of
 * the matching property. A failed parse leaves an empty default list rather than an exception.
 * Filtering runs again on every property read, so results follow the current app version and
 * server type.
 */
@file:JvmName("RoomConfigKt")

package com.tencent.solromex.social.module.room.roomlist

import android.text.TextUtils
import com.tencent.solromex.social.core.global.SocialUtil
import com.tencent.solromex.social.core.tools.GlobalConstants
import com.tencent.solromex.social.module.asset.ResourceUpdateManager
import com.tencent.solromex.social.module.config.CfmConfigUtil
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.QsmConfigUtil
import com.tencent.solromex.social.module.config.SnakeConfigUtil
import solromex.ClientConfOuterClass
import solromex.Common
import solromex.RoomTabConfOuterClass
import solromex.SmobaRoomConf

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads still parse the asset only
 * once.
 */
private val roomTabConfList by
    lazy { RoomTabConfLoader.loadRoomTabConfList() }

private val roomBgList by
    lazy { RoomBgConfLoader.loadRoomBgConfList() }

private val roomBgAppendMap by
    lazy { RoomTypeParamConfLoader.loadRoomTypeParams() }

private val smobaRoomTypeConfList by
    lazy { SmobaRoomTypeConfLoader.loadSmobaRoomTypeConfList() }

/**
 * 根据条件获取房间标签
 */
val roomTabs: List<RoomTabConfOuterClass.RoomTabConf>
    get() = roomTabConfList.listDataList
        .filter {
            //版本判断
            (TextUtils.isEmpty(it.androidMinVersion) || ResourceUpdateManager.compareVersion(
                GlobalConstants.getVersionName(), it.androidMinVersion
            ) >= 0)
                    && (TextUtils.isEmpty(it.androidMaxVersion) || ResourceUpdateManager.compareVersion(
                GlobalConstants.getVersionName(), it.androidMaxVersion
            ) < 0)
        }

/**
 * Builds a fresh ArrayList on every read, so callers can modify the result without touching the
 * parsed protobuf list.
 */
val roomBgs: List<ClientConfOuterClass.ClientRoomBaseBgConf>
    get() = ArrayList<ClientConfOuterClass.ClientRoomBaseBgConf>(roomBgList.listDataList)

/**
 * Returns null when the parameter asset has no entry whose room type number equals roomType.
 */
fun getRoomTypeParam(roomType: Int): RoomTabConfOuterClass.RoomTypeParamConf? {
    return roomBgAppendMap.get(roomType)
}

val smobaRoomTypes: List<SmobaRoomConf.SmobaRoomTypeConf>
    get() = smobaRoomTypeConfList.listDataList.filter {
        ConfigUtil.isEnvMatch(
            SocialUtil.getServerType(),
            it.runEnv.number
        )
    }

/**
 * Picks the game-specific sub-message that matches the room type and looks up its mode id; a null
 * para or one lacking that sub-message gives a fixed fallback label. For example, room type 103
 * with a para holding only cfmPara returns the fallback. Room type 101 is not handled here and,
 * like any other unlisted type, returns an empty string.
 */
fun getGameModeNameByPara(roomType: Int, para: Common.GamePara?): String? {
    return when (roomType) {
        102 -> {
            if (para != null && para.hasCfmPara()) {
                getGameModeName(roomType, para.cfmPara.gameModeId)
            } else {
                "未知模式"
            }
        }

        103 -> {
            if (para != null && para.hasSnakePara()) {
                getGameModeName(roomType, para.snakePara.gameModeId)
            } else {
                "未知模式"
            }
        }

        104 -> {
            if (para != null && para.hasQsmPara()) {
                getGameModeName(roomType, para.qsmPara.gameModeId)
            } else {
                "未知模式"
            }
        }

        else -> ""
    }
}

/**
 * 按游戏类型（101 开黑，102 CFM，103 贪吃蛇，104 QSM）查找模式名
 */
fun getGameModeName(gameId: Int, gameModeId: Int): String? {
    return when (gameId) {
        101 -> {
            // This return exits the function directly; the mode id is passed through unchanged
            // with false as the second argument.
            return ConfigUtil.getGangUpModeName(gameModeId, false)
        }

        102 -> {
            // The name comes from a two-step lookup, gangup conf then its match module conf, and a
            // null at either step keeps the default label.
            val cfmGangupConf = CfmConfigUtil.getGangupConf(gameModeId)
            var moduleName = "神秘模式"
            cfmGangupConf?.let { conf ->
                conf.matchModule?.let { moduleId ->
                    CfmConfigUtil.getMatchModuleConf(moduleId.number)
                }?.run {
                    moduleName = showName
                }
            }
            moduleName
        }

        103 -> {
            var mode = "神秘模式"
            // When no gangup conf matches the id, the default label is returned.
            SnakeConfigUtil.findGangupConf(gameModeId)?.let {
                mode = it.name
            }
            mode
        }

        104 -> {
            var mode = "神秘模式"
            QsmConfigUtil.findGangupConfById(gameModeId)?.let {
                mode = it.typeName
            }
            mode

        }

        else -> ""
    }

}
