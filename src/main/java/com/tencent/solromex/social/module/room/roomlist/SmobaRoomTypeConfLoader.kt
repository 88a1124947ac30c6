/*
 * Parses the smoba room type asset into a protobuf list, returning the empty default instance when
 * reading or parsing throws, so callers never see the exception.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.asset.ResourceProxy
import solromex.SmobaRoomConf

internal object SmobaRoomTypeConfLoader {

    fun loadSmobaRoomTypeConfList(): SmobaRoomConf.SmobaRoomTypeConfList {
        var confList: SmobaRoomConf.SmobaRoomTypeConfList
        try {
            confList = SmobaRoomConf.SmobaRoomTypeConfList.parseFrom(ResourceProxy.readAssetBytes("config/smoba_room_type.bin"))
        } catch (e: Exception) {
            confList = SmobaRoomConf.SmobaRoomTypeConfList.getDefaultInstance()
        }
        return confList
    }
}
